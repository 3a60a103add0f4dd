/*
 * Sends a signed request named "get_wx_plug" with appid "3" and delivers the response to the
 * caller as a WxPayPlugVo. The request is wrapped with SchedulerProvider's schedulers and
 * registered through addDisposable, and the observer both receives the callback through
 * setListener and calls it directly on success.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.setting.WxPayPlugVo;

import java.util.TreeMap;

public class WxPayPlugPresenter extends BaseApi {
    public void fetchWxPayPlug(final DataCallback<WxPayPlugVo> callback) {
        TreeMap map = new TreeMap();
        map.put("api", "get_wx_plug");
        map.put("appid", "3");
        // The sign is built from the same map whose "api" entry also becomes the request name.
        String sign = buildSign(map);
        addDisposable(apiService.request(ApiConfig.getApiName(map),
                sign,
                getExtraParams()).compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(map) {
                    @Override
                    public void onSuccess(BaseResponseVo model) {
                        Gson gson = new Gson();
                        // Round-tripping through JSON copies matching fields from the generic
                        // response into WxPayPlugVo; Gson ignores fields WxPayPlugVo lacks and
                        // leaves missing ones at defaults.
                        WxPayPlugVo skipModel = gson.fromJson(gson.toJson(model), new TypeToken<WxPayPlugVo>() {
                        }.getType());
                        // A null callback is allowed, and the parsed result is then dropped.
                        if (callback != null) {
                            callback.a(skipModel);
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                    }
                }.setListener(callback)));
    }

    public void onWxPayPlugResult(DataCallback<WxPayPlugVo> callback) {
    }
}
