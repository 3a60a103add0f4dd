/*
 * Fills the header row of a game list with one line of text. bindItem casts the bound data to
 * AuditGameCollectionHeaderVo and puts its description into tv_description. The plain AbsHolder
 * from createHolder is enough because the view is looked up again on every bind.
 */
package com.sy277.app.audit.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.newproject.R;

/** The description row at the top of a game list. */
public class AuditGameCollectionHeaderItemHolder extends BaseItemHolder {

    public AuditGameCollectionHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_collection_header;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        TextView description = ((AbsHolder) holder).findView(R.id.tv_description);
        description.setText(((AuditGameCollectionHeaderVo) data).getDescription());
    }
}
