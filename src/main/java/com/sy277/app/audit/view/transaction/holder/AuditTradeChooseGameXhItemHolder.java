/*
 * Binds one selectable account row: the account's display name, a recharge-total line built from a
 * string resource, and a selected or unselected look. Selection is not stored in the row. Each
 * bind asks the owning fragment through isSelected(id) when that fragment is an
 * AuditTransactionChooseXhFragment, so rebinding a row after the fragment's selection changes
 * redraws its look.
 */
package com.sy277.app.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.transaction.AuditGameXhInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.audit.view.transaction.sell.AuditTransactionChooseXhFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.newproject.R;

public class AuditTradeChooseGameXhItemHolder extends AuditGameBaseHolder {

    public AuditTradeChooseGameXhItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_layout_select_recycle;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        // The item must be an AuditGameXhInfoVo.DataBean; another type throws ClassCastException.
        AuditGameXhInfoVo.DataBean vo = (AuditGameXhInfoVo.DataBean) item;
        bindXhItem(vh, vo);
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView selectIcon;
        private TextView accountNameView;
        private TextView topUpView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = findViewById(R.id.item_view);
            selectIcon = findViewById(R.id.iv_selectable);
            accountNameView = findViewById(R.id.tv_xh_account);
            topUpView = findViewById(R.id.tv_xh_account_top_up);
        }
    }

    @Override
    public AbsHolder createHolder(View rootView) {
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    protected void bindXhItem(ViewHolder vh, AuditGameXhInfoVo.DataBean vo) {
        vh.accountNameView.setText(vo.getXh_showname());
        // The total is turned into a string and substituted into the string_xh_recharge_count
        // format; a total of 50 fills the placeholder with "50".
        vh.topUpView.setText(mContext.getResources().getString(R.string.string_xh_recharge_count, String.valueOf(vo.getTotal())));

        // Reset on every bind, since rows are reused across items.
        vh.itemLayout.setEnabled(true);
        boolean selected = false;
        // Any other host fragment, or none, leaves the row shown as unselected.
        if (mFragment != null && mFragment instanceof AuditTransactionChooseXhFragment) {
            selected = ((AuditTransactionChooseXhFragment) mFragment).isSelected(vo.getId());
        }
        // Both branches set the background and the icon, so a reused row cannot keep the previous
        // item's selection look.
        if (selected) {
            vh.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fff8f1));
            vh.selectIcon.setImageResource(R.mipmap.ic_recycle_account_selected);
        } else {
            vh.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, com.allen.library.R.color.white));
            vh.selectIcon.setImageResource(R.mipmap.ic_recycle_account_enable_selected);
        }
    }
}
