/*
 * Static flags that start true and any code can clear; every reader sees the same values.
 */
package com.bytedance.bdtracker;

/** What the market check allows: comments, downloads and trading. */
public class MarketSwitches {
    public static boolean allowComment = true;
    public static boolean allowDownload = true;
    public static boolean allowTrading = true;
}
