package org.linphone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public class TimeUtils {
    /** The date in the given pattern; a null pattern gives "yyyy-MM-dd HH:mm:ss". */
    public static String getDateStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.CHINA).format(date);
    }
}
