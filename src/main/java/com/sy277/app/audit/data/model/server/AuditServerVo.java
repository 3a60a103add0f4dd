/*
 * Holds one opening's game fields and server name; begintime is kept as a string, so it carries no
 * parsed time.
 */
package com.sy277.app.audit.data.model.server;

/** A game server opening: the game and the server's name and start time. */
public class AuditServerVo {
    private int gameid;
    private int game_type;
    private String gamename;
    private String gameicon;
    private String servername;
    private String begintime;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getServername() {
        return servername;
    }

    public String getBegintime() {
        return begintime;
    }
}
