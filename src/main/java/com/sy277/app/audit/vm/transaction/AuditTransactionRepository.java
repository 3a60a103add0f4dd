/*
 * Builds a parameter map for each trading request and passes it to the base repository's send,
 * together with the type the answer is parsed into. The two list requests use the same page and
 * pagecount keys and differ only in the API name. Buying sends the goods id and the payment way.
 * cancelOrder passes no callback, so nothing here reacts to its answer.
 */
package com.sy277.app.audit.vm.transaction;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.audit.data.model.transaction.AuditGameXhInfoVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGameListVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodListVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transaction.PayBeanVo;

import java.util.TreeMap;

/**
 * The audit trading requests. The goods on sale and the games to sell in are the trading store's
 * (trade_goods_list, trade_game_search); buying creates an order (audit_trade_buy) that a failed or
 * cancelled payment cancels (audit_trade_cancel); the user's records (audit_trade_record) and
 * sub-accounts in a game (audit_trade_xh_list).
 */
public class AuditTransactionRepository extends BaseRepository {

    public void getGoodsList(int page, int pageCount, RequestCallback<AuditTradeGoodListVo> callback) {
        TreeMap<String, String> params = api("trade_goods_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditTradeGoodListVo.class, callback);
    }

    public void getRecordList(int page, int pageCount, RequestCallback<AuditTradeGoodListVo> callback) {
        TreeMap<String, String> params = api("audit_trade_record");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditTradeGoodListVo.class, callback);
    }

    public void searchGames(String keyword, RequestCallback<AuditTradeGameListVo> callback) {
        TreeMap<String, String> params = api("trade_game_search");
        // The keyword goes out as kw exactly as given. Trimming and the empty check are left to
        // the caller, as AuditTransactionSearchGameFragment does them.
        params.put("kw", keyword);
        send(params, AuditTradeGameListVo.class, callback);
    }

    public void getXhList(int gameId, RequestCallback<AuditGameXhInfoVo> callback) {
        TreeMap<String, String> params = api("audit_trade_xh_list");
        params.put("gameid", String.valueOf(gameId));
        send(params, AuditGameXhInfoVo.class, callback);
    }

    public void pay(String gid, int payWay, RequestCallback<PayBeanVo> callback) {
        TreeMap<String, String> params = api("audit_trade_buy");
        params.put("gid", gid);
        // The payment way is sent as its number.
        params.put("pay_type", String.valueOf(payWay));
        send(params, PayBeanVo.class, callback);
    }

    public void cancelOrder(String outTradeNo) {
        TreeMap<String, String> params = api("audit_trade_cancel");
        params.put("out_trade_no", outTradeNo);
        // No callback is passed, so no caller learns whether the cancel went through.
        send(params, BaseVo.class, null);
    }
}
