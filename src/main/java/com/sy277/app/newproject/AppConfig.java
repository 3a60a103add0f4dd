/*
 * Plain public static flags that any class can read and reassign while the app runs; nothing here
 * checks or resets them. Only the two privacy flags start true, and every other switch starts off.
 */
package com.sy277.app.newproject;

/**
 * Build flavour switches. The defaults give the main app; the start command may set them from system
 * properties before the app starts.
 */
public class AppConfig {
    /** Adds app_test=1 to every request. */
    public static boolean appTest = false;
    /** Adds app_store=1 to every request. */
    public static boolean appStore = false;
    /** Sends the test host while the test window lasts (ApiConfig.getApiBaseUrl). */
    public static boolean isTestMode = false;
    public static boolean appLogEnabled = false;
    public static boolean adTrackEnabled = false;
    /** A market build: the splash asks the server whether the review home is to be shown. */
    public static boolean isMarketChannel = false;
    /** With isMarketChannel, the review route opens the trading store instead of the audit home. */
    public static boolean isDealStore = false;
    public static boolean isTradeAssistant = false;
    public static boolean showPrivacy = true;
    public static boolean showPrivacySpan = true;
}
