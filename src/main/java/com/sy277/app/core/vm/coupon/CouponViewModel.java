/*
 * Forwards coupon requests to mRepository with callbacks typed CouponListVo and BaseVo, and does
 * nothing when no repository is set.
 */
package com.sy277.app.core.vm.coupon;

import android.app.Application;

import com.bytedance.bdtracker.CouponRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.vm.BaseViewModel;

public final class CouponViewModel extends BaseViewModel<CouponRepository> {
    public CouponViewModel(Application application) {
        super(application);
    }

    public final void loadCoupons(int type, RequestCallback<CouponListVo> callback) {
        // The field is copied to a local, so the null check and the call use the same reference
        // even if the field changes in between.
        CouponRepository mRepository = this.mRepository;
        if (mRepository != null) {
            mRepository.a(type, callback);
        }
    }

    /**
     * a(String, RequestCallback) here and a(int, RequestCallback) in loadCoupons are separate overloads.
     */
    public final void redeemCoupon(String couponId, RequestCallback<BaseVo> callback) {
        CouponRepository mRepository = this.mRepository;
        if (mRepository != null) {
            mRepository.a(couponId, callback);
        }
    }
}
