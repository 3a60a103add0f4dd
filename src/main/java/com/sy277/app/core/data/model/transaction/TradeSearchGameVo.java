/*
 * Wraps the search answer: data holds one DataBean per matching game with its id, name and icon,
 * all as strings. data is null until filled, and an empty list offers no games to pick.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The games whose name matches a search, for choosing the game of a trade. */
public class TradeSearchGameVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gameid;
        private String gamename;
        private String gameicon;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }
    }
}
