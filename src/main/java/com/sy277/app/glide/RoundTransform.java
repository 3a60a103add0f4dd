/*
 * Uses the same clamping and cache-key scheme as GlideRoundedTransform, but the radius arrives
 * already in pixels and the context is never read. Its key strings start with its own class name,
 * so a result cached for one class is never taken for the other at the same radius.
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

/** Rounds a picture's corners by a radius in px; a radius past half the picture makes it round. */
public class RoundTransform extends BitmapTransformation {
    private final int radiusPx;

    public RoundTransform(Context context, int radiusPx) {
        // A radius of 0 or less becomes 1. Larger values are kept and clamped per bitmap when
        // drawn, so 1000 on a 200x120 picture gives 60.
        this.radiusPx = Math.max(1, radiusPx);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int radius = Math.min(radiusPx, Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2);
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(1, radius));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ("RoundTransform" + radiusPx).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundTransform" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
