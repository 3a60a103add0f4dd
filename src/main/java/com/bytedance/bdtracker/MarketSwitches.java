package com.bytedance.bdtracker;

/** What the market check allows: a comments, b downloads, c trading. */
public class MarketSwitches {
    public static boolean a = true;
    public static boolean b = true;
    public static boolean c = true;
}
