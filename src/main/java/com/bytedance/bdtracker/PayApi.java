/*
 * Loads the gold store page and creates gold payment orders against the backend. Both methods
 * follow the same steps: fill a TreeMap of parameters, sign it with buildSign, send it through
 * apiService with getExtraParams, and track the subscription with addDisposable. getStorePage
 * turns the response into StoreDataVo for callback.a. createPayOrder first checks the response's
 * state field, then parses the same JSON into one of three result types chosen by payType and the
 * wx/ali pay-type strings. It reports errors through callback.b.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

import java.util.TreeMap;

import org.json.JSONObject;

public class PayApi extends BaseRepository {

    /**
     * The response is turned into StoreDataVo by writing it to JSON and reading it back with Gson.
     * Failures produce no callback.
     */
    public void getStorePage(final DataCallback<StoreDataVo> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "pay_gold_page");

        String sign = buildSign(treeMap);
        addDisposable(this.apiService
                .request(ApiConfig.getApiName(treeMap), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(treeMap) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        StoreDataVo storeDataVo = gson.fromJson(gson.toJson(data), new TypeToken<StoreDataVo>() {
                        }.getType());
                        if (null != callback) {
                            callback.a(storeDataVo);
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                    }
                }.setListener(callback)));
    }

    public void createPayOrder(final String wx_pay_type, final String ali_pay_type, final int payType, final int paytype_code_id, final String amount, final String currency_code, final PayCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "pay_gold");
        // Only a positive id is sent, and the same value goes under both paytype_code_id and
        // paytype_child_id. Zero or a negative id sends neither key.
        if (paytype_code_id > 0) {
            treeMap.put("paytype_code_id", "" + paytype_code_id);
            treeMap.put("paytype_child_id", "" + paytype_code_id);
        }
        // -2 is the one id that also drops currency_code and amount. For example, paytype_code_id
        // = -2 leaves only api, paytype, wx_pay_type and ali_pay_type in the map. A null or empty
        // currency_code is never sent.
        if (paytype_code_id != -2) {
            if (null != currency_code && !currency_code.isEmpty()) {
                treeMap.put("currency_code", currency_code);
            }
        }
        treeMap.put("paytype", "" + payType);
        if (paytype_code_id != -2) {
            treeMap.put("amount", amount);
        }
        treeMap.put("wx_pay_type", wx_pay_type);
        treeMap.put("ali_pay_type", ali_pay_type);
        // A TreeMap keeps its keys sorted, so the order of the puts above does not change the
        // map's iteration order when buildSign reads it.
        String sign = buildSign(treeMap);
        String ext = getExtraParams();
        addDisposable(this.apiService
                .request(ApiConfig.getApiName(treeMap), sign, ext)
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(treeMap) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        // The response is serialized once, and that JSON is reused for the state
                        // checks and for each typed parse below.
                        String json = gson.toJson(data);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing state field falls back to "err". Because the compare is
                            // lowercased, "ERR" or "Err" also take this branch.
                            String state = jsonObject.optString("state", "err");
                            if (state.toLowerCase().equals("err")) {
                                if (null != callback) {
                                    // Sends the server's msg text to callback.b, or a fixed
                                    // fallback message when msg is absent.
                                    String msg = jsonObject.optString("msg", "支付数据异常");
                                    callback.b(msg);
                                }
                            } else if (state.toLowerCase().equals("empty_idcard")) {
                                if (null != callback) {
                                    // Reported through callback.b with the literal state name as
                                    // the message, not a server msg.
                                    callback.b("empty_idcard");
                                }
                            } else {
                                // "app" pay types return order info for the native SDK; other types 2/3 return an H5 url
                                if (payType == 2 && ali_pay_type.equals("app")) {
                                    PayInfoVo genericDataVo = gson.fromJson(json, new TypeToken<PayInfoVo>() {
                                    }.getType());
                                    if (null != callback) {
                                        callback.a(genericDataVo);
                                    }
                                } else if (payType == 3 && wx_pay_type.equals("app")) {
                                    PayInfoVo genericDataVo = gson.fromJson(json, new TypeToken<PayInfoVo>() {
                                    }.getType());
                                    if (null != callback) {
                                        callback.a(genericDataVo);
                                    }
                                } else if (payType == 2 || payType == 3) {
                                    PayH5UrlVo genericDataVo = gson.fromJson(json, new TypeToken<PayH5UrlVo>() {
                                    }.getType());
                                    if (null != callback) {
                                        callback.a(genericDataVo);
                                    }
                                } else if (payType == 4 || payType == 5 || payType == 6 || payType == 8) {
                                    PayUrlVo genericDataVo = gson.fromJson(json, new TypeToken<PayUrlVo>() {
                                    }.getType());
                                    if (null != callback) {
                                        callback.a(genericDataVo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Catches a parse failure from the JSONObject constructor and any
                            // exception from the branches above, and reports one fixed message
                            // through callback.b.
                            if (callback != null) callback.b("支付出现异常");
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        // Failures reported by ResponseObserver reach the caller unchanged through
                        // callback.b.
                        if (null != callback) {
                            callback.b(err);
                        }
                    }
                }.setListener(callback)));
    }
}
