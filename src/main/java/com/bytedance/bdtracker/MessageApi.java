/*
 * Requests customer-service messages and the new-user coupon popup from the backend. Each method
 * signs a TreeMap of parameters, sends it through apiService and tracks the subscription with
 * addDisposable. A successful response is converted with a Gson round-trip into MessageListVo or
 * NewUserCouponVo and delivered through callback.a. The onFailure bodies in these observers are
 * empty, so errors are not passed on.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.user.NewUserCouponVo;

import java.util.TreeMap;

public class MessageApi extends BaseMessageApi {
    @Override
    public void loadNothing(DataCallback callback) {

    }

    public void getKefuMessage(String username, int msgType, final DataCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "msg_kefumsg");
        // msgType is sent under the key "id" as its decimal string; for example, 2 becomes "2".
        treeMap.put("id", String.valueOf(msgType));

        String sign = buildSign(treeMap);
        addDisposable(apiService
                .request(ApiConfig.getApiName(treeMap), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(username, "msg_kefumsg") {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        MessageListVo dataVo = gson.fromJson(gson.toJson(data), new TypeToken<MessageListVo>() {
                        }.getType());
                        if (callback != null) callback.a(dataVo);
                    }

                    @Override
                    public void onFailure(String err) {

                    }
                }.setListener(callback)));
    }

    public void getNewUserCoupon(final DataCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "new_reg_pop");

        String sign = buildSign(treeMap);
        addDisposable(apiService
                .request(ApiConfig.getApiName(treeMap), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(treeMap) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        // Logs the response before conversion, using BaseResponseVo's string form.
                        Logger.debug("onSuccess:" + data);
                        Gson gson = new Gson();
                        // Round-trip through JSON into NewUserCouponVo; with a null callback the
                        // result is not delivered.
                        NewUserCouponVo dataVo = gson.fromJson(gson.toJson(data), new TypeToken<NewUserCouponVo>() {
                        }.getType());
                        if (callback != null) callback.a(dataVo);
                    }

                    @Override
                    public void onFailure(String err) {

                    }
                }.setListener(callback)));
    }
}
