/*
 * Lets the coin-record page ask for the user's records through CurrencyRepository; with no
 * repository set, the call is dropped and the callback is not called.
 */
package com.sy277.app.core.vm.pay;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.pay.CoinRecordVo;
import com.sy277.app.core.vm.BaseViewModel;

public class CurrencyViewModel extends BaseViewModel<CurrencyRepository> {

    public CurrencyViewModel(Application application) {
        super(application);
    }

    public void getCoinRecords(RequestCallback<CoinRecordVo> callback) {
        if (mRepository != null) {
            mRepository.getCoinRecords(callback);
        }
    }
}
