/*
 * Wraps a user response as BaseVo status plus a DataBean holding uid, token, account names, icon,
 * mobile, real_name and idcard, all read-only through getters.
 */
package com.sy277.app.audit.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The audit pages' user, as login and register answer it: the same user (and JSON) as UserInfoVo's,
 * read with the real-name fields the user centre shows.
 */
public class LhhUserInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String token;
        private String username;
        private String user_nickname;
        private String user_icon;
        private String mobile;
        private String real_name;
        private String idcard;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        /**
         * Prints uid, username, user_nickname and mobile only; token, real_name, idcard and
         * user_icon are left out, so any field added later must be listed here by hand to appear.
         */
        @Override
        public String toString() {
            return "LhhUserInfoVo.DataBean{uid=" + uid + ", username=" + username + ", user_nickname=" + user_nickname
                    + ", mobile=" + mobile + "}";
        }
    }
}
