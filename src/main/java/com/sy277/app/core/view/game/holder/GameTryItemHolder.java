/*
 * Fills one section of the game detail page with a try-play task. The base holder takes the
 * heading from title() and passes each DataBean to bind, which writes the game name and
 * description into the content view and then adds one reward line.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

/** The game's try-play task: what to do and the points it earns. */
public class GameTryItemHolder extends GameDetailSectionHolder<TryGameItemVo.DataBean> {

    public GameTryItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "试玩有奖";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, TryGameItemVo.DataBean item) {
        content.setText("试玩《" + item.getGamename() + "》：" + item.getDescription());
        // The total is joined in as it is, so a total of 50 reads 最高奖励50积分/每人; the second argument
        // to addLine is null here.
        addLine(lines, "最高奖励" + item.getTotal() + "积分/每人", null);
    }
}
