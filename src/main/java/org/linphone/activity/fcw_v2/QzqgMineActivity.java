/*
 * Shows the user's own rent and buy requests as a paged list that can be filtered by type and from
 * which rows can be deleted. Choosing a tab sets the type filter mLx and restarts at page 1, and
 * so do pull-to-refresh and a finished delete; the adapter's load-more asks for page mNum + 1.
 * qzqg_wd fetches a page through Globle_Fcw and, on the UI thread, replaces or extends mList,
 * which the adapter shares, then updates the empty prompt and the load-more state. Tapping a row's
 * more button stores its id in mId and opens a popup whose single entry deletes that id.
 */
package org.linphone.activity.fcw_v2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.QzqgMineAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.fcw_v2.QzqgListBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class QzqgMineActivity extends BaseRefreshActivity {
    private TextView mTextPrompt;
    private ProbarDialog mProbarDialog;
    private ProgressBar mProbar;
    /**
     * Backing list handed to the adapter in initView. qzqg_wd changes it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    private List<QzqgListBean> mList = new ArrayList<>();
    /**
     * Stays true until the first successful page arrives, and only then does the success path hide
     * the initial progress bar.
     */
    private boolean isFirstLoad = true;
    private TabLayout mTabLayout;
    /**
     * Type filter sent with every list request. It is empty for the first tab; otherwise
     * onTabSelected sets the value.
     */
    private String mLx = "";
    /**
     * Last page that loaded successfully. Only the success callback sets it, so a failed load-more
     * asks for the same page number again.
     */
    private int mNum = 1;
    private QzqgMineAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ListPopupWindow mListPop;
    /**
     * Id of the row whose more button was tapped last. The popup's delete entry reads it.
     */
    private int mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("我的需求合作");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qzqg_mine;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mProbar = findViewById(R.id.activity_qzqg_mine_probar);
        mTextPrompt = findViewById(R.id.activity_qzqg_mine_text_prompt);

        mListPop = new ListPopupWindow(this);
        // The popup has a single entry, so any click on it means delete.
        mListPop.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, new String[]{"删除"}));
        mListPop.setWidth(DimenUtils.dp2px(getApplicationContext(), 100));
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setModal(true);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mListPop.dismiss();
                // Deletes the row recorded most recently in mId, not one taken from the popup
                // click position.
                qzqg_del(mId);
            }
        });
        mTabLayout = findViewById(R.id.activity_qzqg_mine_tablayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("求租"));
        mTabLayout.addTab(mTabLayout.newTab().setText("求购"));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText() == null) return;
                switch (tab.getText().toString()) {
                    case "全部":
                        mLx = "";
                        break;
                    case "求租":
                        mLx = "求租";
                        break;
                    // Any other tab, here the third, sends 求售 rather than its label 求购. The
                    // publish screen sends the same value for that choice.
                    default:
                        mLx = "求售";
                        break;
                }
                // A filter change restarts paging at page 1, which clears the list on success.
                mNum = 1;
                qzqg_wd(mLx, mNum);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mRecyclerView = findViewById(R.id.activity_qzqg_mine_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new QzqgMineAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.qzqg_mine_item_btn_more:
                        // Position i indexes mList directly, since the adapter was built on this
                        // same list.
                        mId = mList.get(i).getId();
                        mListPop.setAnchorView(view);
                        mListPop.show();
                        break;
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after mNum. For example, with pages 1 and 2 loaded it asks for
                // page 3, and mNum becomes 3 only if that request succeeds.
                qzqg_wd(mLx, mNum + 1);
            }
        }, mRecyclerView);
        // Initial load of page 1 with the empty filter, which covers every type.
        qzqg_wd(mLx, mNum);
    }

    @Override
    public void onRefresh() {
        mNum = 1;
        qzqg_wd(mLx, mNum);
    }

    /**
     * 我得求租求购
     */
    private void qzqg_wd(String lx, final int num) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Only page 1 shows the blocking dialog; later pages rely on the adapter's load-more
            // footer.
            if (num == 1) mProbarDialog.show();
            Globle_Fcw.qzqg_wd(getApplicationContext(), lx, String.valueOf(num), new NormalDataCallbackListener<List<QzqgListBean>>() {
                @Override
                public void onSuccess(final String msg, final List<QzqgListBean> list) {
                    // Page 1 replaces the list and any other page appends to it. The list is
                    // changed inside the UI-thread block.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (num == 1) mList.clear();
                            mList.addAll(list);
                            // Recorded only here, after the page has been merged into mList.
                            mNum = num;
                            mProbarDialog.dismiss();
                            stopRefreshing();
                            // The initial progress bar is hidden once, on the first successful
                            // response.
                            if (isFirstLoad) mProbar.setVisibility(View.GONE);
                            // The empty prompt follows the whole list, not this page. An empty
                            // page 2 keeps the existing rows and leaves the prompt hidden.
                            if (mList.size() > 0) {
                                if (num == 1) {
                                    // A fresh page 1 jumps back to the top so the user sees its
                                    // first rows.
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mTextPrompt.setVisibility(View.GONE);
                            } else {
                                mTextPrompt.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Load-more state follows this page alone. A non-empty page completes
                            // the load and turns load-more off when the rows do not fill the
                            // screen. An empty page, for example page 4 after three full pages,
                            // marks the end so no further request is made.
                            if (list.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else//已无数据
                            {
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
                            mProbarDialog.dismiss();
                            stopRefreshing();
                            mProbar.setVisibility(View.GONE);
                            // Only a load-more (page > 1) has a footer to mark as failed; page 1
                            // failures show just the toast.
                            if (num > 1) mAdapter.loadMoreFail();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            // Offline, no request is sent, and the same cleanup as an error runs without the
            // dialog, which was never shown.
            stopRefreshing();
            mProbar.setVisibility(View.GONE);
            if (num > 1) mAdapter.loadMoreFail();
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 删除我的求租求购
     */
    private void qzqg_del(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.qzqg_del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<List<QzqgListBean>>() {
                @Override
                public void onSuccess(String msg, List<QzqgListBean> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // After a delete the list reloads from page 1 with the current filter,
                            // so the removed row disappears.
                            mNum = 1;
                            qzqg_wd(mLx, mNum);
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
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
}
