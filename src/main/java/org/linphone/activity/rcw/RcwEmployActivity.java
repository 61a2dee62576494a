/*
 * Shows a paged, pull-to-refresh list of RcwEmployBean entries fetched through Globle_Rcw.zpzx_lst
 * and narrowed by a filter menu and a search name shown in the toolbar. onCreate builds the
 * toolbar search view, then wires the views, then loads the filter tabs and the first page. Every
 * refresh, filter change, search change and load-more goes through zpzx_lst, which reads the
 * shared mWhere, mName and mIndex state. Results come back on a callback and are moved onto the UI
 * thread before the list, the adapter, the refresh header and the dialog are touched.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.rcw.RcwEmployAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.LtMenuTabLayout2;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/*
 * 招聘列表
 */
public class RcwEmployActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Filter tab menu. The value it submits becomes mWhere, and the toolbar back button closes it
     * while it is unfolded.
     */
    private LtMenuTabLayout2 mMenuView;
    /**
     * Made visible only when the whole accumulated list is empty, not merely the last page.
     */
    private ImageView mImgNone;

    private RecyclerView mRecyclerView;
    private RcwEmployAdapter mAdapter;
    /**
     * Handed to the adapter in initView, and item clicks read ids from it by position, so it must
     * stay in step with what the adapter shows.
     */
    private List<RcwEmployBean> mList = new ArrayList<>();

    private RefreshLayout mRefreshLayout;

    private TextView mTextSearch;
    private ImageView mBtnClear;

    /**
     * Query state shared by every request path: the filter value, the search name, and the 1-based
     * page number.
     */
    private String mWhere = "";
    private String mName = "";
    private int mIndex = 1;

    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back navigation is handled in two steps: the first press folds an open filter menu, and
        // only a press with the menu closed ends the activity.
        getToolBar().setTitle("招聘列表").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMenuView.isUnfold()) {
                    mMenuView.close();
                } else {
                    finish();
                }
            }
        });

        // The order matters: initData creates mTextSearch and mBtnClear, initView creates the
        // views and adapter that initEvent's requests write into.
        initData();

        initView();

        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent call sees the new search name rather
        // than the one the activity was started with.
        setIntent(intent);
        // May be null when the extra is absent; TextUtils.isEmpty treats null like an empty name,
        // so the label falls back to the placeholder.
        mName = intent.getStringExtra("name");

        // The search views are built in initData, and this guard skips the label update if they do
        // not exist yet.
        if (mBtnClear != null && mTextSearch != null) {
            if (TextUtils.isEmpty(mName)) {
                mTextSearch.setText("搜索");
                mBtnClear.setVisibility(View.GONE);
            } else {
                mTextSearch.setText(mName);
                mBtnClear.setVisibility(View.VISIBLE);
            }
        }

        // A new search always starts again from page 1, which also makes the result callback clear
        // the old list.
        mIndex = 1;
        zpzx_lst(mWhere, mName, 1);
    }

    /**
     * 数据
     */
    private void initData() {
        mName = getIntent().getStringExtra("name");

        // 8 dp is used for padding and margins, with half of it (4 dp) for vertical padding and
        // the text margin, and 24 dp is the size of both icons.
        int space0 = DimenUtils.dp2px(getApplicationContext(), 8);
        int space1 = DimenUtils.dp2px(getApplicationContext(), 24);

        LinearLayout layoutSearch = new LinearLayout(this);
        layoutSearch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutSearch.setPadding(space0, space0 / 2, space0, space0 / 2);
        layoutSearch.setOrientation(LinearLayout.HORIZONTAL);
        layoutSearch.setGravity(Gravity.CENTER_VERTICAL);
        layoutSearch.setBackgroundResource(R.drawable.edit_bg_grey_corner);

        ImageView imgSearch = new ImageView(this);
        imgSearch.setLayoutParams(new LinearLayout.LayoutParams(space1, space1));
        imgSearch.setImageResource(R.drawable.ic_search_gray_16dp);
        layoutSearch.addView(imgSearch);

        mTextSearch = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(space0 / 2, 0, space0, 0);
        mTextSearch.setLayoutParams(textParams);
        mTextSearch.setText(TextUtils.isEmpty(mName) ? "搜索" : mName);
        mTextSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutSearch.addView(mTextSearch);

        mBtnClear = new ImageView(this);
        // The clear button is only offered when a search name is in effect.
        if (TextUtils.isEmpty(mName)) {
            mBtnClear.setVisibility(View.GONE);
        } else {
            mBtnClear.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(space1, space1);
        p.setMargins(space0, 0, 0, 0);
        mBtnClear.setLayoutParams(p);
        mBtnClear.setImageResource(R.drawable.ic_remove);
        layoutSearch.addView(mBtnClear);

        // Clearing drops only the name; the current filter mWhere is kept, and page 1 is reloaded
        // without a name.
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                mTextSearch.setText("搜索");
                mIndex = 1;
                mName = "";
                zpzx_lst(mWhere, mName, mIndex);
            }
        });

        // Tapping anywhere on the search box opens RcwSearchActivity with "lx" set to "找工作"; this
        // activity itself never edits the name.
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RcwEmployActivity.this, RcwSearchActivity.class);
                intent.putExtra("lx", "找工作");
                startActivity(intent);
            }
        });

        getToolBar().setCustomView(layoutSearch);
    }

    /**
     * 视图
     */
    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);

        mImgNone = findViewById(R.id.activity_rcw_employ_img_none);

        mMenuView = findViewById(R.id.activity_rcw_employ_tab_menu);
        // A new filter value resets paging and reloads page 1, keeping the current search name.
        mMenuView.setOnSubmitListener(value -> {

            mIndex = 1;
            mWhere = value;
            zpzx_lst(mWhere, mName, 1);
        });

        mRefreshLayout = findViewById(R.id.activity_rcw_employ_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.activity_rcw_employ_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(itemDecoration);

        // The adapter gets the same list object that the request callbacks clear and fill before
        // calling notifyDataSetChanged.
        mAdapter = new RcwEmployAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The detail screen opens only when Globle_Mode.isLogin returns true; otherwise
                // the click does nothing here.
                if (Globle_Mode.isLogin(RcwEmployActivity.this, true)) {
                    Intent intent = new Intent(RcwEmployActivity.this, RcwEmployDetailActivity.class);
                    // Position indexes straight into mList, so this relies on mList holding
                    // exactly the rows the adapter displays.
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number moves forward before the request is made, so mIndex holds the
                // page last asked for; a failed page is taken back so that it is asked for again.
                ++mIndex;
                zpzx_lst(mWhere, mName, mIndex);
            }
        }, mRecyclerView);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_employ;
    }

    /**
     * 事件
     */
    @Override
    public void initEvent() {
        // The filter tabs and the first page are requested one after the other, with no wait in
        // between; the list request does not depend on the tabs having arrived.
        search_qzz();

        zpzx_lst(mWhere, mName, mIndex);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIndex = 1;
        zpzx_lst(mWhere, mName, 1);
    }

    /**
     * 筛选条件
     */
    private void search_qzz() {
        // Without a network, only a toast is shown and the menu is left without tabs. A failed
        // request instead closes the whole screen.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Rcw.search_qzz(getApplicationContext(), new NormalDataCallbackListener<List<CzcstjBean>>() {
                @Override
                public void onSuccess(String message, final List<CzcstjBean> list) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMenuView.setTabs(list);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);

                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 招聘信息列表
     * @param where 筛选条件
     * @param name 查询名称
     * @param index 页码
     */
    private void zpzx_lst(final String where, final String name, final int index) {
        // With no network, a toast is shown, a refresh ends and a load-more fails. No request is
        // sent and no dialog appears.
        if (NetUtils.isConnected(getApplicationContext())) {

            // The blocking dialog is shown only for page 1 (first load, refresh, filter or
            // search), so scrolling to load more does not cover the list.
            if (index == 1)
                mProbarDialog.show();

            Globle_Rcw.zpzx_lst(getApplicationContext(), String.valueOf(index), where, name,
                    new NormalDataCallbackListener<List<RcwEmployBean>>() {
                        @Override
                        public void onSuccess(String message, final List<RcwEmployBean> list) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Page 1 replaces the list and later pages append to it. For
                                    // example, page 1 with 10 rows and then page 2 with 10 rows
                                    // leaves 20 items.
                                    if (index == 1)
                                        mList.clear();

                                    mList.addAll(list);

                                    mProbarDialog.dismiss();

                                    // Called on every success, including load-more pages; it ends
                                    // the pull-to-refresh header if it is running.
                                    mRefreshLayout.finishRefresh(true);

                                    if (mList.size() == 0) {
                                        mImgNone.setVisibility(View.VISIBLE);
                                    } else {
                                        mImgNone.setVisibility(View.GONE);
                                    }

                                    mAdapter.notifyDataSetChanged();

                                    // 隐藏/显示加载更多
                                    if (list.size() == 0) {
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mAdapter.loadMoreComplete();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final String msg) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Dismissed on both outcomes, because page 1 requests show it
                                    // before the call.
                                    mProbarDialog.dismiss();

                                    mRefreshLayout.finishRefresh(false);

                                    // Only load-more pages roll the counter back. For example, a
                                    // failed page 3 sets mIndex to 2, so the next load-more asks
                                    // for page 3 again. A failed page 1 leaves mIndex at 1 and
                                    // keeps the current rows.
                                    if (index > 1) {
                                        mIndex = index - 1;
                                        mAdapter.loadMoreFail();
                                    }

                                    ToastUtils.showToast(getApplicationContext(), msg);
                                }
                            });
                        }
                    });
        } else {
            // Mirrors the error callback, but runs at once on the calling thread because no
            // request was made.
            mRefreshLayout.finishRefresh(false);
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

}
