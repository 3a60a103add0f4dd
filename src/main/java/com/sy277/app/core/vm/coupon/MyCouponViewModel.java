/*
 * Hands page requests for the user's claimed coupons to CouponRepository and returns the answer
 * through the caller's callback.
 */
package com.sy277.app.core.vm.coupon;

import android.app.Application;

import com.bytedance.bdtracker.CouponRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The signed-in user's claimed coupons ("我的礼券"). */
public class MyCouponViewModel extends BaseViewModel<CouponRepository> {

    public MyCouponViewModel(Application application) {
        super(application);
    }

    public void loadMyCoupons(int page, RequestCallback<CouponListVo> callback) {
        // With no repository the call is dropped, and this class never calls the callback itself.
        if (mRepository != null) mRepository.b(page, callback);
    }
}
