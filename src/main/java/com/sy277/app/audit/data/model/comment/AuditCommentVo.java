/*
 * A Gson-filled bean whose snake_case field names are the JSON keys. It has only getters, so its
 * values are set solely by parsing.
 */
package com.sy277.app.audit.data.model.comment;

import java.util.List;
import com.sy277.app.audit.data.model.game.AuditGameItemListVo;

/** One comment. */
public class AuditCommentVo {
    private int cid;
    private String user_icon;
    private String user_nickname;
    private String release_time;
    private String content;
    /**
     * cid and the three counts read 0 when their keys are absent, because Gson leaves Java's
     * default values in place.
     */
    private int like_count;
    private int reply_count;
    private int view_count;
    private List<AuditGameItemListVo.PicBean> pic_list;

    public int getCid() {
        return cid;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getContent() {
        return content;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getView_count() {
        return view_count;
    }

    public List<AuditGameItemListVo.PicBean> getPic_list() {
        return pic_list;
    }
}
