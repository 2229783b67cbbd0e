/*
 * Builds one TextView per tag on each setTags call and wraps them left to right into rows.
 * onMeasure walks the children to find the total height, and onLayout repeats the same walk to
 * place them, so both must keep the same wrap rule. Tags touch each other; only their own padding
 * and background separate them.
 */
package com.dorvevia.loversign.core.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevia.loversign.R;

import java.util.List;

/**
 * Tags (earlier searches) laid out in rows that wrap; a tap hands the tag's text to
 * OnTagClickListener.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener mListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener aListener) {
        mListener = aListener;
    }

    public void setTags(List<String> aTags) {
        // Clearing first means repeated calls replace the tags rather than append; aTags must not
        // be null.
        removeAllViews();
        // Six dp in pixels, doubled sideways: at density 2 a tag gets 12 px top and bottom, 24 px
        // left and right.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (String tag : aTags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setBackgroundResource(R.drawable.button_grey_bg);
            view.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after setTags still applies.
                if (mListener != null) mListener.onTagClick(tag);
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width as its own in any mode, and rows wrap at it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a tag wider than the row alone on the current row instead of
            // opening an empty row first.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the finished rows plus the last one: rows of tags 40 and 30 tall, then 40,
        // give 80.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, from 0,0.
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The row width is r - l, which matches the width that onMeasure wrapped against.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Each child keeps its measured size, even when that is wider than the row.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
