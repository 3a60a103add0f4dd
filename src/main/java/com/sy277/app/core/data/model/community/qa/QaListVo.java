/*
 * Carries the question page inside a GameInfoVo rather than a list, so the questions are reached
 * through the game in data.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

/** One page of a game's questions (qa_list): the game with its question_list. */
public class QaListVo extends BaseVo {
    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
