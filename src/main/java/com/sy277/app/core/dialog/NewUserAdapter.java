/*
 * Binds new-user coupon items to the rows of a RecyclerView. BaseQuickAdapter calls convert for
 * each row it shows, and convert passes the row's holder and item to bindCoupon. bindCoupon writes
 * the amount, condition, name and range into the row's text views and forces name and range
 * visible.
 */
package com.sy277.app.core.dialog;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.core.data.model.user.NewUserCouponVo;
import com.sy277.app.newproject.R;

import java.util.List;

public final class NewUserAdapter extends BaseQuickAdapter<NewUserCouponVo.ListDataBean, BaseViewHolder> {
    /**
     * data must be non-null; the base class receives it before this check runs.
     */
    public NewUserAdapter(int layoutResId, List<NewUserCouponVo.ListDataBean> data) {
        super(layoutResId, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    /**
     * A null item leaves the row untouched, so it keeps whatever text an earlier item wrote; each
     * missing view is skipped on its own.
     */
    protected void bindCoupon(BaseViewHolder helper, NewUserCouponVo.ListDataBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        if (item != null) {
            View itemView = helper.itemView;
            if (itemView != null) {
                TextView tvNum = itemView.findViewById(R.id.tvNum);
                if (tvNum != null) {
                    tvNum.setText(String.valueOf(item.getAmount()));
                }

                TextView tvCondition = itemView.findViewById(R.id.tvCouponCondition);
                if (tvCondition != null) {
                    // Wraps the condition in parentheses: for example, use_cdt "over 10" becomes
                    // "(over 10)", and null becomes "()".
                    StringBuilder builder = new StringBuilder().append('(');
                    String useCdt = item.getUse_cdt();
                    tvCondition.setText(builder.append(useCdt != null ? useCdt : "").append(')').toString());
                }

                TextView tvGameName = itemView.findViewById(R.id.tvGameName);
                if (tvGameName != null) {
                    String couponName = item.getCoupon_name();
                    tvGameName.setText(couponName != null ? couponName : "");
                }

                TextView tvDescription = itemView.findViewById(R.id.tvDescription);
                if (tvDescription != null) {
                    String range = item.getRange();
                    tvDescription.setText(range != null ? range : "");
                }

                // Set on every bind, so these views end up visible whatever state the layout or a
                // recycled row left them in.
                TextView gameNameView = itemView.findViewById(R.id.tvGameName);
                if (gameNameView != null) {
                    gameNameView.setVisibility(View.VISIBLE);
                }

                TextView descriptionView = itemView.findViewById(R.id.tvDescription);
                if (descriptionView != null) {
                    descriptionView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, NewUserCouponVo.ListDataBean item) {
        this.bindCoupon(helper, item);
    }
}
