package org.linphone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting. Post times ("fbsj") come as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeFormatUtils {

    private static final String FBSJ = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date parsed with the pattern, or null when the text doesn't match it.
     */
    public static Date strToDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String dateToStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The day part of a post time, e.g. "2019-05-06 12:30:00" gives "2019-05-06". Text that isn't a
     * date comes back as it is.
     */
    public static String parseFbsjToYYMMDD(String fbsj) {
        Date date = strToDate("yyyy-MM-dd", fbsj);
        return date == null ? fbsj : dateToStr("yyyy-MM-dd", date);
    }

    /**
     * A post time relative to now: 刚刚 under a minute, n分钟前, n小时前 the same day, 昨天 HH:mm,
     * MM-dd HH:mm this year, else yyyy-MM-dd. Text that isn't a time comes back as it is.
     */
    public static String converToSimpleStrData(String fbsj) {
        Date date = strToDate(FBSJ, fbsj);
        if (date == null) {
            return fbsj;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (minutes >= 0 && sameYear && dayDiff == 0) {
            if (minutes < 1) {
                return "刚刚";
            }
            return minutes < 60 ? minutes + "分钟前" : (minutes / 60) + "小时前";
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (minutes >= 0 && yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + dateToStr("HH:mm", date);
        }
        return dateToStr(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", date);
    }

    /**
     * A duration in seconds as mm:ss, or h:mm:ss from one hour on, e.g. 90 gives "01:30".
     */
    public static String secondFormat(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
