package com.sy277.app.core.vm.coupon;

import android.app.Application;

import com.bytedance.bdtracker.vl;
import com.bytedance.bdtracker.wt;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.vm.BaseViewModel;

public final class CouponViewModel extends BaseViewModel<vl> {
    public CouponViewModel(Application application) {
        super(application);
    }

    public final void loadCoupons(int type, wt<CouponListVo> callback) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if the field changes in between.
        vl mRepository = this.mRepository;
        if (mRepository != null) {
            mRepository.a(type, callback);
        }
    }

    /**
     * a(String, wt) here and a(int, wt) in loadCoupons are separate overloads.
     */
    public final void redeemCoupon(String couponId, wt<BaseVo> callback) {
        vl mRepository = this.mRepository;
        if (mRepository != null) {
            mRepository.a(couponId, callback);
        }
    }
}
