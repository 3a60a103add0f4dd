/*
 * Holds two lists: game types, each an int id with a name and icon, and genres, each a string id
 * with a name and icon.
 */
package com.sy277.app.audit.data.model.recommended;

import java.util.List;

/** The game circle: game types and genres. */
public class ReGameCircleVo {
    private List<GameTypeDataBean> game_type_data;
    private List<GenreDataBean> genre_data;

    public List<GameTypeDataBean> getGame_type_data() {
        return game_type_data;
    }

    public List<GenreDataBean> getGenre_data() {
        return genre_data;
    }
    public static class GameTypeDataBean {
        private int game_type;
        private String game_type_name;
        private String icon;

        public int getGame_type() {
            return game_type;
        }

        public String getGame_type_name() {
            return game_type_name;
        }

        public String getIcon() {
            return icon;
        }
    }
    public static class GenreDataBean {
        /**
         * The genre id is a String spelled ganere_id, while the game type id in GameTypeDataBean
         * is an int, so the two ids cannot be held in the same type or compared directly.
         */
        private String ganere_id;
        private String genre_name;
        private String icon;

        public String getGanere_id() {
            return ganere_id;
        }

        public String getGenre_name() {
            return genre_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
