/*
 * Wraps the shared corner-rounding routine in RoundedCornersTransform for Glide, letting callers
 * choose a side by name instead of four flags. The radius is converted once, at construction, from
 * dp to pixels using the system display density. Each side name is turned into corner flags when
 * the transform runs.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a CornerType by a radius in dp.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    public enum CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundedCornersTransform(float aRadiusDp, CornerType aCornerType) {
        // The radius is kept in pixels. At density 3, for example, 8 dp becomes 24 px.
        mRadius = aRadiusDp * Resources.getSystem().getDisplayMetrics().density;
        mCornerType = aCornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A side marks both of its corners as rounded, and ALL marks every side.
        boolean top = mCornerType == CornerType.ALL || mCornerType == CornerType.TOP;
        boolean bottom = mCornerType == CornerType.ALL || mCornerType == CornerType.BOTTOM;
        boolean left = mCornerType == CornerType.ALL || mCornerType == CornerType.LEFT;
        boolean right = mCornerType == CornerType.ALL || mCornerType == CornerType.RIGHT;
        // A corner is rounded when either of its two sides is chosen. With TOP, for example,
        // left-top and right-top are rounded while both bottom corners stay square. With LEFT,
        // left-top and left-bottom are rounded.
        return RoundedCornersTransform.round(pool, toTransform, mRadius, top || left, top || right, bottom || left, bottom || right);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the pixel radius and the corner type, so each setting and density
        // caches its own result.
        messageDigest.update(("GlideRoundedCornersTransform" + mRadius + mCornerType).getBytes(StandardCharsets.UTF_8));
    }
}
