package com.bytedance.bdtracker;

import android.content.Context;

/** Screen measures: a(ctx) the screen width in px, a(ctx, dp) dp to px, c(ctx) the status bar height, d(ctx) the density. */
public class DisplayUtils {
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int a(Context context, float dp) {
        return (int) (dp * d(context) + 0.5f);
    }

    public static int c(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float d(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
