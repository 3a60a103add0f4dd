/*
 * Mutable static fields shared across the app. The two page addresses can be reassigned at run
 * time, and appStartTime stays 0 until something sets it.
 */
package com.bytedance.bdtracker;

/**
 * App-wide values: the user-agreement and privacy-policy pages (the register screens open them), and
 * the time the app's start-up finished, in epoch milliseconds.
 */
public class AppValues {
    public static String agreementUrl = "https://appapi-ns1.gamehub.example/agreement/register";
    public static String privacyUrl = "https://appapi-ns1.gamehub.example/agreement/privacy";
    public static long appStartTime;
}
