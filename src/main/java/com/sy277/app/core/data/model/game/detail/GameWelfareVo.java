/*
 * Wraps benefit_content, passed in by GameInfoVo.getGameWelfareVo; the text is final and may be
 * null.
 */
package com.sy277.app.core.data.model.game.detail;

/** The welfare row of the detail page: the game's benefit text. */
public class GameWelfareVo {
    private final String content;

    public GameWelfareVo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
