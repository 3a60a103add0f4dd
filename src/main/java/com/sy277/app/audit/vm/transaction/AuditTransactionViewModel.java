/*
 * Forwards every trading page's request to AuditTransactionRepository with its arguments
 * unchanged. Each method checks the repository first. When it is missing, nothing is sent and the
 * callback never runs, so a page waiting for a list or a payment gets no answer. The callbacks are
 * raw here and typed in the repository.
 */
package com.sy277.app.audit.vm.transaction;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/** The audit trading pages' view model: goods, records, games, sub-accounts, buying. */
public class AuditTransactionViewModel extends AbsViewModel<AuditTransactionRepository> {

    public AuditTransactionViewModel(Application application) {
        super(application);
    }

    public void getGoodsList(int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) mRepository.getGoodsList(page, pageCount, callback);
    }

    public void getRecordList(int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) mRepository.getRecordList(page, pageCount, callback);
    }

    public void searchGames(String keyword, RequestCallback callback) {
        if (mRepository != null) mRepository.searchGames(keyword, callback);
    }

    public void getXhList(int gameId, RequestCallback callback) {
        if (mRepository != null) mRepository.getXhList(gameId, callback);
    }

    public void pay(String gid, int payWay, RequestCallback callback) {
        if (mRepository != null) mRepository.pay(gid, payWay, callback);
    }

    public void cancelOrder(String outTradeNo) {
        if (mRepository != null) mRepository.cancelOrder(outTradeNo);
    }
}
