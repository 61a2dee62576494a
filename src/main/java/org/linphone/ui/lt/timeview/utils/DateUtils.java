package org.linphone.ui.lt.timeview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Times of the recording lists: a recording's "yyyy-MM-dd HH:mm:ss" text as a timestamp, and the start of its day. */
public class DateUtils {
    public static final long ONE_HOUR = 60 * 60 * 1000L;

    public static long getTimestamp(String time) throws ParseException {
        if (time == null) throw new ParseException("no time", 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }

    /** Midnight of the day that holds the timestamp, in the default time zone. */
    public static long getTodayZero(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
