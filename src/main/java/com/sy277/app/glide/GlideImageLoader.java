/*
 * Wraps Glide loads into image views. Every public method first drops the call when the context is
 * null or a destroyed activity, or when the view is null. The forms differ only in the
 * RequestOptions they apply: none, a placeholder used both while loading and on error, a circle
 * crop, or a placeholder together with GlideRoundedTransform. The four-argument loadImage just
 * calls load.
 */
package com.sy277.app.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads pictures into views with Glide: loadImage as is, load with a placeholder, loadAvatar round. */
public class GlideImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        if (!usable(context) || view == null) return;
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        if (!usable(context) || view == null) return;
        // Using the same drawable for error keeps the placeholder on screen when the load fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        if (!usable(context) || view == null) return;
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** With a placeholder shown while loading and on failure. */
    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    /** With a placeholder, corners of radius dp and the colour colorRes behind the picture. */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int radius, int colorRes) {
        if (!usable(context) || view == null) return;
        // The background colour is set at once, before the load starts. Nothing here clears it, so
        // it stays on the view for later loads.
        view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new GlideRoundedTransform(context, radius))).into(view);
    }

    /** Glide refuses a destroyed activity. */
    private static boolean usable(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isDestroyed());
    }
}
