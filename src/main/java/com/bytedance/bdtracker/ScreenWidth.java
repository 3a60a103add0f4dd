package com.bytedance.bdtracker;

import android.content.Context;

/** The screen width in px (the same measure as DisplayUtils.a). */
public class ScreenWidth {
    public static int a(Context context) {
        return DisplayUtils.a(context);
    }
}
