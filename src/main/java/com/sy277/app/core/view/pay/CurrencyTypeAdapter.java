/*
 * Binds currency-name strings into list rows. The row whose adapter position equals the currency
 * index held in RechargeFragment's companion is shown as the chosen one by being disabled, and
 * every other row is enabled.
 */
package com.sy277.app.core.view.pay;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.newproject.R;

import java.util.List;

public final class CurrencyTypeAdapter extends BaseQuickAdapter<String ,BaseViewHolder> {
    private final RechargeFragment fragment;

    public CurrencyTypeAdapter(int i, List<String> data, RechargeFragment fragment) {
        super(i, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        // A null entry returns early, so a recycled row keeps the text and enabled state from the
        // item it showed before.
        if (item == null) {
            return;
        }
        View view = helper.itemView;
        if (view != null) {
            final View convertView = view;
            TextView trTextView = convertView.findViewById(R.id.tv);
            if (trTextView != null) {
                trTextView.setText(item);
            }
            TextView trTextView2 = convertView.findViewById(R.id.tv);
            if (trTextView2 != null) {
                // Disabled means selected. For example, an index of 2 disables row 2 and leaves
                // the rest enabled. A change of index only shows once rows are rebound.
                trTextView2.setEnabled(RechargeFragment.Companion.getMolCurrencyIndex() != helper.getAdapterPosition());
            }
            convertView.setEnabled(RechargeFragment.Companion.getMolCurrencyIndex() != helper.getAdapterPosition());

        }

    }

}
