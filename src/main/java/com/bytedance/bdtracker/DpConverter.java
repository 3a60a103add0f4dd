package com.bytedance.bdtracker;

import android.content.Context;

/** dp to px (the same conversion as DisplayUtils.a(context, dp)). */
public class DpConverter {
    public static int a(Context context, float dp) {
        return DisplayUtils.a(context, dp);
    }
}
