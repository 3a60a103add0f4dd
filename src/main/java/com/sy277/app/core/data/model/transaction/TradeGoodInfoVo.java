/*
 * Holds one goods row as read in. isSelled is the only field with a setter, so a list page can tag
 * each row after parsing while everything else stays as received.
 */
package com.sy277.app.core.data.model.transaction;

/** One trade goods row: a game account put up for sale (gid), with its game, picture, title and price. */
public class TradeGoodInfoVo {
    private String gid;
    private String gameid;
    private String gamename;
    private String goods_title;
    /**
     * The price is text, so sorting or comparing prices needs parsing first.
     */
    private String goods_price;
    private String goods_pic;
    private String goods_description;
    private long show_time;
    /**
     * An int, so a missing value reads as 0; it is read from the answer, unlike isSelled, which
     * the page sets.
     */
    private int goods_status;
    /** 1 on sale, 2 sold; the list page sets it from the scene it asked for. */
    private int isSelled;

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public long getShow_time() {
        return show_time;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getIsSelled() {
        return isSelled;
    }

    public void setIsSelled(int isSelled) {
        this.isSelled = isSelled;
    }
}
