/*
 * Wraps the detail answer's card list for the gift-card row; the list is kept by reference and may
 * be null, since nothing checks it.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/** The gift-card row of the detail page. */
public class GameCardListVo {
    private final List<GameInfoVo.CardlistBean> list;

    public GameCardListVo(List<GameInfoVo.CardlistBean> list) {
        this.list = list;
    }

    public List<GameInfoVo.CardlistBean> getList() {
        return list;
    }
}
