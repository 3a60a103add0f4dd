package com.bytedance.bdtracker;

import com.blankj.utilcode.util.g;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostCheckTask extends g.b {
    final String url;
    final NetWorkCallback callback;
    final int index;
    final Holders.ObjectHolder host;
    final Holders.ObjectHolder resolvedIp;

    HostCheckTask(String url, NetWorkCallback callback, int index, Holders.ObjectHolder host, Holders.ObjectHolder resolvedIp) {
        this.url = url;
        this.callback = callback;
        this.index = index;
        this.host = host;
        this.resolvedIp = resolvedIp;
    }

    @Override
    public Object a() {
        return this.resolveHost();
    }

    @Override
    public void a(Object o) {
        this.handleResult((Boolean) o);
    }

    public void handleResult(Boolean result) {
        if (result != null && result) {
            ApiConfig.baseUrl = this.url + "/index.php/App/index";
            AppLogger.debug("轮询结果IP ： " + ApiConfig.baseUrl);
            callback.onSuccess();
        } else {
            UrlSelector.INSTANCE.probeUrl(index + 1, callback);
        }
    }

    @Override
    public void a(Throwable throwable) {
        UrlSelector.INSTANCE.probeUrl(index + 1, callback);
    }

    public Boolean resolveHost() {
        try {
            InetAddress inetAddress = InetAddress.getByName((String) host.value);
            String hostAddress = inetAddress != null ? inetAddress.getHostAddress() : null;
            resolvedIp.value = hostAddress != null ? hostAddress : "";
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }
}
