/*
 * A plain mutable holder: setDescription stores the string as given, null included, and
 * getDescription returns it unchanged.
 */
package com.sy277.app.core.data.model.game;

/** The first row of a collection list: its description. */
public class GameCollectionHeaderVo {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
