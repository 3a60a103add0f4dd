/*
 * Collects game recommendation entries one at a time through addData(); each entry holds a game's
 * id, type, name, icon, genre text and content.
 */
package com.sy277.app.audit.data.model.recommended;

import java.util.ArrayList;
import java.util.List;

/** The amway wall card: one entry per game recommendation. */
public class AmwayWallVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
    /**
     * Creates the list on the first add, so getData() returns null until then. Duplicates are
     * kept, and the order follows the calls.
     */
    public void addData(DataBean item) {
        if (data == null) data = new ArrayList<>();
        data.add(item);
    }
    public static class DataBean {
        private int gameid;
        private int game_type;
        private String gamename;
        private String gameicon;
        private String genre_name_str;
        private String content;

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

        public String getGenre_name_str() {
            return genre_name_str;
        }

        public String getContent() {
            return content;
        }
    }
}
