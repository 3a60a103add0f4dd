/*
 * Shows each pay type with its icon and name and forwards a tap on the row to
 * RechargeFragment.onPayTypeSelected with that row's bean. The listener is attached on each bind
 * and captures that bind's item, so a recycled row reports the bean it was last bound to.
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

public final class StoreTypeAdapter extends BaseQuickAdapter<PayTypeBean,BaseViewHolder> {

    private RechargeFragment fragment;

    public StoreTypeAdapter(int i, List<PayTypeBean> data, RechargeFragment fragment) {
        super(i, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, PayTypeBean item) {
        bindStoreType(holder, item);
    }

    protected void bindStoreType(BaseViewHolder helper, final PayTypeBean item) {
        if (item == null) {
            return;
        }
        View view = helper.itemView;
        if (view != null) {
            final View convertView = view;

            ImageView imageView = convertView.findViewById(R.id.ivIcon);
            if (imageView != null) {
                imageView.setImageResource(item.getIcon());
            }
            TextView trTextView = convertView.findViewById(R.id.tvName);
            if (trTextView != null) {
                trTextView.setText(item.getName());
            }
            // Setting a new listener replaces the one from the row's previous bind. The anonymous
            // class captures the final item parameter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The fragment is read through getFragment when the click happens, not at bind
                    // time.
                    RechargeFragment rechargeFragment = StoreTypeAdapter.this.getFragment();
                    // With a null fragment the tap does nothing.
                    if(rechargeFragment!= null) {
                        rechargeFragment.onPayTypeSelected(item);
                    }
                }
            });
        }

    }

    /**
     * Used by the click listener to reach the fragment that receives the selection.
     */
    public final RechargeFragment getFragment() {
        return this.fragment;
    }
}
