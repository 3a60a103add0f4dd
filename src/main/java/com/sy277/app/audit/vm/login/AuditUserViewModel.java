package com.sy277.app.audit.vm.login;

import android.app.Application;

import com.bytedance.bdtracker.AuditUserRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

public class AuditUserViewModel extends AbsViewModel<AuditUserRepository> {

    public AuditUserViewModel(Application application) {
        super(application);
    }

    /**
     * The captcha is an int here, so leading zeros are lost; changePassword takes it as a String.
     */
    public void verifyCode(String mobile, int captcha, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, captcha, callback);
        }
    }

    /**
     * All methods forward only when mRepository is set; otherwise the callback never fires.
     */
    public void checkUsername(String username, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(username, callback);
        }
    }

    public void authenticate(String realName, String idCard, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(realName, idCard, callback);
        }
    }

    public void changePassword(String mobile, String captcha, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.d(mobile, captcha, callback);
        }
    }

    /**
     * resetPassword and bindAccount share the login signature but map to b and c.
     */
    public void resetPassword(String mobile, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(mobile, password, callback);
        }
    }

    public void bindAccount(String mobile, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(mobile, password, callback);
        }
    }

}
