// Stand-in for huanghaibin's CalendarView (com.haibin.calendarview, not served): what the month
// and week views share: the days they show (with the marks the CalendarView was given), the
// selected day, the cell size and the paints their subclasses draw with.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseView extends View {
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = textPaint(0xFFD74755);
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    /** The days shown, in rows of seven. */
    List<Calendar> mItems = new ArrayList<>();
    Calendar mSelected;

    public BaseView(Context context) {
        super(context);
    }

    private static Paint textPaint(int aColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(aColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(36);
        return paint;
    }

    /** Shows these days; a day's marks come from aSchemes by its key. */
    void setup(List<Calendar> aDays, Map<String, Calendar> aSchemes, Calendar aSelected) {
        mItems = aDays;
        for (Calendar day : aDays) {
            Calendar marked = aSchemes.get(day.toString());
            day.setSchemes(marked == null ? null : new ArrayList<>(marked.getSchemes()));
            day.setSchemeColor(marked == null ? Color.TRANSPARENT : marked.getSchemeColor());
        }
        mSelected = aSelected;
        invalidate();
    }

    /** Cells for rows of seven days, aRows rows high in all. */
    void measureItems(int aRows) {
        mItemWidth = Math.max(getWidth(), 1) / 7;
        mItemHeight = Math.max(getHeight(), 1) / aRows;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    boolean isSelected(Calendar aDay) {
        return mSelected != null && mSelected.toString().equals(aDay.toString());
    }
}
