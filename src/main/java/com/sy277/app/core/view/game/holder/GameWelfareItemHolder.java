/*
 * Fills the 游戏福利 section of a game's detail page. The base holder takes the heading from title()
 * and passes each GameWelfareVo to bind.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;

/** The game's welfare text. */
public class GameWelfareItemHolder extends GameDetailSectionHolder<GameWelfareVo> {

    public GameWelfareItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "游戏福利";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameWelfareVo item) {
        // Only the content view is set; nothing is added to lines, so this section shows no extra
        // rows.
        content.setText(item.getContent());
    }
}
