/*
 * Shows a paged list of recharge records filtered by a start and an end date, and lets the user
 * act on a single record. initTime seeds the date range, and initEvent loads page one through
 * Globle_Cd.wy_cd_lst_page into recordsList, the list handed to RechargeStatusAdapter. Choosing a
 * new date in either picker resets mIndex to 1 and reloads. The adapter's load-more callback
 * raises mIndex and appends the next page. A failed later page rolls mIndex back. Tapping an item
 * child sends that record's id to Globle_Cd.wy_cd_js, then clears the date filters and reloads
 * from page one. Network callbacks switch to the UI thread before touching views or the list.
 */
package org.linphone.activity.recharge;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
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

import org.linphone.adapter.unlocking.RechargeStatusAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.RechargeRecordsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Cd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VeDate;

public class RechargeDetailListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tag used by both date pickers when they are shown.
     */
    public static final String DATE_PICKER_DIALOG_TAG = "recharge_detail_list_date_pick";
    private ProbarDialog mProbarDialog;
    private ProgressBar mProbar;
    private RecyclerView mRecyclerView;
    private TextView mTextPromptNone, mTextDateStart, mTextDateEnd;
    private Calendar mStart, mEnd;
    private RechargeStatusAdapter mAdapter;
    //充值状态
    private String zt = "";
    /**
     * Start and end filters sent with every list request; wy_cd_js success sets both to empty
     * strings before reloading.
     */
    private String adddate1 = "";
    private String adddate2 = "";
    /**
     * One-based page number: a value of 1 makes a successful load replace recordsList, and any
     * higher value makes it append.
     */
    private int mIndex = 1;
    /**
     * The same list object is passed to the adapter, and this activity mutates it in place and
     * then calls notifyDataSetChanged.
     */
    private List<RechargeRecordsBean> recordsList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_detail_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("记录");
        // initView must run first, because the load started by initEvent uses mAdapter, mProbar
        // and the dates that initTime sets.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mProbar = findViewById(R.id.activity_recharge_detail_list_probar);
        mTextPromptNone = findViewById(R.id.activity_recharge_detail_list_text_prompt_none);
        mTextDateStart = findViewById(R.id.activity_recharge_detail_list_text_date_start);
        mTextDateStart.setOnClickListener(this);
        mTextDateEnd = findViewById(R.id.activity_recharge_detail_list_text_date_end);
        mTextDateEnd.setOnClickListener(this);
        // Runs after both date labels are found, because it writes their text and installs a
        // watcher that reads the end label.
        initTime();

        mRecyclerView = findViewById(R.id.activity_recharge_detail_list_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new RechargeStatusAdapter(this, recordsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes recordsList directly, which works because the adapter
                    // was built on that same list.
                    wy_cd_js(recordsList.get(position).getId());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; onError in wy_cd_lst_page lowers it again
                // if the request fails.
                mIndex ++;
                wy_cd_lst_page(zt,adddate1,adddate2,mIndex);
            }
        }, mRecyclerView);
    }
    //获取数据
    @Override
    public void initEvent() {
        // First request: page 1 with the three-month-back start and the end computed in initTime.
        wy_cd_lst_page(zt,adddate1,adddate2,mIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_recharge_detail_list_text_date_start://开始时间
                showStartDatePickerDialog();
                break;
            case R.id.activity_recharge_detail_list_text_date_end://结束时间
                showEndDatePickerDialog();
                break;
        }
    }

    /**
     * 初始化时间控件的数据
     */
    private void initTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTime = dateFormat.format(date);
        mStart = VeDate.getCalendarByInintTimeData(dateTime);//可选时间的开始
        // The start moves three calendar months back from now, so if the current month is May, the
        // start falls in February.
        mStart.add(Calendar.MONTH, -3);//当前可选时间
        adddate1 = VeDate.getCalendarByStringDate(mStart);
        mTextDateStart.setText(adddate1);

        // The watcher is added after the first setText, so filling in the initial start does not
        // trigger it; later start changes from the picker do.
        mTextDateStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the new start is on or after the end label's date, only the end label's
                // text is moved to the start's day; mEnd is not changed here.
                if (VeDate.getCalendarByIninthData(s.toString()).compareTo(VeDate.getCalendarByIninthData(mTextDateEnd.getText().toString())) >= 0) {
                    Calendar endCalendar = VeDate.getCalendarByIninthData(s.toString());
                    mTextDateEnd.setText(VeDate.getCalendarByStringDate(endCalendar));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        //初始化最高时间
        mEnd = VeDate.getCalendarByIninthData(VeDate.getCalendarByStringDate(mStart));
        // The end is rebuilt from the start's string form and moved forward three months, which
        // lands it back in the current month.
        mEnd.add(Calendar.MONTH, 3);
        adddate2 = VeDate.getCalendarByStringDate(mEnd);
        mTextDateEnd.setText(adddate2);
    }

    private void showStartDatePickerDialog() {
        // The start label is "year-month-day" with a one-based month; the picker wants a zero-based
        // month, hence the -1 below.
        String[] startSplid = mTextDateStart.getText().toString().split("-");
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    // The picked date and today are both built as year-month-day strings and
                    // parsed with one pattern, so times of day drop out, and picking today itself
                    // passes the check below.
                    Date startDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    Date currentDate = sdf.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                    // The end label must parse as yyyy-MM-dd; if any parse fails, the exception is
                    // only printed and no field, label or request changes.
                    Date endDate = sdf.parse(mTextDateEnd.getText().toString());
                    if (startDate.getTime() <= currentDate.getTime()) {//当前选择的时间是否超过当前时间
                        adddate1 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mStart = VeDate.getCalendarByIninthData(adddate1);
                        mTextDateStart.setText(adddate1);
                        adddate2 = mTextDateEnd.getText().toString();
                        // If the new start is on or after the end, the range shrinks to that
                        // single day.
                        if (startDate.getTime() >= endDate.getTime()) {//判断开始时间是否大于结束时间
                            mEnd = VeDate.getCalendarByIninthData(adddate1);
                            adddate2 = VeDate.getCalendarByStringDate(mEnd);
                            mTextDateEnd.setText(adddate2);
                        }
                        // The page resets to 1 so the filtered result replaces the old rows rather
                        // than being appended.
                        mIndex = 1;
                        wy_cd_lst_page(zt,adddate1,adddate2,mIndex);
                    } else {
                        ToastUtils.showToast(getApplicationContext(),"不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, Integer.valueOf(startSplid[0]), Integer.valueOf(startSplid[1]) - 1, Integer.valueOf(startSplid[2])).show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);
    }

    private void showEndDatePickerDialog() {
        // The end label is split into year, month and day; the month is lowered by one below
        // because the picker takes a zero-based month.
        String[] endSplid = mTextDateEnd.getText().toString().split("-");
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    Date endDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    Date currentDate = sdf.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                    Date startDate = sdf.parse(mTextDateStart.getText().toString());
                    // The same at-midnight comparison as the start picker: an end of today is
                    // allowed, and any later day only shows a toast.
                    if (endDate.getTime() <= currentDate.getTime()) {//当前选择的时间是否超过当前时间
                        adddate2 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mEnd = VeDate.getCalendarByIninthData(adddate2);
                        mTextDateEnd.setText(adddate2);
                        adddate1 = mTextDateStart.getText().toString();
                        // An end on or before the start pulls the start label to the end's day,
                        // which also fires the start watcher; that watcher finds the two equal and
                        // sets the end label again.
                        if (endDate.getTime() <= startDate.getTime()) {//判断结束时间是否小于开始时间
                            mStart = VeDate.getCalendarByIninthData(adddate2);
                            adddate1 = VeDate.getCalendarByStringDate(mStart);
                            mTextDateStart.setText(adddate1);
                        }
                        mIndex = 1;
                        wy_cd_lst_page(zt,adddate1,adddate2,mIndex);
                    } else {
                        ToastUtils.showToast(getApplicationContext(),"不能超过当前日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, Integer.valueOf(endSplid[0]), Integer.valueOf(endSplid[1]) - 1, Integer.valueOf(endSplid[2])).show(getFragmentManager(), DATE_PICKER_DIALOG_TAG);
    }

    /**
     *  充值记录
     * @param adddate1
     * @param adddate2
     */
    private void wy_cd_lst_page(String zt,String adddate1,String adddate2,int index) {
        // When offline, only a toast is shown: mIndex is left as it was, and nothing is requested
        // or cleared.
        if (NetUtils.isConnected(getApplicationContext())) {//有网
            // Checks the mIndex field rather than the index parameter; every caller passes mIndex,
            // so the two agree. Only page one shows the full progress bar.
            if (mIndex==1){
                mProbar.setVisibility(View.VISIBLE);
            }
            // The adapter's timers are cancelled before each request, whether it is a reload or a
            // further page.
            mAdapter.cancelAllTimers();
            Globle_Cd.wy_cd_lst_page(getApplicationContext(), zt,adddate1, adddate2,index+"", new NormalDataCallbackListener<List<RechargeRecordsBean>>() {
                @Override
                public void onSuccess(String str_Succ, List<RechargeRecordsBean> recordsBeans) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The mIndex field is read when the response arrives, so page one
                            // replaces the rows and later pages add to them.
                            if (mIndex ==1){
                                recordsList.clear();
                            }
                            recordsList.addAll(recordsBeans);
                            mProbar.setVisibility(View.GONE);
                            // The empty prompt depends on the whole accumulated list, not only on
                            // the page that just arrived.
                            if (recordsList.size() > 0) {
                                mTextPromptNone.setVisibility(View.GONE);
                            } else {
                                mTextPromptNone.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page finishes the load-more state and turns load-more
                            // off when the rows do not fill the screen; an empty page marks the
                            // end, so no further pages are requested.
                            if (recordsBeans.size()>0){
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            }else{
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }

                @Override
                public void onError(String str_error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            // Only a failed later page rolls back the page number, so the next
                            // load-more retries the same page. A failed page one leaves the
                            // current rows in place.
                            if (mIndex > 1) {
                                mIndex--;
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(),str_error);
                        }
                    });

                }
            });
        } else {//没网
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void wy_cd_js(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {//有网
            mProbarDialog.show();
            // The record id is sent as a decimal string, and the blocking progress dialog stays up
            // until either callback runs.
            Globle_Cd.wy_cd_js(getApplicationContext(), id+"", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String str_Succ, Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // After success, the date filters are cleared and the list reloads
                            // from page one.
                            adddate1 = "";
                            adddate2 = "";
                            mIndex=1;
                            wy_cd_lst_page(zt,adddate1,adddate2,mIndex);
                        }
                    });
                }

                @Override
                public void onError(String str_error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, only the dialog is closed and the server's message is
                            // shown; the list and the filters stay as they were.
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),str_error);
                        }
                    });
                }
            });
        } else {//没网
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
