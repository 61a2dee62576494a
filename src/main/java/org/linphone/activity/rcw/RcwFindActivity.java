/*
 * Lists job seekers page by page from Globle_Rcw.qzz_lst, with pull-to-refresh, load-more and a
 * tab menu that supplies a where string. search_qyxx fills the menu's tabs once, and submitting
 * the menu stores the where value and reloads page 1. The searched name from the intent stays
 * fixed for the whole screen. mIndex holds the page last asked for: refresh, menu submit and the
 * first load reset it to 1, load-more increments it first, and a failed load-more sets it to one
 * below the failed page. Tapping a row passes a login check before the detail screen opens with
 * the bean.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.rcw.klg.RcwKlgDetail2Activity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.rcw.RcwFindBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.LtMenuTabLayout2;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 人才列表: job seekers (qzz_lst) filtered by the menu (search_qyxx) and the searched "name"; a row
 * opens the seeker's detail.
 */
public class RcwFindActivity extends BaseActivity implements OnRefreshListener {
    private LtMenuTabLayout2 mMenuView;
    private ImageView mImgNone;
    private RefreshLayout mRefreshLayout;
    private FindAdapter mAdapter;
    private List<RcwFindBean> mList = new ArrayList<>();
    /**
     * Filter string from the menu. It stays empty until the user submits one, and it is sent with
     * every page request.
     */
    private String mWhere = "";
    /**
     * Searched name, never null, because a missing extra becomes an empty string.
     */
    private String mName;
    private int mIndex = 1;
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("人才列表").setNavigationOnClickListener(v -> {
            // While the menu is unfolded, the toolbar's back arrow only closes it. Otherwise the
            // arrow leaves the screen.
            if (mMenuView.isUnfold()) {
                mMenuView.close();
            } else {
                finish();
            }
        });
        mName = getIntent().getStringExtra("name");
        if (mName == null) {
            mName = "";
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_find;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mImgNone = findViewById(R.id.activity_rcw_find_img_none);
        mMenuView = findViewById(R.id.activity_rcw_find_tab_menu);
        // Any submit restarts paging from page 1 with the new filter.
        mMenuView.setOnSubmitListener(where -> {
            mIndex = 1;
            mWhere = where;
            qzz_lst(1);
        });
        mRefreshLayout = findViewById(R.id.activity_rcw_find_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.activity_rcw_find_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        recyclerView.addItemDecoration(decoration);
        mAdapter = new FindAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // isLogin is called with true, and the detail only opens when it returns true.
            if (Globle_Mode.isLogin(this, true)) {
                Intent intent = new Intent(this, RcwKlgDetail2Activity.class);
                // The whole bean goes into the intent, so RcwFindBean must be Parcelable or
                // Serializable for putExtra.
                intent.putExtra("bean", mList.get(position));
                startActivity(intent);
            }
        });
        // The increment happens before the call. For example, after page 1, reaching the end
        // requests page 2.
        mAdapter.setOnLoadMoreListener(() -> qzz_lst(++mIndex), recyclerView);
    }

    @Override
    public void initEvent() {
        search_qyxx();
        // The menu request and the first page run in parallel, and the first page uses the empty
        // filter.
        qzz_lst(1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIndex = 1;
        qzz_lst(1);
    }

    private void search_qyxx() {
        // Offline, the menu is simply left without tabs and no toast is shown here. qzz_lst(1),
        // called next, shows the network toast.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Rcw.search_qyxx(getApplicationContext(), new NormalDataCallbackListener<List<CzcstjBean>>() {
                @Override
                public void onSuccess(String msg, List<CzcstjBean> list) {
                    runOnUiThread(() -> mMenuView.setTabs(list));
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
                }
            });
        }
    }

    private void qzz_lst(final int index) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            // The refresh header is stopped even offline, marked as failed, so a pull never stays
            // spinning.
            mRefreshLayout.finishRefresh(false);
            if (index > 1) {
                // mIndex is set from index rather than decremented, so it ends one below the
                // failed page. For example, failing page 4 leaves 3.
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The progress dialog is shown only for first-page loads, and load-more requests do not
        // show it.
        if (index == 1) {
            mProbarDialog.show();
        }
        Globle_Rcw.qzz_lst(getApplicationContext(), String.valueOf(index), mWhere, mName, new NormalDataCallbackListener<List<RcwFindBean>>() {
            @Override
            public void onSuccess(String msg, List<RcwFindBean> list) {
                runOnUiThread(() -> {
                    // Page 1 replaces the rows, and later pages are appended.
                    if (index == 1) {
                        mList.clear();
                    }
                    mList.addAll(list);
                    mProbarDialog.dismiss();
                    mRefreshLayout.finishRefresh(true);
                    mImgNone.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // An empty page tells the adapter there is nothing more to load. Otherwise it
                    // may ask for the next page.
                    if (list.size() == 0) {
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
                        // Same rollback rule as the offline branch: only load-more requests
                        // restore mIndex and report a failed load.
                        mIndex = index - 1;
                        mAdapter.loadMoreFail();
                    }
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }

    /** A seeker row in the casual labourer's row layout: name, wanted position, pay and area. */
    private static class FindAdapter extends BaseQuickAdapter<RcwFindBean, BaseViewHolder> {
        /**
         * Reuses rcw_klg_item, whose four text views here get name, wanted position, pay and area.
         */
        FindAdapter(List<RcwFindBean> data) {
            super(R.layout.rcw_klg_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RcwFindBean item) {
            // Pay joins qwxz1 and qwxz2. For example, 月薪 and 5000 give "月薪:5000元".
            helper.setText(R.id.rcw_klg_item_text_xm, item.getXm())
                    .setText(R.id.rcw_klg_item_text_gz, item.getQzgw())
                    .setText(R.id.rcw_klg_item_text_xz, item.getQwxz1() + ":" + item.getQwxz2() + "元")
                    .setText(R.id.rcw_klg_item_text_bz, item.getQwgzqy());
        }
    }
}
