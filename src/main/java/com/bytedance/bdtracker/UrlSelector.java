package com.bytedance.bdtracker;

import com.blankj.utilcode.util.g;

import java.util.List;

public final class UrlSelector {
    public static final UrlSelector INSTANCE = new UrlSelector();

    private UrlSelector() {
    }

    public final void probeUrl(int index, NetWorkCallback netWorkListener) {
        if (index < ApiConfig.httpURLs.length) {
            String str = ApiConfig.httpURLs[index];
            checkHost(str, index, netWorkListener);
            return;
        }
        netWorkListener.onFailure();
    }

    private final void checkHost(String str, int index, NetWorkCallback netWorkCallback) {
        Holders.ObjectHolder resolvedIp = new Holders.ObjectHolder<>();
        resolvedIp.value = "";
        Holders.ObjectHolder host = new Holders.ObjectHolder<>();
        host.value = str;

        CharSequence charSequence = str;
        if (CharSequences.contains(charSequence, "://", false, 2, (Object) null)) {
            List parts = CharSequences.split(charSequence, new String[]{"://"}, false, 0, 6, (Object) null);
            host.value = (String) parts.get(1);
        }
        g.a(1, new HostCheckTask(str, netWorkCallback, index, host, resolvedIp));
    }
}
