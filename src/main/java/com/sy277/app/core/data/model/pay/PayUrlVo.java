/*
 * Reads the pay address from data.pay_url; getData() returns null until data is filled in, so
 * callers check it before reading the address.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

/** An order paid on a web page opened in the app (MyCard, PayPal, GASH): its pay_url. */
public class PayUrlVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_url;

        public String getPay_url() {
            return pay_url;
        }
    }
}
