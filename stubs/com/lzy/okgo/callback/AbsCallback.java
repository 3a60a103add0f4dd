// Stand-in for OkGo (com.lzy.okgo), not served here: a request callback. convertResponse runs on the
// request's thread; onSuccess, onError and onFinish run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
