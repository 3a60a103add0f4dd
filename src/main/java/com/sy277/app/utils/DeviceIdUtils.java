/*
 * Builds request ids from DeviceUtils' values and the telephony id. Each getter falls back to an
 * empty string, and both device-id forms hash a plain concatenation of their parts with no
 * separator.
 */
package com.sy277.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.bdtracker.HashUtils;

/** Telephony and hardware ids for requests; empty where the device or its permissions give none. */
public class DeviceIdUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A hash of the device's ids: stable for one device and install. */
    public static String getDeviceId(Context context) {
        // If any part changes, the hash changes too. For example, granting the phone permission
        // later turns an empty telephony id into a real one.
        return HashUtils.hash(getImei(context) + DeviceUtils.getAndroidId(context) + DeviceUtils.getMac(context));
    }

    /** The second id ignores the telephony id, so it stays the same with or without the phone permission. */
    public static String getDeviceId2(Context context) {
        return HashUtils.hash(DeviceUtils.getAndroidId(context) + DeviceUtils.getUuid(context));
    }
}
