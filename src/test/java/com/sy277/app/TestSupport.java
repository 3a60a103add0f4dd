/*
 * Waiting and inspection helpers for tests whose work runs on other threads. Robolectric's main
 * looper does not run by itself, so every wait idles it by hand between short sleeps. The request
 * helpers read the server's request log, so a test can record requestCount and later see only the
 * requests made after that point.
 */
package com.sy277.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work on other threads (the App's set-up, requests) while running the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void await(BooleanSupplier done) {
        // Default limit: 20 seconds.
        await(done, 20_000);
    }

    public static void await(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before any idling, so one that is already true returns at once.
        // A timeout throws AssertionError, which callers such as StartApp may catch as an outcome.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a moment, letting posted work and short requests finish. */
    public static void idle() {
        // About 200ms: 20 idles with 10ms sleeps.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request is running and their answers have been handled. */
    public static void settle() {
        try {
            // Reaches the static OkHttp client inside HttpClient, because its dispatcher knows how
            // many calls are still running.
            java.lang.reflect.Field client = com.bytedance.bdtracker.HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            // Up to 50 rounds of idle, roughly 10 seconds. The final idle lets callbacks posted by
            // the last finished calls run on the main looper.
            for (int i = 0; i < 50 && dispatcher.runningCallsCount() > 0; i++) {
                idle();
            }
            idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of o (declared by its class or a superclass), whatever its access. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // Walks from the runtime class up through its superclasses, so fields of base classes are
        // found. If a name is shadowed, the most derived field wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T only fails where the caller uses the value.
                return (T) f.get(o);
            } catch (NoSuchFieldException next) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The items of a BaseListFragment's list. */
    public static java.util.List<Object> items(Object listPage) {
        com.sy277.app.base.BaseRecyclerAdapter<?> adapter = field(listPage, "adapter");
        // Returns a copy, so later adapter changes do not alter the list a test holds. A page
        // whose adapter is not set yet gives an empty list.
        return adapter == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(adapter.getData());
    }

    /** The requests the server got since index from, with this api. */
    public static java.util.List<java.util.Map<String, String>> sent(int from, String api) {
        java.util.List<java.util.Map<String, String>> all = AppTestRunner.SERVER.requests();
        java.util.List<java.util.Map<String, String>> out = new java.util.ArrayList<>();
        // from is clamped to the log size, so an index past the end gives an empty list instead of
        // an exception. For example, from 5 on a 3-entry log yields nothing.
        for (java.util.Map<String, String> r : all.subList(Math.min(from, all.size()), all.size())) {
            if (api.equals(r.get("api"))) out.add(r);
        }
        return out;
    }

    public static int requestCount() {
        return AppTestRunner.SERVER.requests().size();
    }
}
