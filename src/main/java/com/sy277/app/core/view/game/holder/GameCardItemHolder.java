/*
 * Fills the gift card block with one line per card and wires each line's two tap targets to the
 * detail page found through page().
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;

/**
 * The game's gift cards. A free card's button claims it ("领取", or "查看" once claimed, which shows
 * the code); a bought card's button opens its purchase page; a tap on the line shows the card.
 */
public class GameCardItemHolder extends GameDetailSectionHolder<GameCardListVo> {

    public GameCardItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "游戏礼包";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameCardListVo item) {
        if (item.getList() == null || item.getList().isEmpty()) {
            content.setText("暂无礼包");
            return;
        }
        for (GameInfoVo.CardlistBean card : item.getList()) {
            // card_type 2 marks a bought card; any other type is treated as free.
            boolean paid = card.getCard_type() == 2;
            // For example, a bought card priced 6 reads "6元购买". A free card with no code reads
            // "领取", and one with a code reads "查看".
            String action = paid ? card.getPrice() + "元购买" : TextUtils.isEmpty(card.getCode()) ? "领取" : "查看";
            View line = addLine(lines, card.getCardname() + "\n" + card.getCardcontent(), action);
            // Both listeners do nothing when the block is not shown on a GameDetailInfoFragment.
            line.setOnClickListener(v -> {
                GameDetailInfoFragment page = page();
                if (page != null) page.showCardDetail(card.getCardid());
            });
            line.findViewById(com.sy277.app.newproject.R.id.tv_line_right).setOnClickListener(v -> {
                GameDetailInfoFragment page = page();
                if (page == null) return;
                // Buying opens the purchase page with no login check here. Claiming or viewing a
                // free card needs checkLogin to pass first.
                if (paid) {
                    page.openPayCard(card);
                } else if (page.checkLogin()) {
                    page.showCardInfo(card.getCardid());
                }
            });
        }
    }
}
