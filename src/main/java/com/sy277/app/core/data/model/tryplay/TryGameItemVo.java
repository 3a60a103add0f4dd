/*
 * TryGameItemVo holds nothing itself; a task lives in its nested DataBean, with the ids tid and
 * gameid, the game name and icon, total and a description.
 */
package com.sy277.app.core.data.model.tryplay;

/** A try-play task: play the game and earn up to total points. */
public class TryGameItemVo {

    public static class DataBean {
        private int tid;
        private int gameid;
        private String gamename;
        private String gameicon;
        /**
         * An int, so a missing value reads as 0 points.
         */
        private int total;
        private String description;

        public int getTid() {
            return tid;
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

        public int getTotal() {
            return total;
        }

        public String getDescription() {
            return description;
        }
    }
}
