/*
 * Shows the user's favourite goods as a paged list loaded page by page from Globle_Shop.spsc_Lst.
 * It adds an edit mode for deleting several favourites at once, plus per-row buttons that delete
 * one favourite or add it to the cart. Each loaded page is appended to collectList, which the
 * adapter renders. mIndex tracks the page last requested: it is reset to 1 by pull-to-refresh and
 * after a delete, and rolled back when a load-more fails. The title-bar manage button toggles
 * isEdit, the bottom bar and the row checkboxes, while selection lives in each CollectBean's
 * select flag, which getIds reads for the bulk delete. Every network callback switches to the UI
 * thread before touching views or the list.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.shop.ShopCollectAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.CollectBean;
import org.linphone.event.UpdateShopCarStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopCollectActivity extends BaseOrangeRefreshActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ShopCollectAdapter mAdapter;
    /**
     * Handed to the adapter at construction and only changed in place (clear, addAll), never
     * reassigned.
     */
    private List<CollectBean> collectList = new ArrayList<>();
    private RelativeLayout mLayoutBottom;
    private TextView mBtnDelete;
    private CheckBox mCheckbox;
    private TextView mTextPromptNone;

    private TextView mBtnManage;

    /**
     * 1-based page of the latest list request; pre-incremented for load-more and decremented back
     * when that page fails.
     */
    private int mIndex = 1;

    /**
     * Edit-mode flag, also read by spsc_Lst to restore row-checkbox visibility after every reload.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("收藏");

        // Needed for the @Subscribe method below; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initView creates mAdapter and mLayoutBottom, which the manage button's handler and the
        // first load's results use, so it runs before initBar and initEvent.
        initView();
        initBar();
        initEvent();

    }

    /**
     * Builds a white 16sp text button and places it in the title bar through addCustomView.
     */
    private void initBar() {
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtnManage = new TextView(this);
        mBtnManage.setLayoutParams(mLinearLayoutParams);
        mBtnManage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnManage.setTextColor(Color.WHITE);
        mBtnManage.setText("管理");
        mBtnManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The UI is switched first and the flag flipped afterwards, so isEdit ends up
                // describing the mode just entered.
                if (isEdit) {
                    mLayoutBottom.setVisibility(View.GONE);
                    mBtnManage.setText("管理");
                    refreshVisibility(false);
                } else {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mBtnManage.setText("完成");
                    refreshVisibility(true);
                }

                isEdit = !isEdit;

            }
        });
        addCustomView(mBtnManage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_collect;
    }

    @Override
    public void initView() {

        mTextPromptNone = findViewById(R.id.activity_shop_collect_text_prompt_none);

        mBtnDelete = findViewById(R.id.activity_shop_collect_btn_delete);
        mBtnDelete.setOnClickListener(this);
        mLayoutBottom = findViewById(R.id.activity_shop_collect_layout_bottom);

        mCheckbox = findViewById(R.id.activity_shop_collect_checkbox);
        // Because this is a click listener, refreshCheckbox can set the box programmatically
        // without overwriting every row's selection.
        mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshSelectView(mCheckbox.isChecked());


            }
        });

        mRecyclerView = findViewById(R.id.activity_shop_collect_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ShopCollectAdapter(this, collectList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap sets the row's CheckBox to the opposite of the bean's select
                // flag; otherwise it opens the goods detail with the spid as the "id" extra.
                if (mAdapter.isVisibility()) {
                    CheckBox mCheckboxItem = (CheckBox) mAdapter.getViewByPosition(mRecyclerView, position, R.id.shop_collect_recycler_item_checkbox);
                    mCheckboxItem.setChecked(!(collectList.get(position).isSelect()));
                } else {
                    Intent intent = new Intent(ShopCollectActivity.this, ShopGoodsDetailActivity.class);
                    intent.putExtra("id", collectList.get(position).getSpid());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    case R.id.shop_collect_recycler_item_btn_delete:
                        // Sends this row's spid alone, the one-entry form of the comma list getIds
                        // builds.
                        spsc_Del(String.valueOf(collectList.get(position).getSpid()));
                        break;
                    case R.id.shop_collect_recycler_item_btn_add:

                        CollectBean bean = collectList.get(position);

                        // Adds one unit to the cart with an empty hbname and the row's username.
                        gwc_add(bean.getSpid(), "", 1, bean.getUsername());

                        break;

                }

            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Pre-incrementing makes mIndex hold the page being requested, so spsc_Lst can
                // roll it back on failure.
                spsc_Lst(++mIndex);

            }
        }, mRecyclerView);

    }

    @Override
    public void initEvent() {
        // Initial load of page 1.
        spsc_Lst(mIndex);
    }

    /**
     * EventBus delivers UpdateShopCarStateEvent here on the main thread, including the one gwc_add
     * posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopCarStateEvent event) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_shop_collect_btn_delete:

                // Declared final for the dialog callback; an empty string means no row is
                // selected.
                final String ids = getIds();
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showToast(getApplicationContext(), "至少选中一个");
                } else {

                    // The negative action carries the confirm label and runs the delete, while the
                    // positive action carries the cancel label and only dismisses.
                    MaterialDialog mDialog = new MaterialDialog.Builder(this)
                            .title("删除收藏")
                            .content("确定要删除选中的商品收藏吗？")
                            .negativeText("确定")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    spsc_Del(ids);
                                }
                            })
                            .positiveText("取消")
                            .build();

                    mDialog.show();
                }

                break;
        }

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh hides the row checkboxes until the reload finishes and restarts from page 1.
        mAdapter.setVisibility(false);
        mIndex = 1;
        spsc_Lst(mIndex);
    }

    /**
     * Takes the page as a parameter rather than reading mIndex, so the error paths know exactly
     * which page failed.
     */
    private void spsc_Lst(final int index) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.spsc_Lst(getApplicationContext(), String.valueOf(index), new NormalDataCallbackListener<List<CollectBean>>() {
                @Override
                public void onSuccess(String code, final List<CollectBean> beans) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Checks mIndex, not index: after a refresh or delete sets mIndex to
                            // 1, the first page's response replaces the list instead of appending.
                            if (mIndex == 1) {
                                collectList.clear();
                            }

                            collectList.addAll(beans);

                            // Clears the selection on every bean, including those from earlier
                            // pages, so any reload or extra page drops whatever was selected.
                            for (CollectBean bean : collectList) {
                                bean.setSelect(false);
                            }

                            stopRefreshing();

                            if (collectList.size() > 0) {
                                mTextPromptNone.setVisibility(View.GONE);
                            } else {
                                mTextPromptNone.setVisibility(View.VISIBLE);
                            }

                            // Restores row checkboxes to match isEdit, since onRefresh hid them
                            // before reloading.
                            mAdapter.setVisibility(isEdit);
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page ends the load-more spinner and stops paging if the
                            // list doesn't fill the screen; an empty page marks the end of the
                            // data.
                            if (beans != null && beans.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });

                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            stopRefreshing();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // Only load-more failures roll back: if page 3 fails, mIndex returns
                            // to 2 so the next scroll requests page 3 again. A failed page 1
                            // leaves the list as it was.
                            if (index > 1) {
                                mIndex = index - 1;
                                mAdapter.loadMoreFail();
                            }

                        }
                    });
                }
            });
        } else {
            // Offline, nothing is sent, but the refresh indicator and page rollback are handled
            // the same as a failed request.
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * ids is a single spid or a comma-joined list; on success the screen leaves edit mode the same
     * way the manage button does and reloads from page 1.
     */
    private void spsc_Del(final String ids) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.spsc_Del(getApplicationContext(), ids, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mLayoutBottom.setVisibility(View.GONE);
                            mBtnManage.setText("管理");
                            refreshVisibility(false);
                            // Set directly because this path skips the manage button's toggle.
                            isEdit = false;
                            mIndex = 1;
                            spsc_Lst(mIndex);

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
     * spid and count are sent as strings; on success UpdateShopCarStateEvent is posted so
     * subscribers can refresh the cart state.
     */
    private void gwc_add(int spid, String hbname, int count, String username) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.gwc_add_2(getApplicationContext(), String.valueOf(spid), hbname, String.valueOf(count), username, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast(getApplicationContext(), "加入购物车成功");
                            EventBus.getDefault().post(new UpdateShopCarStateEvent());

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

    private void refreshVisibility(boolean visibility) {
        mAdapter.setVisibility(visibility);
    }

    /**
     * Sets the select flag on every loaded bean, then redraws all rows.
     */
    public void refreshSelectView(boolean isChecked) {

        for (CollectBean bean : collectList) {
            bean.setSelect(isChecked);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Updates only the select-all box; its click listener doesn't fire, so the rows' selections
     * stay unchanged.
     */
    public void refreshCheckbox(boolean isChecked) {
        mCheckbox.setChecked(isChecked);
    }

    /**
     * Joins the selected spids with commas. For example, selected spids 12 and 34 build "12,34,"
     * and the last character is cut to give "12,34"; with no selection the result stays empty.
     */
    private String getIds() {

        String ids = "";

        for (CollectBean bean : collectList) {
            if (bean.isSelect()) {
                ids += bean.getSpid() + ",";
            }
        }

        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
