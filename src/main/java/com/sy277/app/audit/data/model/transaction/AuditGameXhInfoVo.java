/*
 * Wraps BaseVo status plus a list of DataBean entries, each an int id, a display name and a float
 * total. Because total is a float, large or fractional sums carry binary rounding.
 */
package com.sy277.app.audit.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** The user's sub-accounts in one game. */
public class AuditGameXhInfoVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
    public static class DataBean {
        private int id;
        private String xh_showname;
        private float total;

        public int getId() {
            return id;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public float getTotal() {
            return total;
        }
    }
}
