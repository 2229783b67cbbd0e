package com.dorvevia.loversign.core.view.drawguess.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.view.drawguess.interfaces.IWriterDataSetter;
import com.dorvevia.loversign.core.view.drawguess.interfaces.OnCanvasUpdateListener;
import com.dorvevia.loversign.core.view.snackbar.XToast;

import java.util.List;

/**
 * The doodle board: it keeps what was drawn on a bitmap of its size. updateCanvas draws one
 * segment of a stroke (the own strokes and the partner's alike); the partner's strokes, clearing
 * and text messages are set in through IWriterDataSetter.
 */
public class DrawView extends View implements IWriterDataSetter, OnCanvasUpdateListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public DrawView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        mPaint.setColor(ContextCompat.getColor(aContext, R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    public void updateCanvas(Point cp, Point lp) {
        if (mCanvas != null) mCanvas.drawLine(lp.getX(), lp.getY(), cp.getX(), cp.getY(), mPaint);
        invalidate();
    }

    /**
     * Draws the stroke through the points, in their order.
     */
    @Override
    public void setDrawData(List<Point> pointArray) {
        for (int i = 1; i < pointArray.size(); i++) updateCanvas(pointArray.get(i), pointArray.get(i - 1));
    }

    @Override
    public void setClearData() {
        if (mBitmap != null) mBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public void setMessageData(String message) {
        XToast.show(message);
    }
}
