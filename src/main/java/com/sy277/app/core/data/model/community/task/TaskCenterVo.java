/*
 * Holds a task-center payload: a BaseVo subclass whose data field wraps four int values, with
 * plain getters and setters on both levels. Nothing is computed here, so callers read getData()
 * and then the individual fields.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

public class TaskCenterVo extends BaseVo {


    /**
     * Null until set, so callers must check getData() before reading the nested values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each int field starts at 0 when never assigned, so 0 is also what an unset value reads as.
     */
    public static class DataBean {
        private int daily_task_status;
        private int newbie_task_status;
        private int sign_status;
        private int trial_count;

        public int getDaily_task_status() {
            return daily_task_status;
        }

        public void setDaily_task_status(int daily_task_status) {
            this.daily_task_status = daily_task_status;
        }

        public int getNewbie_task_status() {
            return newbie_task_status;
        }

        public void setNewbie_task_status(int newbie_task_status) {
            this.newbie_task_status = newbie_task_status;
        }

        public int getSign_status() {
            return sign_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public int getTrial_count() {
            return trial_count;
        }

        public void setTrial_count(int trial_count) {
            this.trial_count = trial_count;
        }
    }

}
