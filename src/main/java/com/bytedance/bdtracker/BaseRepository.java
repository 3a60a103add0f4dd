/*
 * Turns a parameter map into one POST. The map is signed and encrypted, then sent with the wrapped
 * key. The answer is received on the schedulers that applySchedulers sets. The response wrapper is
 * then re-read through Gson as the model class the caller names and handed to the callback.
 * Subclasses only build maps with api(name), and the empty hooks at the end let one repository
 * stand in for another.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.mvvm.event.LiveBus;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.TreeMap;

/**
 * The repositories' base: a repository sends a request (send) and hands the typed answer to a
 * callback or posts it on LiveBus (postData). AbsViewModel creates one per view model.
 */
public class BaseRepository extends BaseApi {

    /** Sends params (with "api") and hands the answer, read as type, to callback.a. */
    protected <V> void send(TreeMap<String, String> params, Class<V> type, RequestCallback<V> callback) {
        // Signing comes first because the encrypted data field is built from the whole map, api
        // entry included.
        String sign = buildSign(params);
        // Adding the subscription here means close() can drop the request before its answer
        // arrives.
        addDisposable(apiService
                .request(ApiConfig.getApiName(params), sign, getExtraParams())
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponseVo>(params) {
                    @Override
                    public void onSuccess(BaseResponseVo data) {
                        Gson gson = new Gson();
                        // The wrapper is written back to JSON and read as type, so any model class
                        // works without a converter per api. Fields the JSON lacks keep their
                        // defaults.
                        V vo = gson.fromJson(gson.toJson(data), type);
                        // A null callback is allowed, in which case the request still runs and the
                        // typed answer is dropped.
                        if (callback != null) callback.a(vo);
                    }

                    @Override
                    public void onFailure(String err) {
                    }
                }.setListener(callback)));
    }

    protected static TreeMap<String, String> api(String name) {
        // A TreeMap keeps its keys sorted, so every request lists its parameters in the same order
        // whatever order they were put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", name);
        return params;
    }

    protected void postData(Object eventKey, Object value) {
        LiveBus.getDefault().postEvent(eventKey, value);
    }

    /** Refreshes the signed-in user (get_userinfo). */
    public void a(int uid, String token, String username) {
        // Passes no callback, so the refreshed user is fetched and handed nowhere from here.
        a(uid, token, username, null);
    }

    public void a(int uid, String token, String username, RequestCallback<UserInfoVo> callback) {
        TreeMap<String, String> params = api("get_userinfo");
        params.put("uid", String.valueOf(uid));
        params.put("token", token);
        params.put("username", username);
        send(params, UserInfoVo.class, callback);
    }

    /** Hooks a repository may answer; this base has no request for them. */
    public void c(RequestCallback callback) {
    }

    public void c(String content) {
    }

    public void d(String param1, String param2, RequestCallback callback) {
    }
}
