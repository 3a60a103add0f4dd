/*
 * Four hooks with no order of their own; ResponseObserver calls them in the order start, then
 * failure, then end.
 */
package com.bytedance.bdtracker;

/** A request's callback: a(T) the answer, b() the request starts, a() it ended, a(String) it failed. */
public interface RequestCallback<T> {
    void a(T data);

    void b();

    void a();

    void a(String msg);
}
