/*
 * Holds both rebate texts in the order GameInfoVo.getGameRebateVo passes them, rebate_content
 * first; either or both may be null, and nothing picks between them.
 */
package com.sy277.app.core.data.model.game.detail;

/** The rebate row of the detail page: the rebate text and the flash (limited-time) rebate text. */
public class GameRebateVo {
    private final String content;
    private final String flashContent;

    public GameRebateVo(String content, String flashContent) {
        this.content = content;
        this.flashContent = flashContent;
    }

    public String getContent() {
        return content;
    }

    public String getFlashContent() {
        return flashContent;
    }
}
