/*
 * Shows a month calendar that marks a run of days going back from today, one day per recording,
 * and returns the day the user taps. The number of days comes from the "lxts" intent extra, and
 * zero closes the screen with a toast. A header above the calendar shows the month and day, the
 * year and the lunar text. It is refreshed on each selection, and tapping the month and day
 * switches the calendar to year selection. Tapping a marked day sends year, month and day back
 * through setResult. Tapping an unmarked day only shows a warning popup.
 */
package org.linphone.activity.jk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.ltlinphone.R;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.linphone.base.BaseActivity;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.ToastUtils;

public class JkCalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    private TextView mTextMonthDay;
    private TextView mTextYear;
    private TextView mTextLunar;
    private TextView mTextCurrentDay;
    private CalendarView mCalendarView;
    private FrameLayout mLayoutToday;

    private int mYear;
    /**
     * Number of consecutive days to mark, counting today. It is read from the "lxts" extra with a
     * default of 0.
     */
    private int mLxts;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("日期选择");
        mLxts = getIntent().getIntExtra("lxts", 0);
        if (mLxts == 0){
            ToastUtils.showToast(getApplicationContext(),"没有录像记录");
            finish();
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_calendar;
    }

    @Override
    public void initView() {
        mTextMonthDay = findViewById(R.id.activity_jk_calendar_tv_month_day);
        mTextMonthDay.setOnClickListener(this);
        mTextYear = findViewById(R.id.activity_jk_calendar_tv_year);
        mTextLunar = findViewById(R.id.activity_jk_calendar_tv_lunar);
        mTextCurrentDay = findViewById(R.id.activity_jk_calendar_tv_current_day);
        mLayoutToday = findViewById(R.id.activity_jk_calendar_fl_current);
        mLayoutToday.setOnClickListener(this);
        mCalendarView = findViewById(R.id.activity_jk_calendar_calendarView);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
    }

    @Override
    public void initEvent() {
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        // mYear follows the year currently shown, so the year picker opens at that year. It is
        // updated again in onCalendarSelect.
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() +"日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        showDateView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_calendar_fl_current:
                // Closes the year picker if it is open, then moves the calendar back to today.
                mCalendarView.closeYearSelectLayout();
                mCalendarView.scrollToCurrent();
                break;
            case R.id.activity_jk_calendar_tv_month_day:
                // Opens the year grid at mYear and hides the year and lunar labels. The month and
                // day label shows the year until a date is selected again, and onCalendarSelect
                // makes the hidden labels visible again.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
                break;
        }
    }

    /**
     * Walks back one day at a time with java.util.Calendar, so month and year boundaries are
     * handled by add. For example, with mLxts = 3 on the 1st of a month, the days marked are the
     * 1st and the last two days of the previous month.
     */
    private void showDateView() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Map<String, com.haibin.calendarview.Calendar> schemeDate = new HashMap<>();

        // Mark one day per recording, going back from today
        for (int i=0;i<mLxts; i++){
            int year = calendar.get(Calendar.YEAR);
            // java.util.Calendar months start at 0, while the scheme calendar expects 1 to 12,
            // hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);

            // Opaque ARGB colour used for every mark.
            int color = 0xff3296fa;
            com.haibin.calendarview.Calendar schemeCalendar = getSchemeCalendar(year, month, day, color, "录");

            // Keyed by the scheme calendar's toString, so each date appears once. The loop never
            // produces the same day twice.
            schemeDate.put(schemeCalendar.toString(), schemeCalendar);

            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        mCalendarView.setSchemeDate(schemeDate);
    }

    /**
     * Builds a calendar-library date holding a scheme colour and text. hasScheme on the selected
     * date is later used to tell marked days from unmarked ones.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Brings back the labels that the year-picker click hid, then shows the selected date.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

        // Only selections reported with isClick true go on to return a result or show the popup.
        // Other selections only refresh the header.
        if (isClick) {
            if (calendar.hasScheme()){
                Intent intent = new Intent();
                // The month returned here is 1-based, as held by the library calendar.
                intent.putExtra("year",calendar.getYear());
                intent.putExtra("month",calendar.getMonth());
                intent.putExtra("day",calendar.getDay());
                setResult(RESULT_OK,intent);
                finish();
            }else{
                // 没有录像
                StatusPopupWindow popupWindow = new StatusPopupWindow(this);
                popupWindow
                        .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                        .setContentText("没有录像")
                        .showPopupWindow();
            }

        }
    }

    @Override
    public void onYearChange(int year) {
        // While the year grid is showing, the month and day label shows the year being browsed.
        mTextMonthDay.setText(String.valueOf(year));
    }
}
