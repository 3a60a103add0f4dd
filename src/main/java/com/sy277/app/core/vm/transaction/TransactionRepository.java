/*
 * Builds each trading request from api() with its action name and then adds fields. The list and
 * sell calls copy in a whole map that the caller built, while the other calls add one or two named
 * fields.
 */
package com.sy277.app.core.vm.transaction;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeSearchGameVo;

import java.util.TreeMap;

/**
 * The trading requests: the goods on sale (trade_goods_list, filtered and paged by the caller's
 * params), one goods (trade_goods_detail), the game search (trade_game_search), the user's own
 * goods (trade_record) and putting an account up for sale (trade_sell). The signed-in user's uid
 * and token go with every request.
 */
public class TransactionRepository extends BaseRepository {

    public void getTradeList(TreeMap<String, String> filters, RequestCallback<TradeGoodInfoListVo> callback) {
        TreeMap<String, String> params = api("trade_goods_list");
        // TreeMap.putAll replaces equal keys, so caller keys override anything already in the map;
        // a page entry in filters, for example, is sent exactly as given.
        params.putAll(filters);
        send(params, TradeGoodInfoListVo.class, callback);
    }

    public void getGoodsDetail(String gid, RequestCallback<TradeGoodDetailVo> callback) {
        TreeMap<String, String> params = api("trade_goods_detail");
        // gid is a string here and is sent as given.
        params.put("gid", gid);
        send(params, TradeGoodDetailVo.class, callback);
    }

    public void searchGame(String keyword, RequestCallback<TradeSearchGameVo> callback) {
        TreeMap<String, String> params = api("trade_game_search");
        params.put("kw", keyword);
        send(params, TradeSearchGameVo.class, callback);
    }

    public void getTradeRecord(int page, int pageCount, RequestCallback<TradeGoodInfoListVo> callback) {
        TreeMap<String, String> params = api("trade_record");
        // Only the page numbers are added; no user field is put in this map.
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, TradeGoodInfoListVo.class, callback);
    }

    public void sellGoods(TreeMap<String, String> goods, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("trade_sell");
        // The goods map is copied in whole, and nothing else is added here, so every field the
        // sale needs must already be in it.
        params.putAll(goods);
        send(params, BaseVo.class, callback);
    }
}
