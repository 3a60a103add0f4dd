/*
 * Wraps a page of GameInfoVo under data; getData returns the list itself, so a null list must be
 * checked.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** A page of games (game_list, game_search). */
public class GameListVo extends BaseVo {
    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
