/*
 * Binds recharge store options, each an amount with its currency, into rows. The row at the
 * companion's store index is drawn as selected: disabled, with bold text in the highlight color.
 * Each bind sets enabled state, color and weight in both branches because rows are recycled. The
 * bean then prepares its amount string before the texts are written.
 */
package com.sy277.app.core.view.pay;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.sy277.app.core.data.model.pay.StoreBean;
import com.sy277.app.newproject.R;

import java.util.List;

public final class StoreAdapter extends BaseQuickAdapter<StoreBean, BaseViewHolder> {
    private final RechargeFragment fragment;

    public StoreAdapter(int i, List<StoreBean> data, RechargeFragment fragment) {
        super(i, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, StoreBean item) {
        bindStore(holder, item);
    }

    protected void bindStore(BaseViewHolder helper, StoreBean item) {
        if (item == null) {
            return;
        }
        View view = helper.itemView;
        if (view != null) {
            final View convertView = view;
            QMUIRoundRelativeLayout qmuiTag = convertView.findViewById(R.id.qmuiTag);
            // Unlike the other adapters, none of these lookups is null-checked, so the row layout
            // must contain qmuiTag, llBtnStore, tvAmount and tvCurrency.
            qmuiTag.setVisibility(View.GONE);
            // Selection is matched by adapter position. With a store index of 0, only the first
            // row gets the selected styling.
            if (helper.getAdapterPosition() == RechargeFragment.Companion.getStoreIndex()) {
                LinearLayout llBtnStore = convertView.findViewById(R.id.llBtnStore);
                llBtnStore.setEnabled(false);
                convertView.setEnabled(false);
                TextView tvAmount = convertView.findViewById(R.id.tvAmount);
                tvAmount.setTextColor(Color.parseColor("#288DFF"));
                tvAmount.getPaint().setFakeBoldText(true);
                TextView tvCurrency = convertView.findViewById(R.id.tvCurrency);
                tvCurrency.setTextColor(Color.parseColor("#288DFF"));
                tvCurrency.getPaint().setFakeBoldText(true);
            } else {
                LinearLayout llBtnStore = convertView.findViewById(R.id.llBtnStore);
                llBtnStore.setEnabled(true);
                convertView.setEnabled(true);
                TextView tvAmount = convertView.findViewById(R.id.tvAmount);
                tvAmount.setTextColor(Color.parseColor("#8A9099"));
                tvAmount.getPaint().setFakeBoldText(false);
                TextView tvCurrency = convertView.findViewById(R.id.tvCurrency);
                tvCurrency.setTextColor(Color.parseColor("#8A9099"));
                tvCurrency.getPaint().setFakeBoldText(false);
            }

            // transformStr is called before getAmountStr is read, so the amount text reflects
            // whatever the bean derives in this call.
            item.transformStr();

            TextView tvAmount = convertView.findViewById(R.id.tvAmount);
            tvAmount.setText(item.getAmountStr());
            TextView tvCurrency = convertView.findViewById(R.id.tvCurrency);
            tvCurrency.setText(item.getCurrency());
        }

    }

}
