/*
 * Holds the user answer, with data as a DataBean. Unlike most answers here it has setData, and
 * DataBean has setMobile, so the held user can be updated in place without a new answer.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/** The signed-in user, as login and get_userinfo answer it. */
public class UserInfoVo extends BaseVo {
    private DataBean data;

    /** The account to sign in with (the username, or the mobile registered with), as register answers it. */
    public String getLoginAccount() {
        // Returns null when data is null instead of throwing, and also null when the answer
        // carried no login_account.
        return data == null ? null : data.login_account;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * uid, is_special and integral are ints, so a value the answer leaves out reads as 0.
         */
        private int uid;
        private String token;
        private String username;
        private String user_nickname;
        private String user_icon;
        private String mobile;
        private String tgid;
        private int is_special;
        /**
         * Kept as text, unlike integral, which is an int.
         */
        private String pingtaibi;
        private int integral;
        private String real_name;
        private String idcard;
        private String login_account;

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

        /**
         * The only setter on DataBean: the mobile can change while the rest of the user stays as
         * read.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTgid() {
            return tgid;
        }

        public int getIs_special() {
            return is_special;
        }

        public String getPingtaibi() {
            return pingtaibi;
        }

        public int getIntegral() {
            return integral;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
