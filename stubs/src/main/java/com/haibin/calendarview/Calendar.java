// Stand-in for huanghaibin's CalendarView (com.haibin.calendarview, not served): a day of the
// calendar with its marks (schemes); its key (toString) is yyyyMMdd.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public final class Calendar {
    private int year;
    private int month;
    private int day;
    private boolean currentDay;
    private boolean currentMonth;
    private int schemeColor;
    private List<Scheme> schemes = new ArrayList<>();

    /** One mark of a day: a colour and a text. */
    public static final class Scheme {
        private final int shcemeColor;
        private final String scheme;

        public Scheme(int shcemeColor, String scheme) {
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    /**
     * A null list becomes an empty one in this stub, so getSchemes never returns null; the
     * library's Calendar keeps the null as given.
     */
    public void setSchemes(List<Scheme> schemes) {
        this.schemes = schemes == null ? new ArrayList<>() : schemes;
    }

    public void addScheme(int schemeColor, String scheme) {
        schemes.add(new Scheme(schemeColor, scheme));
    }

    /**
     * Only the scheme list counts in this stub; the library's Calendar also counts a day whose
     * single scheme text is not empty, a field this stub lacks.
     */
    public boolean hasScheme() {
        return !schemes.isEmpty();
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
