/*
 * Pages through the user's visit records PAGE_SIZE at a time and lets each record be edited or
 * marked finished. bfkh_lst(1) loads from the start, and later pages append when the adapter asks
 * for more, with mIndex holding the last page that arrived. A finished visit or an
 * UpdateRecyclerEvent on the EventBus reloads from page 1. The activity registers with the
 * EventBus in onCreate and unregisters in onDestroy.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.VisitingClientsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.VisitingClientsBean;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 拜访客户: the visit records (bfkh_lst2017), newest first, a page at a time. 添加 opens a new
 * visit, a record's 编辑 edits it and 完成 ends the visit (bfkh_js), which then shows its duration.
 */
public class VisitingClientsActivity extends BaseActivity {

    /**
     * Also serves as the end test: a page shorter than 20 means there are no further pages.
     */
    public static final int PAGE_SIZE = 20;

    private final List<VisitingClientsBean> mList = new ArrayList<>();
    private VisitingClientsAdapter mAdapter;
    private TextView mTextPrompt;
    /**
     * Changes only when a reply arrives, so a failed load-more asks for the same next page again.
     */
    private int mIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visiting_clients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getToolBar().setTitle("拜访客户");
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        TextView add = new TextView(this);
        int pad = DimenUtils.dp2px(this, 8);
        add.setPadding(pad, pad / 2, pad, pad / 2);
        add.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        add.setText("添加");
        add.setOnClickListener(v -> {
            // Adding needs the company-registered flag; without it only a long toast is shown.
            if (Globle_Mode.IS_REGIST_COMPANY) {
                startActivity(new Intent(this, AddVisitingInfoActivity.class));
            } else {
                ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
            }
        });
        getToolBar().setCustomView(add);
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_visiting_clients_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_visiting_clients_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VisitingClientsAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            VisitingClientsBean bean = mList.get(position);
            if (view.getId() == R.id.visiting_clients_recycler_item_btn_edit) {
                Intent intent = new Intent(this, AddVisitingInfoActivity.class);
                // Passing the record's id, customer and zjrz opens the editor on an existing
                // record; the add button passes none of these.
                intent.putExtra("id", bean.getId());
                intent.putExtra("customer", bean.getCustomer());
                intent.putExtra("zjrz", bean.getZjrz());
                startActivity(intent);
            } else if (view.getId() == R.id.visiting_clients_recycler_item_btn_complete) {
                // Asks for confirmation before bfkh_js is sent for this record's id.
                new MaterialDialog.Builder(this).title("完成拜访").content("确定已完成对该客户的拜访？")
                        .positiveText("确定").negativeText("取消")
                        .onPositive((dialog, which) -> bfkh_js(bean.getId())).show();
            }
        });
        // Requests the page after the last loaded one, e.g. with pages 1 and 2 loaded, mIndex is 2
        // and page 3 is fetched.
        mAdapter.setOnLoadMoreListener(() -> bfkh_lst(mIndex + 1), recyclerView);
    }

    @Override
    public void initEvent() {
        bfkh_lst(1);
    }

    private void bfkh_lst(final int index) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            // Only later pages reset the load-more footer; page 1 has no pending load-more to mark
            // as failed.
            if (index > 1) mAdapter.loadMoreFail();
            return;
        }
        // Only the page size and page number vary here; the other text arguments are passed empty.
        Globle_Mode.bfkh_lst2017(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), "",
                String.valueOf(PAGE_SIZE), String.valueOf(index), "", "", "", new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String data) {
                        List<VisitingClientsBean> page = success ? new Gson().fromJson(data,
                                new TypeToken<List<VisitingClientsBean>>() {
                                }.getType()) : new ArrayList<>();
                        runOnUiThread(() -> {
                            mIndex = index;
                            // Page 1 replaces the list and later pages append. With 45 records,
                            // pages 1 and 2 bring 20 each and call loadMoreComplete, and page 3
                            // brings 5, fewer than 20, so loadMoreEnd stops further requests. A
                            // failed reply acts as an empty page.
                            if (index == 1) mList.clear();
                            mList.addAll(page);
                            mAdapter.notifyDataSetChanged();
                            if (page.size() < PAGE_SIZE) mAdapter.loadMoreEnd();
                            else mAdapter.loadMoreComplete();
                            mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> {
                            ToastUtils.showToast(getApplicationContext(), "加载失败");
                            // The footer is reset only for later pages, matching the offline
                            // branch above.
                            if (index > 1) mAdapter.loadMoreFail();
                        });
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        networkError();
                    }
                });
    }

    private void bfkh_js(String id) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        Globle_Mode.bfkh_js(getApplicationContext(), id, new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean success, String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), success ? "拜访已完成" : msg);
                    // Reloads from page 1 so the finished record shows its new state rather than
                    // being patched in place.
                    if (success) bfkh_lst(1);
                });
            }

            @Override
            public void networkError() {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "操作失败"));
            }

            @Override
            public void networkConttionTimeOut() {
                networkError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecyclerEvent event) {
        // Runs on the main thread, and every event triggers a full reload from page 1.
        bfkh_lst(1);
    }
}
