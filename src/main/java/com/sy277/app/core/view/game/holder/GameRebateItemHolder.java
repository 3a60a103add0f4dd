/*
 * Fills the rebate block with the rebate text and, when present, one limited-time rebate line.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;

/** The game's rebate text and, when there is one, the limited-time rebate. */
public class GameRebateItemHolder extends GameDetailSectionHolder<GameRebateVo> {

    public GameRebateItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "充值返利";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameRebateVo item) {
        content.setText(item.getContent());
        if (!TextUtils.isEmpty(item.getFlashContent())) {
            // A null right text hides the line's right view, so the line shows only the prefixed
            // flash text.
            addLine(lines, "限时返利：" + item.getFlashContent(), null);
        }
    }
}
