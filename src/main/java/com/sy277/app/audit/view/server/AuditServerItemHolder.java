/*
 * Binds one server opening into a plain AbsHolder, looking each view up by id per bind. It fills
 * the game icon with ic_placeholder, the game name, the server name and the start time. The start
 * time is shown exactly as getBegintime returns it, without formatting.
 */
package com.sy277.app.audit.view.server;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.server.AuditServerVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/** A server opening: the game's icon and name, the server and its start time; a tap opens the game. */
public class AuditServerItemHolder extends AuditGameBaseHolder {

    public AuditServerItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_server;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        AbsHolder vh = (AbsHolder) holder;
        AuditServerVo vo = (AuditServerVo) data;
        GlideImageLoader.load(context, vo.getGameicon(), (ImageView) vh.findView(R.id.iv_game_icon), R.mipmap.ic_placeholder);
        ((TextView) vh.findView(R.id.tv_game_name)).setText(vo.getGamename());
        ((TextView) vh.findView(R.id.tv_server_name)).setText(vo.getServername());
        ((TextView) vh.findView(R.id.tv_server_time)).setText(vo.getBegintime());
        // The whole ll_item_content area is the tap target and hands the game id and type to
        // startGameDetail from AuditGameBaseHolder. Rebinding replaces the listener, so it follows
        // the current vo.
        vh.findView(R.id.ll_item_content).setOnClickListener(v -> startGameDetail(vo.getGameid(), vo.getGame_type()));
    }
}
