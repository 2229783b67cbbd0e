/*
 * Rounds the corners of a bitmap for Glide. Any corner can be left square through setNeedCorner,
 * and all four start rounded. The static round method does the drawing and is also used by
 * GlideRoundedCornersTransform. The radius is taken as pixels just as given.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners (setNeedCorner) by a radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float mRadius;
    /**
     * These flags go into the disk cache key, so each combination is cached separately from the
     * others.
     */
    private boolean mLeftTop = true, mRightTop = true, mLeftBottom = true, mRightBottom = true;

    public RoundedCornersTransform(Context aContext, float aRadius) {
        mRadius = aRadius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return round(pool, toTransform, mRadius, mLeftTop, mRightTop, mLeftBottom, mRightBottom);
    }

    /**
     * The output has the source's own size, taken from the pool. outWidth and outHeight are not
     * used.
     */
    static Bitmap round(BitmapPool pool, Bitmap source, float radius, boolean lt, boolean rt, boolean lb, boolean rb) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels in place, with CLAMP beyond its edges. Any shape
        // drawn with this paint shows the picture at the same position.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // This rounds all four corners first. Corners that should be sharp are filled back in
        // afterwards.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // square off the corners that stay sharp
        if (!lt) canvas.drawRect(0, 0, radius, radius, paint);
        // Each square is radius×radius and sits in its own corner. Drawing it with the shader
        // paint restores the picture's original pixels over the rounded cut.
        if (!rt) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!lb) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!rb) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius and all four flags are part of the key, so differing settings never share a
        // cached bitmap.
        messageDigest.update(("RoundedCornersTransform" + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom)
                .getBytes(StandardCharsets.UTF_8));
    }
}
