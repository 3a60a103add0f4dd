/*
 * Holds one reply's fields for display: who wrote it, when, to whom, its text and its like counts.
 * Every field is private and has only a getter, so values arrive by direct field filling; an unset
 * int reads 0 and an unset String reads null.
 */
package com.sy277.app.audit.data.model.comment;

/** One reply to a comment. */
public class AuditReplyInfoVo {
    private int rid;
    private String user_icon;
    private String user_nickname;
    private String reply_time;
    private String tonickname;
    private String content;
    private int like_count;
    private int me_like;

    public int getRid() {
        return rid;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getTonickname() {
        return tonickname;
    }

    public String getContent() {
        return content;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMe_like() {
        return me_like;
    }
}
