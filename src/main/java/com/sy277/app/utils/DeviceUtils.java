/*
 * Reads identifiers from system settings, Wi-Fi and MMKV, turning null or refused values into
 * empty strings. getDeviceId prefers the Android id and falls back to the stored uuid.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.tencent.mmkv.MMKV;

/** Device identifiers sent with every request. */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        if (context == null) return "";
        try {
            // The application context is used for the Wi-Fi service. A missing service, connection
            // info or address, or a SecurityException, gives "". Recent Android versions hide the
            // real address from apps.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The install's id that App stores at its first start. */
    public static String getUuid(Context context) {
        // The context is never read. MMKV must already be initialised, and an unset key gives "".
        return MMKV.defaultMMKV().getString("277sy_uuid_id", "");
    }

    /** The Android id, or the install's id where the device gives none. */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        return androidId.isEmpty() ? getUuid(context) : androidId;
    }
}
