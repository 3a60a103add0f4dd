/*
 * Reuses TradeGoodInfoVo as its data, so detail and list rows share one shape; getData is null
 * until filled.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

/** One trade goods with its description (trade_goods_detail). */
public class TradeGoodDetailVo extends BaseVo {
    private TradeGoodInfoVo data;

    public TradeGoodInfoVo getData() {
        return data;
    }
}
