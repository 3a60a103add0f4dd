/*
 * Static checks for telephony hardware and SIM state, plus opening the dialer. A caller can check
 * hasTelephony and isSimReady before dial, which fills in the number but places no call.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

/** Telephone: whether the device can call, and opening the dialer with a number. */
public class PhoneCalls {
    /** The device has telephony. */
    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** A SIM card is ready. */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not ready instead of throwing.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Opens the dialer with phone; throws when nothing can dial. */
    public static void dial(Context context, String phone) {
        // ACTION_DIAL only prefills the number, so no call permission is needed; phone is appended
        // to tel: unescaped.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
