/*
 * Pairs the description text with its screenshot list for one detail-page row;
 * GameInfoVo.getGameDesVo fills both from game_description and screenshot, and either may be null.
 */
package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/** The description row of the detail page: the text and the screenshots. */
public class GameDesVo {
    private final String description;
    private final List<String> screenshots;

    public GameDesVo(String description, List<String> screenshots) {
        this.description = description;
        this.screenshots = screenshots;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }
}
