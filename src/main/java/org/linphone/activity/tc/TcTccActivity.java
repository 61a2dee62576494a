/*
 * Shows one lot's overview: a role-based menu grid plus a pie chart of usage shares fetched from
 * the server. onCreate reads a TccBean from the "bean" extra and stops early without it, because
 * initView and initEvent both dereference it. initView binds views and attaches the adapter to
 * mMenuList. initEvent then fills that same list through handleMenu and starts the tcc_data
 * request. A successful reply feeds handleChart and the text summary on the UI thread. Every menu
 * tap opens another screen, passing qyid and the bean id as tccid.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.AppListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.MenuItem;
import org.linphone.beans.tc.TccBean;
import org.linphone.beans.tc.TccDataBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

public class TcTccActivity extends BaseActivity {

    /**
     * Shared with mAdapter as the same list instance; the click handler switches on each item's
     * title, so titles double as action keys.
     */
    private List<MenuItem> mMenuList = new ArrayList<>();
    private AppListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mQyid;
    private TextView mTextTitle;
    /**
     * Required; onCreate finishes the activity when the extra is missing.
     */
    private TccBean mBean;
    //饼形图
    private PieChart mChart;
    /**
     * Filled with one line per chart entry, in the form name + "数:  " + value.
     */
    private TextView mTextTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_tcc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = getIntent().getParcelableExtra("bean");
        // Returning here matters: initView and initEvent would throw on the null bean.
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        // Cached so every launched screen gets the same qyid without rereading the bean.
        mQyid = mBean.getQyid();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextTitle = findViewById(R.id.activity_tc_tcc_text_title);
        mChart = findViewById(R.id.activity_tc_tcc_chart);
        mTextTip = findViewById(R.id.activity_tc_tcc_text_tip);
        mRecyclerView = findViewById(R.id.activity_tc_tcc_rv);
        // Four columns with vertical scrolling turned off, so the grid never scrolls by itself;
        // seven admin items lay out as a row of 4 and a row of 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The divider uses the drawable loaded on the next line instead of the platform default.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new AppListAdapter(this, mMenuList);
        mRecyclerView.setAdapter(mAdapter);
        // Dispatches on the title text, so each case string must match the one added in handleMenu
        // exactly; a title with no case does nothing. The bean id is turned into a string by
        // concatenation, e.g. id 12 becomes "12".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (mMenuList.get(position).getTitle()) {
                case "设备列表":
                    Intent deviceIntent = new Intent(TcTccActivity.this, TcDeviceActivity.class);
                    deviceIntent.putExtra("qyid", mQyid);
                    deviceIntent.putExtra("tccid", "" + mBean.getId());
                    startActivity(deviceIntent);
                    break;

                case "在场车辆":
                    Intent zccIntent = new Intent(TcTccActivity.this, TcCarActivity.class);
                    zccIntent.putExtra("qyid", mQyid);
                    zccIntent.putExtra("tccid", "" + mBean.getId());
                    startActivity(zccIntent);
                    break;

                case "进出日志":
                    Intent jcrzIntent = new Intent(TcTccActivity.this, TcJcrzActivity.class);
                    jcrzIntent.putExtra("qyid", mQyid);
                    jcrzIntent.putExtra("tccid", "" + mBean.getId());
                    startActivity(jcrzIntent);
                    break;

                case "收入统计":
                    Intent srtjIntent = new Intent(TcTccActivity.this, TcTotalActivity.class);
                    srtjIntent.putExtra("qyid", mQyid);
                    srtjIntent.putExtra("tccid", "" + mBean.getId());
                    startActivity(srtjIntent);
                    break;

                // Besides the common qyid/tccid, this screen also receives the lot name and the
                // clsb and gssb values from the bean.
                case "优惠车辆":
                    Intent yhIntent = new Intent(TcTccActivity.this, TcYhclActivity.class);
                    yhIntent.putExtra("qyid", mQyid);
                    yhIntent.putExtra("tccid", "" + mBean.getId());
                    yhIntent.putExtra("mc", mBean.getMc());
                    yhIntent.putExtra("clsb", mBean.getClsb());
                    yhIntent.putExtra("gssb", mBean.getGssb());
                    startActivity(yhIntent);
                    break;

                // Reachable only when handleMenu added this item, which requires getHmd() == 1.
                case "黑名单":
                    Intent hmdIntent = new Intent(TcTccActivity.this, TcHmdActivity.class);
                    hmdIntent.putExtra("qyid", mQyid);
                    hmdIntent.putExtra("tccid", "" + mBean.getId());
                    hmdIntent.putExtra("mc", mBean.getMc());
                    startActivity(hmdIntent);
                    break;

                case "设置":
                    Intent intent = new Intent(TcTccActivity.this, TcSetupActivity.class);
                    intent.putExtra("qyid", mQyid);
                    intent.putExtra("tccid", "" + mBean.getId());
                    startActivity(intent);
                    break;

            }
        });
    }

    @Override
    public void initEvent() {
        // The menu is built synchronously here; the chart and tip text arrive later from the
        // asynchronous request.
        handleMenu(mBean.getPower());
        //调用接口
        tcc_data(mBean.getId());
    }

    /**
     * 处理菜单显示
     * 超级管理员&&管理员 ： 设备列表、在场车辆、进出日志、收入统计、优惠车辆、黑名单、设置
     * 文员 ： 收入统计
     * 其他 ：  系统权限未开放
     *
     * @param power
     */
    private void handleMenu(String power) {
        // The toolbar always shows the lot name, whatever the role.
        getToolBar().setTitle(mBean.getMc());
        // power must be non-null, since equals is called on it. The two admin roles get the full
        // menu: 7 items, or 6 without the blacklist.
        if (power.equals("超级管理员") || power.equals("管理员")) {
            mTextTitle.setVisibility(View.GONE);
            mMenuList.add(new MenuItem(R.drawable.ic_tc_sblb, "设备列表", false));
            mMenuList.add(new MenuItem(R.drawable.ic_tc_zccl, "在场车辆", false));
            mMenuList.add(new MenuItem(R.drawable.ic_tc_jcrz, "进出日志", false));
            mMenuList.add(new MenuItem(R.drawable.ic_tc_srtj, "收入统计", false));
            mMenuList.add(new MenuItem(R.drawable.ic_tc_yhtc, "优惠车辆", false));
            // Any value other than 1 leaves the blacklist entry out.
            if (mBean.getHmd()==1) {
                mMenuList.add(new MenuItem(R.drawable.ic_tc_hmd, "黑名单", false));
            }
            mMenuList.add(new MenuItem(R.drawable.ic_tc_settings, "设置", false));
        } else if (power.equals("文员")) {
            mTextTitle.setVisibility(View.GONE);
            mMenuList.add(new MenuItem(R.drawable.ic_tc_srtj, "收入统计", false));
        } else {
            // Unknown roles get an empty grid, and the title text shows a "not opened" message
            // instead.
            mTextTitle.setVisibility(View.VISIBLE);
            mTextTitle.setText("系统权限未开放");
        }
    }

    /**
     * 饼形图控件
     *
     * @param bt
     */
    private void handleChart(List<TccDataBean.BtBean> bt) {
        //设置背景
        mChart.setBackgroundColor(Color.WHITE);
        //设置描述文字
        Description description = new Description();
        // Position is in chart pixels, so the caption's placement depends on the chart's size on
        // screen.
        description.setPosition(250f, 100f);
        description.setTextSize(16);
        description.setTextColor(Color.GRAY);
        description.setText("车位使用率");
        mChart.setDescription(description);

        //图表的边界设置
        mChart.setExtraOffsets(40, 40, 40, 20);
        //饼图中间空白的大小，
        mChart.setHoleRadius(30f);
        //中间空白与饼图中间的阔度
        mChart.setTransparentCircleRadius(0f);
        // Has no visible effect while rotation stays disabled, as set below.
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setRotationAngle(0);

        //设置点击动画
        mChart.setHighlightPerTapEnabled(true);
        //设置说明文字颜色
        mChart.setEntryLabelColor(Color.BLACK);

        //设置图表不可旋转
        mChart.setRotationEnabled(false);

        //图表的事件监听
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pieEntry = (PieEntry) e;
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //设置图表数据
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        //饼形每一块的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Builds entries and colors in parallel, so colors[i] paints slice i. Each slice takes
        // getPercent as its value and getName as its label. The color string is parsed by
        // ColorUtils.string2Int, e.g. "#FF0000".
        for (int i = 0; i < bt.size(); i++) {
            TccDataBean.BtBean btBean = bt.get(i);
            //添加说明文字和值
            pieEntries.add(new PieEntry(btBean.getPercent(), btBean.getName()));
            //添加颜色值
            colors.add(ColorUtils.string2Int(btBean.getColor()));
        }
        // The empty label keeps the legend from showing a data-set name.
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        //设置饼形每一块的颜色
        dataSet.setColors(colors);
        //设置线与饼图块的距离
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.9f);
        dataSet.setValueLinePart2Length(0.9f);

        //线的颜色
        dataSet.setValueLineColor(Color.BLACK);

        // Labels and values are both drawn outside the slices and joined by the value lines set up
        // above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //设置示例样式
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        //设置说明文字之间的间距
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        //输入数据和样式的集合
        PieData data = new PieData(dataSet);
        //显示在比例图上
        data.setDrawValues(true);
        //格式化值显示
        data.setValueFormatter(new PercentFormatter());
        //设置值的颜色
        data.setValueTextColor(Color.BLACK);
        //设置值的大小
        data.setValueTextSize(12f);
        mChart.setData(data);


        //设置动画
        mChart.animateX(1400, Easing.EasingOption.EaseInOutQuad);
        mChart.invalidate();
    }

    /**
     * 车场数据统计
     *
     * @param tccid
     */
    private void tcc_data(int tccid) {
        // Offline, only a prompt is shown, and the chart is never made visible or filled.
        if (NetworkUtils.isConnected()) {
            // The int id is sent as a string, e.g. 7 becomes "7".
            Globle_Tc.tcc_data(getApplicationContext(), tccid + "", new NormalDataCallbackListener<TccDataBean>() {
                @Override
                public void onSuccess(String total, TccDataBean bean) {
                    // Switches to the UI thread before touching any view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mChart.setVisibility(View.VISIBLE);
                            handleChart(bean.getBt());
                            // For example, an entry named A with value 20 adds "A数:  20 \r\n"; the
                            // entries' order is kept.
                            StringBuilder builder = new StringBuilder();
                            for (TccDataBean.BtBean btBean : bean.getBt()){
                                builder.append(btBean.getName())
                                        .append("数:  ")
                                        .append(btBean.getValue())
                                        .append(" \r\n");
                            }
                            mTextTip.setText(builder.toString());
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
