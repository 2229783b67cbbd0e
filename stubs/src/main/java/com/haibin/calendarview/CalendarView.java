// Stand-in for huanghaibin's CalendarView (com.haibin.calendarview, not served): shows today's
// week (the week_view class) and month (the month_view class), both named in the layout, with
// the marks (schemes) given by day; today is the selected day. No paging to other months.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final List<BaseView> mViews = new ArrayList<>();
    private final LocalDate mToday = LocalDate.now();
    private Map<String, Calendar> mSchemes = new HashMap<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String name : new String[]{"week_view", "month_view"}) {
            String className = attrs == null ? null : attrs.getAttributeValue(APP, name);
            // A missing week_view or month_view attribute leaves that view out here, while the
            // library falls back to its own default view.
            if (className == null) continue;
            try {
                BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
                mViews.add(view);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name + ": " + className, e);
            }
        }
        show();
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonthValue();
    }

    public int getCurDay() {
        return mToday.getDayOfMonth();
    }

    /** The marks to show, by day key (Calendar.toString()); replaces the earlier ones. */
    public void setSchemeDate(Map<String, Calendar> aSchemes) {
        mSchemes = aSchemes == null ? new HashMap<>() : new HashMap<>(aSchemes);
        show();
    }

    /** Today, with its marks. */
    public Calendar getSelectedCalendar() {
        Calendar today = day(mToday);
        Calendar marked = mSchemes.get(today.toString());
        if (marked != null) today.setSchemes(new ArrayList<>(marked.getSchemes()));
        return today;
    }

    private void show() {
        for (BaseView view : mViews) {
            LocalDate first = view instanceof MonthView ? mToday.withDayOfMonth(1) : mToday;
            LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
            List<Calendar> days = new ArrayList<>();
            for (int i = 0; i < (view instanceof MonthView ? 42 : 7); i++) days.add(day(start.plusDays(i)));
            view.setup(days, mSchemes, day(mToday));
        }
    }

    private Calendar day(LocalDate aDate) {
        Calendar day = new Calendar();
        day.setYear(aDate.getYear());
        day.setMonth(aDate.getMonthValue());
        day.setDay(aDate.getDayOfMonth());
        day.setCurrentDay(aDate.equals(mToday));
        day.setCurrentMonth(aDate.getMonth() == mToday.getMonth() && aDate.getYear() == mToday.getYear());
        return day;
    }
}
