/*
 * Probes ApiConfig.apiHostList in order, starting from a given index. A HostCheckTask resolves
 * each entry's host name and calls probeUrl with the next index after a failure. The chain stops
 * at the first host that resolves, or calls onFailure once the index passes the end of the list.
 */
package com.bytedance.bdtracker;

import com.blankj.utilcode.util.ThreadUtils;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.List;

public final class UrlSelector {
    public static final UrlSelector INSTANCE = new UrlSelector();

    private UrlSelector() {
    }

    public final void probeUrl(int index, NetWorkCallback netWorkListener) {
        if (index < ApiConfig.apiHostList.length) {
            String str = ApiConfig.apiHostList[index];
            checkHost(str, index, netWorkListener);
            return;
        }
        netWorkListener.onFailure();
    }

    private final void checkHost(String str, int index, NetWorkCallback netWorkCallback) {
        Ref.ObjectRef resolvedIp = new Ref.ObjectRef<>();
        resolvedIp.element = "";
        Ref.ObjectRef host = new Ref.ObjectRef<>();
        host.element = str;

        CharSequence charSequence = str;
        if (StringsKt.contains(charSequence, "://", false)) {
            List parts = StringsKt.split(charSequence, new String[]{"://"}, false, 0);
            // The host name alone: with a port or a path after it the lookup would fail.
            host.element = ((String) parts.get(1)).split("[:/]")[0];
        }
        ThreadUtils.executeByFixed(1, new HostCheckTask(str, netWorkCallback, index, host, resolvedIp));
    }
}
