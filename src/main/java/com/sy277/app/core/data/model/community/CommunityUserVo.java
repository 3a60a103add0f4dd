/*
 * Carries a user's community profile: the identity fields plus integral, act_value and
 * footprint_count. Everything is read-only; numbers missing from the answer stay 0 and strings
 * stay null, so screens can show counts without extra checks.
 */
package com.sy277.app.core.data.model.community;

import com.sy277.app.core.data.model.BaseVo;

/** A user's community page (community_user): name and counts. */
public class CommunityUserVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String user_nickname;
        private String user_icon;
        private int integral;
        private int act_value;
        private int footprint_count;

        public int getUid() {
            return uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getIntegral() {
            return integral;
        }

        public int getAct_value() {
            return act_value;
        }

        public int getFootprint_count() {
            return footprint_count;
        }
    }
}
