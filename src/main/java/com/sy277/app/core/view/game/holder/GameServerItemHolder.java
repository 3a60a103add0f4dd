/*
 * Fills the server table block with one line per server, its name on the left and its begin time
 * on the right.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;

/** The game's servers and when each opens; "暂无开服信息" without any. */
public class GameServerItemHolder extends GameDetailSectionHolder<GameServerListVo> {

    public GameServerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "开服表";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameServerListVo item) {
        // A null or empty list shows the placeholder text instead of lines. When there are
        // servers, the content stays blank and the base class hides it.
        if (item.getList() == null || item.getList().isEmpty()) {
            content.setText("暂无开服信息");
            return;
        }
        for (GameServerListVo.ServerBean server : item.getList()) {
            addLine(lines, server.getServername(), server.getBegintime());
        }
    }
}
