/*
 * Binds one game search result row: it inflates the search-game layout, wraps the row in a
 * ViewHolder that finds the name view once, and on each bind casts the item to AuditGameInfoVo and
 * writes its game name.
 */
package com.sy277.app.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.newproject.R;

public class AuditSearchGameItemHolder extends AuditGameBaseHolder {
    public AuditSearchGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_new_search_game;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume only AuditGameInfoVo items reach this holder; any other item type
        // throws ClassCastException.
        ViewHolder vh = (ViewHolder) holder;
        AuditGameInfoVo vo = (AuditGameInfoVo) item;
        bindGameItem(vh, vo);
    }

    @Override
    public AbsHolder createHolder(View rootView) {
        // Routes through createViewHolder so a subclass can return its own ViewHolder.
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    protected void bindGameItem(ViewHolder vh, AuditGameInfoVo vo) {
        vh.gameNameView.setText(vo.getGamename());
    }

    public class ViewHolder extends AbsHolder {
        private TextView gameNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            gameNameView = findViewById(R.id.tv_game_name);
        }
    }
}
