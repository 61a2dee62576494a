/*
 * Shows attendance statistics for one day and one department as a list, and lets the user send a
 * clock-in reminder to a listed person. At startup getBm loads the department list into listAllBm,
 * resets sDate to today and asks getKqrz_Date for today's figures with an empty department id.
 * getKqrz_Date refills listAllStatistics in place and refreshes the adapter. The date and
 * department pickers update sDate, mBmid and mPickId, then request the statistics again with both
 * current values. Tapping a row calls msg_send for that row's user, and every callback posts its
 * view changes through runOnUiThread.
 */
package org.linphone.activity.oa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.adapter.StatisticsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.EmployeeLocationBean;
import org.linphone.beans.oa.StatisticsBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private StatisticsAdapter mAdapter;
    /**
     * StatisticsAdapter gets this exact list instance, so it is only ever cleared and refilled,
     * never reassigned; notifyDataSetChanged then redraws from it.
     */
    private List<StatisticsBean> listAllStatistics = new ArrayList<>();
    /**
     * Its order matches the items of the department dialog, so the dialog's selected index is used
     * directly as an index here.
     */
    private List<EmployeeLocationBean> listAllBm = new ArrayList<>();

    private ProgressBar mProbar;
    private Button mBtnDate;// 日期选择
    private Button mBtnBm;// 部门选择
    /**
     * Starts zero-padded, but after a pick it holds unpadded parts (March 5 gives "-3-5");
     * showDatePickerDialog parses each part as a number, so both forms work.
     */
    private String sDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());// 日历时间
    /**
     * The progress bar is shown and hidden only while this is true; it turns false after the first
     * successful statistics load.
     */
    private boolean isFirstLoadData = true;// 是否首次加载数据
    private TextView mTextPrompt;// 为空时的提示

    public static final String DATE_PICKER_DIALOG_TAG = "date_pick";// 日期选择对话框tag

    /**
     * Stays -1 until a department is chosen, and is passed to the dialog as its preselected index.
     */
    private int mPickId = -1;// 部门选择id
    /**
     * An empty id is what is sent while the button reads "部门：全部" after getBm.
     */
    private String mBmid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initEvent, because the callbacks started by getBm write to the
        // views it looks up.
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        getToolBar().setTitle("考勤统计");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_statistics_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new StatisticsAdapter(this, listAllStatistics);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter reports the clicked row position, which msg_send uses as an index into
        // listAllStatistics.
        mAdapter.setOnItemClickToSendListener(new StatisticsAdapter.OnItemClickToSendListener() {
            @Override
            public void onItemClick(int position) {
                msg_send(position);
            }
        });

        mProbar = findViewById(R.id.activity_statistics_probar);
        mBtnDate = findViewById(R.id.activity_statistics_btn_date);
        mBtnBm = findViewById(R.id.activity_statistics_btn_bm);
        mTextPrompt = findViewById(R.id.activity_statistics_text_prompt);

        // Both buttons share onClick, which dispatches on the view id.
        mBtnDate.setOnClickListener(this);
        mBtnBm.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        getBm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_statistics_btn_date:
                showDatePickerDialog();
                break;

            case R.id.activity_statistics_btn_bm:
                showBmPickerDialog();
                break;
        }
    }

    /**
     * 获取部门数据
     */
    public void getBm() {
        // When offline only a toast is shown, and neither departments nor statistics are
        // requested.
        if (NetUtils.isConnected(getApplicationContext())) {
            // 第一次加载数据时显示进度条
            if (isFirstLoadData) {
                mProbar.setVisibility(View.VISIBLE);
            }
            Globle_Mode.getBm(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), "",
                    "考勤统计", new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String message) {
                    // When isSuccess is false nothing is changed and no message is shown.
                    if (isSuccess) {
                        List<EmployeeLocationBean> list = new Gson().fromJson(message,
                                new TypeToken<List<EmployeeLocationBean>>() {
                                }.getType());
                        // Cleared before refilling, so an empty reply leaves the department list
                        // empty.
                        listAllBm.clear();
                        if (list.size() != 0) {
                            listAllBm.addAll(list);
                        }

                        // 获取当前今天的值
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Each successful department load resets the date to today, whatever date
                        // was shown before.
                        sDate = simpleDateFormat.format(System.currentTimeMillis());

                        // 请求今日的统计信息
                        getKqrz_Date(sDate, "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnDate.setText("日期：" + sDate);

                                // With no departments the button becomes a fixed "本人" label and
                                // stops responding, so showBmPickerDialog never opens on an empty
                                // list.
                                if (listAllBm.size() == 0) {
                                    mBtnBm.setText("本人");
                                    mBtnBm.setClickable(false);
                                } else {
                                    mBtnBm.setText("部门：全部");
                                }
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures hide the progress bar even when it is not the first load.
                            mProbar.setVisibility(View.GONE);
                            ToastUtils.showToast(StatisticsActivity.this, "部门获取失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            ToastUtils.showToast(StatisticsActivity.this, "部门获取失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(StatisticsActivity.this);
        }
    }


    /**
     * 获取考勤记录统计数据
     *
     * @param date 日期
     * @param bmid 部门ID
     */
    public void getKqrz_Date(String date, String bmid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.getKqrz_Date(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(),
                    date, bmid, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String message) {
                    if (isSuccess) {
                        List<StatisticsBean> list = new Gson().fromJson(message,
                                new TypeToken<List<StatisticsBean>>() {
                                }.getType());
                        // The list is replaced in place because the adapter holds this same
                        // reference.
                        listAllStatistics.clear();
                        listAllStatistics.addAll(list);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 设置是否有数据的提示
                                if (listAllStatistics.size() == 0) {
                                    mTextPrompt.setVisibility(View.VISIBLE);
                                } else {
                                    mTextPrompt.setVisibility(View.GONE);
                                }
                                // The bar is hidden only on the first load, since only getBm's
                                // first call shows it.
                                if (isFirstLoadData) {
                                    mProbar.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                                // Set only after a successful load, so a failed first load leaves
                                // the flag true.
                                isFirstLoadData = false;// 加载数据成功设置为false
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            ToastUtils.showToast(StatisticsActivity.this, "加载失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            ToastUtils.showToast(StatisticsActivity.this, "加载失败");
                        }
                    });
                }
            });
        } else {
            // This method shows its own disconnected message, while getBm and msg_send use
            // showNetBreakToast.
            ToastUtils.showToast(StatisticsActivity.this, "网络断开，请连接后重试");
        }
    }

    /**
     * 发送消息
     *
     * @param position 位置
     */
    private void msg_send(int position) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The sender is the current user and the recipient is the username of the tapped row,
            // so position must still be valid in the current listAllStatistics.
            Globle_Mode.msg_send(getApplicationContext(), getUsername(),
                    listAllStatistics.get(position).getUsername(), "未打卡,请及时打卡！",
                    new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String message) {
                    // Only success gives feedback; the timeout and error handlers are empty, so
                    // failures show nothing.
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), "发送成功");
                            }
                        });
                    }
                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 日期选择对话框
     */
    private void showDatePickerDialog() {
        // Splits either padded or unpadded text into year, month and day; the month is lowered by
        // one because the picker counts months from zero, as onDateSet's monthOfYear + 1 shows.
        String[] s = sDate.split("-");
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    // The string is built without padding, for example month index 2 and day 5
                    // give "-3-5", and the date is parsed back with the same yyyy-MM-dd pattern.
                    Date yourChoiceDate = simpleDateFormat.parse(year + "-" + ((monthOfYear + 1)) + "-" + (dayOfMonth));
                    // Today is rebuilt from year, month and day only, so both values fall at
                    // midnight and picking today compares as equal.
                    Date systemDate = simpleDateFormat.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

                    // 获取到具体的时间
                    long mill = yourChoiceDate.getTime();
                    long sysMill = systemDate.getTime();

                    // 比较时间
                    if (mill <= sysMill) {
                        // Stored unpadded, and the same text goes into the request and the button
                        // label.
                        sDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mBtnDate.setText("日期：" + sDate);
                        // The current department id is kept when the date changes.
                        getKqrz_Date(sDate, mBmid);
                    } else {
                        ToastUtils.showToast(StatisticsActivity.this, "选择的日期超过，请重选");
                    }
                } catch (ParseException e) {
                    // If parsing fails the stack trace is printed and sDate stays unchanged.
                    e.printStackTrace();
                }
            }
        }, Integer.valueOf(s[0]), Integer.valueOf(s[1]) - 1, Integer.valueOf(s[2])).show(getFragmentManager(),
                DATE_PICKER_DIALOG_TAG);
    }


    /**
     * 部门选择对话框
     */
    private void showBmPickerDialog() {
        // Names are added in listAllBm order, keeping dialog indexes aligned with the beans.
        List<String> listAllBmName = new ArrayList<>();
        for (EmployeeLocationBean bean : listAllBm) {
            listAllBmName.add(bean.getBmmc());
        }
        new MaterialDialog.Builder(this)
                .title("部门列表")
                .items(listAllBmName)
                .itemsCallbackSingleChoice(mPickId, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        mPickId = which;
                        // The bean's numeric id is sent as a string; picking a department replaces
                        // the empty all-departments id for all later date changes.
                        mBmid = String.valueOf(listAllBm.get(which).getId());
                        mBtnBm.setText("部门：" + listAllBm.get(which).getBmmc());
                        getKqrz_Date(sDate, mBmid);
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

}
