/*
 * Shows a lot's income for a chosen period as a total and a bar chart. mLx holds the period label,
 * starting at "本日". Changing the radio selection updates mLx, and handleSelect sets the caption
 * and chart visibility, then requests srrz_total for that label. The reply's text/val pairs are
 * parsed into bar entries. Axis bounds are scaled to the data, and the shared mList is refilled so
 * the existing data set redraws. The detail button opens TcIncomeActivity with the same qyid,
 * tccid and current period.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class TcTotalActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextTotal;
    private TextView mTextMs;
    private Button mBtnDetail;
    private BarChart mChart;
    private XAxis xAxis;                //X轴
    private YAxis axisLeft;             //左侧Y轴

    private RadioGroup mRg;
    private RadioButton mRbDay;
    /**
     * The same list object is wrapped by the BarDataSet in initView; refreshes mutate it in place
     * rather than building a new data set.
     */
    private List<BarEntry> mList = new ArrayList<>();
    private ProbarDialog mProbarDialog;
    //    本日，本周，本月，上月，今年，去年，默认（全部）
    private String mLx = "本日";

    private String mQyid;
    private String mTccid;

    /**
     * Reset on every successful reply, and minX to 0 rather than 10, so these starting values
     * never reach the axes.
     */
    private float maxX = 0;
    private float minX = 10;
    private float maxY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_total;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("收入统计");
        // Both are kept as strings and forwarded unchanged to the request and the detail screen.
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        if (TextUtils.isEmpty(mLx)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextTotal = findViewById(R.id.activity_tc_total_text_total);
        mTextMs = findViewById(R.id.activity_tc_total_text_ms);
        mBtnDetail = findViewById(R.id.activity_tc_total_btn_detail_lst);
        mBtnDetail.setOnClickListener(this);
        mRg = findViewById(R.id.activity_tc_total_rg);
        mRbDay = findViewById(R.id.activity_tc_total_rb_day);
        // Checked before the listener is attached, so this does not fire handleSelect; initEvent
        // makes the first request instead.
        mRbDay.setChecked(true);
        // Maps each button id to a period label and then reloads. An unknown id keeps the previous
        // mLx but still triggers a reload.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            //当标签被选中
            switch (checkedId) {
                case R.id.activity_tc_total_rb_day:
                    mLx = "本日";
                    break;

                case R.id.activity_tc_total_rb_week:
                    mLx = "本周";
                    break;

                case R.id.activity_tc_total_rb_month:
                    mLx = "本月";
                    break;

                case R.id.activity_tc_total_rb_last_month:
                    mLx = "上月";
                    break;

                case R.id.activity_tc_total_rb_year:
                    mLx = "今年";
                    break;

                case R.id.activity_tc_total_rb_last_year:
                    mLx = "去年";
                    break;

                case R.id.activity_tc_total_rb_all:
                    mLx = "默认";
                    break;
                default:
            }
            handleSelect(mLx);
        });

        mChart = findViewById(R.id.activity_tc_total_chart);
        // Disables all touch, so the chart cannot be zoomed, dragged or highlighted.
        mChart.setTouchEnabled(false);
        // 白色背景
        mChart.setBackgroundColor(Color.WHITE);
        //背景网格
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        //坐标右下角描述
        mChart.getDescription().setEnabled(false);
        mChart.getDescription().setText("这是修改那串英文的方法");
        mChart.getDescription().setTextSize(20f);
        mChart.getDescription().setTextColor(Color.RED);
        //图例是否显示、可以自定颜色、形状
        mChart.getLegend().setEnabled(true);

        // Kept in fields so srrz_total can rescale the axes after each reply.
        xAxis = mChart.getXAxis();
        xAxis.setAxisLineColor(Color.RED);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);

        axisLeft = mChart.getAxisLeft();
        axisLeft.setAxisLineColor(Color.BLUE);
        axisLeft.setAxisLineWidth(1.0f);

        // 关闭右侧Y轴
        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);
        //一份图例、可能一组
        BarDataSet dataSet = new BarDataSet(mList, "收入");
        // With two colors the bars alternate: bar i uses the color at i % 2.
        dataSet.setColors(new int[]{ColorUtils.getColor(R.color.colorA), ColorUtils.getColor(R.color.colorJ)});
        dataSet.setBarBorderColor(Color.CYAN);
        dataSet.setBarBorderWidth(1.0f);
        dataSet.setBarShadowColor(Color.RED);
        dataSet.setHighlightEnabled(false);
        // Shows the raw float, e.g. 120 as "120.0" and 120.5 as "120.5".
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> String.valueOf(value));

        BarData data = new BarData(dataSet);
        mChart.setData(data);
    }

    @Override
    public void initEvent() {
        handleSelect(mLx);
    }

    @Override
    public void onClick(View v) {
        // Passes the current mLx, so the detail list covers the same period as the chart.
        if (v.getId() == R.id.activity_tc_total_btn_detail_lst) {
            Intent intent = new Intent(TcTotalActivity.this, TcIncomeActivity.class);
            intent.putExtra("qyid", mQyid);
            intent.putExtra("tccid", mTccid);
            intent.putExtra("lx", mLx);
            startActivity(intent);
        }
    }

    /**
     * 车场收入统计
     *
     * @param qyid
     * @param tccid
     * @param lx
     */
    private void srrz_total(String qyid, String tccid, String lx) {
        if (NetworkUtils.isConnected()) {
            // Dismissed on the UI thread in both the success and error paths.
            mProbarDialog.show();
            Globle_Tc.srrz_total(getApplicationContext(), qyid, tccid, lx, new NormalDataCallbackListener<List<NormalValueBean>>() {
                @Override
                public void onSuccess(String total, List<NormalValueBean> bean) {
                    List<BarEntry> entries = new ArrayList<>();
                    // Parsing runs on the callback thread before switching to the UI thread.
                    // Because minX restarts at 0, the x axis starts at 0 unless some x is
                    // negative.
                    maxX = 0;
                    minX = 0;
                    maxY = 0;
                    for (NormalValueBean normalValueBean : bean) {
                        // Both text and val must be numeric strings; anything else throws
                        // NumberFormatException here. For example, pairs (1,10), (2,0), (3,25.5)
                        // give maxX 3, minX 0 and maxY 25.5.
                        float x = Float.parseFloat(normalValueBean.getText());
                        float y = Float.parseFloat(normalValueBean.getVal());
                        entries.add(new BarEntry(x, y));
                        //寻找最大Y值
                        if (y > maxY) {
                            maxY = y;
                        }
                        //寻找最大X值
                        if (x > maxX) {
                            maxX = x;
                        }
                        //寻找最小X值
                        if (x < minX) {
                            minX = x;
                        }
                    }
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // A null or empty total is shown as "0".
                        if (!TextUtils.isEmpty(total)) {
                            mTextTotal.setText(total);
                        }else {
                            mTextTotal.setText("0");
                        }
                        xAxis.setAxisMaximum(maxX);
                        xAxis.setAxisMinimum(minX);
                        // Label counts come from rounding the maxima up, e.g. maxX 3 gives 3 x
                        // labels and maxY 25.5 gives 26 y labels. An empty reply leaves both at 0.
                        xAxis.setLabelCount((int) Math.ceil(maxX), false);
                        axisLeft.setAxisMaximum(maxY);
                        axisLeft.setAxisMinimum(0);
                        axisLeft.setLabelCount((int) Math.ceil(maxY), false);
                        // The old entries must be cleared before the new ones are added.
                        // notifyDataSetChanged then makes the chart recompute from the mutated
                        // set.
                        mList.clear();
                        mList.addAll(entries);
                        mChart.notifyDataSetChanged();
                        mChart.invalidate();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Each of the six named periods shows the chart with its own caption; any other label,
     * including "默认", hides it.
     */
    private void handleSelect(String mMessage) {
        switch (mMessage) {
            case "今年":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("今年收入:");
                break;

            case "去年":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("去年收入:");
                break;

            case "上月":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("上月收入:");
                break;

            case "本月":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("本月收入:");
                break;

            case "本周":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("本周收入:");
                break;

            case "本日":
                mChart.setVisibility(View.VISIBLE);
                mTextMs.setText("本日收入:");
                break;

            default:
                //不显示图表
                mChart.setVisibility(View.GONE);
                mTextMs.setText("总收入:");
                break;
        }
        // Requests with the field mLx, not the parameter; every caller shown passes mLx itself, so
        // the two agree.
        srrz_total(mQyid, mTccid, mLx);
    }

}
