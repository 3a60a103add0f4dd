/*
 * A Glide BitmapTransformation that turns the dp radius into pixels once, at construction, and
 * clamps it per bitmap before calling Glide's roundedCorners. equals, hashCode and
 * updateDiskCacheKey all depend only on that pixel radius, so Glide's memory and disk caches keep
 * one result per radius.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds a picture's corners by a radius given in dp. */
public class GlideRoundedTransform extends BitmapTransformation {
    private final int radiusPx;

    public GlideRoundedTransform(Context context, int radiusDp) {
        // For example, 8 dp at density 2.75 gives 22 px. A result of 0 or less still becomes 1.
        this.radiusPx = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 100x60 picture caps the radius at 30, so a request for 40 px gives 30. The max(1, ...)
        // covers a 1-pixel side, where half the side is 0.
        int radius = Math.min(radiusPx, Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2);
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(1, radius));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedTransform && ((GlideRoundedTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundedTransform" + radiusPx).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundedTransform" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
