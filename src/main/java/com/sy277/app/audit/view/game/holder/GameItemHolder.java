/*
 * Binds one game of a search or list result into a row of the item_audit_game_list layout.
 * createHolder builds the nested ViewHolder, which looks up the icon and three text views once.
 * bindItem casts the data to AuditGameItemListVo.DataBean and copies its icon, name, genre string
 * and summary into those views. No click listener is set here.
 */
package com.sy277.app.audit.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** A game row of the game search/list page: icon, name, genre and summary (the page handles taps). */
public class GameItemHolder extends BaseItemHolder {

    public GameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_list;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        AuditGameItemListVo.DataBean game = (AuditGameItemListVo.DataBean) data;
        // The icon loads through GlideImageLoader, with ic_placeholder passed along for the image
        // slot.
        GlideImageLoader.load(context, game.getGameicon(), vh.iconView, R.mipmap.ic_placeholder);
        vh.nameView.setText(game.getGamename());
        vh.genreView.setText(game.getGenre_str());
        vh.summaryView.setText(game.getGame_summary());
    }

    /**
     * Caches the four views at construction, so a recycled row is rebound without looking them up
     * again.
     */
    static class ViewHolder extends AbsHolder {
        private final ImageView iconView;
        private final TextView nameView, genreView, summaryView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = findView(R.id.iv_game_icon);
            nameView = findView(R.id.tv_game_name);
            genreView = findView(R.id.tv_game_type);
            summaryView = findView(R.id.tv_game_intro);
        }
    }
}
