// Stand-in for OkGo (com.lzy.okgo), not served here: a GET sent through okhttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(new Response<>(-1, null, e));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // Any status code goes through convertResponse and then to onSuccess, unlike
                    // OkGo, which sends 404 and 5xx answers to onError.
                    result = new Response<>(raw.code(), callback.convertResponse(raw), null);
                } catch (Throwable t) {
                    result = new Response<>(raw.code(), null, t);
                } finally {
                    raw.close();
                }
                Response<T> done = result;
                main.post(() -> {
                    if (done.isSuccessful()) callback.onSuccess(done);
                    else callback.onError(done);
                    callback.onFinish();
                });
            }
        });
    }
}
