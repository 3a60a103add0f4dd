/*
 * Holds the activity list for one detail-page row, built by GameInfoVo.getGameActivityVo; the list
 * is kept by reference, not copied.
 */
package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/** The activity row of the detail page: the game's current activities. */
public class GameActivityVo {
    private final List<ActivityBean> list;

    public GameActivityVo(List<ActivityBean> list) {
        this.list = list;
    }

    public List<ActivityBean> getList() {
        return list;
    }

    public int getItemCount() {
        // Gives 0 for a game with no activities instead of throwing, and 3 for a list of three.
        return list == null ? 0 : list.size();
    }

    public static class ActivityBean {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
