/*
 * Lists a broadband account's monthly bills for one year at a time, starting with the current
 * year. The calendar button opens a single-choice dialog of years from 2015 through the current
 * year, and picking one reloads the list for that year. Each load replaces billList in place and
 * notifies the adapter, which shares that list, on the UI thread. Tapping a month opens the daily
 * bill screen with that month's value and the account. mWhich holds the dialog's preselected index
 * so it reopens on the last chosen year.
 */
package org.linphone.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.linphone.adapter.BroadbandEverymonthBillAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdEverymonthBillBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 宽带每月账单Activity。
 * <p>包括展示每月账单，选择年份等功能。
 */
public class BroadbandEverymonthBillActivity extends BaseActivity implements View.OnClickListener {


    // 布局文件中的控件
    private TextView mTextYear;//年份
    private ImageView mBtnCalendar;//日历按钮
    private RecyclerView mRecyclerView;//每月账单列表

    // 自定义变量
    private List<KdEverymonthBillBean> billList = new ArrayList<>();//每月账单列表
    /**
     * Year strings shown in the picker dialog, oldest first, so the last index is the current
     * year.
     */
    private List<String> yearList = new ArrayList<>();
    private BroadbandEverymonthBillAdapter mAdapter;

    private String sAccount;// 宽带帐号
    private String sYear;
    /**
     * Index into yearList of the year last chosen; starts at the current year.
     */
    private int mWhich;//弹出框选定位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("每月账单");

        // 获得宽带帐号
        sAccount = getIntent().getStringExtra("account");
        // 初始化控件
        initView();
        // 初始化数据
        initEvent();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadband_everymonth_bill;
    }

    @Override
    public void initView() {
        mTextYear = findViewById(R.id.activity_broadband_everymonth_bill_text_date);
        mBtnCalendar = findViewById(R.id.activity_broadband_everymonth_bill_btn_calendar);
        mBtnCalendar.setOnClickListener(this);
        mRecyclerView=findViewById(R.id.activity_broadband_everymonth_bill_recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter=new BroadbandEverymonthBillAdapter(billList);
        mRecyclerView.setAdapter(mAdapter);
        // Position indexes billList directly because the adapter was built over this same list.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //展示每日账单
                Intent intent = new Intent(BroadbandEverymonthBillActivity.this, BroadbandEverydayBillActivity.class);
                intent.putExtra("date", billList.get(position).getDmonth());
                intent.putExtra("account", sAccount);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        // The first load is started before yearList is filled; that is fine because the list is
        // only read when the dialog opens.
        Calendar now=Calendar.getInstance();
        int currentYear=now.get(Calendar.YEAR);
        // 默认展示今年的数据
        sYear = String.valueOf(currentYear);
        //加载今年账单数据，被选择条目设置为最后一条
        kd_raddate_month(sAccount, sYear);

        // 加载选择年份数据
        for (int year = 2015; year <= currentYear; year++) {
            yearList.add(String.valueOf(year));
        }
        mWhich=yearList.size()-1;

    }

    /**
     * 根据宽带账号加载每月账单
     *
     * @param account 宽带账号
     * @param date    年份2016
     */
    private void kd_raddate_month(String account, String date) {
        // 改变文字
        mTextYear.setText(date);

        // 网络连接
        if (NetUtils.isConnected(getApplicationContext())) {
            // The year label is updated before this check, so it shows the requested year even
            // when the device is offline and no data is loaded.
            Globle_Kd.kd_raddate_month(getApplicationContext(), account, date,//调用网络查询数据
                    new NormalDataCallbackListener<List<KdEverymonthBillBean>>() {
                        @Override
                        public void onSuccess(String key, List<KdEverymonthBillBean> data) {
                            // 加载成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is changed in place rather than reassigned because
                                    // the adapter holds a reference to this instance.
                                    billList.clear();
                                    billList.addAll(data);
                                    // An empty result shows the prompt view instead of a blank
                                    // list; a non-empty one hides it again.
                                    if (billList.size() == 0)
                                        findViewById(R.id.activity_broadband_everymonth_bill_text_prompt).setVisibility(View.VISIBLE);
                                    else
                                        findViewById(R.id.activity_broadband_everymonth_bill_text_prompt).setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();// 更新UI
                                }
                            });
                        }
                        @Override
                        public void onError(String msg) {
                            // 加载失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the previous year's bills stay in the list while
                                    // the label already shows the new year.
                                    ToastUtils.showToast(getApplicationContext(), msg);
                                }
                            });
                        }
                    });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_broadband_everymonth_bill_btn_calendar:
                //选择日期
                new MaterialDialog.Builder(this)
                        .title("选择年份")
                        .items(yearList)
                        .itemsCallbackSingleChoice(mWhich, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Saving the index keeps the next dialog's preselection in step
                                // with the year whose bills are shown.
                                mWhich=which;
                                sYear = text.toString();
                                kd_raddate_month(sAccount, sYear);
                                return true;
                            }
                        })
                        .negativeText("返回")
                        .positiveText("确定")
                        .show();
                break;
        }
    }

}
