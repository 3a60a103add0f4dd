/*
 * Background task that tries one candidate API URL by resolving its host name. On success it
 * stores the URL as ApiConfig.baseUrl and reports to the callback. Any failure asks UrlSelector to
 * probe the next index, so tasks chain until one host resolves or the list ends.
 */
package com.bytedance.bdtracker;

import com.blankj.utilcode.util.ThreadUtils;

import kotlin.jvm.internal.Ref;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostCheckTask extends ThreadUtils.SimpleTask<Object> {
    final String url;
    final NetWorkCallback callback;
    final int index;
    final Ref.ObjectRef host;
    final Ref.ObjectRef resolvedIp;

    HostCheckTask(String url, NetWorkCallback callback, int index, Ref.ObjectRef host, Ref.ObjectRef resolvedIp) {
        this.url = url;
        this.callback = callback;
        this.index = index;
        this.host = host;
        this.resolvedIp = resolvedIp;
    }

    @Override
    public Object doInBackground() {
        return this.resolveHost();
    }

    @Override
    public void onSuccess(Object o) {
        this.handleResult((Boolean) o);
    }

    /**
     * A null or false result counts as a failure, handled the same way as onFail.
     */
    public void handleResult(Boolean result) {
        if (result != null && result) {
            ApiConfig.baseUrl = this.url;
            Logger.debug("轮询结果IP ： " + ApiConfig.baseUrl);
            callback.onSuccess();
        } else {
            UrlSelector.INSTANCE.probeUrl(index + 1, callback);
        }
    }

    @Override
    public void onFail(Throwable throwable) {
        UrlSelector.INSTANCE.probeUrl(index + 1, callback);
    }

    public Boolean resolveHost() {
        try {
            // The lookup result is written to resolvedIp, or "" when no address text is available;
            // only UnknownHostException is caught here.
            InetAddress inetAddress = InetAddress.getByName((String) host.element);
            String hostAddress = inetAddress != null ? inetAddress.getHostAddress() : null;
            resolvedIp.element = hostAddress != null ? hostAddress : "";
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }
}
