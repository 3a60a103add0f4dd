/*
 * Holds the task centre's sign-in answer in two levels: data is a DataBean with two day counts and
 * sign_list, which has one SignListBean per day shown on the strip. Nothing here has a setter or
 * constructor, so every field keeps its language default (null or 0) unless reflection fills it.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The sign-in strip (task_sign_info): day counts and the days around today. */
public class TaskSignInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int continued_days;
        private int signed_days;
        /**
         * getSign_list returns this list itself, not a copy, so null stays null and any change
         * made through it changes this object.
         */
        private List<SignListBean> sign_list;

        public int getContinued_days() {
            return continued_days;
        }

        public int getSigned_days() {
            return signed_days;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }
    }

    /** is_sign: -1 missed, 0 not yet, 1 signed; is_today: 1 today, 2 a later day, 0 an earlier one. */
    public static class SignListBean {
        private String day_time;
        private int integral;
        private int is_sign;
        private int is_today;

        public String getDay_time() {
            return day_time;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_today() {
            return is_today;
        }
    }
}
