/*
 * Lists the orders of one state page by page, starting at page 1. ddmx_Lst fetches a page through
 * Globle_Shop.ddmx_Lst_2, then on the UI thread either replaces the list (page 1) or appends to it
 * (later pages). Pull-to-refresh resets mIndex to 1, and the adapter's load-more callback raises
 * mIndex before it asks for the next page. When a later page fails, whether offline or on error,
 * mIndex is stepped back so that the next load-more asks for the same page again. A tap on a row
 * opens either the goods detail or the comment screen, each given the order's spid.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.OrderYshAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 已收货: the orders received (the "state" extra, "已收货"), paged from 1; each row opens its goods
 * or the comment screen for it.
 */
public class ShopOrderYshActivity extends BaseOrangeRefreshActivity {

    private RecyclerView mRecyclerView;
    private OrderYshAdapter mAdapter;
    private TextView mTextPromptNone;
    /**
     * Shared with the adapter, which was built on this same list, so rows change only by clearing
     * or appending here and then calling notifyDataSetChanged.
     */
    private final List<OrderBean> orderList = new ArrayList<>();
    private String mState;
    /**
     * Last page asked for: 1 after create and after each refresh, raised by load-more and lowered
     * again when that page fails.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已收货");
        mState = getIntent().getStringExtra("state");
        // An absent or empty "state" extra falls back to the received state, so the request always
        // carries a state.
        if (TextUtils.isEmpty(mState)) {
            mState = "已收货";
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_ysh;
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_order_ysh_text_prompt_none);
        mRecyclerView = findViewById(R.id.activity_shop_order_ysh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderYshAdapter(this, orderList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.shop_order_item_layout_content: {
                    Intent intent = new Intent(this, ShopGoodsDetailActivity.class);
                    intent.putExtra("id", orderList.get(position).getSpid());
                    startActivity(intent);
                }
                break;
                case R.id.shop_order_ysh_item_btn_comment: {
                    Intent intent = new Intent(this, ShopCommentActivity.class);
                    intent.putExtra("id", orderList.get(position).getSpid());
                    startActivity(intent);
                }
                break;
            }
        });
        // The pre-increment stores the new page and sends it in one step: with mIndex at 2,
        // load-more asks for page 3 and leaves mIndex at 3.
        mAdapter.setOnLoadMoreListener(() -> ddmx_Lst(++mIndex), mRecyclerView);
    }

    @Override
    public void initEvent() {
        ddmx_Lst(mIndex);
    }

    @Override
    public void onRefresh() {
        mIndex = 1;
        ddmx_Lst(1);
    }

    private void ddmx_Lst(int index) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            // Only a later page touches the load-more footer. mIndex is rolled back only if it
            // still names the page that failed; if a refresh has meanwhile set it to 1, it is left
            // alone.
            if (index > 1) {
                if (mIndex == index) mIndex--;
                mAdapter.loadMoreFail();
            }
            return;
        }
        // Only a first-page load shows the refresh spinner, because later pages show the adapter's
        // load-more footer instead.
        if (index == 1) {
            startRefreshing();
        }
        Globle_Shop.ddmx_Lst_2(getApplicationContext(), mState, String.valueOf(index), new NormalDataCallbackListener<List<OrderBean>>() {
            @Override
            public void onSuccess(String msg, List<OrderBean> data) {
                runOnUiThread(() -> {
                    // Page 1 replaces the rows, so a refresh never stacks a second copy of the
                    // first page on top of the old list.
                    if (index == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(data);
                    stopRefreshing();
                    mTextPromptNone.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // A non-empty page lets loading go on, and disableLoadMoreIfNotFullPage turns
                    // load-more off when the rows do not fill the screen. An empty page ends
                    // load-more until the next refresh.
                    if (data.size() > 0) {
                        mAdapter.loadMoreComplete();
                        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    stopRefreshing();
                    // Same rollback rule as the offline path, so a failed page 3 is asked for
                    // again on the next load-more.
                    if (index > 1) {
                        if (mIndex == index) mIndex--;
                        mAdapter.loadMoreFail();
                    }
                    ToastUtils.showToast(getApplicationContext(), error);
                });
            }
        });
    }
}
