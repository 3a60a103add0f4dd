/*
 * Adapts an RxJava observer to the app's success and failure pair and to an optional
 * RequestCallback. RxJava calls onStart at subscription, then onNext for each item, and then
 * either onComplete or onError. Both ending paths call listener.a(), so each b() is matched by
 * exactly one a(). setListener must run before subscribing, or b() is never seen.
 */
package com.bytedance.bdtracker;

import io.reactivex.observers.DisposableObserver;

import java.util.TreeMap;

/**
 * Receives one API answer. Every answer the server sends reaches onSuccess, whatever its state (the
 * callers read the state); a request that fails (no connection, an HTTP error, an unreadable body)
 * reaches onFailure. The listener, when set, is told of the start (b()), a failure (a(msg)) and the
 * end (a()).
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {
    private final String api;
    private RequestCallback listener;

    public ResponseObserver(TreeMap<String, String> params) {
        // The API name taken from the parameter map is used only in the failure log line.
        this.api = ApiConfig.getApiName(params);
    }

    public ResponseObserver(String username, String api) {
        this.api = api;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String err);

    public ResponseObserver<T> setListener(RequestCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        if (listener != null) listener.b();
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        // Some exceptions carry no message, so the class name is used instead: a bare
        // NullPointerException gives "NullPointerException". As a result, onFailure and the
        // listener always receive text, never null.
        String msg = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
        Logger.debug(api + " failed: " + msg);
        onFailure(msg);
        // The failure text reaches the listener before the end hook, so a screen can show the
        // message first and then drop its loading state.
        if (listener != null) {
            listener.a(msg);
            listener.a();
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) listener.a();
    }
}
