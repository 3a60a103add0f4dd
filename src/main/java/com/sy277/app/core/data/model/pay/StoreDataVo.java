/*
 * Wraps pay_gold_page as a BaseVo with a data object of type StoreDataBean, which is null until
 * filled.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

/** The answer of pay_gold_page. */
public class StoreDataVo extends BaseVo {
    private StoreDataBean data;

    public StoreDataBean getData() {
        return data;
    }
}
