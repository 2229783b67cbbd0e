/*
 * Draws ruled lines before the normal text drawing, so the text lands on top; the lines fill the
 * whole padded height, even below the last line of text.
 */
package com.dorvevia.loversign.core.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text on note paper: a ruled line under each line of text, down to the view's bottom.
 */
public class NoteTextView extends AppCompatTextView {
    private final Paint mLinePaint = new Paint();

    public NoteTextView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        // Alpha 0x33 on black keeps the lines faint.
        mLinePaint.setColor(0x33000000);
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas aCanvas) {
        int lineHeight = getLineHeight();
        // The first line sits one line height below the top padding: with padding 10 top and
        // bottom, line height 40 and height 200, lines fall at 50, 90, 130 and 170.
        for (int y = getPaddingTop() + lineHeight; y < getHeight() - getPaddingBottom(); y += lineHeight) {
            aCanvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mLinePaint);
        }
        // Called after the lines so the text is painted over them.
        super.onDraw(aCanvas);
    }
}
