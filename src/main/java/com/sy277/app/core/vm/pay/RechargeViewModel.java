/*
 * Serves the recharge page: getStoreData and pay hand their arguments to PayApi, and
 * refreshUserInfo asks for the user through the base class. A fresh user is written to the session
 * and posted under KEY_RECHARGE_REFRESH only when every check on the answer passes. The sign-in
 * check runs when the answer arrives, so a user who signed out meanwhile is not stored again.
 */
package com.sy277.app.core.vm.pay;

import android.app.Application;

import com.bytedance.bdtracker.PayApi;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.PayCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.mvvm.event.LiveBus;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The recharge page's requests, sent by PayApi: the page (pay_gold_page), an order (pay_gold), the user. */
public class RechargeViewModel extends BaseViewModel<PayApi> {

    public RechargeViewModel(Application application) {
        super(application);
    }

    public void getStoreData(DataCallback<StoreDataVo> callback) {
        if (mRepository != null) {
            mRepository.getStorePage(callback);
        }
    }

    public void pay(String wxPayType, String aliPayType, int payType, int payTypeCodeId, String amount, String currencyCode, PayCallback callback) {
        if (mRepository != null) {
            // All seven arguments are forwarded unchanged and in the same order.
            mRepository.createPayOrder(wxPayType, aliPayType, payType, payTypeCodeId, amount, currencyCode, callback);
        }
    }

    /** Asks the server for the signed-in user, keeps it in the session and posts it to the page (LiveBusKeys.KEY_RECHARGE_REFRESH). */
    public void refreshUserInfo() {
        requestWithUserCallback(new DataCallback<UserInfoVo>() {
            @Override
            public void a(UserInfoVo vo) {
                // Every condition must hold; a null answer, a failed state, missing data or a
                // signed-out session leaves both the session and the page as they were.
                if (vo != null && vo.isStateOK() && vo.getData() != null && UserInfoModel.getInstance().isLogin()) {
                    UserInfoModel.getInstance().a(vo.getData());
                    LiveBus.getDefault().postEvent(LiveBusKeys.KEY_RECHARGE_REFRESH, vo.getData());
                }
            }
        });
    }
}
