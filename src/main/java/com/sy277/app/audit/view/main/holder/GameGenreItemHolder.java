/*
 * Binds one ReGameCircleVo.GenreDataBean to the item_game_genre layout. GlideImageLoader loads its
 * icon into the icon view, and its genre name is set as the label. The holder looks up its views
 * once, when it is created, and adds no click handling.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

public class GameGenreItemHolder extends AuditGameBaseHolder {

    public GameGenreItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_genre;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object obj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReGameCircleVo.GenreDataBean vo = (ReGameCircleVo.GenreDataBean) obj;

        bindGenre(viewHolder, vo);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return createViewHolder(view);
    }

    protected void bindGenre(ViewHolder holder, ReGameCircleVo.GenreDataBean vo) {
        // Runs on every bind, so a recycled row gets the new genre's icon and name.
        GlideImageLoader.loadImage(context, vo.getIcon(), holder.iconView);
        holder.nameView.setText(vo.getGenre_name());
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout rootLayout;
        private ImageView iconView;
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.rootLayout = findView(R.id.rootView);
            this.iconView = findView(R.id.iv_game_icon);
            this.nameView = findView(R.id.tv_game_name);
        }
    }

}
