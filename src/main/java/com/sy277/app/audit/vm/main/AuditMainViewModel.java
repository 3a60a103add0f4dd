/*
 * Forwards each home tab's request to AuditMainRepository, guarded against a missing repository.
 * It also replaces the stored user with a fresh copy from the server.
 */
package com.sy277.app.audit.vm.main;

import android.app.Application;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The audit home's view model: its tabs' data, and the signed-in user kept fresh. */
public class AuditMainViewModel extends BaseViewModel<AuditMainRepository> {

    public AuditMainViewModel(Application application) {
        super(application);
    }

    /** Refreshes the signed-in user from the server (get_userinfo); nothing when no one is signed in. */
    public void loadData() {
        requestWithUserCallback(new DataCallback<UserInfoVo>() {
            @Override
            public void a(UserInfoVo vo) {
                // The stored user is only replaced for an OK answer with data, and only while
                // someone is still signed in. An answer that arrives after signing out therefore
                // does not bring the old user back.
                if (vo != null && vo.isStateOK() && vo.getData() != null && UserInfoModel.getInstance().isLogin()) {
                    UserInfoModel.getInstance().a(vo.getData());
                }
            }
        });
    }

    public void getRecommendedData(RequestCallback callback) {
        // With no repository, nothing is sent and the callback never runs, so a page waiting on it
        // gets no answer. The same holds for the two methods below.
        if (mRepository != null) {
            mRepository.getRecommendedData(callback);
        }
    }

    public void getInformationList(RequestCallback callback) {
        if (mRepository != null) {
            mRepository.getInformationList(callback);
        }
    }

    public void requestGameCircleData(RequestCallback callback) {
        if (mRepository != null) {
            mRepository.getGameCircleData(callback);
        }
    }
}
