/*
 * Carries one page of GameInfoVo entries under data; getData returns the list itself, so a null
 * list must be checked before paging.
 */
package com.sy277.app.core.data.model.community.user;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/** One page of the games a user has played (user_footprint). */
public class FootprintListVo extends BaseVo {
    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
