/*
 * Draws one bitmap unscaled, with its centre placed on the centre of the drawable's bounds.
 */
package com.dorvevia.loversign.core.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap at its own size in the middle of the bounds, unscaled.
 */
public class XCenterDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCenterDrawable(Bitmap aBitmap) {
        mBitmap = aBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no bitmap, nothing is drawn and the drawable simply shows as empty.
        if (mBitmap == null) return;
        // Each offset is half the bitmap's size back from the centre: for bounds 0–200 and a 50 px
        // wide bitmap, the left edge is 100 − 25 = 75; a bitmap larger than the bounds starts
        // before the bounds' edge and overhangs both sides equally.
        canvas.drawBitmap(mBitmap, getBounds().centerX() - mBitmap.getWidth() / 2f,
                getBounds().centerY() - mBitmap.getHeight() / 2f, mPaint);
    }

    @Override public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
