package com.bytedance.bdtracker;

import android.content.Context;

/** dp to px (the same conversion as xi.a(context, dp)). */
public class xv {
    public static int a(Context context, float dp) {
        return xi.a(context, dp);
    }
}
