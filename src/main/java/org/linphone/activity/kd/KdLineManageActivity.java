/*
 * Drives a screen that lists lines fetched through Globle_Kd, filtered by a search keyword and an
 * optional status chosen from a drop-down menu. onCreate runs initData, initView and initEvent in
 * that order, so the single header exists and all views are bound before the first requests go
 * out. The status list is fetched first; its success or failure callback installs the container
 * layout into the drop-down menu with or without a status tab. Every reload goes through
 * kd_log_list, which reads the shared keyword and status fields and always resets the page number
 * to 1.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.kd.KdLineManageAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdXlBean;
import org.linphone.beans.kd.KdZtBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.GirdDropDownAdapter;
import org.linphone.utils.LtBaseUtils;

/*
* Title：线路管理
* */
public class KdLineManageActivity extends BaseActivity implements View.OnClickListener {

    // 搜索栏
    private MaterialSearchBar mSearchBar;
    // 加载动画
    private ProgressBar mProbar;
    // 刷新布局
    private RefreshLayout mRefreshLayout;
    // RecyclerView
    private RecyclerView mRecyclerView;
    // RecyclerView 适配器
    private KdLineManageAdapter mAdapter;
    // LinearLayoutManager
    private LinearLayoutManager mLayoutManager;
    // 下拉筛选控件
    private DropDownMenu mDropDownMenu;
    // 状态筛选 ListView
    private ListView mZtListView;
    // 弹出视图
    private List<View> mPopupViews = new ArrayList<>();
    // 弹出头部
    private List<String> mHeaders = new ArrayList<>();
    // 状态栏内容
    private List<String> mZtList = new ArrayList<>();
    // RecyclerView 数据集合
    private List<KdXlBean> mList = new ArrayList<>();
    // 搜索按钮
    private TextView mBtnSearch;
    // 返回按钮
    private ImageView mBtnBack;
    // 状态筛选
    private GirdDropDownAdapter mZtAdapter;
    // 提示文字
    private TextView mTextPrompt;
    //布局
    private View mView;
    // 当前页码
    private int mNum = 1;
    // 搜索关键字
    private String mWz = "";
    // 状态
    private String mZt = "";
    // 是否为第一次加载
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set but the toolbar is hidden, because the layout supplies its own back
        // button and search bar.
        getToolBar().setTitle("线路管理").hide();
        initData();
        initView();
        initEvent();
    }

    /*
     * 初始化数据
     * */
    private void initData() {
        // The only tab header; kd_log_zt_list uses it as the status tab's default text and when
        // "all" is chosen.
        mHeaders.add("状态");
    }

    @Override
    public void initView() {
        // 返回按钮
        mBtnBack = findViewById(R.id.activity_kd_line_manage_btn_back);
        // Back and search share this activity's onClick, which tells them apart by view id.
        mBtnBack.setOnClickListener(this);

        // 搜索按钮
        mBtnSearch = findViewById(R.id.activity_kd_line_manage_btn_search);
        mBtnSearch.setOnClickListener(this);

        // 布局
        mView = LayoutInflater.from(this).inflate(R.layout.activity_kd_line_manage_container,null);

        // 加载动画
        mProbar = mView.findViewById(R.id.activity_kd_line_manage_container_probar);

        // 提示文字
        mTextPrompt = mView.findViewById(R.id.activity_kd_line_manage_container_text_prompt);

        // 刷新布局
        mRefreshLayout = mView.findViewById(R.id.activity_kd_line_manage_container_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80f);
        // Pull-to-refresh restarts from page 1 with the current keyword and status, so it shows
        // the same filtered list again from the top.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mNum = 1;
            kd_log_list(mWz, mZt, 1);
        });

        // RecyclerView
        mRecyclerView = mView.findViewById(R.id.activity_kd_line_manage_container_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds mList itself, so kd_log_list changes that list in place and then calls
        // notifyDataSetChanged instead of giving the adapter a new list.
        mAdapter = new KdLineManageAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        // RecyclerView 点击监听事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // 搜索栏
        mSearchBar = findViewById(R.id.activity_kd_line_manage_searchbar);
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // Any open filter popup is closed first so it does not cover the search field.
                mDropDownMenu.closeMenu();
                // While searching, the back button is swapped for the search button. On leaving
                // search, the keyword is cleared and the unfiltered list is reloaded, while the
                // status filter is kept.
                if (enabled) {
                    mBtnBack.setVisibility(View.GONE);
                    mBtnSearch.setVisibility(View.VISIBLE);
                } else {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    mWz = "";
                    mNum = 1;
                    kd_log_list(mWz, mZt, mNum);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Confirming from the keyboard does the same as the search button in onClick: it
                // hides the keyboard, stores the keyword and reloads page 1.
                KeyboardUtils.hideSoftInput(KdLineManageActivity.this);
                mWz = text.toString();
                mNum = 1;
                kd_log_list(mWz, mZt, mNum);
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

        // 下拉筛选控件
        mDropDownMenu = findViewById(R.id.activity_kd_line_manage_dropdownmenu);
    }

    @Override
    public void initEvent() {
        // The status request is sent before the list request. The drop-down menu only gets the
        // container layout from the status callbacks, so the list stays off screen until one of
        // them runs.
        kd_log_zt_list();
        kd_log_list(mWz, mZt, mNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_line_manage_btn_back:
                finish();
                break;
            case R.id.activity_kd_line_manage_btn_search:
                KeyboardUtils.hideSoftInput(this);
                // The keyword is read from the search bar when the button is pressed, so text
                // typed without confirming is still used.
                mWz = mSearchBar.getText();
                mNum = 1;
                kd_log_list(mWz, mZt, mNum);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_line_manage;
    }

    /*
     * 状态筛选列表
     * */
    private void kd_log_zt_list() {
        // Each branch, online success, failure and offline, ends in setDropDownMenu, so the
        // container layout is always attached. When there is no status data, an empty header list
        // is passed so no tab is drawn.
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_log_zt_list(getApplicationContext(), new NormalDataCallbackListener<List<KdZtBean>>() {
                @Override
                public void onSuccess(final String msg, final List<KdZtBean> result) {
                    runOnUiThread(() -> {
                        // Item 0 is the "all" entry, added ahead of the fetched states. For
                        // example, a result of states A and B gives the list ["全部", "A", "B"].
                        mZtList.clear();
                        mZtList.add("全部");
                        for (KdZtBean bean : result) {
                            mZtList.add(bean.getZt());
                        }
                        mZtListView = new ListView(KdLineManageActivity.this);
                        // 状态筛选弹层
                        mZtAdapter = new GirdDropDownAdapter(KdLineManageActivity.this, mZtList);
                        mZtListView.setDividerHeight(0);
                        mZtListView.setAdapter(mZtAdapter);
                        mZtListView.setOnItemClickListener((parent, view, position, id) -> {
                            // A tap only applies while refresh is enabled. With the list above,
                            // tapping position 2 sets mZt to "B", starts autoRefresh (which runs
                            // the refresh listener and reloads page 1) and sets the tab text to
                            // "B". Tapping position 0 sets mZt to "" and puts the tab text back to
                            // "状态". The menu closes either way.
                            if (mRefreshLayout.isEnableRefresh()) {
                                mZt = position == 0 ? "" : mZtList.get(position);
                                mRefreshLayout.autoRefresh();
                                mZtAdapter.setCheckItem(position);
                                mDropDownMenu.setTabText(position == 0 ? mHeaders.get(0) : mZtList.get(position));
                            }
                            mDropDownMenu.closeMenu();
                        });
                        // The popup list is added once per successful status fetch, and it lines
                        // up with the single header at index 0.
                        mPopupViews.add(mZtListView);
                        // 设置下拉框内容
                        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews, mView);
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without states the list is still shown, with no filter tab.
                            mDropDownMenu.setDropDownMenu(new ArrayList<>(), mPopupViews, mView);
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            mDropDownMenu.setDropDownMenu(new ArrayList<>(), mPopupViews, mView);
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /*
     * 线路管理列表
     * */
    private void kd_log_list(String wz, String zt, final int num) {
        if (NetworkUtils.isConnected()) {
            // Any fling in progress is stopped before the data behind the list changes.
            mRecyclerView.stopScroll();
            // The progress bar shows only until the first load succeeds. Later reloads rely on the
            // refresh header instead.
            if (isFirstLoad) {
                mProbar.setVisibility(View.VISIBLE);
            }
            Globle_Kd.kd_log_list(getApplicationContext(), wz, zt, new NormalDataCallbackListener<List<KdXlBean>>() {
                @Override
                public void onSuccess(final String msg, final List<KdXlBean> result) {
                    runOnUiThread(() -> {
                        // Ends a pull-to-refresh spinner if one is running. This is called on
                        // every success, whether or not the request came from a pull.
                        mRefreshLayout.finishRefresh(true);
                        if (isFirstLoad) {
                            mProbar.setVisibility(View.GONE);
                        }
                        // Page 1 replaces the whole list. Any other page number appends the result
                        // to what is already shown.
                        if (num == 1) {
                            mList.clear();
                        }
                        mList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        // The prompt text appears only when the combined list is empty. Otherwise,
                        // when page 1 loaded, the view jumps back to the first row.
                        if (mList.size() > 0) {
                            if (num == 1) {
                                mLayoutManager.scrollToPosition(0);
                            }
                            mTextPrompt.setVisibility(View.GONE);
                        } else {
                            mTextPrompt.setVisibility(View.VISIBLE);
                        }
                        // isFirstLoad is cleared only here, after a success. After a failure it
                        // stays true, so the next attempt shows the progress bar again.
                        isFirstLoad = false;
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishRefresh(false);
                            // The progress bar is hidden here even if it was never shown, so a
                            // failed first load does not leave it spinning.
                            mProbar.setVisibility(View.GONE);
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            // When offline, no request is made. Any refresh spinner is stopped as failed and the
            // current list stays as it is.
            mRefreshLayout.finishRefresh(false);
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
