/*
 * Carries one description string and, unlike the response types beside it, has a setter, so code
 * can build this row itself.
 */
package com.sy277.app.audit.data.model.game;

/** The description row at the top of a game list. */
public class AuditGameCollectionHeaderVo {
    private String description;

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
