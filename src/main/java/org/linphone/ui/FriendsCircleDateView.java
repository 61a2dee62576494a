/*
 * Shows a post date in two text views, a large day and a small month. setText parses the leading
 * yyyy-MM-dd part and shows today or yesterday as words. Any other date shows as day plus month,
 * and text that does not parse is shown unchanged.
 */
package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.linphone.utils.TimeFormatUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The date beside a day's first post in a personal feed: "今天", "昨天", or the day of the month in
 * large type followed by the month ("6" "5月").
 */
public class FriendsCircleDateView extends LinearLayout {

    private final TextView mDay;
    private final TextView mMonth;

    public FriendsCircleDateView(Context context) {
        this(context, null);
    }

    public FriendsCircleDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        mDay = new TextView(context);
        mDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mDay.setTextColor(0xFF333333);
        mMonth = new TextView(context);
        mMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mMonth.setTextColor(0xFF333333);
        addView(mDay);
        addView(mMonth);
    }

    /**
     * Shows the date of a post time ("yyyy-MM-dd ..."); other text is shown as it is.
     */
    public void setText(String fbsj) {
        // A null result means fbsj did not start with a yyyy-MM-dd date.
        Date date = TimeFormatUtils.strToDate("yyyy-MM-dd", fbsj);
        if (date == null) {
            mDay.setText(fbsj);
            mMonth.setText("");
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        boolean sameYear = day.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        // Comparing day of year is only meaningful within one year, hence sameYear.
        int diff = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
        // Handles the year boundary: on the first day of a year, a post from the last day of the
        // previous year fails sameYear and has a negative diff, but it matches this computed
        // yesterday and is forced to diff 1.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            sameYear = true;
            diff = 1;
        }
        // A later date in the same year gives a negative diff and falls through to the numeric
        // date.
        if (sameYear && (diff == 0 || diff == 1)) {
            mDay.setText(diff == 0 ? "今天" : "昨天");
            mMonth.setText("");
        } else {
            mDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Calendar.MONTH is zero-based, so month index 4 with day 6 shows "6" and "5月".
            mMonth.setText((day.get(Calendar.MONTH) + 1) + "月");
        }
    }
}
