/*
 * Shows a paged list fetched through Globle_Fcw.qzqg_lst, narrowed by four drop-down filters and a
 * free-text search bar. Pull-to-refresh, load-more, filter picks, search confirm and the search
 * button all go through qzqg_lst, which fills mList and refreshes the RecyclerView adapter. The
 * fields mLx, mDq, mSfjszj, mYhsf and mWz hold the current filters and mNum the page number,
 * shared by every trigger. initData must run before initView, because the header and option lists
 * feed the drop-downs; initEvent then requests page 1.
 */
package org.linphone.activity.fcw_v2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.QzqgListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.QzqgListBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.GirdDropDownAdapter;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 求租求购
 */
public class QzqgListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mBtnSearch;
    private MaterialSearchBar mSearchBar;
    private DropDownMenu mDropDownMenu;
    private ListView mLxListView, mDqListView, mYhsfListView, mSfjszjListView;
    private GirdDropDownAdapter mLxAdapter, mDqAdapter, mYhsfAdapter, mSfjszjAdapter;

    /**
     * Tab titles; entry i is restored as the tab text of the i-th popup when its option 0 is
     * picked, so its order must match popupViews.
     */
    private List<String> headers = new ArrayList<>();
    private List<String> mLxList = new ArrayList<>();
    private List<String> mDqList = new ArrayList<>();
    private List<String> mSfjszjList = new ArrayList<>();
    private List<String> mYhsfList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    private View mView;
    private ProgressBar mProbar;
    private TextView mTextPrompt;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private QzqgListAdapter mAdapter;
    /**
     * Shows the progress bar only for the first request; the success and error callbacks clear it,
     * the offline branch does not.
     */
    private boolean isFirstLoad = true;
    private List<QzqgListBean> mList = new ArrayList<>();

    /**
     * Filter values sent to the server; an empty string means that field is not filtered, and mWz
     * holds the search text.
     */
    private String mLx = "", mDq = "", mSfjszj = "", mYhsf = "", mWz = "";
    /**
     * One-based page being requested: reset to 1 by refresh, search and startup, raised by
     * load-more, and stepped back when a later page fails.
     */
    private int mNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("求租求购").hide();
        // initData fills the option lists that initView hands to the adapters and the menu, so
        // this order must stay.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        headers.add("全部");
        headers.add("区域");
        headers.add("类型");
        headers.add("中介");

        mLxList.add("全部");
        mLxList.add("求租");
        mLxList.add("求购");

        mDqList.add("全部");
        mDqList.add("鲤城区");
        mDqList.add("丰泽区");
        mDqList.add("洛江区");
        mDqList.add("泉港区");
        mDqList.add("惠安县");
        mDqList.add("安溪县");
        mDqList.add("永春县");
        mDqList.add("德化县");
        mDqList.add("石狮市");
        mDqList.add("晋江市");

        mYhsfList.add("全部");
        mYhsfList.add("个人");
        mYhsfList.add("经纪人");

        mSfjszjList.add("全部");
        mSfjszjList.add("接受");
        mSfjszjList.add("拒绝");
    }

    @Override
    public void initView() {
        mBtnBack = findViewById(R.id.activity_qzqg_list_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSearch = findViewById(R.id.activity_qzqg_list_btn_search);
        mBtnSearch.setOnClickListener(this);

        // Inflated without a parent because DropDownMenu takes it as its content view at the end
        // of initView.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_new_house_container, null);
        mProbar = mView.findViewById(R.id.activity_new_house_probar);
        mTextPrompt = mView.findViewById(R.id.activity_new_house_text_prompt);
        mRefreshLayout = mView.findViewById(R.id.activity_new_house_refresh_layout);
        ClassicsHeader header = new ClassicsHeader(QzqgListActivity.this).setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the success callback clear mList, so a refresh replaces the list
                // instead of appending to it.
                mNum = 1;
                qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
            }
        });

        mRecyclerView = mView.findViewById(R.id.activity_new_house_recycler_view);
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        mAdapter = new QzqgListAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; if it fails, qzqg_lst steps mNum back
                // so the same page is asked for again.
                mNum++;
                qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
            }
        }, mRecyclerView);

        mSearchBar = findViewById(R.id.activity_qzqg_list_searchbar);
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // While the search bar is open, the back button is swapped for the search button.
                if (enabled) {
                    mBtnBack.setVisibility(View.GONE);
                    mBtnSearch.setVisibility(View.VISIBLE);
                } else {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    // Closing the search drops the search text and reloads page 1 with only the
                    // drop-down filters.
                    mWz = "";
                    mNum = 1;
                    qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                mWz = text.toString();
                mNum = 1;
                qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

        mDropDownMenu = findViewById(R.id.activity_qzqg_list_dropdownmenu);

        mLxListView = new ListView(this);
        mLxAdapter = new GirdDropDownAdapter(this, mLxList);
        mLxListView.setDividerHeight(0);
        mLxListView.setAdapter(mLxAdapter);
        mLxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks made during a refresh are ignored, but the menu is still closed below.
                if (!mRefreshLayout.isRefreshing()) {
                    // Option 0 is the "all" entry and maps to an empty filter; any other option
                    // sends its own text.
                    mLx = position == 0 ? "" : mLxList.get(position);
                    // The second option is sent as "求售" rather than its list text, while the tab
                    // below still shows the list text.
                    if (mLx.equals("求购")) mLx = "求售";
                    // autoRefresh fires the OnRefreshListener above, which resets mNum to 1 and
                    // loads with the filter just set.
                    mRefreshLayout.autoRefresh();
                    mLxAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers.get(0) : mLxList.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        mDqListView = new ListView(this);
        mDqAdapter = new GirdDropDownAdapter(this, mDqList);
        mDqListView.setDividerHeight(0);
        mDqListView.setAdapter(mDqAdapter);
        mDqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mRefreshLayout.isRefreshing()) {
                    // Same as the first popup: option 0 clears the district filter, any other
                    // sends the item text.
                    mDq = position == 0 ? "" : mDqList.get(position);
                    mRefreshLayout.autoRefresh();
                    mDqAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers.get(1) : mDqList.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        mYhsfListView = new ListView(this);
        mYhsfAdapter = new GirdDropDownAdapter(this, mYhsfList);
        mYhsfListView.setDividerHeight(0);
        mYhsfListView.setAdapter(mYhsfAdapter);
        mYhsfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mRefreshLayout.isRefreshing()) {
                    // Stored in mYhsf, which qzqg_lst takes as its last filter argument, after
                    // mSfjszj.
                    mYhsf = position == 0 ? "" : mYhsfList.get(position);
                    mRefreshLayout.autoRefresh();
                    mYhsfAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers.get(2) : mYhsfList.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        mSfjszjListView = new ListView(this);
        mSfjszjAdapter = new GirdDropDownAdapter(this, mSfjszjList);
        mSfjszjListView.setDividerHeight(0);
        mSfjszjListView.setAdapter(mSfjszjAdapter);
        mSfjszjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mRefreshLayout.isRefreshing()) {
                    // Stored in mSfjszj, passed to qzqg_lst before mYhsf despite this popup coming
                    // last.
                    mSfjszj = position == 0 ? "" : mSfjszjList.get(position);
                    mRefreshLayout.autoRefresh();
                    mSfjszjAdapter.setCheckItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers.get(3) : mSfjszjList.get(position));
                }
                mDropDownMenu.closeMenu();
            }
        });

        // Popup i opens under headers entry i, so this order must match the header list.
        popupViews.add(mLxListView);
        popupViews.add(mDqListView);
        popupViews.add(mYhsfListView);
        popupViews.add(mSfjszjListView);

        // Builds the tabs from headers, the popups and the list container inflated above.
        mDropDownMenu.setDropDownMenu(headers, popupViews, mView);
    }

    @Override
    public void initEvent() {
        // First load uses page 1 with all filters empty.
        mNum = 1;
        qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_qzqg_list_btn_back:
                finish();
                break;
            case R.id.activity_qzqg_list_btn_search:
                // The search button reads the bar's current text directly, without waiting for a
                // confirm action.
                mWz = mSearchBar.getText();
                mNum = 1;
                qzqg_lst(mLx, mDq, mSfjszj, mYhsf, mWz, mNum);
                break;
        }
    }

    /**
     * Loads one page for the given filters. When offline it sends no request, shows a toast and
     * ends the refresh or load-more. The callbacks switch to the UI thread before touching views.
     */
    private void qzqg_lst(String lx, String dq, String sfjszj, String yhsf, String wz, final int pageNum) {
        // Offline, no request is sent; the else branch only ends the refresh or load-more and
        // shows a network toast.
        if (NetUtils.isConnected(getApplicationContext())) {
            if (isFirstLoad) mProbar.setVisibility(View.VISIBLE);
            Globle_Fcw.qzqg_lst(getApplicationContext(), lx, dq, sfjszj, yhsf, wz, String.valueOf(pageNum), new NormalDataCallbackListener<List<QzqgListBean>>() {
                @Override
                public void onSuccess(String rspCode, final List<QzqgListBean> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the list, later pages append; for example page 3
                            // adds its rows after those of pages 1 and 2.
                            if (pageNum == 1) mList.clear();
                            mList.addAll(list);
                            mRefreshLayout.finishRefresh(true);
                            if (isFirstLoad) mProbar.setVisibility(View.GONE);
                            // The prompt view is shown only when mList is empty after the merge.
                            if (mList.size() > 0) {
                                // Only a fresh first page jumps back to the top; appended pages
                                // keep the scroll position.
                                if (pageNum == 1) mRecyclerView.scrollToPosition(0);
                                mTextPrompt.setVisibility(View.GONE);
                            } else {
                                mTextPrompt.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends load-more for good; a non-empty one completes it,
                            // and disableLoadMoreIfNotFullPage turns load-more off when the rows
                            // do not fill the RecyclerView.
                            if (list.size() > 0) {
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
                public void onError(final String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirstLoad) mProbar.setVisibility(View.GONE);
                            mRefreshLayout.finishRefresh(false);
                            // Only a load-more page is marked failed; a failed page 1 just
                            // completes the load-more state.
                            if (pageNum > 1) mAdapter.loadMoreFail();
                            else mAdapter.loadMoreComplete();
                            // Rolls back only if no newer request changed mNum: load-more sets 3,
                            // page 3 fails, mNum goes to 2 and the next load-more asks for 3
                            // again; if a refresh reset mNum to 1 meanwhile, it is left at 1.
                            if (pageNum > 1 && mNum == pageNum) mNum--;
                            ToastUtils.showToast(getApplicationContext(), errMsg);
                            isFirstLoad = false;
                        }
                    });
                }
            });
        } else {
            // Offline, the progress bar and isFirstLoad are left untouched.
            mRefreshLayout.finishRefresh(false);
            if (pageNum > 1) mAdapter.loadMoreFail();
            // Same guarded rollback as onError, so a page that never went out is asked for again
            // on the next load-more.
            if (pageNum > 1 && mNum == pageNum) mNum--;
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused EditText clears its focus and hides the soft keyboard.
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect); //先拿到当前焦点的boundary
            // Raw screen coordinates are used because getGlobalVisibleRect gives the field's
            // bounds in screen coordinates too.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            //当我们按在当前boundary外的时候，清除当前焦点
            if (!rect.contains(x, y)) {
                view.clearFocus();
                //获取InputManager，隐藏软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touch still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        // Returns the screen layout that holds the back and search buttons, the search bar and the
        // drop-down menu looked up in initView.
        return R.layout.activity_qzqg_list;
    }
}
