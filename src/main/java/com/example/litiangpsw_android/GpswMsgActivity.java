/*
 * Message list for the stored user, with an optional date filter. The first load comes from
 * initEvent with no date chosen, which sends an empty date string. Picking a date in the dialog
 * sets dqDate, updates the label and reloads. getData formats the date as year-month-day with zero
 * padding and calls User_mode.getMessage, whose callbacks are posted through a main-looper handler
 * to either fill the list or show a toast. paddingData creates the adapter once, then swaps in new
 * data and toggles the empty-state view.
 */
package com.example.litiangpsw_android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.litiangpsw_android.adapter.Adapter_Message;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class GpswMsgActivity extends BaseActivity {

    private ListView listView;
    private TextView txt_QiTaShiJian;
    private Adapter_Message adapter_message;
    /**
     * Built at the end of initView, so it already exists before the label's click handler can open
     * it.
     */
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog selectDate;
    /**
     * Stays null until the user picks a date; while it is null, getData sends an empty date,
     * meaning no filter.
     */
    private Calendar dqDate;
    /**
     * Created before initView and initEvent, because the first getData call's callbacks post their
     * UI work through it.
     */
    private Handler handler;

    private ImageView mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsw_msg);
        handler = new Handler(getMainLooper());
        initView();
        initEvent();
    }

    private void initView() {
        mBtnBack = findViewById(R.id.activity_gpsw_msg_btn_back);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        listView = findViewById(R.id.fragment_home_msg_list);
        txt_QiTaShiJian = findViewById(R.id.fragment_home_msg_qtsj);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter_message == null)
                    return;
                int lastitem = view.getLastVisiblePosition();
            }
        });

        txt_QiTaShiJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate.show(getFragmentManager(), "date_picker");
            }
        });

        Calendar cur = Calendar.getInstance();
        // The dialog opens on today's date. Calendar months are zero-based on both sides, so
        // monthOfYear can be stored directly.
        selectDate = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (dqDate == null) {
                    dqDate = Calendar.getInstance();
                }
                dqDate.set(Calendar.YEAR, year);
                dqDate.set(Calendar.MONTH, monthOfYear);
                dqDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                upDateTimeTxt(dqDate);
                getData();
            }
        }, cur.get(Calendar.YEAR), cur.get(Calendar.MONTH), cur.get(Calendar.DAY_OF_MONTH));
    }

    private void initEvent() {
        getData();
    }

    public void getData() {
        // The month is shifted to 1-based and both parts are zero-padded. For example, a MONTH
        // value of 2 and day 5 give the parts "03" and "05", joined to the year with dashes.
        String dateStr = "";
        if (dqDate != null) {
            int year = dqDate.get(Calendar.YEAR);
            int month = dqDate.get(Calendar.MONTH) + 1;
            int day = dqDate.get(Calendar.DAY_OF_MONTH);
            String monthStr = month + "";
            if (month < 10) {
                monthStr = "0" + month;
            }
            String dayStr = day + "";
            if (day < 10) {
                dayStr = "0" + day;
            }
            dateStr = year + "-" + monthStr + "-" + dayStr;
        }
        UserBean userBean = Globle.getUser(getApplicationContext());
        // Without a stored user the screen closes before any request is made.
        if (userBean == null) {
            finish();
            return;
        }
        User_mode.getMessage(getApplicationContext(), userBean.getUserName(), dateStr, new User_mode.onGetMessageListener() {
            @Override
            public void onGetMessage(final boolean isOk, final ArrayList<MessageBean> messlist, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful call with a null list shows the server message and still
                        // runs paddingData, which switches to the empty state. A failed call only
                        // shows a toast and leaves the current list in place.
                        if (isOk) {
                            if (messlist == null) {
                                LiTianUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                                paddingData(messlist);
                            } else {
                                paddingData(messlist);
                            }
                        } else {
                            LiTianUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiTianUtil.showToast(getApplicationContext(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiTianUtil.showToast(getApplicationContext(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * The adapter is created on the first call even when the list is null. Later calls replace its
     * data and refresh it. A null or empty list shows the empty-state view, and anything else
     * hides it.
     */
    public void paddingData(ArrayList<MessageBean> list) {
        if (adapter_message == null) {
            adapter_message = new Adapter_Message(getApplicationContext(), list);
            listView.setAdapter(adapter_message);
        } else {
            adapter_message.setDataList(list);
            adapter_message.notifyDataSetChanged();
        }

        if (list == null || list.size() < 1) {
            showNoDate();
        } else {
            hintNoDate();
        }
    }

    /**
     * showNoDate and hintNoDate both toggle the same fragment_home_msg_jzgdlayout view, one making
     * it visible and one removing it from layout.
     */
    public void showNoDate() {
        View jiazai = findViewById(R.id.fragment_home_msg_jzgdlayout);
        jiazai.setVisibility(View.VISIBLE);
    }

    public void hintNoDate() {
        View jiazai = findViewById(R.id.fragment_home_msg_jzgdlayout);
        jiazai.setVisibility(View.GONE);
    }

    /**
     * Builds the label as year, the year word, the 1-based month, the month word, the day and the
     * day word, with a trailing space. A MONTH value of 0 is shown as 1.
     */
    private void upDateTimeTxt(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = year + " " + getString(R.string.year) + " " + month + " " + getString(R.string.month) + day + " " + getString(R.string.day);
        date += " ";
        txt_QiTaShiJian.setText(date);
    }
}
