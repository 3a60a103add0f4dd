/*
 * Wraps the coin_records answer: data holds one DataBean per order, and each bean only exposes
 * what was read in, with no setters and no logic of its own.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The answer of coin_records: the signed-in user's coin orders, newest first. */
public class CoinRecordVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String out_trade_no;
        private String title;
        /**
         * Kept as text, so it must be parsed before any sum; read it together with currency_code,
         * since the amount alone does not say which currency it is in.
         */
        private String amount;
        private String currency_code;
        /** "unpaid" or "paid". */
        private String status;
        private long time;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public String getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }
    }
}
