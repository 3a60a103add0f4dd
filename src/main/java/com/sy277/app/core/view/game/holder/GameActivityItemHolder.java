/*
 * Fills the detail page's activities block, one line per activity, with its title on the left and
 * its time on the right.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;

/** The game's activities, one line each with its time. */
public class GameActivityItemHolder extends GameDetailSectionHolder<GameActivityVo> {

    public GameActivityItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "游戏活动";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameActivityVo item) {
        // An empty list adds no lines and leaves the content text blank, so the base class hides
        // it and only the title shows.
        for (GameActivityVo.ActivityBean activity : item.getList()) {
            addLine(lines, activity.getTitle(), activity.getTime());
        }
    }
}
