/*
 * Describes one row of the audit game pages: the game's id, name, icon, type, genre, size,
 * summary, discounts, labels and max_rate, plus three optional nested blocks. tp_type picks the
 * row's kind, and the figure push, album and album list blocks are read through getters whose
 * names differ from their fields. showDiscount() derives which price badge applies from the two
 * float discounts.
 */
package com.sy277.app.audit.data.model.mainpage;

import java.util.List;
import com.sy277.app.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;

/** A game row of the audit game pages; tp_type 1..3 rows carry a figure push, an album or an album list instead. */
public class AuditGameInfoVo {
    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String genre_str;
    private String client_size;
    private String game_summary;
    private float discount;
    private float flash_discount;
    private int max_rate;
    /**
     * tp_type reads 0 when absent, which matches none of the 1..3 kinds that carry a nested block.
     */
    private int tp_type;
    private GameLabelsBean first_label;
    private List<GameLabelsBean> game_labels;
    private AuditGameFigurePushVo figure_push;
    private AuditGameAlbumVo game_album;
    private AuditGameAlbumListVo game_album_list;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public String getClient_size() {
        return client_size;
    }

    public String getGame_summary() {
        return game_summary;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFlash_discount() {
        return flash_discount;
    }

    public int getMax_rate() {
        return max_rate;
    }

    public int getTp_type() {
        return tp_type;
    }

    public GameLabelsBean getFirst_label() {
        return first_label;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    /** 2 a flash discount (flash_discount under 10), 1 a discount (discount under 10), 0 none. */
    public int showDiscount() {
        // flash_discount is tested first, so it wins when both apply: flash 5 with discount 8
        // gives 2. Both bounds are strict, so an unset 0 and a full-price 10 count as no discount.
        // Flash 10 with discount 9.5 gives 1, and both at 0 gives 0.
        if (flash_discount > 0 && flash_discount < 10) return 2;
        if (discount > 0 && discount < 10) return 1;
        return 0;
    }

    public AuditGameFigurePushVo getGameFigurePushVo() {
        return figure_push;
    }

    public AuditGameAlbumVo getGameAlbumVo() {
        return game_album;
    }

    public AuditGameAlbumListVo getGameAlbumListVo() {
        return game_album_list;
    }
    public static class GameLabelsBean {
        private String label_name;
        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }
}
