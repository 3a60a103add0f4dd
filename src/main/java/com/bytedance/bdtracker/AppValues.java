package com.bytedance.bdtracker;

/**
 * App-wide values: a the user-agreement page, b the privacy-policy page (the register screens open
 * them), c the time the app's start-up finished, in epoch milliseconds.
 */
public class AppValues {
    public static String agreementUrl = "https://appapi-ns1.gamehub.example/agreement/register";
    public static String privacyUrl = "https://appapi-ns1.gamehub.example/agreement/privacy";
    public static long appStartTime;
}
