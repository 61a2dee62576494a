/* Stand-in for CalendarView (com.haibin, not the library's code): one day (month 1-12), with an optional scheme (a mark
 * text and colour) and its Chinese lunar date. toString() is the key of setSchemeDate's map: yyyyMMdd. */
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int year, month, day, schemeColor;
    private String scheme;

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

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    String getScheme() {
        return scheme;
    }

    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    /** The lunar day, e.g. 初五 or 廿三; on the first day of a lunar month, the month, e.g. 三月 or 闰四月. */
    public String getLunar() {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day, 12, 0);
        lunar.setTimeInMillis(date.getTimeInMillis());
        int lunarDay = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + LUNAR_MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)] + "月";
        }
        if (lunarDay <= 10) return "初" + DIGITS[lunarDay];
        if (lunarDay < 20) return "十" + DIGITS[lunarDay - 10];
        if (lunarDay == 20) return "二十";
        if (lunarDay < 30) return "廿" + DIGITS[lunarDay - 20];
        return "三十";
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
