/*
 * Forwards to DisplayUtils.getScreenWidth with the given context; nothing is cached.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/** The screen width in px (the same measure as DisplayUtils.getScreenWidth). */
public class ScreenWidth {
    public static int get(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
