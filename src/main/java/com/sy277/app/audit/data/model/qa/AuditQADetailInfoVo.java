/*
 * Wraps one question response as BaseVo status plus a DataBean grouping four parts: the game
 * (GameinfoBean), the asker (UserinfoBean), the question itself (QuestionInfoBean) and a first
 * list of AuditAnswerInfoVo. Each part is a separate nested object, so any of them may be null on
 * its own and must be checked before its getters run.
 */
package com.sy277.app.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A question with its game, asker and first answers. */
public class AuditQADetailInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
    public static class DataBean {
        private GameinfoBean gameinfo;
        private UserinfoBean userinfo;
        private QuestionInfoBean question_info;
        private List<AuditAnswerInfoVo> answer_list;

        public GameinfoBean getGameinfo() {
            return gameinfo;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public QuestionInfoBean getQuestion_info() {
            return question_info;
        }

        public List<AuditAnswerInfoVo> getAnswer_list() {
            return answer_list;
        }
    }
    public static class GameinfoBean {
        private int gameid;
        private String gamename;

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }
    }
    public static class UserinfoBean {
        private String user_icon;
        private String user_nickname;

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }
    public static class QuestionInfoBean {
        private String content;
        /**
         * a_count is an int held apart from answer_list, so it is not tied to that list's size.
         */
        private int a_count;
        private String last_answer_time;

        public String getContent() {
            return content;
        }

        public int getA_count() {
            return a_count;
        }

        public String getLast_answer_time() {
            return last_answer_time;
        }
    }
}
