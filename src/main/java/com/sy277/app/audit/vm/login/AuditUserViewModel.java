/*
 * Forwards phone binding, unbinding, real-name certification and account-binding requests to
 * AuditUserRepository, with the callback carrying the outcome. Every method is skipped when
 * mRepository is null, so the callback then never fires.
 */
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
     * Asks for a code to bind mobile; type says what the code is for.
     */
    public void sendBindCode(String mobile, int type, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, type, callback);
        }
    }

    /**
     * Only a username is sent here, unlike sendBindCode, which sends a mobile and a type; the
     * single-String form selects its own a overload.
     */
    public void sendUnbindCode(String username, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(username, callback);
        }
    }

    /**
     * This shares the (String, String, callback) shape with unbindMobile, certify and bindAccount,
     * yet each reaches a different repository method: a, d, b and c.
     */
    public void bindMobile(String mobile, String code, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(mobile, code, callback);
        }
    }

    public void unbindMobile(String mobile, String code, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.d(mobile, code, callback);
        }
    }

    /**
     * certify and bindAccount share the login signature but map to b and c.
     */
    public void certify(String realName, String idCard, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(realName, idCard, callback);
        }
    }

    public void bindAccount(String username, String password, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(username, password, callback);
        }
    }

}
