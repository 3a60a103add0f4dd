/*
 * Passes the sign-in screens' requests through to LoginRepository, renaming a few of them, and
 * drops any call made when no repository is set. saveLoginAccount is the only method that touches
 * UserInfoModel. It is kept apart from the requests, so storing a returned user is a separate step
 * the caller must take.
 */
package com.sy277.app.core.vm.login;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.vm.BaseViewModel;

/** Sign-in, registration and password reset; a signed-in user is kept by the session (UserInfoModel). */
public class LoginViewModel extends BaseViewModel<LoginRepository> {

    public LoginViewModel(Application application) {
        super(application);
    }

    public void getVerificationCode(String mobile, int type, RequestCallback<VerificationCodeVo> callback) {
        // No repository means no request, and the callback is never reached.
        if (mRepository != null) {
            mRepository.getCode(mobile, type, callback);
        }
    }

    public void registerByPhone(String mobile, String code, String password, RequestCallback<UserInfoVo> callback) {
        if (mRepository != null) {
            mRepository.registerByMobile(mobile, code, password, callback);
        }
    }

    public void registerByAccount(String username, String password, RequestCallback<UserInfoVo> callback) {
        if (mRepository != null) {
            mRepository.registerByUsername(username, password, callback);
        }
    }

    public void login(String account, String password, RequestCallback<UserInfoVo> callback) {
        if (mRepository != null) {
            mRepository.login(account, password, callback);
        }
    }

    public void resetPassword(String account, String code, String password, RequestCallback<BaseVo> callback) {
        if (mRepository != null) {
            mRepository.resetPassword(account, code, password, callback);
        }
    }

    /** Signs user in and remembers the account it signs in with. */
    public void saveLoginAccount(String account, UserInfoVo.DataBean user) {
        UserInfoModel.getInstance().a(user);
        UserInfoModel.getInstance().b(account);
    }
}
