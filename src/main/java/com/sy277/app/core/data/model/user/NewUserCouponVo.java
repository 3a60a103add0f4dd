/*
 * Wraps new_reg_pop: data holds one ListDataBean per coupon, with amount, use condition, name and
 * range as text. NewUserCouponPopup opens its dialog only when the state is OK and this list is
 * non-empty.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The coupons a new user is offered (new_reg_pop). */
public class NewUserCouponVo extends BaseVo {
    private List<ListDataBean> data;

    public List<ListDataBean> getData() {
        return data;
    }

    public static class ListDataBean {
        private String amount;
        private String use_cdt;
        private String coupon_name;
        private String range;

        public String getAmount() {
            return amount;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getRange() {
            return range;
        }
    }
}
