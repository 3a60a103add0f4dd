/*
 * Sends the coin_records action with no extra fields and reads the answer into CoinRecordVo.
 */
package com.sy277.app.core.vm.pay;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.pay.CoinRecordVo;

/** The signed-in user's coin records (coin_records). */
public class CurrencyRepository extends BaseRepository {

    public void getCoinRecords(RequestCallback<CoinRecordVo> callback) {
        send(api("coin_records"), CoinRecordVo.class, callback);
    }
}
