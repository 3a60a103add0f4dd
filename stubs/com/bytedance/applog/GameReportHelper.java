// Stand-in for ByteDance AppLog (com.bytedance.applog), an analytics SDK not rebuilt here: events are
// accepted and nothing is sent.
package com.bytedance.applog;

/**
 * Events are dropped here; the SDK reports them.
 */
public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
    }

    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
    }
}
