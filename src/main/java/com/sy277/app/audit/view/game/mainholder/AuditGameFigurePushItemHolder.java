/*
 * Binds a pushed game shown as one large picture. bindItem casts the data to
 * AuditGameFigurePushVo, loads its picture with img_placeholder_v_2 and sets the title. It makes
 * the ll_item_content area call startGameDetail from AuditGameBaseHolder with the game's id and
 * type. The nested ViewHolder caches the picture and title views.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** A pushed game as one large picture with its title; a tap opens the game. */
public class AuditGameFigurePushItemHolder extends AuditGameBaseHolder {

    public AuditGameFigurePushItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_figure_push;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        AuditGameFigurePushVo vo = (AuditGameFigurePushVo) data;
        GlideImageLoader.load(context, vo.getPic(), vh.picView, R.mipmap.img_placeholder_v_2);
        vh.titleView.setText(vo.getTitle());
        // The listener is replaced on each bind and reads the current vo, so a recycled row opens
        // the game it shows now.
        vh.findView(R.id.ll_item_content).setOnClickListener(v -> startGameDetail(vo.getGameid(), vo.getGame_type()));
    }

    static class ViewHolder extends AbsHolder {
        private final ImageView picView;
        private final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            picView = findView(R.id.iv_image);
            titleView = findView(R.id.tv_title);
        }
    }
}
