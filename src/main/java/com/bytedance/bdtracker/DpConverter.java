/*
 * Delegates to DisplayUtils.dp2px, so both round the same way: 10 dp at density 2 gives 20.5,
 * which the cast makes 20 px.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/** dp to px (the same conversion as DisplayUtils.dp2px(context, dp)). */
public class DpConverter {
    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
