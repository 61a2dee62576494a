/*
 * Stacks two DatePickers that start on the same date, and reports through OnDateSetListener.
 * Confirm passes both pickers and their year, month and day, and reset calls onRestore. Cancel
 * only dismisses. The end date is not checked against the start date. Months are zero-based, as
 * DatePicker gives them.
 */
package org.linphone.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * A dialog picking a date range with two date pickers (start and end). "确定" reports both dates,
 * "重置" asks the caller to drop the range.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);

        void onRestore();
    }

    private final DatePicker mStart;
    private final DatePicker mEnd;
    private final OnDateSetListener mListener;

    /**
     * @param isDayVisible whether the pickers show the day of month
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mListener = listener;
        setTitle("选择日期范围");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mStart = new DatePicker(context);
        mEnd = new DatePicker(context);
        for (DatePicker picker : new DatePicker[]{mStart, mEnd}) {
            // No change listener is set, because values are read only when confirm is pressed.
            picker.init(year, monthOfYear, dayOfMonth, null);
            if (!isDayVisible) {
                // This looks up the platform's internal "day" view by name. If no such id exists,
                // getIdentifier returns 0 and findViewById returns null, so the day simply stays
                // visible; the null check covers that.
                View day = picker.findViewById(context.getResources().getIdentifier("day", "id", "android"));
                if (day != null) day.setVisibility(View.GONE);
            }
            layout.addView(picker);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEUTRAL, "重置", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, every button just dismisses the dialog.
        if (mListener == null) return;
        if (which == BUTTON_POSITIVE) {
            // Clearing focus commits a value still being typed into a picker field before it is
            // read.
            mStart.clearFocus();
            mEnd.clearFocus();
            // getMonth is zero-based (January is 0), so callers add 1 for display.
            mListener.onDateSet(mStart, mStart.getYear(), mStart.getMonth(), mStart.getDayOfMonth(),
                    mEnd, mEnd.getYear(), mEnd.getMonth(), mEnd.getDayOfMonth());
        } else if (which == BUTTON_NEUTRAL) {
            mListener.onRestore();
        }
    }
}
