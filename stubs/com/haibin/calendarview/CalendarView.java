/* Stand-in for CalendarView (com.haibin, not the library's code): a month grid (Sunday first) in which tapping a day
 * selects it (onCalendarSelect(day, true)); a horizontal swipe turns the month and selects its first day (or today)
 * (onCalendarSelect(day, false)). Days given by setSchemeDate show their scheme text in their colour. The year layout
 * lists the 12 months of a year; a swipe there turns the year (onYearChange) and tapping a month opens it. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Never called by this stub, which has no selectable range; the library calls it when a day
 * outside its set range is chosen.
 */
public class CalendarView extends FrameLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout mMonthView, mYearView;
    private final GestureDetector mGestures;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private int mYear, mMonth, mSelectedDay, mShownYear;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = new LinearLayout(context);
        mMonthView.setOrientation(LinearLayout.VERTICAL);
        mYearView = new LinearLayout(context);
        mYearView.setOrientation(LinearLayout.VERTICAL);
        mYearView.setVisibility(GONE);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mYearView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only a fling turns the page here, at once and without a slide; the library's month and
        // year pages are ViewPagers that follow the finger.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                int step = velocityX < 0 ? 1 : -1;
                if (mYearView.getVisibility() == VISIBLE) {
                    showYearSelectLayout(mShownYear + step);
                    if (mYearListener != null) mYearListener.onYearChange(mShownYear);
                } else {
                    int months = mYear * 12 + mMonth - 1 + step;
                    openMonth(months / 12, months % 12 + 1);
                    notifySelect(false);
                }
                return true;
            }
        });
        showMonth(getCurYear(), getCurMonth(), getCurDay());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestures.onTouchEvent(event);
        return true;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        mSchemes = schemeDate == null ? new HashMap<>() : schemeDate;
        showMonth(mYear, mMonth, mSelectedDay);
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth(), getCurDay());
        notifySelect(false);
    }

    public void showYearSelectLayout(int year) {
        mShownYear = year;
        mYearView.removeAllViews();
        TextView title = cell(String.valueOf(year), false);
        mYearView.addView(title);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = row();
            for (int col = 0; col < 3; col++) {
                int month = row * 3 + col + 1;
                TextView cell = cell(month + "月", year == mYear && month == mMonth);
                cell.setOnClickListener(v -> {
                    closeYearSelectLayout();
                    openMonth(year, month);
                    notifySelect(false);
                });
                line.addView(cell, new LinearLayout.LayoutParams(0, dp(56), 1));
            }
            mYearView.addView(line);
        }
        mMonthView.setVisibility(GONE);
        mYearView.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        mYearView.setVisibility(GONE);
        mMonthView.setVisibility(VISIBLE);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private LinearLayout row() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }

    private TextView cell(String text, boolean selected) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        if (selected) view.setBackground(new ColorDrawable(0xFFDDDDDD));
        return view;
    }

    /** The day as handed to the listener, with its scheme when it has one. */
    private Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        Calendar scheme = mSchemes.get(c.toString());
        if (scheme != null) {
            c.setScheme(scheme.getScheme());
            c.setSchemeColor(scheme.getSchemeColor());
        }
        return c;
    }

    private void notifySelect(boolean isClick) {
        if (mSelectListener != null) mSelectListener.onCalendarSelect(day(mYear, mMonth, mSelectedDay), isClick);
    }

    /** Shows a month with today selected in the current month, else its first day. */
    private void openMonth(int year, int month) {
        showMonth(year, month, year == getCurYear() && month == getCurMonth() ? getCurDay() : 1);
    }

    private void showMonth(int year, int month, int selectedDay) {
        mYear = year;
        mMonth = month;
        mSelectedDay = selectedDay;
        mMonthView.removeAllViews();
        LinearLayout week = row();
        // The week always starts on Sunday here, while the library lets a layout attribute or its
        // setWeekStar methods change the first day.
        for (String w : WEEK) week.addView(cell(w, false), new LinearLayout.LayoutParams(0, dp(32), 1));
        mMonthView.addView(week);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int row = 0; row * 7 < offset + days; row++) {
            LinearLayout line = row();
            for (int col = 0; col < 7; col++) {
                int d = row * 7 + col - offset + 1;
                TextView cell = cell("", false);
                if (d >= 1 && d <= days) {
                    Calendar c = day(year, month, d);
                    // Cells show no lunar date here, while the library's default month view draws
                    // it under the day number.
                    cell.setText(c.hasScheme() ? d + "\n" + c.getScheme() : String.valueOf(d));
                    if (c.hasScheme()) cell.setTextColor(c.getSchemeColor());
                    if (d == mSelectedDay) cell.setBackground(new ColorDrawable(0xFFDDDDDD));
                    cell.setOnClickListener(v -> {
                        showMonth(year, month, d);
                        notifySelect(true);
                    });
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, dp(48), 1));
            }
            mMonthView.addView(line);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
