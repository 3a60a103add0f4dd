/*
 * Fills each payment-method row with the icon resource and name from its PayTypeBean. It sets no
 * click listener and no selected state, so these rows only display data.
 */
package com.sy277.app.core.view.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.core.data.model.pay.PayTypeBean;
import com.sy277.app.newproject.R;

import java.util.List;

public final class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean ,BaseViewHolder> {

    private final RechargeFragment fragment;

    public PayTypeAdapter(int i, List<PayTypeBean> data, RechargeFragment fragment) {
        super(i, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, PayTypeBean item) {
        bindPayType(holder, item);
    }

    protected void bindPayType(BaseViewHolder helper, PayTypeBean item) {
        if (item == null) {
            return;
        }
        View view = helper.itemView;
        if (view != null) {
            final View convertView = view;

            // The image and text views are looked up by id on every bind and skipped when absent.
            // A layout may therefore provide either view alone.
            ImageView imageView = convertView.findViewById(R.id.iv);
            if (imageView != null) {
                imageView.setImageResource(item.getIcon());
            }
            TextView trTextView = convertView.findViewById(R.id.tv);
            if (trTextView != null) {
                trTextView.setText(item.getName());
            }


        }


    }
}
