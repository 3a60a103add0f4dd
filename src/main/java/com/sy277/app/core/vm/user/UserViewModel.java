/*
 * Keeps the signed-in user current and forwards account deletion. Both refreshUserData forms go
 * through the inherited requestWithUserCallback with a single DataCallback; the no-argument form
 * and loadData simply pass a null callback. destroyAccount goes to UserRepository and, like the
 * other forwarded calls, is dropped without a reply when mRepository is null.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The signed-in user's data: refreshed from the server (get_userinfo) into the session. */
public class UserViewModel extends BaseViewModel<UserRepository> {

    public UserViewModel(Application application) {
        super(application);
    }

    /** Asks the server for the signed-in user and keeps the answer in the session; nothing when signed out. */
    public void refreshUserData() {
        refreshUserData(null);
    }

    /** The same, then hands the answer to callback. */
    public void refreshUserData(RequestCallback<UserInfoVo> callback) {
        requestWithUserCallback(new DataCallback<UserInfoVo>() {
            @Override
            public void a(UserInfoVo vo) {
                // The store step runs before the caller's callback. A reply that fails any of
                // these checks is still handed to the callback unchanged.
                if (vo != null && vo.isStateOK() && vo.getData() != null && UserInfoModel.getInstance().isLogin()) {
                    UserInfoModel.getInstance().a(vo.getData());
                }
                if (callback != null) callback.a(vo);
            }

            @Override
            public void a(String msg) {
                if (callback != null) callback.a(msg);
            }
        });
    }

    /** The trading home's name for refreshUserData. */
    public void loadData() {
        refreshUserData();
    }

    public void destroyAccount(String uid, String token, RequestCallback<BaseVo> callback) {
        if (mRepository != null) {
            mRepository.destroyAccount(uid, token, callback);
        }
    }
}
