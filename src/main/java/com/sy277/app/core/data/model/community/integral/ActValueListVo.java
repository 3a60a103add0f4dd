/*
 * Uses one model for both the activity-value and the points histories, so each record carries only
 * its time, amount (num) and remark, and one list screen can serve either endpoint.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** One page of value records: activity values (act_value_list) or points (integral_list). */
public class ActValueListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long add_time;
        private int num;
        private String remark;

        /** Seconds. */
        public long getAdd_time() {
            return add_time;
        }

        public int getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }
    }
}
