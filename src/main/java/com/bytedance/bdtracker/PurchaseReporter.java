/*
 * Logs the order through Logger and passes only the amount, as a decimal string, to AdTracker's
 * onPurchase; outTradeNo and payType reach only the log.
 */
package com.bytedance.bdtracker;

/** Reports an order being paid (its trade number, amount and channel) to the purchase tracking. */
public class PurchaseReporter {
    public static void report(String outTradeNo, int amount, String payType) {
        Logger.debug("pay " + payType + " order " + outTradeNo + " amount " + amount);
        AdTracker.getInstance().onPurchase(String.valueOf(amount));
    }
}
