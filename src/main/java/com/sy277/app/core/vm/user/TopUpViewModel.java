/*
 * Gives the top-up page two calls. getPayInfo forwards to TopUpRepository and is dropped when
 * mRepository is null. refreshUserData fetches the user again through the inherited
 * requestWithUserCallback, for example after a payment.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The coin top-up page's requests: the order to pay and the user's refreshed balance. */
public class TopUpViewModel extends BaseViewModel<TopUpRepository> {

    public TopUpViewModel(Application application) {
        super(application);
    }

    public void getPayInfo(String payType, String amount, RequestCallback<PayInfoVo> callback) {
        if (mRepository != null) {
            mRepository.getPayInfo(payType, amount, callback);
        }
    }

    /** Asks the server for the signed-in user and keeps the answer (the new balance) in the session. */
    public void refreshUserData() {
        requestWithUserCallback(new DataCallback<UserInfoVo>() {
            @Override
            public void a(UserInfoVo vo) {
                // A reply is stored only when it is present, marked OK and carries data, and only
                // while the user is still signed in, so a reply that arrives after sign-out is
                // dropped. This method takes no callback, so the page is never told the outcome.
                if (vo != null && vo.isStateOK() && vo.getData() != null && UserInfoModel.getInstance().isLogin()) {
                    UserInfoModel.getInstance().a(vo.getData());
                }
            }
        });
    }
}
