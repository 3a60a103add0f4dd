/*
 * Lists the signed-in user's tasks of one kind, each with its reward, its progress and a status.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The daily (task_daily_list) or rookie (task_newbie_list) tasks of the signed-in user. */
public class TaskItemVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** task_status: -1 / 0 not done, 1 done and claimable, 10 claimed. */
    public static class DataBean {
        private int tid;
        private String task_icon;
        private String task_name;
        private String description;
        /**
         * The points granted when a done task is claimed, that is, when task_status moves from 1
         * to 10.
         */
        private int reward_integral;
        private int task_status;
        /**
         * finished_count measured against task_count gives the progress; for example, 2 and 5 read
         * as 2/5.
         */
        private int finished_count;
        private int task_count;

        public int getTid() {
            return tid;
        }

        public String getTask_icon() {
            return task_icon;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getDescription() {
            return description;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getTask_status() {
            // Both -1 and 0 mean not done, so test for 1 and 10 rather than for 0.
            return task_status;
        }

        public int getFinished_count() {
            return finished_count;
        }

        public int getTask_count() {
            return task_count;
        }
    }
}
