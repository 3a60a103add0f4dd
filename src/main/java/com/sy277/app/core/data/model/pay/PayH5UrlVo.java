/*
 * Reads the pay address from data.pay_url; getData() returns null until data is filled in, so
 * callers check it before reading the address.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

/** An Alipay or WeChat order paid on the channel's H5 page in the phone's browser: its pay_url. */
public class PayH5UrlVo extends BaseVo {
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
