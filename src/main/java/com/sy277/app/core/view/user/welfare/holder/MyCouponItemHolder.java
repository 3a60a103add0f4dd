/*
 * Binds one claimed-coupon row from a CouponListVo.DataBean, copying four of its fields into the
 * item_my_coupon text views.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.newproject.R;

/** A claimed coupon: amount, name, condition and where it can be used. */
public class MyCouponItemHolder extends BaseItemHolder<CouponListVo.DataBean, AbsHolder> {

    public MyCouponItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_coupon;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume the adapter registered this holder for CouponListVo.DataBean and
        // created an AbsHolder; any other item type would throw ClassCastException.
        CouponListVo.DataBean coupon = (CouponListVo.DataBean) item;
        AbsHolder h = (AbsHolder) holder;
        ((TextView) h.findView(R.id.tv_my_coupon_amount)).setText(coupon.getAmount());
        ((TextView) h.findView(R.id.tv_my_coupon_name)).setText(coupon.getCoupon_name());
        ((TextView) h.findView(R.id.tv_my_coupon_condition)).setText(coupon.getUse_cdt());
        ((TextView) h.findView(R.id.tv_my_coupon_range)).setText(coupon.getRange());
    }
}
