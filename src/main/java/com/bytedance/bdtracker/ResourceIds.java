/*
 * Looks up a resource id by type and name in the app's own package. An empty or null name returns
 * 0 without any lookup.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

/** A resource of the app looked up by its type ("mipmap", "drawable") and name; 0 when there is none. */
public class ResourceIds {
    public static int get(Context context, String defType, String name) {
        if (TextUtils.isEmpty(name)) return 0;
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
