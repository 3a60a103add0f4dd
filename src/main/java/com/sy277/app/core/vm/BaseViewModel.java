package com.sy277.app.core.vm;

import android.app.Application;

import com.bytedance.bdtracker.vd;
import com.bytedance.bdtracker.wt;
import com.bytedance.bdtracker.yv;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.data.model.user.UserInfoVo;

/**
 * Every request here does nothing while mRepository is null, so the callback is then never called.
 */
public class BaseViewModel<T extends vd> extends AbsViewModel<T> {

    public BaseViewModel(Application application) {
        super(application);
    }

    public void requestWithUser() {
        // Runs only when yv.a().c() returns true. The result of yv.a().b() is then used without a
        // null check.
        if (mRepository != null && yv.a().c()) {
            UserInfoVo.DataBean userInfo = yv.a().b();
            // The repository receives uid, token, username in that order, not the order they are
            // read here.
            int uid = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();
            ((vd) mRepository).a(uid, token, username);
        }
    }

    public void requestWithUserCallback(wt cb) {
        if (mRepository != null && yv.a().c()) {
            UserInfoVo.DataBean userInfo = yv.a().b();
            int uid = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();
            ((vd) mRepository).a(uid, token, username, cb);
        }
    }

    public void requestCallback(wt cb) {
        if (mRepository != null) {
            ((vd) mRepository).c(cb);
        }
    }

    public void requestByString(String content){
        if(mRepository!=null){
            ((vd) mRepository).c(content);
        }
    }

    public void requestWithTwoParams(String param1, String param2, wt cb) {
        if (mRepository != null) {
            ((vd) mRepository).d(param1, param2, cb);
        }
    }
}
