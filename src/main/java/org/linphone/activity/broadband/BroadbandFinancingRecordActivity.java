/*
 * Shows one account's financing records for a chosen date range as a paged list. The screen starts
 * with a range from the day before now to one day later and fetches page 1. Each scroll to the
 * bottom fetches the next page through the shared counter num. Picking a new start or end date
 * rejects days after today, keeps the start from passing the end by moving the other bound, resets
 * num to 1 and reloads. mStartTime and mEndTime are the strings sent with every request, and the
 * two text views show the same range, kept in step by the picker callbacks and a text watcher.
 */
package org.linphone.activity.broadband;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.adapter.BroadbandFinancingRecordAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdFinancingRecordBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VeDate;

/**
 * 宽带财务记录
 */

public class BroadbandFinancingRecordActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * The list is never replaced, only cleared and appended, so the reference given to the adapter
     * stays the one being changed.
     */
    private List<KdFinancingRecordBean> recordList = new ArrayList<>();
    private BroadbandFinancingRecordAdapter mAdapter;
    private TextView mTextDateStart;
    private TextView mTextDateEnd;
    /**
     * Calendar forms of the range bounds. They are updated together with mStartTime and mEndTime,
     * but only the string forms are sent in requests or split to seed the pickers.
     */
    private Calendar mStart;
    private Calendar mEnd;
    /**
     * These strings are passed to every request and split on hyphens to seed the pickers, so they
     * must keep a year-month-day order with hyphen separators.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Account id read from the launching intent and passed unchanged to every request; it is null
     * if the extra is missing.
     */
    private String account;
    /**
     * Page number of the most recently requested page, starting at 1.
     */
    private int num = 1;
    /**
     * Fragment tag shared by the start and end picker dialogs.
     */
    public static final String DATE_PICKER_DIALOG_TAG = "kd_financing_record_date_pick";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("财务记录");
        // Read before initEvent, because initEvent's first request sends it.
        account = getIntent().getStringExtra("account");
        initView();
        // initView must run first: it sets mStartTime, mEndTime and the adapter that the first
        // request and its callbacks use.
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadband_financing_record;
    }

    @Override
    public void initView() {
        mTextDateStart = findViewById(R.id.activity_broadband_financing_record_text_date_start);
        mTextDateStart.setOnClickListener(this);
        mTextDateEnd = findViewById(R.id.activity_broadband_financing_record_text_date_end);
        mTextDateEnd.setOnClickListener(this);
        initTime();
        mRecyclerView = findViewById(R.id.activity_broadband_financing_record_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BroadbandFinancingRecordAdapter(recordList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        // Each load-more request asks for the next page number. The counter starts at 1, goes back
        // to 1 for a new date range, and is lowered again when a load-more request fails.
        mAdapter.setOnLoadMoreListener(() -> {
            num += 1;
            loadFinancingRecords(account, mStartTime, mEndTime, num);
        }
                , mRecyclerView);
    }

    private void initTime() {
        //当前日期
        final Date date = new Date(System.currentTimeMillis());
        //设置时间和日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // The current time is formatted and turned back into a Calendar, then moved back one day,
        // so the default start is the day before now.
        mStart = VeDate.getCalendarByInintTimeData(dateFormat.format(date));
        mStart.add(Calendar.DAY_OF_MONTH, -1);
        mStartTime = VeDate.getCalendarByStringDate(mStart);
        mTextDateStart.setText(mStartTime);
        // The watcher is attached after the start text is first set and before the end text
        // exists, so setting the default start does not fire it; it fires on every later change of
        // the start text.
        mTextDateStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the new start is on or after the shown end, the shown end is set to the
                // start. Only the end text changes here; mEnd and mEndTime are left as they are,
                // so the picker callbacks update those fields themselves.
                if (VeDate.getCalendarByIninthData(s.toString()).compareTo(VeDate.getCalendarByIninthData(mTextDateEnd.getText().toString())) >= 0) {
                    Calendar startCal = VeDate.getCalendarByIninthData(s.toString());
                    String startTime = VeDate.getCalendarByStringDate(startCal);
                    mTextDateEnd.setText(startTime);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The end is derived from the start's string form and then moved forward one day, so a
        // start on day D gives an end on day D+1.
        mEnd = VeDate.getCalendarByIninthData(VeDate.getCalendarByStringDate(mStart));
        mEnd.add(Calendar.DAY_OF_MONTH, 1);
        mEndTime = VeDate.getCalendarByStringDate(mEnd);
        mTextDateEnd.setText(mEndTime);
    }

    @Override
    public void initEvent() {
        // First load for the default range, on page 1 because num has not been changed yet.
        loadFinancingRecords(account, mStartTime, mEndTime, num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_broadband_financing_record_text_date_start:
                showStartDatePickerDialog();
                break;
            case R.id.activity_broadband_financing_record_text_date_end:
                showEndDatePickerDialog();
                break;
        }
    }

    /**
     * The num parameter is the page this request asks for and shadows the field. The callbacks
     * compare the two to tell whether the counter has moved on since the request was sent.
     */
    private void loadFinancingRecords(String account, String startTime, String endTime, int num) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_ltcw(getApplicationContext(), account, startTime, endTime, String.valueOf(num), new NormalDataCallbackListener<List<KdFinancingRecordBean>>() {
                @Override
                public void onSuccess(String msg, List<KdFinancingRecordBean> bean) {
                    // A first page replaces the list; any later page is appended. Example: after
                    // pages 1 and 2 of ten rows each, a new range resets num to 1, and the next
                    // success leaves ten rows, not thirty.
                    if (num == 1) {
                        recordList.clear();
                    }
                    recordList.addAll(bean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The prompt view depends on the whole list being empty, not on the
                            // latest page alone.
                            if (recordList.size() > 0) {
                                findViewById(R.id.activity_broadband_financing_record_text_promp).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.activity_broadband_financing_record_text_promp).setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                            // A non-empty page keeps load-more active, while an empty page calls
                            // loadMoreEnd to mark that no further pages exist for this range.
                            if (bean != null && bean.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The rollback applies only to a load-more request that is still the
                            // latest one. Example: page 3 is requested, then a new date sets num
                            // to 1; when page 3 fails, the field is 1, not 3, so it is left alone.
                            // A failed page 1 changes nothing and only shows the message.
                            if (num > 1 && BroadbandFinancingRecordActivity.this.num == num) {
                                BroadbandFinancingRecordActivity.this.num = num - 1;
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            // With no connection nothing is requested and the list is left as it is; a load-more
            // request is marked failed and its page number is taken back.
            if (num > 1) {
                this.num = num - 1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showStartDatePickerDialog() {
        // The start string is split into year, month and day, and the month is lowered by one
        // because the picker counts months from 0.
        String[] start = mStartTime.split("-");
        DatePickerDialog dateStartPickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date mDate;
                Date currentDate;
                Date endDate;
                Calendar cal = Calendar.getInstance();
                try {
                    //把monthOfYear格式化成需要的格式，格式化后调用查询历史记录方法
                    mDate = simpleDateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // Today is parsed through the same date-only format, so it stands for
                    // midnight. Any day up to today passes the check below, and a later day is
                    // rejected with a toast.
                    currentDate = simpleDateFormat.parse(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
                    endDate = simpleDateFormat.parse(mEndTime);
                    if (mDate.getTime() <= currentDate.getTime()) {
                        mStartTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mStart = VeDate.getCalendarByIninthData(mStartTime);
                        // Setting the start text also fires the text watcher, which may change the
                        // shown end before the check below updates the end fields.
                        mTextDateStart.setText(mStartTime);
                        // A start on or after the current end pulls the end to the same day, so
                        // the range never has its start after its end.
                        if (mDate.getTime() >= endDate.getTime()) {
                            mEnd = VeDate.getCalendarByIninthData(mStartTime);
                            mEndTime = VeDate.getCalendarByStringDate(mEnd);
                            mTextDateEnd.setText(mEndTime);
                        }
                        // A new range restarts at page 1, so the success callback clears the old
                        // rows.
                        num = 1;
                        loadFinancingRecords(account, mStartTime, mEndTime, num);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }, Integer.valueOf(start[0]), Integer.valueOf(start[1]) - 1, Integer.valueOf(start[2]));

        dateStartPickerDialog.show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);
    }

    private void showEndDatePickerDialog() {
        // Seeded from the current end string in the same way the start picker is seeded from
        // mStartTime.
        String[] end = mEndTime.split("-");
        DatePickerDialog dateEndPickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date mDate;
                Date currentDate;
                Date startDate;
                Calendar cal = Calendar.getInstance();
                try {
                    //把monthOfYear格式化成需要的格式，格式化后调用查询历史记录方法
                    mDate = simpleDateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    currentDate = simpleDateFormat.parse(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
                    startDate = simpleDateFormat.parse(mStartTime);
                    if (mDate.getTime() <= currentDate.getTime()) {
                        // Same month shift as in the start picker; the chosen end replaces
                        // mEndTime before the range check.
                        mEndTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mEnd = VeDate.getCalendarByIninthData(mEndTime);
                        mTextDateEnd.setText(mEndTime);
                        // An end on or before the start pulls the start to the same day. Setting
                        // the start text then fires the watcher, which finds the start equal to
                        // the end and rewrites the end text from the start value.
                        if (mDate.getTime() <= startDate.getTime()) {
                            mStart = VeDate.getCalendarByIninthData(mEndTime);
                            mStartTime = VeDate.getCalendarByStringDate(mStart);
                            mTextDateStart.setText(mStartTime);
                        }
                        // Resetting num makes the reload replace the list, and it keeps a pending
                        // load-more failure from rolling the counter back.
                        num = 1;
                        loadFinancingRecords(account, mStartTime, mEndTime, num);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }, Integer.valueOf(end[0]), Integer.valueOf(end[1]) - 1, Integer.valueOf(end[2]));

        dateEndPickerDialog.show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);
    }
}
