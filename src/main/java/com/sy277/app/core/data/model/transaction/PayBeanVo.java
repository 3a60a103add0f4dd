/*
 * Wraps the created order: data gives out_trade_no to follow the order and pay_str, which is
 * passed on unchanged; data is null until filled.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

/** The order a purchase created: its number and the string the pay SDK is handed. */
public class PayBeanVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String out_trade_no;
        private String pay_str;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_str() {
            return pay_str;
        }
    }
}
