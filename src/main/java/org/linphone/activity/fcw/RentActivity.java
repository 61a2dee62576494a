/*
 * Shows a paged, filterable list of rental listings. mView holds the list, the refresh layout and
 * the progress bar, and the DropDownMenu takes it as its content, with four popup lists as filter
 * tabs. Choosing a filter stores it in mQy, mHx, mJg or mLx and starts a refresh. onRefresh resets
 * the page to 1 and load-more advances mIndex, and both call AqfyList with the current filters.
 * AqfyList replaces the list on page 1, appends on later pages, and winds mIndex back when a later
 * page fails. SearchJgHx fills the area, layout and price options once at start.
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

import org.linphone.adapter.fcw.RentAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.CzCsBean;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.GirdDropDownAdapter;
import org.linphone.ui.ddm.ListDropDownAdapter;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RentActivity extends BaseActivity implements OnRefreshListener {

    private TextView mTextPrompt;
    private View mView;
    private ProgressBar mProbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RentAdapter mAdapter;
    /**
     * Backing list for mAdapter; AqfyList clears it for page 1 and appends later pages, and item
     * clicks index into it by position.
     */
    private List<CzCsBean> czcsList = new ArrayList<>();
    private String mCity;
    /**
     * Category sent with every list request; it stays "cz" in this class.
     */
    private String mLbName = "cz";
    /**
     * Current filter values; an empty string means no restriction, which is what position 0 of
     * each menu sets.
     */
    private String mQy = "";
    private String mHx = "";
    private String mJg = "";
    /**
     * Source filter: "" for any source, "1" for 个人, "0" for 经纪人.
     */
    private String mLx = "";
    /**
     * Page most recently requested, starting at 1; refresh resets it, and load-more increments it
     * before asking.
     */
    private int mIndex = 1;
    /**
     * True until the first list response or error arrives; only while it is true is the
     * full-screen progress bar shown and hidden.
     */
    private boolean isFirstLoad = true;
    /**
     * Rows requested per page. Only an empty page ends load-more, so a page shorter than this
     * still leaves the footer active.
     */
    private static final int PAGE_SIZE = 20;


    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();

    private ListView mSourceListView;
    private ListView mQyListView;
    private ListView mHxListView;
    private ListView mJgListView;

    private GirdDropDownAdapter qyAdapter;
    private ListDropDownAdapter sourceAdapter;
    private ListDropDownAdapter hxAdapter;
    private ListDropDownAdapter jgAdapter;


    /**
     * Tab labels, in the same order as popupViews; a tab returns to its label when position 0 is
     * chosen.
     */
    private String headers[] = {"区域", "户型", "价格", "来源"};
    /**
     * Area, layout and price options, empty until SearchJgHx fills them.
     */
    private List<String> qys = new ArrayList<>();
    private List<String> hxs = new ArrayList<>();
    private List<String> jgs = new ArrayList<>();
    /**
     * Fixed source options; the source click handler maps them to mLx codes.
     */
    private String[] sources = {"不限", "个人", "经纪人"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        getToolBar().setTitle("出租信息");

        mCity = Globle_Fcw.getLocalCityStrs(this);

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // Inflated without a parent because setDropDownMenu later places it as the menu's content
        // view.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_new_house_container, null);
        mProbar = mView.findViewById(R.id.activity_new_house_probar);
        mTextPrompt = mView.findViewById(R.id.activity_new_house_text_prompt);

        // 下拉刷新
        mRefreshLayout = mView.findViewById(R.id.activity_new_house_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Both pull-to-refresh and each filter's autoRefresh end up in onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = mView.findViewById(R.id.activity_new_house_recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);

        // 初始化adapter
        mAdapter = new RentAdapter(this, czcsList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RentActivity.this, CzcsDetailActivity.class);

                // The tapped row's type and id are passed on, with the id sent as a string.
                intent.putExtra("lbtype", czcsList.get(position).getType());
                intent.putExtra("id", czcsList.get(position).getId() + "");

                startActivity(intent);
            }
        });

        // 加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment comes before the request, so mIndex already names the page being
                // fetched; AqfyList compares against it when rolling back.
                int index = ++mIndex;
                // A failed request moves the index back so this page is asked for again.
                AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, index);
            }
        }, mRecyclerView);


        // Found in the activity's own layout, unlike the views above, which live in mView.
        mDropDownMenu = findViewById(R.id.activity_rent_dropdownmenu);

        //init Area Menu
        mQyListView = new ListView(this);
        qyAdapter = new GirdDropDownAdapter(this, qys);
        mQyListView.setDividerHeight(0);
        mQyListView.setAdapter(qyAdapter);

        // init Hx Menu
        mHxListView = new ListView(this);
        hxAdapter = new ListDropDownAdapter(this, hxs);
        mHxListView.setDividerHeight(0);
        mHxListView.setAdapter(hxAdapter);

        // init JG Menu
        mJgListView = new ListView(this);
        jgAdapter = new ListDropDownAdapter(this, jgs);
        mJgListView.setDividerHeight(0);
        mJgListView.setAdapter(jgAdapter);

        // init Source Menu
        mSourceListView = new ListView(this);
        sourceAdapter = new ListDropDownAdapter(this, Arrays.asList(sources));
        mSourceListView.setDividerHeight(0);
        mSourceListView.setAdapter(sourceAdapter);

        // Added in tab order; setDropDownMenu pairs them with headers by position.
        popupViews.add(mQyListView);
        popupViews.add(mHxListView);
        popupViews.add(mJgListView);
        popupViews.add(mSourceListView);

        // QY setOnItemClickListener
        mQyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 刷新时候不允许点击
                if (!mRefreshLayout.isRefreshing()) {
                    // Position 0 clears the filter; any other position sends that option's text as
                    // the area.
                    mQy = position == 0 ? "" : qys.get(position);

                    // The filter is stored before the refresh starts, so the reload picks it up;
                    // the other three menus follow the same order.
                    mRefreshLayout.autoRefresh();
                    qyAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[0] : qys.get(position));
                }

                // Runs even when a tap was ignored during a refresh, so the menu always closes.
                mDropDownMenu.closeMenu();
            }
        });

        // HX setOnItemClickListener
        mHxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 刷新时候不允许点击
                if (!mRefreshLayout.isRefreshing()) {
                    mHx = position == 0 ? "" : hxs.get(position);

                    mRefreshLayout.autoRefresh();
                    hxAdapter.setCheckItem(position);

                    mDropDownMenu.setTabText(position == 0 ? headers[1] : hxs.get(position));
                }

                mDropDownMenu.closeMenu();
            }
        });

        // JG setOnItemClickListener
        mJgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 刷新时候不允许点击
                if (!mRefreshLayout.isRefreshing()) {
                    mJg = position == 0 ? "" : jgs.get(position);

                    mRefreshLayout.autoRefresh();
                    jgAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[2] : jgs.get(position));
                }


                mDropDownMenu.closeMenu();
            }
        });

        // Source setOnItemClickListener
        mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 刷新时候不允许点击
                if (!mRefreshLayout.isRefreshing()) {

                    // For example, position 2 is 经纪人, which falls to the else branch and sets mLx
                    // to "0".
                    if (position == 0) {
                        mLx = "";
                    } else if (sources[position].equals("个人")) {
                        mLx = "1";
                    } else {
                        mLx = "0";
                    }

                    mRefreshLayout.autoRefresh();

                    sourceAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[3] : sources[position]);
                }

                mDropDownMenu.closeMenu();
            }
        });


        // Must come after popupViews holds all four lists, which are matched to headers by index.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mView);


    }

    @Override
    public void initEvent() {
        // The options and the first page are requested together; the filters start empty, so page
        // 1 is unfiltered.
        SearchJgHx("cz", mCity); // 区域、户型、价格等初始化
        AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, mIndex); // 出租信息列表
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_rent;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to page 1, so AqfyList clears the list before adding the new rows.
        mIndex = 1;
        // 重新加载
        AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, mIndex);
    }

    /**
     * 查询区域、户型、价格
     */
    private void SearchJgHx(String lb, String city) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Fcw.SearchJgHx(getApplicationContext(), lb, city, new NormalDataCallbackListener<JianSuoConfigBean>() {
            @Override
            public void onSuccess(String message, final JianSuoConfigBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Fills the three option lists given to the adapters in initView, then notifies
                // each adapter so the menus show the new entries.
                bean.addMenuOptions(qys, hxs, jgs);

                qyAdapter.notifyDataSetChanged();
                hxAdapter.notifyDataSetChanged();
                jgAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });
    }


    /**
     * 出租信息
     */
    private void AqfyList(String city, String lb, String beizhu, String qy, String hx, String jg, String lbtype, String tel, String lx, int pageSize, final int PageIndex) {
        // When offline, the call undoes the page step and ends the refresh and load-more states as
        // a failed request would, without showing the progress bar.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            // The rollback applies only while mIndex still equals this page, so a refresh that
            // reset mIndex to 1 in between is left alone. Example: page 3 fails while mIndex is 3,
            // mIndex becomes 2, and the next load-more asks for page 3 again.
            if (PageIndex > 1 && mIndex == PageIndex) {
                mIndex = PageIndex - 1;
            }
            mRefreshLayout.finishRefresh(false);
            if (PageIndex > 1) {
                mAdapter.loadMoreFail();
            }
            return;
        }

        if (isFirstLoad) {
            mProbar.setVisibility(View.VISIBLE);
        }

        // Page size and index are sent as strings; beizhu, lbtype and tel are passed through
        // exactly as the callers give them.
        Globle_Fcw.AqfyList(getApplicationContext(), city, lb, beizhu, qy, hx, jg, lbtype, tel, lx, String.valueOf(pageSize), String.valueOf(PageIndex), new NormalDataCallbackListener<List<CzCsBean>>() {
            @Override
            public void onSuccess(String message, final List<CzCsBean> bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the list, so a refresh or filter change starts from an
                        // empty list.
                        if (PageIndex == 1) {
                            czcsList.clear();
                        }

                        if (bean != null) {
                            czcsList.addAll(bean);
                        }

                        mRefreshLayout.finishRefresh(true);

                        if (isFirstLoad) {
                            mProbar.setVisibility(View.GONE);
                        }

                        // The prompt depends on the whole list, not this page, so an empty later
                        // page keeps the earlier rows visible.
                        if (czcsList.size() > 0) {
                            if (PageIndex == 1) {
                                // Page 1 jumps back to the top so a fresh result does not appear
                                // scrolled.
                                mRecyclerView.scrollToPosition(0);
                            }

                            mTextPrompt.setVisibility(View.GONE);
                        } else {
                            mTextPrompt.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();

                        // A null or empty page marks the end of the data. Otherwise the footer is
                        // reset, and disableLoadMoreIfNotFullPage turns load-more off when the
                        // rows do not fill the screen.
                        if (bean == null || bean.size() <= 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }

                        // Cleared after any response, so later loads rely on the refresh header
                        // and the footer instead of the progress bar.
                        isFirstLoad = false;
                    }
                });

            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirstLoad) {
                            mProbar.setVisibility(View.GONE);
                        }

                        if (PageIndex > 1 && mIndex == PageIndex) {
                            mIndex = PageIndex - 1;
                        }

                        // Marking the refresh as failed lets the user pull to try again, and a
                        // failed page shows the load-more footer's retry.
                        mRefreshLayout.finishRefresh(false);
                        if (PageIndex > 1) {
                            mAdapter.loadMoreFail();
                        } else {
                            // A failed page 1 only resets the footer, since there is no earlier
                            // page to fall back to.
                            mAdapter.loadMoreComplete();
                        }

                        ToastUtils.showToast(getApplicationContext(), msg);

                        isFirstLoad = false;
                    }
                });
            }
        });


    }


}
