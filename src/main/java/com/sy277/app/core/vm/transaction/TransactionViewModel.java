/*
 * Passes the trading pages' requests straight to TransactionRepository. Each method names its own
 * request and result type and hands the caller's callback through unchanged. None of them builds
 * parameters or reads the answer; the repository sends the request and calls back. When
 * mRepository is null the call is dropped and the callback is never called, so a page waiting on
 * it gets no reply.
 */
package com.sy277.app.core.vm.transaction;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeSearchGameVo;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.TreeMap;

/** The trading pages' view model: a(params, cb) is the goods list the trade home pages ask for. */
public class TransactionViewModel extends BaseViewModel<TransactionRepository> {

    public TransactionViewModel(Application application) {
        super(application);
    }

    /** The goods on sale; params hold the filters (scene, orderby, gameid) and the paging. */
    public void a(TreeMap<String, String> params, RequestCallback<TradeGoodInfoListVo> callback) {
        // Every method here has this same null guard, and a caller cannot tell a dropped call from
        // a slow one.
        if (mRepository != null) {
            mRepository.getTradeList(params, callback);
        }
    }

    public void getGoodsDetail(String gid, RequestCallback<TradeGoodDetailVo> callback) {
        if (mRepository != null) {
            mRepository.getGoodsDetail(gid, callback);
        }
    }

    public void searchGame(String keyword, RequestCallback<TradeSearchGameVo> callback) {
        if (mRepository != null) {
            mRepository.searchGame(keyword, callback);
        }
    }

    public void getTradeRecord(int page, int pageCount, RequestCallback<TradeGoodInfoListVo> callback) {
        if (mRepository != null) {
            mRepository.getTradeRecord(page, pageCount, callback);
        }
    }

    public void sellGoods(TreeMap<String, String> goods, RequestCallback<BaseVo> callback) {
        if (mRepository != null) {
            mRepository.sellGoods(goods, callback);
        }
    }
}
