/*
 * Nests the card two levels deep, data then card. It reuses GameInfoVo.CardlistBean, so a claimed
 * card carries the same fields as one in a detail answer, code included.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/** A gift card answer (card_info claims it and carries the code; card_detail only shows it). */
public class GetCardInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GameInfoVo.CardlistBean card;

        public GameInfoVo.CardlistBean getCard() {
            return card;
        }
    }
}
