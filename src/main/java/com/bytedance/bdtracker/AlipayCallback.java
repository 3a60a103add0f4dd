/*
 * Receives the outcome AlipayHelper posts on the main thread, with exactly one of the three
 * methods called for each payment.
 */
package com.bytedance.bdtracker;

/** An Alipay payment's outcome: a() paid, b() cancelled, a(status) failed with Alipay's status. */
public abstract class AlipayCallback {
    public abstract void a();

    public abstract void b();

    public abstract void a(String resultStatus);
}
