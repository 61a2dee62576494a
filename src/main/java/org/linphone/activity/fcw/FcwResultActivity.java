/*
 * Shows a paged, pull-to-refresh list of listings for one of three types taken from the intent
 * ("CZ", "CS" or "XF"), filtered through a drop-down menu. onCreate reads the type and keyword,
 * builds the adapter and menu, then starts the request for menu options and the page-1 list
 * request. Globle_Fcw callbacks post their results back to the UI thread. Filter choices live in
 * mQy, mHx, mJg and mLx. A changed choice triggers a refresh from page 1, while scrolling to the
 * end asks for page mIndex + 1. "CZ" and "CS" share czcsList and AqfyList; "XF" uses newHouseList
 * and NewpanList.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.adapter.fcw.NewHouseAdapter;
import org.linphone.adapter.fcw.RentAdapter;
import org.linphone.adapter.fcw.SaleAdapter;
import org.linphone.beans.fcw.CzCsBean;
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
 * 房产网搜索结果页面
 */
public class FcwResultActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Intent extra the caller must supply. initData switches on it, and a switch on a null String
     * throws NullPointerException, so launching without it fails in onCreate.
     */
    public static final String JS_TYPE_KEY = "js_type";
    /**
     * Intent extra read into mTitle and sent as the title argument of every list request.
     */
    public static final String JS_GJZ_KEY = "js_gjz";

    /**
     * Rows asked for per page; it is passed as the limit string in each request.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView mBtnBack;
    private TextView mTextSearch;
    /**
     * Content view inflated with no parent; it holds the progress bar, prompt, refresh layout and
     * list, and is handed to DropDownMenu as the area under the tabs.
     */
    private View mView;
    private ProgressBar mProbar;
    private TextView mTextPrompt;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private DropDownMenu mDropDownMenu;
    /**
     * The fourth list view is created only for "CZ" and "CS", so for "XF" it stays null.
     */
    private ListView mQyListView, mHxListView, mJgListView, mSourceListView;
    private GirdDropDownAdapter qyAdapter;
    private ListDropDownAdapter hxAdapter, jgAdapter, sourceAdapter;
    /**
     * Popup views in tab order; index i must match headers[i], since setDropDownMenu pairs them by
     * position.
     */
    private List<View> popupViews = new ArrayList<>();
    private String headers[] = {"区域", "户型", "价格", "来源"};
    /**
     * qys, hxs and jgs start empty and are filled in place by SearchJgHx. The drop-down adapters
     * hold these same list objects, so a notifyDataSetChanged is enough to show new options.
     */
    private List<String> qys = new ArrayList<>();
    private List<String> hxs = new ArrayList<>();
    private List<String> jgs = new ArrayList<>();
    /**
     * Options of the fourth menu; a chosen index is mapped to mLx in its click listener.
     */
    private String sources[] = {"不限", "个人", "经纪人"};

    /**
     * Filter state read by every request. An empty string means no filter. mLbName defaults to
     * "cz" when the type matches no case in initData.
     */
    private String type, mTitle, mCity, mLbName = "cz", mQy = "", mHx = "", mJg = "", mLx = "";
    /**
     * Last page requested. Load-more pre-increments it, refresh resets it to 1, and pageFailed
     * rolls it back when a later page fails.
     */
    private int mIndex = 1;

    private List<CzCsBean> czcsList = new ArrayList<>();
    private List<XinFangBean> newHouseList = new ArrayList<>();

    /**
     * Shows the progress bar only until the first response, success or error, comes back; later
     * loads rely on the refresh header or load-more footer instead.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_fcw_result);

        // mCity must be set before initEvent, because both the option request and the first list
        // request send it.
        mCity = Globle_Fcw.getLocalCityStrs(this);
        // Order matters here: initView needs type from initData, and initEvent's callbacks touch
        // the adapters and views that initView creates.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        type = getIntent().getStringExtra(JS_TYPE_KEY);
        mTitle = getIntent().getStringExtra(JS_GJZ_KEY);

        // Maps the type to the lbName sent to SearchJgHx and AqfyList; "XF" gets "newpan", which
        // is used only for the options request.
        switch (type) {
            case "CS":
                mLbName = "cs";
                break;
            case "CZ":
                mLbName = "cz";
                break;
            case "XF":
                mLbName = "newpan";
                break;
        }
    }

    private void initView() {
        mBtnBack = findViewById(R.id.activity_fcw_result_btn_back);
        mBtnBack.setOnClickListener(this);

        mTextSearch = findViewById(R.id.activity_fcw_result_text_search);
        mTextSearch.setOnClickListener(this);

        mView = LayoutInflater.from(this).inflate(R.layout.activity_new_house_container, null);

        mProbar = mView.findViewById(R.id.activity_new_house_probar);
        mTextPrompt = mView.findViewById(R.id.activity_new_house_text_prompt);

        mRefreshLayout = mView.findViewById(R.id.activity_new_house_refresh_layout);
        // Translate spinner style moves the header in with the content rather than overlaying it;
        // pulling it calls onRefresh on this activity.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = mView.findViewById(R.id.activity_new_house_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is chosen by type and bound to the list it renders. Later requests mutate
        // that same list and then call notifyDataSetChanged, so the list objects must never be
        // reassigned.
        switch (type) {
            case "CZ":
                mAdapter = new RentAdapter(this, czcsList);
                break;
            case "CS":
                mAdapter = new SaleAdapter(this, czcsList);
                break;
            case "XF":
                mAdapter = new NewHouseAdapter(this, newHouseList);
                break;
        }
        mRecyclerView.setAdapter(mAdapter);
        // Position indexes the backing list directly, which works as long as the adapter has no
        // header rows shifting positions.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (type) {
                    case "CZ":
                    case "CS":
                        Intent intent = new Intent(FcwResultActivity.this, CzcsDetailActivity.class);
                        intent.putExtra("lbtype", czcsList.get(position).getType());
                        // The id is sent as a String. Prefixing "" converts it, so the detail
                        // screen reads a string extra for both branches.
                        intent.putExtra("id", "" + czcsList.get(position).getId());
                        startActivity(intent);
                        break;
                    case "XF":
                        Intent intente = new Intent(FcwResultActivity.this, NewHouseDetailActivity.class);
                        intente.putExtra("id", String.valueOf(newHouseList.get(position).getId()));
                        intente.putExtra("name", newHouseList.get(position).getName());
                        startActivity(intente);
                        break;
                }
            }
        });
        // BaseQuickAdapter calls this when the last row scrolls into view. ++mIndex asks for the
        // next page; if that page fails, pageFailed moves mIndex back so the retry asks for the
        // same page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                switch (type) {
                    case "CZ":
                    case "CS":
                        AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", mTitle, mLx, PAGE_SIZE, ++mIndex);
                        break;
                    case "XF":
                        NewpanList(mCity, mTitle, mQy, mHx, mJg, "N", PAGE_SIZE, ++mIndex);
                        break;
                }
            }
        }, mRecyclerView);

        mDropDownMenu = findViewById(R.id.activity_fcw_result_dropdownmenu);

        //Init ListView
        mQyListView = new ListView(this);
        // The first menu uses a grid adapter, the other three use list adapters. All of them show
        // qys, hxs or jgs as they fill later.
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

        popupViews.add(mQyListView);
        popupViews.add(mHxListView);
        popupViews.add(mJgListView);

        // Only "CZ" and "CS" add the fourth popup, so popupViews has 4 entries for them and 3 for
        // "XF". The tab count chosen below must match.
        switch (type) {
            case "CZ":
            case "CS":
                mSourceListView = new ListView(this);
                sourceAdapter = new ListDropDownAdapter(this, Arrays.asList(sources));
                mSourceListView.setDividerHeight(0);
                mSourceListView.setAdapter(sourceAdapter);
                popupViews.add(mSourceListView);
                mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps made while a refresh is running are ignored, apart from closing the
                        // menu, so the filter never changes under a request that is in flight.
                        if (!mRefreshLayout.isRefreshing()) {
                            // Index 0 clears the filter. For the others the label picks the value:
                            // choosing index 1 gives mLx "1", and index 2 gives mLx "0".
                            if (position == 0) {
                                mLx = "";
                            } else {
                                if (sources[position].equals("个人")) {
                                    mLx = "1";
                                } else {
                                    mLx = "0";
                                }
                            }
                            // mLx is assigned before autoRefresh because onRefresh builds its
                            // request from the current field values.
                            mRefreshLayout.autoRefresh();
                            sourceAdapter.setCheckItem(position);
                            // Index 0 restores the header label on the tab; any other choice shows
                            // the chosen option as the tab text.
                            mDropDownMenu.setTabText(position == 0 ? headers[3] : sources[position]);
                        }
                        mDropDownMenu.closeMenu();
                    }
                });
                break;
        }

        mQyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mRefreshLayout.isRefreshing()) {
                    // Index 0 is treated as the no-filter entry and sends an empty string. Any
                    // other index sends the option text itself, e.g. qys.get(2).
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
                if (!mRefreshLayout.isRefreshing()) {
                    // Same rule as the first menu: index 0 clears mHx, and otherwise the option
                    // text is sent as the filter.
                    mHx = position == 0 ? "" : hxs.get(position);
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
                if (!mRefreshLayout.isRefreshing()) {
                    // Same rule again for mJg: index 0 means no filter, and any other index sends
                    // the option text.
                    mJg = position == 0 ? "" : jgs.get(position);
                    mRefreshLayout.autoRefresh();
                    jgAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[2] : jgs.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        // Tab count must equal popupViews.size(): 4 for "CZ"/"CS", 3 for "XF". Any other type gets
        // 0, so subList(0, 0) gives no tabs.
        int count = 4;
        switch (type) {
            case "CZ":
            case "CS":
                break;
            case "XF":
                count = 3;
                break;
            default:
                count = 0;
                break;
        }
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers).subList(0, count), popupViews, mView);
    }

    private void initEvent() {
        // Menu options are requested once here and never refreshed; they depend only on mLbName
        // and mCity.
        SearchJgHx(mLbName, mCity);
        switch (type) {
            case "CZ":
            case "CS":
                // First page uses mIndex, which is still 1 at this point.
                AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", mTitle, mLx, PAGE_SIZE, mIndex);
                break;
            case "XF":
                NewpanList(mCity, mTitle, mQy, mHx, mJg, "N", PAGE_SIZE, mIndex);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fcw_result_btn_back:
                finish();
                break;
            case R.id.activity_fcw_result_text_search:
                // RESULT_OK lets the caller tell a tap on the search text apart from the back
                // button, which finishes with the default result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every refresh restarts at page 1; the success callback then clears the old rows before
        // adding the new ones.
        mIndex = 1;
        switch (type) {
            case "CZ":
            case "CS":
                mIndex = 1;
                AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", mTitle, mLx, PAGE_SIZE, 1);
                break;
            case "XF":
                mIndex = 1;
                NewpanList(mCity, mTitle, mQy, mHx, mJg, "N", PAGE_SIZE, 1);
                break;
        }
    }

    /**
     * Skips the request when offline and shows a toast instead, so the menus keep their empty
     * option lists.
     */
    private void SearchJgHx(String lbName, String city) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.SearchJgHx(getApplicationContext(), lbName, city, new NormalDataCallbackListener<JianSuoConfigBean>() {
                @Override
                public void onSuccess(String tag, final JianSuoConfigBean bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addMenuOptions writes into the three lists the adapters already
                            // hold; the calls below only redraw them.
                            bean.addMenuOptions(qys, hxs, jgs);

                            qyAdapter.notifyDataSetChanged();
                            hxAdapter.notifyDataSetChanged();
                            jgAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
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
     * Shared by the first load, refresh and load-more for "CZ" and "CS". page is final so the
     * callbacks can tell a first page, which replaces the rows, from a later page, which appends
     * to them.
     */
    private void AqfyList(String city, String lbName, String keyword,
                          String qy, String hx, String jg, String qyflag,
                          final String title, String lx, int limit, final int page) {
        if (NetUtils.isConnected(getApplicationContext())) {
            if (isFirstLoad) {
                mProbar.setVisibility(View.VISIBLE);
            }
            Globle_Fcw.AqfyList(getApplicationContext(), city, lbName, keyword, qy, hx, jg, qyflag, title, lx, String.valueOf(limit), String.valueOf(page), new NormalDataCallbackListener<List<CzCsBean>>() {
                @Override
                public void onSuccess(String tag, final List<CzCsBean> bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page-1 result replaces the list, so a refresh with new filters
                            // drops the rows of the old filters.
                            if (page == 1) {
                                czcsList.clear();
                            }
                            czcsList.addAll(bean);
                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }

                            // The prompt shows only when the whole list is empty, not when a later
                            // page comes back empty.
                            if (czcsList.size() > 0) {
                                if (page == 1) {
                                    // Returns to the top after a refresh, so the new first rows
                                    // are visible even if the user had scrolled far down.
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mTextPrompt.setVisibility(View.GONE);
                            } else {
                                mTextPrompt.setVisibility(View.VISIBLE);
                            }

                            // finishRefresh runs on every success, including load-more pages,
                            // where it has no visible effect because no refresh is running.
                            mRefreshLayout.finishRefresh(true);
                            mAdapter.notifyDataSetChanged();

                            // An empty page ends load-more with loadMoreEnd. A non-empty page
                            // re-arms it, and disableLoadMoreIfNotFullPage turns it off when the
                            // rows don't fill the screen, so a short first page does not trigger
                            // an instant extra request.
                            if (bean.size() > 0) {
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
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }

                            // pageFailed marks the refresh as failed and, for pages above 1, rolls
                            // mIndex back.
                            pageFailed(page);
                            ToastUtils.showToast(getApplicationContext(), msg);
                            isFirstLoad = false;
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
            // When offline, no callback runs, so pageFailed is called here to stop the spinner and
            // undo the page increment.
            pageFailed(page);
        }
    }

    /**
     * Ends the refresh as failed; the list keeps its old rows. A failed later page is asked for
     * again by the next load-more.
     */
    private void pageFailed(int page) {
        mRefreshLayout.finishRefresh(false);
        // Page 1 only stops the refresh. For a later page, e.g. page 3, mIndex becomes 2, so the
        // next load-more's ++mIndex asks for page 3 again, and loadMoreFail shows the retry
        // footer.
        if (page > 1) {
            mIndex = page - 1;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Same flow as AqfyList for "XF", but without the lbName, keyword and lx arguments.
     */
    private void NewpanList(String city, String title, String qy, String hx, String jg, String qyflag, int limit, final int page) {
        if (NetUtils.isConnected(getApplicationContext())) {
            if (isFirstLoad) {
                mProbar.setVisibility(View.VISIBLE);
            }
            Globle_Fcw.NewpanList(getApplicationContext(), city, title, qy, hx, jg, qyflag, String.valueOf(limit), String.valueOf(page), new NormalDataCallbackListener<List<XinFangBean>>() {
                @Override
                public void onSuccess(String tag, final List<XinFangBean> bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                newHouseList.clear();
                            }
                            // A null body is treated as an empty page, so a page-1 null clears the
                            // list and shows the prompt.
                            if (bean != null) {
                                newHouseList.addAll(bean);
                            }

                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }

                            if (newHouseList.size() > 0) {
                                if (page == 1) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mTextPrompt.setVisibility(View.GONE);
                            } else {
                                mTextPrompt.setVisibility(View.VISIBLE);
                            }

                            mRefreshLayout.finishRefresh(true);
                            mAdapter.notifyDataSetChanged();

                            // The null check comes first so a null page goes to loadMoreEnd
                            // instead of throwing.
                            if (bean != null && bean.size() > 0) {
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
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirstLoad) {
                                mProbar.setVisibility(View.GONE);
                            }

                            pageFailed(page);
                            ToastUtils.showToast(getApplicationContext(), msg);
                            isFirstLoad = false;
                        }
                    });
                }
            });
        } else {
            // When offline, the page is rolled back here just as in AqfyList, since no callback
            // will arrive.
            ToastUtils.showNetBreakToast(getApplicationContext());
            pageFailed(page);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking needs matching onResume and onPause calls for each
        // visible period of the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
