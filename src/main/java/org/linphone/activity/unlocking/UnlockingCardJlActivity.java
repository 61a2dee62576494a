/*
 * Lists records for the id passed in the "id" extra, twenty per page, with pull-to-refresh and
 * load-more. onCreate stops before building any views when the id is empty; otherwise initEvent
 * requests page 1. card_jl_lst is the single request path: a pull-down resets mIndex to 1,
 * load-more increments it first, and the callbacks append the results, complete, end or fail the
 * loading, and show an empty view when no records are loaded.
 */
package org.linphone.activity.unlocking;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.unlocking.UnlockingCardJlAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingCardJlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

public class UnlockingCardJlActivity extends BaseActivity {

    private List<UnlockingCardJlBean> mList = new ArrayList<>();
    private UnlockingCardJlAdapter mAdapter;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;

    private String mId;
    private int mIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("刷卡记录");
        mId = getIntent().getStringExtra("id");
        // An empty or missing id shows a prompt and finishes, and return skips initView and
        // initEvent, so no request is sent for a screen that is closing.
        if (TextUtils.isEmpty(mId)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_card_jl;
    }

    @Override
    public void initView() {
        mRefreshLayout = findViewById(R.id.activity_unlocking_card_jl_refresh_layout);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mIndex = 1;
            card_jl_lst(mId, mIndex);
        });

        mRv = findViewById(R.id.activity_unlocking_card_jl_rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnlockingCardJlAdapter(mList);
        mRv.setAdapter(mAdapter);

        // mIndex is advanced before the request is sent, so a page that fails has to step it back;
        // onError does that.
        mAdapter.setOnLoadMoreListener(() -> {
            int index = ++mIndex;
            card_jl_lst(mId, index);
        }, mRv);
    }

    @Override
    public void initEvent() {
        card_jl_lst(mId, mIndex);
    }

    /**
     * Requests page index of 20 records for id. Without network only a prompt is shown.
     */
    private void card_jl_lst(String id, final int index) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.card_jl_lst(getApplicationContext(),
                    id,
                    "20",
                    index + "",
                    new NormalDataCallbackListener<List<UnlockingCardJlBean>>() {
                        @Override
                        public void onSuccess(String data, final List<UnlockingCardJlBean> list) {
                            // Page 1 clears mList on the callback thread, before the UI-thread
                            // block adds the new records.
                            if (index == 1) {
                                mList.clear();
                            }
                            runOnUiThread(() -> {
                                mRefreshLayout.finishRefresh(true);
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();

                                // A non-empty page keeps load-more open even when it holds fewer
                                // than 20 records; only an empty page ends it, so reaching the end
                                // takes one more request that returns nothing.
                                if (list.size() > 0) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }

                                // The empty view appears only when nothing at all is loaded, for
                                // example when page 1 returns zero records.
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                                }
                            });
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // On error a prompt is shown and loading stops; records already loaded stay.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (index == 1) {
                                        mRefreshLayout.finishRefresh(false);
                                    } else {
                                        // Rolled back only if no refresh has reset mIndex in the
                                        // meantime. If page 4 fails while mIndex is still 4, it
                                        // becomes 3 and the next load-more retries page 4.
                                        if (mIndex == index) {
                                            mIndex--;
                                        }
                                        mAdapter.loadMoreFail();
                                    }
                                    LtBaseUtils.showErrorPrompt(errorMessage);
                                }
                            });
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
