/*
 * Shows a paged, filterable list of RcwKlgBean entries, with a toolbar button that opens
 * RcwKlgJoinActivity. onCreate builds that button, wires the tab menu, pull-to-refresh and
 * load-more, then initEvent starts search_klg (which labels the button and fills the menu tabs)
 * and the first-page request. Every list request goes through klg_lst, which shares mWhere, mName
 * and mIndex with the callers. A filter submit, refresh, new intent or successful join result
 * resets mIndex to 1 and replaces the list, while load-more increments mIndex and appends. Network
 * callbacks switch to the UI thread before touching views.
 */
package org.linphone.activity.rcw.klg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.rcw.RcwKlgAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.rcw.RcwKlgBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.LtMenuTabLayout2;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwKlgActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Request code for the join screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private final int REQUEST_KLG = 0x212;

    private ProbarDialog mProbarDialog;

    private LtMenuTabLayout2 mMenuView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RcwKlgAdapter mAdapter;
    private ImageView mImgNone;

    private TextView mTextJoin;

    /**
     * Becomes true after the first successful search_klg and is never reset.
     */
    private boolean isSearchLoaded = false;
    private List<RcwKlgBean> mList = new ArrayList<>();
    private String mWhere = "", mName = "";
    /**
     * 1-based page number of the last page requested; klg_lst rolls it back when a later page
     * fails.
     */
    private int mIndex = 1;
    /**
     * Parsed from search_klg's msg; null selects the first button label. It is passed to the join
     * screen as "bean" even when null.
     */
    private RcwKlgBean mBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("苦力工列表").setNavigationOnClickListener(v -> {
            // Back navigation first folds an open filter menu; only a second press finishes the
            // activity.
            if(mMenuView.isUnfold()){
                mMenuView.close();
            }else{
                finish();
            }
        });

        // initData must run first because it creates mTextJoin, which search_klg shows. initView
        // must precede initEvent because klg_lst uses mProbarDialog, mRefreshLayout and mAdapter.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Only the name changes; the
        // current filter in mWhere is kept for the reload.
        setIntent(intent);
        mName = intent.getStringExtra("name");
        mIndex = 1;
        klg_lst(mWhere, mName, 1);
    }

    private void initData() {
        mName = getIntent().getStringExtra("name");
        mTextJoin = new TextView(this);
        // Stays hidden until search_klg succeeds, so the join screen cannot open before mBean is
        // known.
        mTextJoin.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextJoin.setLayoutParams(param);
        // The padding is 8dp on the left and right and half of that, 4dp, on the top and bottom.
        int padding = DimenUtils.dp2px(getApplicationContext(), 8);
        mTextJoin.setPadding(padding, padding / 2, padding, padding / 2);
        mTextJoin.setTextColor(ColorUtils.getColor(R.color.dodgerblue));
        mTextJoin.setText("我要加入");
        mTextJoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextJoin.setBackgroundResource(R.drawable.btn_trans_selector);
        mTextJoin.setOnClickListener(v -> {
            Intent intent = new Intent(RcwKlgActivity.this, RcwKlgJoinActivity.class);
            intent.putExtra("bean", mBean);
            startActivityForResult(intent, REQUEST_KLG);
        });
        getToolBar().setCustomView(mTextJoin);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_klg;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mImgNone = findViewById(R.id.activity_rcw_klg_img_none);
        mMenuView = findViewById(R.id.activity_rcw_klg_tab_menu);
        // A new filter restarts paging at page 1 and replaces the list, and mWhere keeps the
        // filter for later refreshes and load-more.
        mMenuView.setOnSubmitListener(where -> {
            mIndex = 1;
            mWhere = where;
            klg_lst(where, mName, 1);
        });
        mRefreshLayout = findViewById(R.id.activity_rcw_klg_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.activity_rcw_klg_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new RcwKlgAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // isLogin with true gates the detail screen; nothing opens when it returns false.
            if (Globle_Mode.isLogin(this, true)) {
                Intent intent = new Intent(this, RcwKlgDetailActivity.class);
                intent.putExtra("bean", mList.get(position));
                startActivity(intent);
            }
        });
        // ++mIndex advances the shared page before the request. For example, with page 3 loaded,
        // load-more asks for page 4, and on failure klg_lst sets mIndex back to 3.
        mAdapter.setOnLoadMoreListener(() -> klg_lst(mWhere, mName, ++mIndex), mRecyclerView);
    }

    @Override
    public void initEvent() {
        // The two requests run independently; the list does not wait for the join lookup.
        search_klg();
        klg_lst(mWhere, mName, mIndex);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIndex = 1;
        klg_lst(mWhere, mName, 1);
    }

    /**
     * 判断是否已经入驻苦力工
     */
    private void search_klg() {
        // When offline, only a toast appears: the join button stays hidden and the menu gets no
        // tabs.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Rcw.search_klg(getApplicationContext(), new NormalDataCallbackListener<List<CzcstjBean>>() {
                @Override
                public void onSuccess(String msg, List<CzcstjBean> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty msg leaves mBean unchanged, so a bean from an earlier
                            // lookup survives.
                            if(!TextUtils.isEmpty(msg)){
                                mBean = GsonUtils.fromJson(msg, RcwKlgBean.class);
                            }
                            // After the first success, later calls, such as the one after a join
                            // result, update mBean but leave the button text and tabs as they
                            // were.
                            if(!isSearchLoaded){
                                mTextJoin.setVisibility(View.VISIBLE);
                                if(mBean == null){
                                    mTextJoin.setText("我要加入");
                                }else{
                                    mTextJoin.setText("管理");
                                }
                                mMenuView.setTabs(data);
                            }

                            isSearchLoaded = true;
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // A failed lookup closes the whole screen, not just the button.
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void klg_lst(String wheretext, String name, int index) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Only the first page shows the blocking dialog; load-more pages rely on the adapter's
            // footer.
            if (index == 1) {
                mProbarDialog.show();
            }
            Globle_Rcw.klg_lst(getApplicationContext(), String.valueOf(index), wheretext, name, new NormalDataCallbackListener<List<RcwKlgBean>>() {
                @Override
                public void onSuccess(String msg, List<RcwKlgBean> data) {
                    runOnUiThread(() -> {
                        // index is captured per request, so page 1 replaces the list and later
                        // pages append.
                        if (index == 1) {
                            mList.clear();
                        }
                        mList.addAll(data);
                        mProbarDialog.dismiss();
                        mRefreshLayout.finishRefresh(true);
                        // The empty image depends on the whole merged list, so an empty later page
                        // does not show it.
                        if (mList.size() == 0) {
                            mImgNone.setVisibility(View.VISIBLE);
                        } else {
                            mImgNone.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Only an empty page ends load-more; any non-empty page, however short,
                        // allows another request.
                        if (data.size() == 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        mRefreshLayout.finishRefresh(false);
                        if (index > 1) {
                            // The page is rolled back so a retried load-more asks for the same
                            // page again. For example, a failed page 4 leaves mIndex at 3.
                            mIndex = index - 1;
                            mAdapter.loadMoreFail();
                        }
                        ToastUtils.showToast(getApplicationContext(), msg);
                    });
                }
            });
        } else {
            // Mirrors onError without dismissing the dialog, because the dialog is shown only
            // after the connectivity check passes.
            mRefreshLayout.finishRefresh(false);
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_KLG) {
            mIndex = 1;
            // Reloads page 1 and runs search_klg again so mBean reflects the join. Because
            // isSearchLoaded is already true, the button label stays unchanged.
            klg_lst(mWhere, mName, 1);
            search_klg();
        }
    }
}
