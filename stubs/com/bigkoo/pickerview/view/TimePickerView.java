/* Stand-in for Android-PickerView 4.x (not the library's code): a dialog with a NumberPicker for each shown field of the
 * date and time; 确定 hands the chosen time, kept within the range, to the listener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mDate, mStart, mEnd;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date, Calendar start, Calendar end) {
        mContext = context;
        mListener = listener;
        mType = type;
        mDate = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        mStart = start;
        mEnd = end;
    }

    public void show() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int thisYear = mDate.get(Calendar.YEAR);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= mType.length || !mType[i]) continue;
            NumberPicker picker = new NumberPicker(mContext);
            int field = FIELDS[i];
            int min = field == Calendar.YEAR ? (mStart != null ? mStart.get(Calendar.YEAR) : thisYear - 100) : field == Calendar.DAY_OF_MONTH ? 1 : 0;
            int max = field == Calendar.YEAR ? (mEnd != null ? mEnd.get(Calendar.YEAR) : thisYear + 100) : mDate.getActualMaximum(field);
            // The day picker always runs from 1 to 31 whatever month is shown, and chosen() then
            // clips the day to the chosen month's last day (31 in a 30-day month gives 30); the
            // library's day wheel instead shrinks to fit the chosen month.
            if (field == Calendar.DAY_OF_MONTH) max = 31;
            picker.setMinValue(field == Calendar.MONTH ? 1 : min);
            picker.setMaxValue(field == Calendar.MONTH ? 12 : max);
            picker.setValue(mDate.get(field) + (field == Calendar.MONTH ? 1 : 0));
            mPickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(mContext)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) mListener.onTimeSelect(chosen().getTime(), row);
                })
                .show();
    }

    private Calendar chosen() {
        Calendar c = (Calendar) mDate.clone();
        int day = mPickers[2] != null ? mPickers[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] != null && i != 2) c.set(FIELDS[i], mPickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mStart != null && c.before(mStart)) c = (Calendar) mStart.clone();
        if (mEnd != null && c.after(mEnd)) c = (Calendar) mEnd.clone();
        return c;
    }
}
