/*
 * A single shared helper starts each payment on a new thread, so the calling thread is never held
 * by PayTask. Each thread reduces the payment's result to one status string. deliver then posts
 * that string to the main looper, where the callback method is chosen. The v1 and v2 paths differ
 * only in how they read that status.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay: a(activity, payStr, callback) pays with the v1 interface, b(...) with v2. The payment runs
 * off the main thread; its outcome reaches the callback on the main thread (9000 paid, 6001 cancelled).
 */
public class AlipayHelper {
    private static final AlipayHelper INSTANCE = new AlipayHelper();

    public static AlipayHelper getInstance() {
        return INSTANCE;
    }

    public void a(Activity activity, String payStr, AlipayCallback callback) {
        new Thread(() -> {
            String result = new PayTask(activity).pay(payStr, true);
            // The v1 result is one string, and the regex keeps only the text inside
            // resultStatus={...}, so "resultStatus={9000};memo={}" yields "9000".
            String status = result.replaceAll("(?s).*resultStatus=\\{([^}]*)\\}.*", "$1");
            deliver(status, callback);
        }).start();
    }

    public void b(Activity activity, String payStr, AlipayCallback callback) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(payStr, true);
            deliver(result.get("resultStatus"), callback);
        }).start();
    }

    /**
     * A status other than 9000 or 6001, null included, goes to a(status), because the equals
     * checks are made on the constants.
     */
    private void deliver(String status, AlipayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("9000".equals(status)) callback.a();
            else if ("6001".equals(status)) callback.b();
            else callback.a(status);
        });
    }
}
