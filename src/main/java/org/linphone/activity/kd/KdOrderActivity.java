/*
 * Lists work orders page by page from Globle_Kd.kd_pd_lst, filtered by a date range and a status,
 * and lets the user add, edit, print, call about and delete them. The filter state lives in
 * mDate1, mDate2 and mZt, and the page counter lives in mIndex. A filter change, pull-to-refresh,
 * deletion or successful add/edit result resets mIndex to 1 and calls kd_pd_lst; scrolling to the
 * end increments mIndex to load the next page. On the UI thread, kd_pd_lst replaces orderList for
 * page 1 or appends to it for later pages, then notifies KdOrderAdapter, which is built around
 * that same list. The date chips go through check(), which leaves only the chosen chip selected.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.linphone.activity.lpapi.LpapiMainActivity;
import org.linphone.adapter.KdOrderAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdOrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.DoubleDatePickerDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.ToastUtils;

public class KdOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult handles both the same way and
     * reloads page 1 only when the child returns RESULT_OK.
     */
    private static final int REQUEST_ADD_ORDER = 12306;
    private static final int REQUEST_EDIT_ORDER = 12307;
    // 第一个可见项的位置达到这个值时, 显示回到顶部按钮
    private final int VISIBLE_BTN_TOP_POSITION = 8;

    private KdOrderAdapter mAdapter;
    /**
     * This list is handed to KdOrderAdapter in initView and is only cleared and appended, never
     * reassigned. Assigning a new list here would leave the adapter showing the old instance.
     */
    private List<KdOrderBean> orderList;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageView mBtnTop;
    private AVLoadingIndicatorView mProbar;
    private TextView mTextState;
    private TextView mCheckAll;
    private TextView mCheckDay;
    private TextView mCheckWeek;
    private TextView mCheckMonth;
    private TextView mCheckCustom;
    private TextView mTextNone;

    private DoubleDatePickerDialog mDoubleDatePickerDialog;

    /**
     * Status labels for the picker, filled in initEvent. Index 0, "全部", stands for no status
     * filter.
     */
    private List<String> itemList;
    /**
     * Bounds of the date filter. Empty strings send no range, which is the state of the "全部" chip.
     */
    private String mDate1 = "";
    private String mDate2 = "";
    /**
     * Status value sent with each request. It is empty when "全部" is chosen.
     */
    private String mZt = "";
    /**
     * 1-based number of the page last requested. Page 1 replaces the list; higher pages append to
     * it.
     */
    private int mIndex = 1;

    /**
     * Both lists are created before onCreate runs, so initView can wrap orderList in the adapter
     * and initEvent can fill itemList.
     */
    public KdOrderActivity() {
        orderList = new ArrayList<>();
        itemList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("工单管理");

        // initView must run before initEvent, because initEvent starts the first kd_pd_lst, and
        // its callbacks use mProbar, mTextNone, mRefreshLayout and mAdapter.
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        // The toolbar button is 36dp square. It opens KdAddOrderActivity for a result, so a saved
        // order triggers a reload of page 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(this, 36), DimenUtils.dp2px(this, 36));

        ImageView btnAdd = new ImageView(this);
        btnAdd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_selector));
        btnAdd.setLayoutParams(layoutParams);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KdOrderActivity.this, KdAddOrderActivity.class);
                startActivityForResult(intent, REQUEST_ADD_ORDER);
            }
        });
        getToolBar().setCustomView(btnAdd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_order;
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_kd_order_probar);

        mBtnTop = findViewById(R.id.activity_kd_order_btn_top);
        mBtnTop.setOnClickListener(this);

        mTextState = findViewById(R.id.activity_kd_order_text_state);
        mTextState.setOnClickListener(this);

        mTextNone = findViewById(R.id.activity_kd_order_text_prompt_none);

        mCheckAll = findViewById(R.id.activity_kd_order_btn_all);
        // The "全部" chip starts selected to match the empty dates used by the first load.
        mCheckAll.setSelected(true);
        mCheckAll.setOnClickListener(this);

        mCheckDay = findViewById(R.id.activity_kd_order_btn_day);
        mCheckDay.setOnClickListener(this);

        mCheckWeek = findViewById(R.id.activity_kd_order_btn_week);
        mCheckWeek.setOnClickListener(this);

        mCheckMonth = findViewById(R.id.activity_kd_order_btn_month);
        mCheckMonth.setOnClickListener(this);

        mCheckCustom = findViewById(R.id.activity_kd_order_btn_custom);
        mCheckCustom.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.activity_kd_order_refresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Pull-to-refresh restarts at page 1 with the current filters. finishRefresh is called
        // from kd_pd_lst's success and error callbacks.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIndex = 1;
                kd_pd_lst(mDate1,mDate2,mZt,mIndex);
            }
        });

        mRecyclerView = findViewById(R.id.activity_kd_order_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new KdOrderAdapter(orderList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.kd_order_recycler_item_btn_call:
                        // The adapter's position indexes orderList directly, since the adapter is
                        // backed by that list. An empty phone number skips the call.
                        String phone = orderList.get(position).getLxdh();
                        if (!TextUtils.isEmpty(phone)) {
                            PhoneUtils.call(KdOrderActivity.this, phone);
                        }
                        break;
                    case R.id.kd_order_recycler_btn_print:
                        Intent intent = new Intent(KdOrderActivity.this, LpapiMainActivity.class);
                        intent.putExtra("bq", orderList.get(position).getBq());
                        intent.putExtra("lxdz", orderList.get(position).getLxdz());
                        startActivity(intent);
                        break;
                    case R.id.kd_order_recycler_btn_edit:
                        Intent intentEdit = new Intent(KdOrderActivity.this, KdEditOrderActivity.class);
                        // The bean is cast to Parcelable so it can travel as an extra. The edit
                        // screen is started for a result, so a confirmed edit reloads page 1.
                        intentEdit.putExtra("bean", (Parcelable) orderList.get(position));
                        startActivityForResult(intentEdit, REQUEST_EDIT_ORDER);
                        break;
                    case R.id.kd_order_recycler_btn_delete:
                        new MaterialDialog.Builder(KdOrderActivity.this)
                                .title("删除工单")
                                .content("确定要删除该工单吗?")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Deletion happens only on the confirm button. kd_pd_del
                                        // reloads page 1 after the server reports success.
                                        kd_pd_del(orderList.get(position).getId());
                                    }
                                })
                                .negativeText("取消")
                                .build()
                                .show();
                        break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When offline, mIndex is left unchanged and loadMoreFail marks the load-more as
                // failed, so the same page is requested on the next attempt.
                if (!NetUtils.isConnected(getApplicationContext())) {
                    ToastUtils.showNetBreakToast(getApplicationContext());
                    mAdapter.loadMoreFail();
                    return;
                }
                // The counter is advanced before the request. If that page fails, onError in
                // kd_pd_lst rolls it back.
                mIndex++;
                kd_pd_lst(mDate1,mDate2,mZt,mIndex);
            }
        }, mRecyclerView);

        OnScrollListenerImpl mScrollListener = new OnScrollListenerImpl();
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void initEvent() {
        // The picker works by index, and onOptionsSelect maps the index back to these labels, so
        // this order is what the user sees. The first load then uses empty dates, no status and
        // page 1.
        itemList.add("全部");
        itemList.add("提交中");
        itemList.add("受理中");
        itemList.add("派单中");
        itemList.add("已完成");
        itemList.add("失败");
        kd_pd_lst(mDate1, mDate2, mZt, mIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_order_btn_top:
                mLayoutManager.scrollToPosition(0);
                break;
            case R.id.activity_kd_order_btn_all:
                check("全部");
                break;
            case R.id.activity_kd_order_btn_day:
                check("今天");
                break;
            case R.id.activity_kd_order_btn_week:
                check("一周内");
                break;
            case R.id.activity_kd_order_btn_month:
                check("一个月内");
                break;
            case R.id.activity_kd_order_btn_custom:
                check("其他");
                break;
            case R.id.activity_kd_order_text_state:
                // Sets the picker's starting row by matching the label currently shown. If no
                // label matches, it stays at 0.
                int selIndex = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).equals(mTextState.getText().toString())) {
                        selIndex = i;
                    }
                }
                OptionsPickerView optionsPickerView = new OptionsPickerBuilder(KdOrderActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        mTextState.setText(itemList.get(options1));
                        // The label itself becomes the status sent to the server, except "全部",
                        // which becomes the empty string. For example, picking index 4 sends "已完成"
                        // and reloads from page 1.
                        mZt = itemList.get(options1).equals("全部") ? "" : itemList.get(options1);
                        mIndex = 1;
                        kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                    }
                }).setSelectOptions(selIndex)
                        .setTitleText("状态")
                        .build();
                optionsPickerView.setPicker(itemList);//一级选择器
                optionsPickerView.show();
                break;
        }
    }

    /**
     * 滚动时根据第一个可见项的位置显示或隐藏回到顶部按钮
     */
    private class OnScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // This runs on every scroll delta. For example, a first visible index of 7 hides the
            // button, and 8 shows it.
            int firstPos = mLayoutManager.findFirstVisibleItemPosition();
            if (firstPos >= VISIBLE_BTN_TOP_POSITION) {
                mBtnTop.setVisibility(View.VISIBLE);
            } else {
                mBtnTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests one page of orders for the given range, status and page. Only page 1 shows the
     * loading indicator. When offline, only a toast is shown and no list state changes.
     */
    private void kd_pd_lst(String sdate, String edate, String zt, final int pageIndex) {
        if (NetUtils.isConnected(getApplicationContext())) {
            if (pageIndex == 1) {
                mProbar.show();
            }
            mTextNone.setVisibility(View.GONE);
            // Both callbacks move to the UI thread with runOnUiThread before touching views or
            // orderList.
            Globle_Kd.kd_pd_lst(getApplicationContext(), sdate, edate, zt, String.valueOf(pageIndex), new NormalDataCallbackListener<List<KdOrderBean>>() {
                @Override
                public void onSuccess(String msg, final List<KdOrderBean> data) {
                    KdOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the rows; later pages append. For example, 10 rows
                            // are shown and page 2 returns 10 more, so the list holds 20.
                            if (pageIndex == 1) {
                                orderList.clear();
                            }
                            orderList.addAll(data);
                            mProbar.hide();
                            mRefreshLayout.finishRefresh(true);
                            // The empty-state prompt depends on the whole list, not on this page,
                            // so an empty page 3 still keeps the earlier rows visible.
                            if (orderList.size() > 0) {
                                mTextNone.setVisibility(View.GONE);
                            } else {
                                mTextNone.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends paging with loadMoreEnd. A non-empty page
                            // completes the load, and disableLoadMoreIfNotFullPage turns load-more
                            // off if the rows do not fill the screen.
                            if (data.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    KdOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            mRefreshLayout.finishRefresh(false);
                            // Only a failed load-more rolls back the counter, and only if no newer
                            // request has moved it. For example, page 3 fails while mIndex is 3,
                            // so mIndex becomes 2 and the next scroll asks for page 3 again.
                            if (pageIndex > 1) {
                                if (mIndex == pageIndex) {
                                    mIndex--;
                                }
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Deletes an order by its id. On success it reloads page 1 with the current filters; on error
     * it only shows the server's message. When offline it does nothing but show a toast.
     */
    private void kd_pd_del(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_pd_del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    KdOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "删除成功");
                            mIndex = 1;
                            kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    KdOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * The range dialog is built once, starting at today's date, and the same instance is shown on
     * later calls, so it keeps its last picked dates.
     */
    private void showDateRangePickerDialog() {
        if (mDoubleDatePickerDialog == null) {
            Calendar now = Calendar.getInstance();
            mDoubleDatePickerDialog = new DoubleDatePickerDialog(this, 0,
                    new DoubleDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                                              DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                            // DatePicker months are 0-based, hence the +1. Month and day are not
                            // zero-padded here, unlike in getDateString.
                            mDate1 = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                            mDate2 = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                            mIndex = 1;
                            kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                        }

                        @Override
                        public void onRestore() {
                            check("全部");
                        }
                    }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), true);
        }
        mDoubleDatePickerDialog.show();
    }

    /**
     * Selects only the chip for the given label, sets mDate1 and mDate2, resets to page 1 and
     * reloads. "其他" only opens the range dialog; its dates and reload come later from onDateSet. A
     * label matching no case changes nothing.
     */
    private void check(String type) {
        switch (type) {
            case "全部":
                mCheckAll.setSelected(true);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                mDate1 = "";
                mDate2 = "";
                mIndex = 1;
                kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                break;
            case "其他":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(true);
                showDateRangePickerDialog();
                break;
            case "今天":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(true);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                // Both ends are set to today, so the range covers a single day.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                mDate1 = getDateString(calendar);
                mDate2 = getDateString(calendar);
                mIndex = 1;
                kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                break;
            case "一周内":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(true);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
                // mDate2 is read before the calendar is moved, so it holds today and mDate1 holds
                // the date 7 days earlier. Reordering these lines would make both the same.
                mDate2 = getDateString(calendar1);
                calendar1.add(Calendar.DAY_OF_MONTH, -7);
                mDate1 = getDateString(calendar1);
                mIndex = 1;
                kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                break;
            case "一个月内":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(true);
                mCheckCustom.setSelected(false);
                Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
                // As with the week case, the end date is read before the calendar is moved back
                // one month.
                mDate2 = getDateString(calendar2);
                // Calendar clamps the day when the previous month is shorter. For example, on the
                // 31st of a month whose previous month has 30 days, the start becomes the 30th.
                calendar2.add(Calendar.MONTH, -1);
                mDate1 = getDateString(calendar2);
                mIndex = 1;
                kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                break;
        }
    }

    /**
     * Formats the calendar's instant as zero-padded "yyyy-MM-dd", using a new formatter on each
     * call.
     */
    private String getDateString(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as the user backing out of the child screen, leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_ORDER:
                case REQUEST_EDIT_ORDER:
                    mIndex = 1;
                    kd_pd_lst(mDate1, mDate2, mZt, mIndex);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
