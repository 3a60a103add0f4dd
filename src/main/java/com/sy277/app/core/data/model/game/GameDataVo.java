/*
 * Wraps a single GameInfoVo under data; getData returns null when the answer carried none.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/** The game detail answer (game_detail). */
public class GameDataVo extends BaseVo {
    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
