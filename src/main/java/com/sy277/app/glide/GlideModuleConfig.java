/*
 * Hands out the directory from Glide.getPhotoCacheDir, which is null when the app has no cache
 * directory.
 */
package com.sy277.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/** Where Glide keeps its image disk cache (the folder the settings page measures and clears). */
public class GlideModuleConfig {

    public static File getDiskCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
