/*
 * Shows one day of a broadband account's traffic as a filled line chart, with hours on the X axis
 * and MB on the Y axis. On start, initEvent derives mNowTime from the current time and loads that
 * day through kd_radacct_lst. The calendar button opens a date picker, and an accepted earlier
 * date replaces mNowTime and reloads. Each successful load refills recordList inside the callback,
 * then posts to the UI thread to rebuild the point and axis lists and hand them to the chart.
 * mNowTime is shared by the header text, the loader and the picker, which splits it on "-" to
 * preset the dialog.
 */
package org.linphone.activity.broadband;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdEverydayRecordBean;
import org.linphone.inteface.BroadbandDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VeDate;

public class BroadbandEverydayRecordActivity extends BaseActivity implements
        View.OnClickListener
{
    private TextView mTextTopDate;// 当前时间
    private TextView mTextDown;// 下载
    private TextView mTextUp;// 上传
    private TextView mTextTotal;// 全部
    private TextView mTextDate;// 日期
    private RelativeLayout mLayoutDetail;// record详情
    private ImageView mBtnDate;// 选择日期
    private LineChartView mChart;// 折线图
    private LineChartData mLineChartData;// 折线图data
    private Axis mAxisX;// x轴
    private Axis mAxisY;// y轴
    private Line mLine;// 线条
    /**
     * Records of the shown day, refilled on each successful load and read by the UI runnable, with
     * an hour-0 placeholder in front when the server's first record is not hour "0".
     */
    private List<KdEverydayRecordBean> recordList = new ArrayList<KdEverydayRecordBean>();
    /**
     * Set false just before a request and back to true once the chart has been redrawn or the
     * error toast shown.
     */
    private boolean isLoadFinish = true;// 是否已经加载完毕
    /**
     * Backing points of mLine; index 0 is seeded as (0, 0) on every redraw so the curve always
     * starts at hour 0.
     */
    private List<PointValue> totalPointList = new ArrayList<PointValue>();
    private List<AxisValue> xValueList = new ArrayList<AxisValue>();
    /**
     * Cleared on each redraw but never filled, since the Y axis generates its own labels.
     */
    private List<AxisValue> yValueList = new ArrayList<AxisValue>();
    // 线
    private List<Line> linesList = new ArrayList<Line>();
    private String account;// 账号
    /**
     * Calendar built from the launch time; mNowTime is the date text derived from it and then
     * overwritten by each accepted picker choice.
     */
    private Calendar mNow;
    private String mNowTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("流量日志");
        account = getIntent().getStringExtra("account");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_broadband_everyday_record;
    }

    @Override
    public void initView()
    {
        // 控件初始化
        mTextTopDate = findViewById(R.id.activity_broadband_everyday_record_text_date_top);
        mTextDown = findViewById(R.id.activity_broadband_everyday_record_text_down);
        mTextUp = findViewById(R.id.activity_broadband_everyday_record_text_up);
        mTextTotal = findViewById(R.id.activity_broadband_everyday_record_text_total);
        mTextDate = findViewById(R.id.activity_broadband_everyday_record_text_date);

        mLayoutDetail = findViewById(R.id.activity_broadband_everyday_record_layout_detail);
        mBtnDate = findViewById(R.id.activity_broadband_everyday_record_btn_calendar);
        mBtnDate.setOnClickListener(this);

        // 折线图初始化
        mLineChartData = new LineChartData();
        mChart = findViewById(R.id.activity_broadband_everyday_record_line_chart_view);
        // Interaction is limited to horizontal zoom and scroll, so the hour axis can be stretched
        // while the MB range stays fixed.
        mChart.setInteractive(true);// 是否支持交互
        mChart.setZoomType(ZoomType.HORIZONTAL);//可显示的X轴缩放
        mChart.setContainerScrollEnabled(true,ContainerScrollType.HORIZONTAL);//设置X轴自由缩放
        // 点击事件
        mChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex,
                                        PointValue p) {
            }
            @Override
            public void onValueDeselected() {
            }
        });

        // X轴
        mAxisX = new Axis();
        mAxisX.setHasTiltedLabels(false);
        mAxisX.setTextColor(Color.BLACK);
        mAxisX.setHasLines(true);
        mAxisX.setName("时间");// 设置X轴

        // Y轴
        mAxisY = new Axis();
        mAxisY.setHasTiltedLabels(false);
        mAxisY.setTextColor(Color.BLACK);
        mAxisY.setHasLines(true);
        mAxisY.setName("流量（MB）");
        // The line is created once and reused; each redraw resets its values and re-adds it to
        // linesList.
        mLine = new Line(totalPointList)
                .setColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.darkred));
        mLine.setCubic(false);
        mLine.setStrokeWidth(1);
        mLine.setHasLabels(false);
        mLine.setFilled(true);
    }

    @Override
    public void initEvent()
    {
        // 获取当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 加载数据
        mNow = VeDate.getCalendarByInintTimeData(sDateFormat.format(new Date(System.currentTimeMillis())));
        mNowTime = VeDate.getCalendarByStringDate(mNow);
        mTextTopDate.setText(mNowTime);
        kd_radacct_lst(account, mNowTime);
    }

    @Override
    public void onClick(View view)
    {
        // Only the calendar button is registered with this listener.
        switch (view.getId())
        {
            case R.id.activity_broadband_everyday_record_btn_calendar:
                showStartDatePickerDialog();
                break;
        }
    }

    /**
     * 加载流量日志数据
     *
     * @param account 宽带账号
     * @param time    日期
     */
    private void kd_radacct_lst(String account, String time)
    {
        // 网络连接
        if (NetUtils.isConnected(getApplicationContext()))
        {
            // Only requests that actually go out change this flag; with no connection just the
            // offline toast appears.
            isLoadFinish = false;// 加载中
            Globle_Kd.kd_radacct_lst(getApplicationContext(), account, time,
                    new BroadbandDataCallbackListener()
                    {
                        @Override
                        public void onSuccess(List<String> gbWt3s,
                                              List<KdEverydayRecordBean> beans)
                        {
                            // Cleared even when beans is null or empty, so an empty day redraws as
                            // the single seed point at (0, 0).
                            recordList.clear();
                            if (beans != null && beans.size() > 0)
                            {
                                // 第一个流量日志不是从0点起的则手动添加一个0流量日志
                                if (!beans.get(0).getChh().equals("0"))
                                {
                                    KdEverydayRecordBean bean = new KdEverydayRecordBean();
                                    bean.setChh("0");
                                    bean.setDown(0);
                                    bean.setUp(0);
                                    bean.setUd(0);
                                    bean.setCdate(mTextTopDate.getText()
                                            .toString());
                                    recordList.add(bean);
                                }
                                recordList.addAll(beans);
                            }
                            // 更新UI
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    // Every shared list is emptied first so a reload replaces,
                                    // rather than appends to, the previous day's data.
                                    linesList.clear();
                                    totalPointList.clear();
                                    xValueList.clear();
                                    yValueList.clear();

                                    totalPointList.add(new PointValue(0, 0));
                                    xValueList.add(new AxisValue(0));

                                    // 遍历日志数据
                                    for (KdEverydayRecordBean bean : recordList)
                                    {
                                        // An hour-0 record does not add a point but overwrites the
                                        // seed, e.g. ud 5 turns (0, 0) into (0, 5); other hours
                                        // add (hour, ud), such as "1" with ud 8 giving (1, 8).
                                        if (bean.getChh().equals("0"))
                                            totalPointList.get(0).set(0,
                                                    bean.getUd());
                                        else
                                            totalPointList.add(new PointValue(
                                                    Integer.valueOf(bean
                                                            .getChh()), bean
                                                    .getUd()));
                                    }
                                    // 设置曲线
                                    mLine.setValues(totalPointList);
                                    linesList.add(mLine);
                                    // Adds labels for hours 0 to 24 after the seeded 0 entry, so
                                    // the axis spans a full day however few records came back.
                                    for (int i = 0; i <= 24; i++)
                                        xValueList.add(new AxisValue(i));
                                    mAxisX.setValues(xValueList);
                                    // Y labels are computed by the chart from the point range
                                    // instead of from yValueList.
                                    mAxisY.setAutoGenerated(true);
                                    // 设置X轴Y轴
                                    mLineChartData.setLines(linesList);
                                    mLineChartData.setAxisXBottom(mAxisX);
                                    mLineChartData.setAxisYLeft(mAxisY);
                                    // 展示数据
                                    mChart.setLineChartData(mLineChartData);
                                    // 停止加载
                                    isLoadFinish = true;
                                }
                            });
                        }

                        @Override
                        public void onError(final String msg)
                        {
                            // 加载失败
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The flag is reset on failure too, and the server message is
                                    // shown as is.
                                    isLoadFinish = true;
                                    ToastUtils.showToast(
                                            getApplicationContext(), msg);
                                }
                            });
                        }
                    });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }

    /**
     * 显示日期选择对话框
     */
    private void showStartDatePickerDialog()
    {
        // Assumes mNowTime is year-month-day with a 1-based month; the month is lowered by one
        // below because the picker counts months from 0.
        String[] date = mNowTime.split("-");
        DatePickerDialog startDatePickerDialog = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener()
                {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth)
                    {
                        // Both today and the choice are rebuilt as day-only dates, so the time of
                        // day cannot affect the comparison.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Calendar now = Calendar.getInstance();
                        Date nowTime = null;
                        Date chooseTime = null;
                        try
                        {
                            nowTime = sdf.parse(now.get(Calendar.YEAR) + "-"
                                    + (now.get(Calendar.MONTH) + 1) + "-"
                                    + now.get(Calendar.DAY_OF_MONTH));
                            chooseTime = sdf.parse(year + "-"
                                    + (monthOfYear + 1) + "-" + dayOfMonth);

                            // Equal times pass, so today can be chosen; e.g. with today 2024-3-5,
                            // picking 2024-3-6 is rejected with a toast.
                            if (chooseTime.getTime() <= nowTime.getTime())
                            {

                                // Stored unpadded, e.g. "2024-3-5", which the split in this method
                                // still reads correctly next time.
                                mNowTime = year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth;
                                mTextTopDate.setText(mNowTime);
                                kd_radacct_lst(account, mNowTime);

                            } else
                                ToastUtils.showToast(getApplicationContext(),
                                        "不能超过当前日期");
                        } catch (ParseException e)
                        {
                            // A parse failure only prints the trace; mNowTime and the chart stay
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }, Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
                        Integer.valueOf(date[2]));
        startDatePickerDialog.show(getFragmentManager(),
                "kd_everyday_record_date_picker");
    }

    /**
     * 展示日志详情
     *
     * @param bean 日志数据，为null时隐藏详情
     */
    private void showRecordDetail(KdEverydayRecordBean bean)
    {
        // A non-null record fills and shows the detail panel with its down, up, total and date;
        // null resets each field to "-" and hides the panel.
        if (bean != null)
        {
            mLayoutDetail.setVisibility(View.VISIBLE);
            mTextDown.setText(String.valueOf(bean.getDown()));
            mTextUp.setText(String.valueOf(bean.getUp()));
            mTextTotal.setText(String.valueOf(bean.getUd()));
            mTextDate.setText(bean.getCdate());
        } else
        {
            mTextDown.setText("-");
            mTextUp.setText("-");
            mTextTotal.setText("-");
            mTextDate.setText("-");
            mLayoutDetail.setVisibility(View.GONE);
        }
    }
}
