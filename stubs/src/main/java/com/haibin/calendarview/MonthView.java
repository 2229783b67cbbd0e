// Stand-in for huanghaibin's CalendarView (com.haibin.calendarview, not served): a month as six
// rows of seven days, each drawn by the subclass (selected, marks, text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six square rows come from the width, so 700 px wide gives 600 high, while the library
        // sizes rows by its calendar_height setting.
        setMeasuredDimension(width, width * 6 / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItems(6);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean selected = isSelected(day);
            boolean drawScheme = true;
            if (selected) drawScheme = onDrawSelected(canvas, day, x, y, day.hasScheme());
            if (day.hasScheme() && (!selected || drawScheme)) onDrawScheme(canvas, day, x, y);
            onDrawText(canvas, day, x, y, day.hasScheme(), selected);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
