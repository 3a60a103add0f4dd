/*
 * Generic view-model base whose methods forward to the repository held in mRepository, each doing
 * nothing when that repository is null. Two methods also require a logged-in user and pass that
 * user's uid, token and username, read from the UserInfoModel singleton. The rest forward their
 * arguments unchanged.
 */
package com.sy277.app.core.vm;

import android.app.Application;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.data.model.user.UserInfoVo;

public class BaseViewModel<T extends BaseRepository> extends AbsViewModel<T> {

    public BaseViewModel(Application application) {
        super(application);
    }

    public void requestWithUser() {
        // Runs only when UserInfoModel.getInstance().isLogin() returns true. The result of UserInfoModel.getInstance().getUserInfo() is then used without a
        // null check.
        if (mRepository != null && UserInfoModel.getInstance().isLogin()) {
            UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
            // The repository receives uid, token, username in that order, unlike the uid,
            // username, token order they are read in here.
            int uid = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();
            ((BaseRepository) mRepository).a(uid, token, username);
        }
    }

    public void requestWithUserCallback(RequestCallback cb) {
        // Uses the same login gate and argument order as requestWithUser, with cb appended. When
        // either check fails cb is never invoked, so the caller gets no response at all.
        if (mRepository != null && UserInfoModel.getInstance().isLogin()) {
            UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
            int uid = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();
            ((BaseRepository) mRepository).a(uid, token, username, cb);
        }
    }

    public void requestCallback(RequestCallback cb) {
        if (mRepository != null) {
            ((BaseRepository) mRepository).c(cb);
        }
    }

    /**
     * Calls the String overload of c, not the callback overload used by requestCallback, and
     * passes no callback.
     */
    public void requestByString(String content){
        if(mRepository!=null){
            ((BaseRepository) mRepository).c(content);
        }
    }

    public void requestWithTwoParams(String param1, String param2, RequestCallback cb) {
        if (mRepository != null) {
            ((BaseRepository) mRepository).d(param1, param2, cb);
        }
    }
}
