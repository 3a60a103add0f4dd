package com.sy277.app.audit.vm.login;

import android.app.Application;

import com.bytedance.bdtracker.AuditLoginRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/**
 * 登录 ViewModel
 */
public class AuditLoginViewModel extends AbsViewModel<AuditLoginRepository> {

    public AuditLoginViewModel(Application application) {
        super(application);
    }

    /**
     * Every call is dropped without notice when mRepository is null.
     */
    public void login(String username, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(username, password, callback);
        }
    }

    /**
     * The code is an int, so an entry like 0123 arrives as 123.
     */
    public void loginByCode(String mobile, int code, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, code, callback);
        }
    }

    /**
     * Shares the two-string signature with login but goes to b instead of a.
     */
    public void register(String mobile, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(mobile, password, callback);
        }
    }

    public void loginWithThirdParty(String type, String thirdId, String mobile, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(type, thirdId, mobile, callback);
        }
    }
}
