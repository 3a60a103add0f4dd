/*
 * Holds the game's id, type and name with the goods' id, picture, title, price and four numeric
 * state fields, all read-only.
 */
package com.sy277.app.audit.data.model.transaction;

/** One trade listing (goods) or one of the user's trade records. */
public class AuditTradeGoodInfoVo {
    private String gid;
    private int gameid;
    private int game_type;
    private String gamename;
    private String goods_pic;
    private String goods_title;
    /**
     * goods_price and gid are strings, not numbers, so sums or comparisons need parsing first.
     */
    private String goods_price;
    /**
     * show_time is a long, wider than the int fields beside it.
     */
    private long show_time;
    private int isSelled;
    private int goods_status;
    private int count_down;

    public String getGid() {
        return gid;
    }

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public long getShow_time() {
        return show_time;
    }

    public int getIsSelled() {
        return isSelled;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getCount_down() {
        return count_down;
    }
}
