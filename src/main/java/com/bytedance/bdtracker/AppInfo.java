/*
 * Process-wide static store for the app key, version code and channel, filled by setAppInfo; until
 * that call the getters return null and 0.
 */
package com.bytedance.bdtracker;

public class AppInfo {
    private static String appKey;
    private static int versionCode;
    private static String channel;

    public static void setAppInfo(String appKey, int versionCode, String channel) {
        AppInfo.appKey = appKey;
        AppInfo.versionCode = versionCode;
        AppInfo.channel = channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
