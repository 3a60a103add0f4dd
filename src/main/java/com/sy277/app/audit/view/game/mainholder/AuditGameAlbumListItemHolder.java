/*
 * Shows an album list as a title over a row of game cells. bindItem sets the title, clears the
 * container and inflates one item_sub_game_circle cell per game. Each cell takes an equal share of
 * the width and calls startGameDetail when tapped. The nested ViewHolder keeps the title view and
 * the container, so only the cells are rebuilt on each bind.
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
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** An album list: a title over a row of games; a tap on a game opens it. */
public class AuditGameAlbumListItemHolder extends AuditGameBaseHolder {

    public AuditGameAlbumListItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_album_list;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        AuditGameAlbumListVo vo = (AuditGameAlbumListVo) data;
        vh.titleView.setText(vo.getTitle());
        // Clearing comes before the null check so that a recycled row never keeps the cells of an
        // album it showed before.
        vh.container.removeAllViews();
        // A null list leaves the title over an empty row; unlike the boutique row, the item stays
        // visible.
        if (vo.getList() == null) return;
        for (AuditGameInfoVo game : vo.getList()) {
            View cell = LayoutInflater.from(context).inflate(R.layout.item_sub_game_circle, vh.container, false);
            // Weight 1 on a zero width splits the row evenly, so three games get a third each.
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            GlideImageLoader.load(context, game.getGameicon(), (ImageView) cell.findViewById(R.id.iv_game_icon), R.mipmap.ic_placeholder);
            ((TextView) cell.findViewById(R.id.tv_game_name)).setText(game.getGamename());
            cell.setOnClickListener(v -> startGameDetail(game.getGameid(), game.getGame_type()));
            vh.container.addView(cell);
        }
    }

    static class ViewHolder extends AbsHolder {
        private final TextView titleView;
        private final LinearLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.tv_title);
            container = findView(R.id.ll_item_container);
        }
    }
}
