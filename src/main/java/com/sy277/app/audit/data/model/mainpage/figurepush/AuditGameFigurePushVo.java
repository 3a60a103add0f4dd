/*
 * Holds one pushed game's id, type, title and picture string, all read-only through getters; unset
 * ints read 0 and unset strings null.
 */
package com.sy277.app.audit.data.model.mainpage.figurepush;

/** A pushed game shown as one large picture. */
public class AuditGameFigurePushVo {
    private int gameid;
    private int game_type;
    private String title;
    private String pic;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
