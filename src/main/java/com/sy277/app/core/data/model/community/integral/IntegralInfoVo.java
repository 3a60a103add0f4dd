/*
 * Reads the two balances from data; getData returns null when data is missing, so callers check it
 * before reading integral or act_value.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

/** The signed-in user's points and activity value (integral_info). */
public class IntegralInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int integral;
        private int act_value;

        public int getIntegral() {
            return integral;
        }

        public int getAct_value() {
            return act_value;
        }
    }
}
