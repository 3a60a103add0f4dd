/*
 * Writes each message to Android logcat at debug level; a null message is written as the text
 * null.
 */
package com.bytedance.bdtracker;

import android.util.Log;

/** The logger's logcat adapter. */
public class LogcatAdapter implements Logger.LogAdapter {
    @Override
    public void log(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
