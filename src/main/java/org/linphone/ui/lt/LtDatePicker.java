package org.linphone.ui.lt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day picker of the recording screens: the day (tap it to open a calendar), the day before and
 * the day after (up to today). Each change of day is reported with the picked day.
 */
public class LtDatePicker extends LinearLayout {

    public interface OnDateChangeListener {
        void onDateChange(Calendar calendar);
    }

    private final Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    private final TextView mTextDate;
    private final View mBtnNext;
    private OnDateChangeListener mListener;

    public LtDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lt_date_picker, this);
        mTextDate = findViewById(R.id.lt_date_picker_text_date);
        mBtnNext = findViewById(R.id.lt_date_picker_btn_next);
        findViewById(R.id.lt_date_picker_btn_prev).setOnClickListener(v -> move(-1));
        mBtnNext.setOnClickListener(v -> move(1));
        show();
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /** Picks a day; the month counts from 1, as the calendar screen returns it. */
    public void setDate(int year, int month, int day) {
        mCalendar.set(year, month - 1, day);
        changed();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mListener = listener;
    }

    public void setOnDateClickListener(OnClickListener listener) {
        mTextDate.setOnClickListener(listener);
    }

    private void move(int days) {
        mCalendar.add(Calendar.DAY_OF_MONTH, days);
        changed();
    }

    private void changed() {
        show();
        if (mListener != null) mListener.onDateChange(mCalendar);
    }

    private void show() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = format.format(mCalendar.getTime());
        mTextDate.setText(day);
        mBtnNext.setVisibility(day.compareTo(format.format(System.currentTimeMillis())) < 0 ? VISIBLE : INVISIBLE);
    }
}
