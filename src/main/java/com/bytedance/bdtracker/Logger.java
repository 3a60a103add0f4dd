/*
 * Sends each log line to every adapter in the list, in the order they were added. debug fixes the
 * tag to TAG and log lets the caller choose it.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. Messages go to each adapter App added at start (LogcatAdapter writes to logcat); with none,
 * nothing is written. addLogAdapter adds one; debug logs at debug level under the default tag; log(tag,
 * message) under the given tag.
 */
public final class Logger {
    public static final String TAG = "277sy";

    /** Where log lines go. */
    public interface LogAdapter {
        void log(String tag, String message);
    }

    /**
     * Copy-on-write lets an adapter be added while another thread is iterating in log, without a
     * ConcurrentModificationException.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        // Adding the same adapter twice makes it receive every line twice.
        adapters.add(adapter);
    }

    public static void debug(String message) {
        log(TAG, message);
    }

    public static void debug(Object object) {
        // String.valueOf turns a null object into the text null.
        log(TAG, String.valueOf(object));
    }

    public static void log(String tag, String message) {
        for (LogAdapter adapter : adapters) {
            adapter.log(tag, message);
        }
    }
}
