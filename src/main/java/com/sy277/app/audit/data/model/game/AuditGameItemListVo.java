/*
 * Wraps one page of game results as BaseVo status plus a list of DataBean rows, each with the
 * game's id, type, name, icon, genre text and summary. The list is null, not empty, when nothing
 * filled it.
 */
package com.sy277.app.audit.data.model.game;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A page of the game search/list page. */
public class AuditGameItemListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
    /**
     * A lighter game row than AuditGameInfoVo: it has no discounts, labels or tp_type, so it
     * cannot carry the album or figure push variants.
     */
    public static class DataBean {
        private int gameid;
        private int game_type;
        private String gamename;
        private String gameicon;
        private String genre_str;
        private String game_summary;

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

        public String getGenre_str() {
            return genre_str;
        }

        public String getGame_summary() {
            return game_summary;
        }
    }
    public static class PicBean {
        private String high_pic_path;

        public String getHigh_pic_path() {
            return high_pic_path;
        }
    }
}
