/*
 * Holds an immutable snapshot of four game fields, built by GameInfoVo.getGameExtraVo. Because it
 * is Serializable, it can be written out with Java serialization and read back later. All fields
 * are final and set once in the constructor, which checks nothing, so a null name, icon or package
 * stays null.
 */
package com.sy277.app.core.data.model.game;

import java.io.Serializable;

/** What a download keeps of its game (OkDownload extra1): the id, name, icon and the package it installs. */
public class GameExtraVo implements Serializable {
    private final int gameid;
    private final String gamename;
    private final String gameicon;
    private final String client_package_name;

    public GameExtraVo(int gameid, String gamename, String gameicon, String client_package_name) {
        this.gameid = gameid;
        this.gamename = gamename;
        this.gameicon = gameicon;
        this.client_package_name = client_package_name;
    }

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getClient_package_name() {
        return client_package_name;
    }
}
