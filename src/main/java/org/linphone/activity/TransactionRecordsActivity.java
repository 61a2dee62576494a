/*
 * Pages through CwBean records, lets the user filter them by lxmc and shows one value from the
 * user profile. initEvent starts three independent requests: ltcw_lb loads the filter entries and
 * only then adds the toolbar filter button, ltcw loads one page of records for the current lxmc,
 * and userinfo fills mTextYe. ltcw serves the first load, pull-to-refresh, load-more and filter
 * changes. mIndex tracks the page number, isLoadFinish blocks a second load-more while one is
 * running, page 1 replaces recordsList and later pages append to it.
 */
package org.linphone.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.MenuItem;
import org.linphone.beans.UserBean;
import org.linphone.beans.kd.CwBean;
import org.linphone.beans.park.CtIncomeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class TransactionRecordsActivity extends BaseRefreshActivity {
    private TextView mTextYe;

    /**
     * Entries for the filter sheet. Index 0 is the catch-all entry that maps to an empty lxmc, and
     * the rest carry names from ltcw_lb. The list stays empty until that request succeeds, which
     * keeps the sheet from opening.
     */
    private List<MenuItem> selectList = new ArrayList<>();
    /**
     * Backing list of mAdapter. It holds every page loaded since the last reset to page 1.
     */
    private List<CwBean> recordsList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecordsAdapter mAdapter;

    /**
     * Filter sent with every ltcw call. An empty value applies no filter, and the value survives
     * refresh and load-more until the user picks another entry.
     */
    private String lxmc = "";
    /**
     * Page most recently requested, starting at 1. Load-more raises it before sending, so it
     * equals the page in flight, which the error path relies on.
     */
    private int mIndex = 1;
    /**
     * False from sending a ltcw request until its callback runs. Load-more triggers that arrive in
     * that window are dropped.
     */
    private boolean isLoadFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("交易记录");
        initView();
        initEvent();
    }

    /**
     * Builds the text button that opens the filter sheet and puts it in the toolbar. It is called
     * only after ltcw_lb succeeds, so the button is missing until then.
     */
    private void initBar() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        int ltr = DimenUtils.dp2px(this, 8);
        // Vertical padding is half the horizontal: at a density of 2, 8dp gives 16px left and
        // right and 8px top and bottom.
        int pb = ltr / 2;
        textView.setPadding(ltr, pb, ltr, pb);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        textView.setTextSize(Dimension.SP, 18);
        textView.setText("筛选");
        textView.setBackgroundResource(R.drawable.btn_trans_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomDialog();
            }
        });
        getToolBar().setCustomView(textView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_records;
    }

    @Override
    public void initView() {
        mTextYe = findViewById(R.id.activity_transaction_records_text_ye);
        mRecyclerView = findViewById(R.id.activity_transaction_records_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecordsAdapter(recordsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignored while a page is still loading, so a fast scroll cannot fire overlapping
                // page requests.
                if (isLoadFinish) {
                    int index = ++mIndex;
                    ltcw(lxmc, "", "", index);
                }

            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail dialog formats the amount with formatMoney, unlike the list row, and
                // joins pt and lxmc with a dash.
                new MaterialDialog.Builder(TransactionRecordsActivity.this)
                        .title("详情")
                        .contentColorRes(R.color.black_2)
                        .content(recordsList.get(position).getBz() + "\r\n\r\n金额:￥" +
                                LtBaseUtils.formatMoney(recordsList.get(position).getJe()) + "\r\n类型:" +
                                recordsList.get(position).getPt() + "-" + recordsList.get(position).getLxmc() + "\r\n日期:" +
                                recordsList.get(position).getAdddate())
                        .positiveText("关闭")
                        .show();
            }
        });

    }

    private void initBottomDialog() {
        // Does nothing until ltcw_lb has filled selectList.
        if (selectList.size() > 0) {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog_custom, null);
            RecyclerView recyclerView = view.findViewById(R.id.bottom_sheet_dialog_custom_recycler_view);
            // Four columns, with vertical scrolling turned off so the grid does not scroll inside
            // the sheet.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(gridLayoutManager);
            SelectAdapter selectAdapter = new SelectAdapter(selectList);
            recyclerView.setAdapter(selectAdapter);
            selectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A filter change starts again from page 1, so the callback replaces the list
                    // instead of appending to it.
                    mIndex = 1;
                    // Position 0 is the catch-all entry, and its title is never sent. Any other
                    // position sends its title, so tapping the third entry sends
                    // selectList.get(2).getTitle().
                    if (position == 0) {
                        lxmc = "";
                    } else {
                        lxmc = selectList.get(position).getTitle();
                    }
                    // Leaves exactly one entry selected. SelectAdapter colours the entries from
                    // this flag the next time the sheet is built.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (i == position) {
                            selectList.get(i).setSelect(true);
                        } else {
                            selectList.get(i).setSelect(false);
                        }
                    }
                    ltcw(lxmc, "", "", mIndex);
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.bottom_sheet_dialog_custom_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    @Override
    public void initEvent() {
        // None of the three requests waits for another, so records can show up before the filter
        // button appears.
        ltcw_lb();
        ltcw(lxmc, "", "", mIndex);
        userinfo();
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current lxmc and starts again at page 1.
        mIndex = 1;
        ltcw(lxmc, "", "", mIndex);
    }

    private void ltcw_lb() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.ltcw_lb(getApplicationContext(), new NormalDataCallbackListener<List<CtIncomeBean>>() {
                @Override
                public void onSuccess(String resultCode, List<CtIncomeBean> ctIncomeBeanList) {
                    // Rebuilt from scratch so a repeated reply cannot add duplicate entries. The
                    // catch-all entry goes first and starts selected, which matches the empty
                    // lxmc.
                    selectList.clear();
                    MenuItem menuItem = new MenuItem(0, "全部");
                    menuItem.setSelect(true);
                    selectList.add(menuItem);
                    for (CtIncomeBean bean : ctIncomeBeanList) {
                        MenuItem menuItem1 = new MenuItem(0, bean.getLxmc());
                        menuItem1.setSelect(false);
                        selectList.add(menuItem1);
                    }
                    // initBar creates and attaches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initBar();
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void ltcw(final String lxmc, String startdate, String enddate, int index) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Cleared before sending and set again in both callbacks. Offline, no request is sent
            // and the flag is left as it was.
            isLoadFinish = false;
            Globle_Mode.ltcw(getApplicationContext(), lxmc, startdate, enddate, String.valueOf(index), new NormalDataCallbackListener<List<CwBean>>() {
                @Override
                public void onSuccess(String resultCode, List<CwBean> cwBeanList) {
                    isLoadFinish = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 (first load, refresh or filter change) replaces the list, and
                            // any higher page appends to it.
                            if (index == 1) {
                                recordsList.clear();
                            }
                            recordsList.addAll(cwBeanList);
                            stopRefreshing();
                            // The empty prompt depends on the whole list, so an empty later page
                            // does not bring it back.
                            if (recordsList.size() > 0) {
                                findViewById(R.id.activity_transaction_records_text_prompt).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.activity_transaction_records_text_prompt).setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends load-more. A non-empty page re-arms it, and
                            // disableLoadMoreIfNotFullPage turns it off when the items do not fill
                            // the RecyclerView.
                            if (cwBeanList != null && cwBeanList.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoadFinish = true;
                            // A failed load-more is marked failed, so a tap asks for the same page
                            // again.
                            if (index > 1 && mIndex == index) {
                                // For example, if page 3 fails while mIndex is 3, mIndex drops to
                                // 2 and the next load-more raises it back to 3. A failed page 1,
                                // or a failure after a newer request has changed mIndex, leaves
                                // mIndex as it is.
                                mIndex = index - 1;
                                mAdapter.loadMoreFail();
                            }
                            stopRefreshing();
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    private void userinfo() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.userinfo(getApplicationContext(), new NormalDataCallbackListener<UserBean>() {
                @Override
                public void onSuccess(String resultCode, final UserBean userBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row holding mTextYe stays hidden until this succeeds, so on
                            // failure it stays hidden and only a toast appears.
                            findViewById(R.id.activity_transaction_records_layout_ye).setVisibility(View.VISIBLE);
                            mTextYe.setText(String.valueOf(userBean.getDqye()));
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * Row adapter over recordsList. The amount is shown as getJe returns it, with only a sign
     * added in front.
     */
    private class RecordsAdapter extends BaseQuickAdapter<CwBean, BaseViewHolder> {

        public RecordsAdapter(List<CwBean> data) {
            super(R.layout.broadband_financing_record_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CwBean item) {
            helper.setText(R.id.broadband_financing_record_list_item_text_bz, item.getBz())
                    .setText(R.id.broadband_financing_record_list_item_text_date, item.getAdddate());
            // lx "1" is drawn with a plus sign, the wallet icon and black. Every other value gets
            // a minus sign, the pay icon and red.
            switch (item.getLx()) {
                case "1":
                    ((ImageView) helper.getView(R.id.broadband_financing_record_list_item_icon)).setImageResource(R.drawable.ic_kd_wallet);
                    helper.setText(R.id.broadband_financing_record_list_item_text_je, "+" + item.getJe())
                            .setTextColor(R.id.broadband_financing_record_list_item_text_je, Color.BLACK);
                    break;
                default:
                    ((ImageView) helper.getView(R.id.broadband_financing_record_list_item_icon)).setImageResource(R.drawable.ic_kd_pay);
                    helper.setText(R.id.broadband_financing_record_list_item_text_je, "-" + item.getJe())
                            .setTextColor(R.id.broadband_financing_record_list_item_text_je, Color.RED);
                    break;
            }
        }
    }

    /**
     * Draws the filter entries as the grid cells of the bottom sheet.
     */
    private class SelectAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
        public SelectAdapter(List<MenuItem> data) {
            super(R.layout.bottom_sheet_dialog_custom_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            // addOnClickListener sends taps on the text to the OnItemChildClickListener set in
            // initBottomDialog.
            helper.setText(R.id.bottom_sheet_dialog_custom_item_text, item.getTitle())
                    .addOnClickListener(R.id.bottom_sheet_dialog_custom_item_text);
            // The selected entry is drawn green with white text, and every other entry white with
            // black text.
            if (item.isSelect()) {
                helper.setBackgroundRes(R.id.bottom_sheet_dialog_custom_item_text, R.drawable.btn_green_normal)
                        .setTextColor(R.id.bottom_sheet_dialog_custom_item_text, ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                helper.setBackgroundRes(R.id.bottom_sheet_dialog_custom_item_text, R.drawable.btn_white_selector)
                        .setTextColor(R.id.bottom_sheet_dialog_custom_item_text, ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        }
    }

}
