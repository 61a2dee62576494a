/*
 * Shows a broadband account's daily bill records in a paged RecyclerView, queried either for a
 * date range picked in two date dialogs or, when a year-month "date" extra is passed in, for that
 * month. The range lives twice: as hyphen-separated year-month-day strings (mStartTime/mEndTime),
 * which are sent to the server and split to prefill the pickers, and as Calendar copies
 * (mStart/mEnd). onCreate reads the extras, initView sets a default range and the list, then
 * initEvent sends page 1. Every date change resets num to 1 and re-queries, while load-more
 * requests num+1 only when no request is in flight.
 */
package org.linphone.activity.broadband;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.adapter.BroadbandEverydayBillAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdEverydayBillBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VeDate;

/*
*宽带每日记录
*/
public class BroadbandEverydayBillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Calendar copies of the range ends; initEvent reads mEnd's day of month to cap the current
     * month.
     */
    private Calendar mStart;
    private Calendar mEnd;

    /**
     * Year-month-day strings split on "-" into three parts; these are what the server receives.
     */
    private String mStartTime;
    private String mEndTime;

    private TextView mTextDateStart;
    private TextView mTextDateEnd;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private List<KdEverydayBillBean> billList = new ArrayList<>();
    private String account;//宽带账号
    private String date;//date null --开始日期到结束日期  date notnull --指定月份
    private BroadbandEverydayBillAdapter mAdapter;
    private int num = 1;/*当前页*/
    /**
     * Starts false and becomes true only when a response or error arrives, so load-more cannot
     * fire before the first page returns.
     */
    private boolean isLoadFinish = false;//数据是否加载完成

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("每日账单");
        // Year and month separated by "-", e.g. "Y-3"; initEvent parses the first two parts as
        // integers.
        date = getIntent().getStringExtra("date");//传递进来的是具体年月
        account = getIntent().getStringExtra("account");

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadband_everyday_bill;
    }

    @Override
    public void initView() {
        mTextDateStart = findViewById(R.id.activity_broadband_everyday_bill_text_date_start);
        mTextDateStart.setOnClickListener(this);
        mTextDateEnd = findViewById(R.id.activity_broadband_everyday_bill_text_date_end);
        mTextDateEnd.setOnClickListener(this);
        initTime();

        mRecyclerView = findViewById(R.id.activity_broadband_everyday_bill_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BroadbandEverydayBillAdapter(billList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipping while a request is in flight keeps num from advancing twice for one
                // page.
                if (isLoadFinish){
                    kd_raddate_day(account, mStartTime, mEndTime, ++num);
                }
            }
        }, mRecyclerView);
    }


    /*
    *初始化daitepicker的默认时间
     */
    private void initTime() {
        Date date = new Date(System.currentTimeMillis());
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);//获取当前系统的时间
        mStart = VeDate.getCalendarByInintTimeData(s);
        // The default range runs from two days before now up to the current day.
        mStart.add(Calendar.DATE, -2);//往前推两天
        mStartTime = VeDate.getCalendarByStringDate(mStart);
        mTextDateStart.setText(mStartTime);
        // Registered after the initial start text is set, so it does not fire while the end field
        // is still empty.
        mTextDateStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Calendar start1 = VeDate.getCalendarByIninthData(s.toString());
                Calendar end = VeDate.getCalendarByIninthData(mTextDateEnd.getText().toString());
                // Keeps the end at least equal to the start, but only on screen: mEndTime and mEnd
                // are not touched here.
                if (0 <= start1.compareTo(end)) {
                    start1 = VeDate.getCalendarByIninthData(s.toString());
                    mTextDateEnd.setText(VeDate.getCalendarByStringDate(start1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The end is rebuilt from the start's string and moved forward two days, which brings it
        // back to the current day.
        mEnd = VeDate.getCalendarByIninthData(VeDate.getCalendarByStringDate(mStart));
        mEnd.add(Calendar.DATE, 2);
        mEndTime = VeDate.getCalendarByStringDate(mEnd);
        mTextDateEnd.setText(mEndTime);
    }

    @Override
    public void initEvent() {
        // With no month passed, the default range from initTime is queried as is.
        if (TextUtils.isEmpty(date)) {
            kd_raddate_day(account, mStartTime, mEndTime, num);
        } else {
            String[] split = date.split("-");
            int year = Integer.valueOf(split[0]);
            int m = Integer.valueOf(split[1]);
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, so month index m is the month after the 1-based m, and
            // day 0 rolls back to the last day of m; for m = 2 in a non-leap year this yields 28.
            calendar.set(year, m, 0);
            int mDaySize = calendar.get(Calendar.DAY_OF_MONTH);
            // Built from parsed integers, so the month is unpadded even when the extra had a
            // leading zero, e.g. "Y-3-1".
            mStartTime = year + "-" + m + "-" + 1;
            mTextDateStart.setText(mStartTime);

            int time = Calendar.getInstance().get(Calendar.YEAR);
            int month= Calendar.getInstance().get(Calendar.MONTH)+1;

            // For the current month the end is the smaller of today's day (from mEnd) and the
            // month length, so no future days are asked for.
            if (year==time&&m==month){
                int tim = mEnd.get(Calendar.DAY_OF_MONTH);
                if (tim<mDaySize){
                    mEndTime = split[0]+"-"+split[1]+"-"+tim;
                }else{
                    mEndTime = split[0]+"-"+split[1]+"-"+mDaySize;
                }
            }else{
                mEndTime = split[0]+"-"+split[1]+"-"+mDaySize;
            }
            // Set after the start text, so it replaces whatever end text the start watcher wrote
            // when the start changed.
            mTextDateEnd.setText(mEndTime);
            kd_raddate_day(account, mStartTime, mEndTime, num);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_broadband_everyday_bill_text_date_start://开始日期选择
                showStartDatePickerDialog();
                break;
            case R.id.activity_broadband_everyday_bill_text_date_end://结束日起选择
                showEndDatePickerDialog();
                break;
        }
    }

    /**
     * Both pickers use this one fragment tag.
     */
    public static final String DATE_PICKER_DIALOG_TAG = "kd_day_bill_date_pick";

    /**
     * The num parameter shadows the field; callbacks compare the two to tell whether a newer
     * request has changed the page since this one was sent.
     */
    private void kd_raddate_day(String account, String startTime, String endTime, int num) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // With no connection only a toast is shown and the flag stays as it was.
            isLoadFinish = false;
            Globle_Kd.kd_raddate_day(getApplicationContext(), account,
                    startTime, endTime, String.valueOf(num), new NormalDataCallbackListener<List<KdEverydayBillBean>>() {
                        @Override
                        public void onError(String errString) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadFinish = true;
                                    // Rolls back only a failed later page whose number is still
                                    // current, so the next load-more retries that page; a page-1
                                    // failure just shows the toast.
                                    if (num > 1 && BroadbandEverydayBillActivity.this.num == num) {
                                        BroadbandEverydayBillActivity.this.num = num - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    ToastUtils.showToast(getApplicationContext(), errString);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String results, List<KdEverydayBillBean> data) {
                            // Page 1 replaces the list (a new range or first load), later pages
                            // append; the list is changed before the UI work is posted.
                            if (num == 1) {
                                billList.clear();
                            }
                            billList.addAll(data);
                            BroadbandEverydayBillActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.loadMoreComplete();
                                    // An empty page ends paging; otherwise load-more is switched
                                    // off when the items do not fill the screen.
                                    if (data.size() == 0) {
                                        mAdapter.loadMoreEnd();//设置没有更多数据，就不会再次走load
                                    } else {
                                        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                    }
                                    mAdapter.notifyDataSetChanged();

                                    // The empty prompt depends on the whole list, not the last
                                    // page, so an empty later page keeps earlier rows visible.
                                    if (billList.size() == 0) {
                                        findViewById(R.id.activity_broadband_everyday_bill_text_prompt_none).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.activity_broadband_everyday_bill_text_prompt_none).setVisibility(View.GONE);
                                    }
                                    // Set last, after the adapter is updated, so a load-more
                                    // triggered by that update cannot start early.
                                    isLoadFinish = true;
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showStartDatePickerDialog() {
        // The stored string prefills the dialog; the month is lowered by one because the picker
        // counts months from 0.
        final String[] split = mStartTime.split("-");
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat spm = new SimpleDateFormat("yyyy-MM-dd");
                Calendar date = Calendar.getInstance();
                try {
                    Date setDate = spm.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);/*设置的日期*/
                    // Today is rebuilt from year, month and day only, so any time of day is
                    // dropped and today itself passes the check below.
                    Date nowDate = spm.parse(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH));/*当前时间*/
                    Date endDate = spm.parse(mEndTime);
                    // Dates after today are rejected with a toast and the range stays as it was.
                    if (setDate.getTime() <= nowDate.getTime()) {
                        mStartTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mStart = VeDate.getCalendarByIninthData(mStartTime);
                        mTextDateStart.setText(mStartTime);

                        // A start on or after the end pulls the end to the same day, giving a
                        // one-day range.
                        if (setDate.getTime() >= endDate.getTime()) {
                            mEnd = VeDate.getCalendarByIninthData(mStartTime);
                            mEndTime = VeDate.getCalendarByStringDate(mEnd);
                            mTextDateEnd.setText(mEndTime);
                        }

                        // A new range starts paging again; onSuccess then clears the list because
                        // num is 1.
                        num = 1;/*重置当前页面*/
                        kd_raddate_day(account, mStartTime, mEndTime, num);

                    } else {
                        ToastUtils.showToast(getApplicationContext(), "不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        },
                Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(
                split[2])
        ).show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);

    }

    private void showEndDatePickerDialog() {
        // Mirror of the start picker: same future check, but an end on or before the start pulls
        // the start to the end's day.
        final String[] split = mEndTime.split("-");
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat spm = new SimpleDateFormat("yyyy-MM-dd");
                Calendar date = Calendar.getInstance();
                try {
                    Date setDate = spm.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);/*设置的日期*/
                    Date nowDate = spm.parse(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH));/*当前时间*/
                    Date startDate = spm.parse(mStartTime);
                    if (setDate.getTime() <= nowDate.getTime()) {
                        mEndTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mEnd = VeDate.getCalendarByIninthData(mEndTime);
                        mTextDateEnd.setText(mEndTime);
                        // Setting the start text here also fires the start watcher, which sets the
                        // end text to the same day.
                        if (setDate.getTime() <= startDate.getTime()) {
                            mStart = VeDate.getCalendarByIninthData(mEndTime);
                            mStartTime = VeDate.getCalendarByStringDate(mStart);
                            mTextDateStart.setText(mStartTime);
                        }
                        num = 1;/*重置当前页面*/
                        kd_raddate_day(account, mStartTime, mEndTime, num);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        },
                Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(
                split[2])
        ).show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);

    }
}
