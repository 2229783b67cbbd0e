/*
 * Collects finger strokes in a single Path drawn with a black, 6-pixel, round-capped stroke, and
 * records whether any stroke was dragged; clear empties both and toBitmap renders the view into a
 * new picture.
 */
package com.dorvevia.loversign.controller.pact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad to sign on with a finger: the strokes drawn, as a picture.
 */
public class SignatureView extends View {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSigned;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down starts a new stroke without drawing, so a tap alone leaves the pad unsigned;
        // moves extend the stroke and mark the pad signed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPath.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mPath.lineTo(event.getX(), event.getY());
            mSigned = true;
        }
        invalidate();
        // Returning true claims the gesture; without consuming the down event the view would
        // receive no further moves.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public boolean isSigned() {
        return mSigned;
    }

    public void clear() {
        mPath.reset();
        mSigned = false;
        invalidate();
    }

    /**
     * The signature on a transparent picture of the pad's size.
     */
    public Bitmap toBitmap() {
        // createBitmap rejects a zero size, so an unmeasured view gives a 1×1 picture instead of
        // an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
