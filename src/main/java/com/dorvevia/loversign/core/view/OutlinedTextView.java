/*
 * Paints the text twice on each draw: first as a thick stroke in the outline colour, then as a
 * plain fill in the view's own colour on top, so only the stroke's outer half shows around each
 * glyph.
 */
package com.dorvevia.loversign.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a dark outline around each letter, readable over pictures.
 */
public class OutlinedTextView extends AppCompatTextView {
    private static final int OUTLINE_COLOR = 0xFF5A3A1E;

    public OutlinedTextView(Context context) {
        super(context);
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved before setTextColor overwrites it, so the fill pass can put the caller's colour
        // back.
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke scales with the text: 32 px text gives a 4 px stroke.
        paint.setStrokeWidth(getTextSize() / 8);
        setTextColor(OUTLINE_COLOR);
        super.onDraw(canvas);
        // Style and colour are restored before the second pass, so later draws start from a normal
        // fill.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
