/*
 * Every instance takes the shared service from HttpClient when constructed and collects its
 * subscriptions in one CompositeDisposable. close() clears that container, disposing the requests
 * still open, and the instance can still send new ones afterwards.
 */
package com.bytedance.bdtracker;

import com.sy277.app.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/** What every API class and repository sends with: the service, the signing, its open requests. */
public class BaseApi implements AutoCloseable {
    protected ApiService apiService = HttpClient.getApiService();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The parameters with the common ones, signed and encrypted for the "data" field. */
    protected String buildSign(TreeMap<String, String> params) {
        // A new builder is made on each call, so no signing state is carried from one request to
        // the next.
        return new RequestParamBuilder().buildEncodedParams(params);
    }

    /** The RSA-wrapped key the request is encrypted with. */
    protected String getExtraParams() {
        return App.getInstance().getSecretKey();
    }

    /**
     * Subscriptions added here are disposed by close(), which stops their results from arriving
     * after the owner has gone.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Drops the requests still open. */
    @Override
    public void close() {
        disposables.clear();
    }
}
