package org.linphone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar to and from the texts the date and time pickers show: "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
 * and "HH:mm". Parsing ignores anything after the pattern (e.g. seconds); text that doesn't
 * match gives null.
 */
public class VeDate {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";

    /** "yyyy-MM-dd HH:mm" to a calendar. */
    public static Calendar getCalendarByInintTimeData(String text) {
        return parse(DATE_TIME, text);
    }

    /** "yyyy-MM-dd" to a calendar at midnight. */
    public static Calendar getCalendarByIninthData(String text) {
        return parse(DATE, text);
    }

    /** "H:mm" to a calendar holding that time of day. */
    public static Calendar getCalendarByInintTime(String text) {
        return parse(TIME, text);
    }

    public static String getCalendarByStringDateTime(Calendar calendar) {
        return format(DATE_TIME, calendar);
    }

    public static String getCalendarByStringDate(Calendar calendar) {
        return format(DATE, calendar);
    }

    public static String getCalendarByStringTime(Calendar calendar) {
        return format(TIME, calendar);
    }

    private static Calendar parse(String pattern, String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
