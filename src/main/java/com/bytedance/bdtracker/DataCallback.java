/*
 * Start b() and end a() do nothing by default, and a(String) sends the message to ToastUtils.a; a
 * subclass overrides any of them to handle the case itself.
 */
package com.bytedance.bdtracker;

/** The callback callers extend: only a(T) is required; a failure is shown as a toast. */
public abstract class DataCallback<T> implements RequestCallback<T> {
    @Override
    public void b() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String msg) {
        ToastUtils.a(msg);
    }
}
