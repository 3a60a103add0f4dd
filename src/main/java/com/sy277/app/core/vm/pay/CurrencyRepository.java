package com.sy277.app.core.vm.pay;

import com.bytedance.bdtracker.vd;
import com.bytedance.bdtracker.wt;
import com.sy277.app.core.data.model.pay.CoinRecordVo;

/** The signed-in user's coin records (coin_records). */
public class CurrencyRepository extends vd {

    public void getCoinRecords(wt<CoinRecordVo> callback) {
        send(api("coin_records"), CoinRecordVo.class, callback);
    }
}
