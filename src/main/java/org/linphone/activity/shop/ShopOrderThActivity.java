/*
 * Shows a paged list of the user's orders in the 退货 state, where tapping an item's content opens
 * that order's detail screen. ddmx_Lst loads one page through Globle_Shop.ddmx_Lst_2 into
 * orderList, with mIndex holding the last page requested. onCreate loads page 1, pull-to-refresh
 * reloads page 1, and load-more asks for the next page. This list subscribes to no events, so
 * after the first load it reloads only when the user refreshes or scrolls.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.OrderThAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 退货
 */

public class ShopOrderThActivity extends BaseOrangeRefreshActivity {

    private RecyclerView mRecyclerView;
    private OrderThAdapter mAdapter;
    private TextView mTextPromptNone;
    /**
     * Backing list handed to the adapter at construction. It is only changed in place with clear
     * and addAll, followed by notifyDataSetChanged.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private String mState = "退货";
    /**
     * Last page number requested, starting at 1. Load-more increments it, a failed load-more rolls
     * it back, and refresh resets it to 1.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("退货");
        // initView must run first, because the first load uses the adapter and the prompt view
        // that initView creates.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_order_th_text_prompt_none);
        mRecyclerView = findViewById(R.id.activity_shop_order_th_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderThAdapter(this, orderList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.shop_order_th_recycler_item_layout_content:{
                        // Passes the whole OrderBean together with the 退货 state, so the detail
                        // screen gets the order without a second lookup by id.
                        Intent intent = new Intent(ShopOrderThActivity.this, ShopOrderDetailActivity.class);
                        intent.putExtra("data", orderList.get(position));
                        intent.putExtra("state", "退货");
                        startActivity(intent);
                    }break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increments mIndex so the request is for the next page; after page 1 it asks
                // for page 2.
                ddmx_Lst(mState, ++mIndex);
            }
        }, mRecyclerView);
    }

    @Override
    public void initEvent() {
        ddmx_Lst(mState, mIndex);
    }

    @Override
    public void onRefresh() {
        // Resetting mIndex makes later load-more requests count up from page 1 again.
        mIndex = 1;
        ddmx_Lst(mState, 1);
    }

    /**
     * Loads one page for the given state. With no network it shows a toast, stops the refresh
     * indicator and marks a load-more failed. Page 1 also shows the refresh indicator.
     */
    private void ddmx_Lst(String state, int index){
        if(NetUtils.isConnected(getApplicationContext())){
            if(index == 1){
                startRefreshing();
            }
            Globle_Shop.ddmx_Lst_2(getApplicationContext(), state, String.valueOf(index), new NormalDataCallbackListener<List<OrderBean>>() {
                @Override
                public void onSuccess(String result, List<OrderBean> bean) {
                    runOnUiThread(() -> {
                        // Page 1 replaces the list and later pages append; a refresh that returns
                        // 2 orders leaves exactly those 2.
                        if(index==1){
                            orderList.clear();
                        }
                        orderList.addAll(bean);
                        stopRefreshing();
                        // The empty prompt depends on the whole list, not on this page alone.
                        if(orderList.size() > 0){
                            mTextPromptNone.setVisibility(View.GONE);
                        } else {
                            mTextPromptNone.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A non-empty page ends the load-more spinner and disables load-more if
                        // the items do not fill the screen. An empty page marks the end of the
                        // list.
                        if(bean.size() > 0){
                            mAdapter.loadMoreComplete();
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {
                        stopRefreshing();
                        // Only a load-more failure rolls back mIndex, and only if no refresh has
                        // reset it since. If page 2 fails while mIndex is 2, it returns to 1, so
                        // the next load-more asks for page 2 again.
                        if(index > 1){
                            if(mIndex == index){
                                mIndex--;
                            }
                            mAdapter.loadMoreFail();
                        }
                        ToastUtils.showToast(getApplicationContext(), message);
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            // Same rollback as in onError, applied immediately.
            if(index > 1){
                if(mIndex == index){
                    mIndex--;
                }
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_th;
    }

}
