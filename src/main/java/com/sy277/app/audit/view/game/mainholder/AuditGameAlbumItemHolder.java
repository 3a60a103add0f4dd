/*
 * Binds one album entry. bindItem casts the data to AuditGameAlbumVo, loads its picture with the
 * img_placeholder_v_2 placeholder and sets the title and description. It also makes the
 * ll_item_content area call jumpTo from AuditGameBaseHolder with the album's page type and
 * parameter. The nested ViewHolder looks up the picture and the two text views once.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** An album: a picture with its title and text; a tap follows the album's jump. */
public class AuditGameAlbumItemHolder extends AuditGameBaseHolder {

    public AuditGameAlbumItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_album;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder vh = (ViewHolder) holder;
        AuditGameAlbumVo vo = (AuditGameAlbumVo) data;
        GlideImageLoader.load(context, vo.getPic(), vh.picView, R.mipmap.img_placeholder_v_2);
        vh.titleView.setText(vo.getTitle());
        vh.descriptionView.setText(vo.getDescription());
        // The listener is set on every bind and replaces the previous one, so a recycled row
        // always jumps with the album it currently shows.
        vh.findView(R.id.ll_item_content).setOnClickListener(v -> jumpTo(vo.getPage_type(), vo.getParam()));
    }

    static class ViewHolder extends AbsHolder {
        private final ImageView picView;
        private final TextView titleView;
        private final TextView descriptionView;

        ViewHolder(View itemView) {
            super(itemView);
            picView = findView(R.id.iv_image);
            titleView = findView(R.id.tv_title);
            descriptionView = findView(R.id.tv_description);
        }
    }
}
