package com.bytedance.bdtracker;

/** App-wide values: c the time the app's start-up finished, in epoch milliseconds. */
public class ux {
    public static long c;
}
