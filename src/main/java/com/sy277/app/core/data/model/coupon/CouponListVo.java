/*
 * Unwraps a coupon page in two levels: data holds a DataListBean, and its coupon_list has one
 * DataBean per coupon. amount, use_cdt and range stay strings and are passed through unparsed.
 */
package com.sy277.app.core.data.model.coupon;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** One page of the coupon centre (coupon_list). */
public class CouponListVo extends BaseVo {
    private DataListBean data;

    public DataListBean getData() {
        return data;
    }

    public static class DataListBean {
        private List<DataBean> coupon_list;

        public List<DataBean> getCoupon_list() {
            return coupon_list;
        }
    }

    /** status: -1 over, 1 claimable (from begintime, in seconds), 10 claimed by the user. */
    public static class DataBean {
        private String coupon_id;
        private String coupon_name;
        private String amount;
        private String use_cdt;
        private String range;
        private int status;
        /**
         * begintime counts seconds, so multiply it by 1000 before comparing it with
         * System.currentTimeMillis; for example, 60 becomes 60000 ms.
         */
        private long begintime;
        private int total_count;
        /**
         * Nothing here ties get_count to total_count, so total_count - get_count is taken as sent;
         * for example, 100 and 37 leave 63, and the result can go below zero.
         */
        private int get_count;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getRange() {
            return range;
        }

        public int getStatus() {
            return status;
        }

        public long getBegintime() {
            return begintime;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getGet_count() {
            return get_count;
        }
    }
}
