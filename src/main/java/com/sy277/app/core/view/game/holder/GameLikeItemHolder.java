/*
 * Shows a grid of recommended games inside one row of a game-detail list. The outer holder casts
 * its model to a GameLikeListVo and gives its RecyclerView a four-column grid, filled by the
 * nested LikeAdapter over the list's GameInfoVo entries. Each grid cell shows an icon, a name and
 * an optional bottom label on a rounded grey background. A tap on a cell goes through onItemClick
 * to the inherited listener, which gets the game id and type. The holder passed to bindViewHolder
 * must come from createHolder, and the model must be a GameLikeListVo, or the casts fail.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.Logger;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

import java.util.List;

public class GameLikeItemHolder extends BaseItemHolder {

    public GameLikeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_like;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GameLikeListVo vo = (GameLikeListVo) model;
        bindData(viewHolder, vo);
    }

    @Override
    public AbsHolder createHolder(View v) {
        return newViewHolder(v);
    }

    protected void bindData(ViewHolder holder, GameLikeListVo vo) {
        // A new GridLayoutManager with 4 spans is set on every bind, so a list of 6 games lays out
        // as one full row of 4 and a second row of 2.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // An adapter is installed only when the list is non-empty; a null or empty list removes the
        // view's current adapter.
        if (vo != null && vo.getLike_game_list() != null && !vo.getLike_game_list().isEmpty()) {
            LikeAdapter adapter = new LikeAdapter(context, vo.getLike_game_list());
            // The adapter passes its clicked item as a plain Object, which is why onItemClick
            // checks the type before casting.
            adapter.setOnItemClickListener(this::onItemClick);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setAdapter(null);
        }
    }

    private void onItemClick(View v, int position, Object model) {
        Logger.debug("likeListAdapter itemClick");
        // Any model that is not a GameInfoVo, null included, is ignored. Navigation happens only
        // when the inherited listener has been set.
        if (model == null || !(model instanceof GameInfoVo)) {
            return;
        }
        GameInfoVo gameVo = (GameInfoVo) model;
        if (listener != null) {
            listener.goGameDetail(gameVo.getGameid(), gameVo.getGame_type());
        }
    }

    public ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }


    /**
     * Looks up the grid view once, when the row is inflated, so bindData can reuse it on every
     * bind.
     */
    public class ViewHolder extends AbsHolder {
        private RecyclerView recyclerView;
        private LinearLayout likeListLayout;

        public ViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) findView(R.id.recyclerView_youlike);
            likeListLayout = (LinearLayout) findView(R.id.ll_game_like_list);
        }
    }

    //猜你喜欢
    class LikeAdapter extends AbsAdapter<GameInfoVo> {

        public LikeAdapter(Context c, List<GameInfoVo> list) {
            super(c, list);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, GameInfoVo item, int position) {
            // Builds a fresh rounded background for the label on each bind; the radius of 18 is in
            // raw pixels and is not scaled by density.
            ItemViewHolder likeHolder = (ItemViewHolder) holder;
            GlideImageLoader.loadImage(context, item.getGameicon(), likeHolder.iconView);
            likeHolder.nameView.setText(item.getGamename());
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(18);
            bg.setColor(Color.parseColor("#F6F6F6"));
            likeHolder.tagView.setBackground(bg);
            // Both branches set visibility because cells are recycled; otherwise a cell reused for
            // a game with no label would still show the previous game's label.
            if (TextUtils.isEmpty(item.getBottom_label())) {
                likeHolder.tagView.setVisibility(View.GONE);
            } else {
                likeHolder.tagView.setVisibility(View.VISIBLE);
                likeHolder.tagView.setText(item.getBottom_label());
            }
            // Every bound cell is made focusable and asks for focus, so focus moves each time a
            // cell is bound.
            likeHolder.itemView.setFocusable(true);
            likeHolder.itemView.setFocusableInTouchMode(true);
            likeHolder.itemView.requestFocus();
        }

        @Override
        public AbsViewHolder newViewHolder(View v) {
            return new ItemViewHolder(v);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_game_list_like;
        }

        class ItemViewHolder extends AbsViewHolder {
            private ImageView iconView;
            private TextView nameView;
            private TextView tagView;

            public ItemViewHolder(View v) {
                super(v);
                iconView = (ImageView) findView(R.id.gameIconIV);
                nameView = (TextView) findView(R.id.tv_game_name);
                tagView = (TextView) findView(R.id.tv_game_tag);
            }
        }
    }
}
