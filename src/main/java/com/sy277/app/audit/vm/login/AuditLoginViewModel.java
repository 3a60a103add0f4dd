/*
 * Forwards login, verification-code, registration and password-reset requests to
 * AuditLoginRepository. Each method does nothing, and never calls back, when mRepository is null.
 */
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

    public void login(String username, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(username, password, callback);
        }
    }

    /**
     * Asks for a verification code to be sent to mobile; type says what the code is for.
     */
    public void sendCode(String mobile, int type, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, type, callback);
        }
    }

    /**
     * register has the same (String, String, callback) shape as login, but it goes to b instead of
     * a.
     */
    public void register(String username, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(username, password, callback);
        }
    }

    /**
     * The three-String form selects another a overload, distinct from login's two-String form and
     * sendCode's String-and-int form.
     */
    public void resetPassword(String mobile, String code, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, code, password, callback);
        }
    }
}
