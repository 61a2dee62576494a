/*
 * Lists broadband accounts from kd_user_gl page by page in a RecyclerView. Page 1 loads on start,
 * and each load-more request increments mIndex and fetches the next page. Results collect in
 * mList, which KdResultAdapter also shows: page 1 replaces the list and later pages append to it.
 * A failed or offline page rolls mIndex back, so the next load-more retries the same page. A row's
 * renew button opens BroadbandRenewActivity with that row's username.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.broadband.BroadbandRenewActivity;
import org.linphone.adapter.KdResultAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdSearchResultBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 个人信息: the broadband accounts in the current user's charge (kd_user_gl), page by page; each
 * row's renew button opens the renewal of that account.
 */
public class KdMineActivity extends BaseActivity {
    private AVLoadingIndicatorView mProbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView mTextNone;
    private ImageView mBtnTop;
    private KdResultAdapter mAdapter;
    /**
     * This is the same list instance the adapter renders, so every change here must be followed by
     * a notify call.
     */
    private final List<KdSearchResultBean> mList = new ArrayList<>();
    /**
     * This is the 1-based number of the last page requested.
     */
    private int mIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("个人信息");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_kd_mine_probar);
        mTextNone = findViewById(R.id.activity_kd_mine_text_prompt_none);
        mBtnTop = findViewById(R.id.activity_kd_mine_btn_top);
        // mLayoutManager is assigned a few lines later; the lambda reads the field only when
        // clicked, by which time it is set.
        mBtnTop.setOnClickListener(v -> mLayoutManager.scrollToPosition(0));
        mRecyclerView = findViewById(R.id.activity_kd_mine_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new KdResultAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.kd_search_result_recycler_item_btn_xf) {
                Intent intent = new Intent(KdMineActivity.this, BroadbandRenewActivity.class);
                // The position can index mList directly because the adapter wraps this same list.
                intent.putExtra("account", mList.get(position).getUsername());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // The page number is advanced before the request; both failure paths in kd_user_gl
            // undo it.
            mIndex++;
            kd_user_gl(mIndex);
        }, mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows once the first visible row index reaches 8, that is, the ninth
                // row or later is at the top. Below that it is hidden.
                mBtnTop.setVisibility(mLayoutManager.findFirstVisibleItemPosition() >= 8 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initEvent() {
        kd_user_gl(mIndex);
    }

    private void kd_user_gl(final int pageIndex) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            // Example: load-more asks for page 3 while offline, so mIndex returns to 2 and the
            // next load-more asks for page 3 again.
            if (pageIndex > 1) mIndex = pageIndex - 1;
            mAdapter.loadMoreFail();
            return;
        }
        // The full-screen spinner is shown only for the first page; later pages rely on the
        // adapter's load-more state.
        if (pageIndex == 1) mProbar.show();
        // All ten filter arguments are left empty and only the page number is sent.
        Globle_Kd.kd_user_gl(getApplicationContext(), "", "", "", "", "", "", "", "", "", "", String.valueOf(pageIndex),
                new NormalDataCallbackListener<List<KdSearchResultBean>>() {
                    @Override
                    public void onSuccess(String msg, List<KdSearchResultBean> data) {
                        runOnUiThread(() -> {
                            // The list is cleared inside the callback, so the old rows stay
                            // visible until the new page arrives.
                            if (pageIndex == 1) mList.clear();
                            mList.addAll(data);
                            mProbar.hide();
                            mTextNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends paging. Otherwise load-more stays available,
                            // unless the rows do not fill the screen, in which case
                            // disableLoadMoreIfNotFullPage turns it off.
                            if (data.isEmpty()) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> {
                            mProbar.hide();
                            if (pageIndex > 1) mIndex = pageIndex - 1;
                            mAdapter.loadMoreFail();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        });
                    }
                });
    }
}
