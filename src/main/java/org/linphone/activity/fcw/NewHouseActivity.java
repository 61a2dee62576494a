/*
 * Shows a paged list of new-house listings for the local city that can be filtered by region,
 * layout and price. onCreate reads the city and builds the views, then initEvent loads the filter
 * options and the first page. Picking an option from one of the three drop-down lists stores it as
 * a filter value and starts a refresh, which reloads page 1. Scrolling to the end requests the
 * next page by raising mIndex. NewpanList merges each response into newHouseList on the UI thread,
 * and on failure it rolls mIndex back so the same page is asked for again. Tapping a row opens
 * NewHouseDetailActivity with that listing's id and name.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.adapter.fcw.NewHouseAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.beans.fcw.XinFangBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.GirdDropDownAdapter;
import org.linphone.ui.ddm.ListDropDownAdapter;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 新房Activity
 */
public class NewHouseActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Backs mAdapter directly. onSuccess edits it on the UI thread, inside the posted block that
     * also notifies the adapter.
     */
    private List<XinFangBean> newHouseList = new ArrayList<>();

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProbar;
    private TextView mTextPrompt;
    private NewHouseAdapter mAdapter;
    /**
     * Looked up in the activity layout. The other views come from mView, the content area that is
     * handed to this menu.
     */
    private DropDownMenu mDropDownMenu;

    /** 组成DropDownMenu的布局 */
    private View mView;

    /** 区域下拉列表 */
    private ListView mQyListView;
    /** 户型下拉列表 */
    private ListView mHxListView;
    /** 价格下拉列表 */
    private ListView mJgListView;
    /** 区域适配器 */
    private GirdDropDownAdapter qyAdapter;
    /** 户型适配器 */
    private ListDropDownAdapter hxAdapter;
    /** 价格适配器 */
    private ListDropDownAdapter jgAdapter;

    /** 每页数据数 */
    private static final int PAGE_SIZE = 20;
    /** 城市 */
    private String mCity;
    /** 区域 */
    private String mQy = "";
    /** 户型 */
    private String mZlhx = "";
    /** 价格 */
    private String mJg = "";

    /** 页码 */
    private int mIndex = 1;

    /** 第一次加载 */
    private boolean isFirstLoad = true;

    //DropDownMenu左右下拉控件
    private List<View> popupViews = new ArrayList<>();
    /**
     * Tab titles, in the same order as popupViews. Choosing position 0 in a list brings the tab
     * back to its title here.
     */
    private String headers[] = {"区域", "户型", "价格"};
    /**
     * Filled by JianSuoConfigBean.addMenuOptions when the option query succeeds, and read directly
     * by the drop-down adapters. The click handlers treat entry 0 as "no filter" and send the text
     * of any other entry as the filter value.
     */
    private List<String> qys = new ArrayList<>();
    private List<String> hxs = new ArrayList<>();
    private List<String> jgs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_house;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("新房信息");

        // Used for every listing query and for the filter options in initEvent.
        mCity = Globle_Fcw.getLocalCityStrs(this);

        initView();

        initEvent();
    }

    @Override
    public void initView() {

        // Inflated without a parent so it can be passed as the content view to setDropDownMenu at
        // the end of this method. The progress bar, prompt, refresh layout and list are found
        // inside this view, not in the activity layout.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_new_house_container, null);
        mProbar = mView.findViewById(R.id.activity_new_house_probar);
        mTextPrompt = mView.findViewById(R.id.activity_new_house_text_prompt);
        mRefreshLayout = mView.findViewById(R.id.activity_new_house_refresh_layout);

        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setHeaderHeight(80);
        // Pulling down calls onRefresh on this activity, which reloads page 1.
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = mView.findViewById(R.id.activity_new_house_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewHouseAdapter(this, newHouseList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(NewHouseActivity.this, NewHouseDetailActivity.class);
                // position indexes newHouseList directly because the adapter is backed by that
                // list. The id is sent as a string because the detail screen reads it with
                // getStringExtra.
                intent.putExtra("id", String.valueOf(newHouseList.get(position).getId()));
                intent.putExtra("name", newHouseList.get(position).getName());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The pre-increment makes the request ask for the next page. For example, with
                // page 2 loaded mIndex goes from 2 to 3. If page 3 fails, NewpanList sets mIndex
                // back to 2, so the next scroll asks for 3 again.
                NewpanList(mCity, "", mQy, mZlhx, mJg, "N", PAGE_SIZE, ++mIndex);
            }
        }, mRecyclerView);

        mDropDownMenu = findViewById(R.id.activity_new_house_dropdownmenu);

        mQyListView = new ListView(this);
        qyAdapter = new GirdDropDownAdapter(this, qys);
        mQyListView.setDividerHeight(0);
        mQyListView.setAdapter(qyAdapter);
        mHxListView = new ListView(this);
        hxAdapter = new ListDropDownAdapter(this, hxs);
        mHxListView.setDividerHeight(0);
        mHxListView.setAdapter(hxAdapter);
        mJgListView = new ListView(this);
        jgAdapter = new ListDropDownAdapter(this, jgs);
        mJgListView.setDividerHeight(0);
        mJgListView.setAdapter(jgAdapter);

        //init popupViews
        popupViews.add(mQyListView);
        popupViews.add(mHxListView);
        popupViews.add(mJgListView);

        mQyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While a refresh is running, the tap is ignored: the filter, check mark and tab
                // text stay as they were, but the menu still closes.
                if (!mRefreshLayout.isRefreshing()) {
                    // Position 0 clears the filter to "" and restores the header title. This must
                    // be set before autoRefresh, because onRefresh reads mQy when it builds the
                    // page-1 query.
                    mQy = position == 0 ? "" : qys.get(position);
                    mRefreshLayout.autoRefresh();
                    qyAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[0] : qys.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        mHxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same pattern as the region list, applied to the layout filter and tab 1.
                if (!mRefreshLayout.isRefreshing()) {
                    mZlhx = position == 0 ? "" : hxs.get(position);
                    mRefreshLayout.autoRefresh();
                    hxAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[1] : hxs.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        mJgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same pattern again, applied to the price filter and tab 2.
                if (!mRefreshLayout.isRefreshing()) {
                    mJg = position == 0 ? "" : jgs.get(position);
                    mRefreshLayout.autoRefresh();
                    jgAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[2] : jgs.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        // popupViews pairs with headers by index, and mView is shown below the tabs.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mView);

    }

    @Override
    public void initEvent() {

        // Filter options are loaded once, and separately from the first page request sent next.
        SearchJgHx("newpan", mCity);

        // The first request uses page 1 with every filter empty. In this class key is always ""
        // and jxs is always "N".
        NewpanList(mCity, "", mQy, mZlhx, mJg, "N", PAGE_SIZE, mIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Reset before the request, so that the next load-more asks for page 2.
        mIndex = 1;
        NewpanList(mCity, "", mQy, mZlhx, mJg, "N", PAGE_SIZE, 1);
    }

    /**
     * 价格户型查询
     *
     * @param type
     * @param city 城市名称
     */
    private void SearchJgHx(String type, String city) {

        // Without a connection only a toast appears, and the three filter lists stay empty.
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Fcw.SearchJgHx(getApplicationContext(), type, city, new NormalDataCallbackListener<JianSuoConfigBean>() {
                @Override
                public void onSuccess(String result, final JianSuoConfigBean bean) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adds the options into the lists the adapters hold and then notifies
                            // the adapters. This runs on the UI thread because the adapters read
                            // those lists.
                            bean.addMenuOptions(qys, hxs, jgs);

                            qyAdapter.notifyDataSetChanged();
                            hxAdapter.notifyDataSetChanged();
                            jgAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(final String errorMsg) {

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
     * 获取新房列表
     *
     * @param city 城市名称
     * @param key  关键字
     * @param qy   区域
     * @param hx   户型
     * @param jg   价格
     * @param jxs  Y、N
     * @param s    每页记录数
     * @param x    页码
     */
    private void NewpanList(final String city, String key, String qy, String hx, String jg, String jxs, final int s, final int x) {

        if (NetUtils.isConnected(getApplicationContext())) {

            // The progress bar is shown only before the first response. Later loads show the
            // refresh header or the load-more footer instead.
            if (isFirstLoad) {

                mProbar.setVisibility(View.VISIBLE);
            }

            Globle_Fcw.NewpanList(getApplicationContext(), city, key, qy, hx, jg, jxs, String.valueOf(s), String.valueOf(x), new NormalDataCallbackListener<List<XinFangBean>>() {
                @Override
                public void onSuccess(String message, List<XinFangBean> list) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Page 1 replaces the list and later pages are appended. For example,
                            // after two pages of 20 the list holds 40 items; a refresh clears it
                            // and then adds the new 20.
                            if (x == 1) {
                                newHouseList.clear();
                            }

                            if (list != null) {
                                newHouseList.addAll(list);
                            }

                            // Also called when a load-more succeeds, even though no refresh is
                            // running then.
                            mRefreshLayout.finishRefresh(true);

                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }

                            // Checks the whole accumulated list, not just this page. A later empty
                            // page therefore keeps the "no data" prompt hidden if earlier pages
                            // had rows.
                            if (newHouseList.size() > 0) {

                                // Only a first-page load jumps back to the top. Appended pages
                                // keep the current scroll position.
                                if (x == 1) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mTextPrompt.setVisibility(View.GONE);
                            } else {

                                mTextPrompt.setVisibility(View.VISIBLE);
                            }

                            mAdapter.notifyDataSetChanged();

                            // A page with items marks loading as complete, and
                            // disableLoadMoreIfNotFullPage turns loading off when the rows do not
                            // fill the RecyclerView. A null or empty page ends loading for good. A
                            // short but non-empty page still allows one more request.
                            if (list != null && list.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }

                            isFirstLoad = false;
                        }
                    });
                }

                @Override
                public void onError(final String errorMsg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }
                            mRefreshLayout.finishRefresh(false);
                            // Only load-more pages (x > 1) roll the counter back. The mIndex == x
                            // check leaves the counter alone if a refresh has already reset it to
                            // 1. For example, if page 3 fails, mIndex goes from 3 to 2; if a
                            // refresh ran first, mIndex stays at 1.
                            if (x > 1) {
                                if (mIndex == x) {
                                    mIndex = x - 1;
                                }
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                            isFirstLoad = false;
                        }
                    });
                }
            });
        } else {

            // Same rollback as onError, but done straight away because no request was sent. The
            // progress bar is not touched here because it was never shown.
            mRefreshLayout.finishRefresh(false);
            if (x > 1) {
                if (mIndex == x) {
                    mIndex = x - 1;
                }
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
