/*
 * Models one game as the server sends it, and lists, search, collections, footprints and the
 * detail page all share it. A few methods derive display values: showDiscount picks which discount
 * applies, isOffline and isIOSGameOnly test flag values, and getGameDownloadTag and getGameExtraVo
 * give the download key and a snapshot. The getGame...Vo methods each wrap detail fields into a
 * new row object for the detail page; the wrappers hold the same list references as this object
 * and copy nothing.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/**
 * One game as the lists, search, collections and the detail page receive it. game_type: 1 BT,
 * 2 discount, 3 H5, 4 single-player. The detail answer fills the rest (download, counts, welfare
 * tab); the welfare-tab rows are built from it by the get...Vo methods.
 */
public class GameInfoVo {
    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String game_type_name;
    private String genre_str;
    private String bottom_label;
    /**
     * showDiscount counts a discount only when it lies strictly between 0 and 10, so 0 or 10 means
     * none.
     */
    private float discount;
    private float flash_discount;
    private int play_count;
    private int is_offline;
    private String game_summary;
    private List<GameLabelsBean> game_labels;
    private List<GameLabelsBean> top_labels;
    private GameLabelsBean first_label;

    private String game_download_url;
    private String game_download_error;
    private int is_deny;
    /** 1 Android, 2 iOS only. */
    private int client_type;
    private float client_size;
    private String client_package_name;
    /**
     * is_favorite is the only field here with a setter, so it can change in place after the answer
     * is read while every other field stays as received.
     */
    private int is_favorite;

    private int comment_count;
    private int goods_count;
    private int answer_count;
    private int question_count;
    private List<QuestionInfoVo> question_list;

    /**
     * Reuses the try-play row type that TryGameListVo lists.
     */
    private TryGameItemVo.DataBean trial_info;
    private String benefit_content;
    private String rebate_content;
    private String rebate_flash_content;
    private List<GameActivityVo.ActivityBean> activity_list;
    private String game_description;
    private List<String> screenshot;
    private List<GameServerListVo.ServerBean> serverlist;
    private List<CardlistBean> cardlist;
    /**
     * Holds objects of this same class, so each entry exposes every field above even when the
     * answer sets only a few.
     */
    private List<GameInfoVo> like_game_list;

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

    public String getGame_type_name() {
        return game_type_name;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public String getBottom_label() {
        return bottom_label;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFlash_discount() {
        return flash_discount;
    }

    /** 0 no discount, 1 the discount, 2 a flash discount (shown over the normal one). */
    public int showDiscount() {
        // Flash is tested first, so it wins when both are valid. Discount 3.5 with flash 2.0 gives
        // 2, discount 3.5 with flash 0 gives 1, and discount 10 gives 0 because 10 is excluded.
        if (flash_discount > 0 && flash_discount < 10) return 2;
        if (discount > 0 && discount < 10) return 1;
        return 0;
    }

    public int getPlay_count() {
        return play_count;
    }

    /** The play count for display: 12345 reads "1.2万". */
    public String getPlayCountStr() {
        return com.sy277.app.utils.AppUtils.formatCount(play_count);
    }

    public boolean isOffline() {
        // Only the exact value 1 means offline; 0, a missing field or any other number reads as
        // online, and isGameOnline below is just the negation.
        return is_offline == 1;
    }

    public boolean isGameOnline() {
        return !isOffline();
    }

    public String getGame_summary() {
        return game_summary;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    public List<GameLabelsBean> getTop_labels() {
        return top_labels;
    }

    public GameLabelsBean getFirst_label() {
        return first_label;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public int getIs_deny() {
        return is_deny;
    }

    public boolean isIOSGameOnly() {
        // Only 2 returns true; a missing client_type (0) is treated the same as 1.
        return client_type == 2;
    }

    public float getClient_size() {
        return client_size;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    /** The key the download of this game is kept under. */
    public String getGameDownloadTag() {
        // Built from gameid alone, so gameid 1024 gives "game_1024". Two objects for the same game
        // therefore produce the same key.
        return "game_" + gameid;
    }

    public GameExtraVo getGameExtraVo() {
        // Copies the four fields into a new GameExtraVo at call time; a null client_package_name
        // is passed on as null.
        return new GameExtraVo(gameid, gamename, gameicon, client_package_name);
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public List<QuestionInfoVo> getQuestion_list() {
        return question_list;
    }

    public TryGameItemVo.DataBean getTrial_info() {
        return trial_info;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public List<GameInfoVo> getLike_game_list() {
        return like_game_list;
    }

    /**
     * Each getGame...Vo call builds a new wrapper around this object's own field; a null field
     * yields a wrapper that holds null.
     */
    public GameWelfareVo getGameWelfareVo() {
        return new GameWelfareVo(benefit_content);
    }

    public GameRebateVo getGameRebateVo() {
        // Passes both texts; GameRebateVo keeps them side by side and does not choose between
        // them.
        return new GameRebateVo(rebate_content, rebate_flash_content);
    }

    public GameActivityVo getGameActivityVo() {
        // GameActivityVo.getItemCount turns a null activity_list into 0, whereas the other
        // wrappers hand null lists back as they are.
        return new GameActivityVo(activity_list);
    }

    public GameDesVo getGameDesVo() {
        return new GameDesVo(game_description, screenshot);
    }

    public GameServerListVo getGameServerListVo() {
        return new GameServerListVo(serverlist);
    }

    public GameCardListVo getGameCardListVo() {
        return new GameCardListVo(cardlist);
    }

    public GameLikeListVo getGameLikeListVo() {
        return new GameLikeListVo(like_game_list);
    }

    /** A label: its text and its colour ("#RRGGBB"). */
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

    /**
     * A gift card of the game. card_type 1 is free (claimed for a code), 2 is bought (price in
     * coins). code is filled when the user has claimed it.
     */
    public static class CardlistBean implements java.io.Serializable {
        /**
         * CardlistBean is Serializable while GameInfoVo is not, so one card can be written out on
         * its own; its fields must stay Serializable types for that to keep working.
         */
        private int cardid;
        private String cardname;
        private String cardcontent;
        private String cardusage;
        private int card_type;
        /**
         * price is a string, not a number; it is shown as given and has to be parsed before any
         * arithmetic.
         */
        private String price;
        /**
         * remain defaults to 0 when absent, which is the same value as an answer of 0, so the two
         * cannot be told apart here.
         */
        private int remain;
        /**
         * Stays null until filled; GetCardInfoVo returns this same type, so a claimed card's code
         * arrives through it.
         */
        private String code;

        public int getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getCardusage() {
            return cardusage;
        }

        public int getCard_type() {
            return card_type;
        }

        public String getPrice() {
            return price;
        }

        public int getRemain() {
            return remain;
        }

        public String getCode() {
            return code;
        }
    }
}
