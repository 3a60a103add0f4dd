/*
 * Renders a boutique list as one row of equal-width game cells that are built at bind time.
 * bindItem clears the row's container and hides the whole item when the list is null or empty.
 * Otherwise it inflates an item_sub_game_circle cell per game, fills the cell's icon and name, and
 * wires a tap to startGameDetail from AuditGameBaseHolder.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.mainpage.boutique.AuditBoutiqueGameListVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** The boutique row of a game type's page: its games side by side; a tap opens the game. */
public class AuditBoutiqueGameItemHolder extends AuditGameBaseHolder {

    public AuditBoutiqueGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_boutique;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        AuditBoutiqueGameListVo vo = (AuditBoutiqueGameListVo) data;
        // Recycled holders keep the cells of their last bind, so those cells are removed first;
        // without this, a rebound row would hold the old games plus the new ones.
        vh.container.removeAllViews();
        // An empty list hides the item instead of leaving a blank row, and the next non-empty bind
        // makes it visible again.
        if (vo.getData() == null || vo.getData().isEmpty()) {
            vh.itemView.setVisibility(View.GONE);
            return;
        }
        vh.itemView.setVisibility(View.VISIBLE);
        for (AuditGameInfoVo game : vo.getData()) {
            View cell = LayoutInflater.from(context).inflate(R.layout.item_sub_game_circle, vh.container, false);
            // Width 0 with weight 1 shares the row equally, so with four games each cell gets a
            // quarter of the container's width.
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            GlideImageLoader.load(context, game.getGameicon(), (ImageView) cell.findViewById(R.id.iv_game_icon), R.mipmap.ic_placeholder);
            ((TextView) cell.findViewById(R.id.tv_game_name)).setText(game.getGamename());
            // The lambda captures this iteration's game, so each cell opens its own game id and
            // type.
            cell.setOnClickListener(v -> startGameDetail(game.getGameid(), game.getGame_type()));
            vh.container.addView(cell);
        }
    }

    static class ViewHolder extends AbsHolder {
        private final LinearLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            container = findView(R.id.ll_item_container);
        }
    }
}
