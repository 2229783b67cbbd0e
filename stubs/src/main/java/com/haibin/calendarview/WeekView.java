// Stand-in for huanghaibin's CalendarView (com.haibin.calendarview, not served): one week as a
// row of seven days, each drawn by the subclass (selected, marks, text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // One square row comes from the width, so 700 px wide gives 100 high, while the library
        // takes the height from its calendar_height setting.
        setMeasuredDimension(width, width / 7);
    }

    /** Called before each drawing. */
    protected void onPreviewHook() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItems(1);
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = i * mItemWidth;
            boolean selected = isSelected(day);
            boolean drawScheme = true;
            if (selected) drawScheme = onDrawSelected(canvas, day, x, day.hasScheme());
            if (day.hasScheme() && (!selected || drawScheme)) onDrawScheme(canvas, day, x);
            onDrawText(canvas, day, x, day.hasScheme(), selected);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
