/*
 * Collects picture entries one at a time; each holds a picture, a game name, a list of genre
 * strings, and the page_type and param pair used for jumps.
 */
package com.sy277.app.audit.data.model.recommended;

import java.util.ArrayList;
import java.util.List;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/** The "everybody is watching" card: one entry per game picture. */
public class EveryBodyWatchingVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
    /**
     * The list is created on the first add, so getData() is null before any add. Items keep call
     * order, and repeats are not removed.
     */
    public void addData(DataBean item) {
        if (data == null) data = new ArrayList<>();
        data.add(item);
    }
    public static class DataBean {
        private String pic;
        private String gamename;
        private List<String> genre_list;
        private String page_type;
        private AppBaseJumpInfoBean.ParamBean param;

        public String getPic() {
            return pic;
        }

        public String getGamename() {
            return gamename;
        }

        public List<String> getGenre_list() {
            return genre_list;
        }

        public String getPage_type() {
            return page_type;
        }

        public AppBaseJumpInfoBean.ParamBean getParam() {
            return param;
        }
    }
}
