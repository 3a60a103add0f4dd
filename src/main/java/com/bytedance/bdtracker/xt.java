package com.bytedance.bdtracker;

import android.content.Context;

/** The screen width in px (the same measure as xi.a). */
public class xt {
    public static int a(Context context) {
        return xi.a(context);
    }
}
