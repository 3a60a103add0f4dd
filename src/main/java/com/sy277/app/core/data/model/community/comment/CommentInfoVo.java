/*
 * Nests the comment model: DataBean is one comment and ReplyInfoVo is one reply under it, and both
 * name their author through CommunityInfoVo. The outer class has no members of its own; it only
 * scopes the two.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/** A game comment with its author, likes and replies. */
public class CommentInfoVo {

    /**
     * One comment as sent in comment_list; cid identifies it and gameid the game it is under.
     */
    public static class DataBean {
        private int cid;
        private int gameid;
        private String content;
        private long add_time;
        private CommunityInfoVo community_info;
        /**
         * like_count, me_like, reply_count and reply_list are the only mutable fields: the setters
         * let a row change after a like or reply while the id, text and author stay as loaded.
         */
        private int like_count;
        private int me_like;
        private int reply_count;
        /**
         * Null when the answer carried no list, so callers check it before iterating.
         */
        private List<ReplyInfoVo> reply_list;

        public int getCid() {
            return cid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getMe_like() {
            return me_like;
        }

        public void setMe_like(int me_like) {
            this.me_like = me_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public List<ReplyInfoVo> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyInfoVo> reply_list) {
            this.reply_list = reply_list;
        }
    }

    /** A reply under a comment. */
    public static class ReplyInfoVo {
        private int cid;
        private int uid;
        private String content;
        /**
         * Reply authors use the same CommunityInfoVo as comment authors, so one view can show
         * either.
         */
        private CommunityInfoVo community_info;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public void setCommunity_info(CommunityInfoVo community_info) {
            this.community_info = community_info;
        }
    }
}
