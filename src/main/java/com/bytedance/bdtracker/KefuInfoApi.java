/*
 * Fetches customer-service info from the backend for two endpoints, "kefu_info" and
 * "vip_kefu_info", and passes the parsed result to a DataCallback. Each method builds a one-entry
 * TreeMap of request parameters and signs it with buildSign. It sends the request through
 * apiService with getExtraParams and registers the subscription with addDisposable. The response
 * is delivered on the schedulers set by SchedulerProvider.applySchedulers, converted to the
 * endpoint's model type and handed to callback.a.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;

import java.util.TreeMap;

public class KefuInfoApi extends BaseApi {
    public void getKefuInfo(final DataCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "kefu_info");

        // Every parameter must be in the map before buildSign reads it here; the same map is then
        // given to ApiConfig.getApiName and to the observer.
        String sign = buildSign(treeMap);
        addDisposable(apiService
                .request(ApiConfig.getApiName(treeMap), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(treeMap) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        // Gson round-trip: the generic BaseResponseVo is written to JSON and read
                        // back as KefuInfoDataVo, so only fields whose JSON names match
                        // KefuInfoDataVo are filled.
                        KefuInfoDataVo dataVo = gson.fromJson(gson.toJson(data), new TypeToken<KefuInfoDataVo>() {
                        }.getType());
                        // A null callback is allowed; the response is then parsed and dropped.
                        if (null != callback) {
                            callback.a(dataVo);
                        }
                    }

                    @Override
                    public void onFailure(String err) {

                    }
                }.setListener(callback)));
    }

    public void getVipKefuInfo(final DataCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "vip_kefu_info");

        String sign = buildSign(treeMap);
        addDisposable(apiService
                .request(ApiConfig.getApiName(treeMap), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(treeMap) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        // Same round-trip as in getKefuInfo, but into VipKefuInfoDataVo.
                        VipKefuInfoDataVo dataVo = gson.fromJson(gson.toJson(data), new TypeToken<VipKefuInfoDataVo>() {
                        }.getType());
                        if (null != callback) {
                            callback.a(dataVo);
                        }
                    }

                    @Override
                    public void onFailure(String err) {

                    }
                }.setListener(callback)));
    }
}
