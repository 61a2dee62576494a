/*
 * Shows a paged list of the user's orders in the 待收货 state. Each item offers actions to open the
 * goods, start a refund, confirm receipt or open the logistics screen. ddmx_Lst loads one page
 * through Globle_Shop.ddmx_Lst_2 into orderList, while mIndex tracks the last page requested.
 * onCreate loads page 1; pull-to-refresh reloads page 1 and load-more requests the next page. A
 * successful receipt confirmation through ddmx_sh and any UpdateShopOrderStateEvent both reset
 * mIndex to 1 and reload. Network callbacks update the list and views only on the UI thread.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.shop.OrderDshAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.event.UpdateShopOrderStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 待收货
 */

public class ShopOrderDshActivity extends BaseOrangeRefreshActivity {

    private RecyclerView mRecyclerView;
    private OrderDshAdapter mAdapter;
    private TextView mTextPromptNone;
    /**
     * Backing list handed to the adapter at construction. It is only changed in place with clear
     * and addAll, followed by notifyDataSetChanged.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    /**
     * Order state string sent with every list request; it matches the title set in onCreate.
     */
    private String mState = "待收货";
    /**
     * Last page number requested, starting at 1. Load-more increments it before the request, a
     * failed load-more rolls it back, and refresh, receipt confirmation and the order-state event
     * reset it to 1.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("待收货");
        // This registration stays in place until onDestroy unregisters it; while it does, onEvent
        // receives order-state events.
        EventBus.getDefault().register(this);

        // initView must run first, because the first load uses the adapter and the prompt view
        // that initView creates.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_order_dsh_text_prompt_none);
        mRecyclerView = findViewById(R.id.activity_shop_order_dsh_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderDshAdapter(this, orderList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.shop_order_item_layout_content:{
                        Intent intent = new Intent(ShopOrderDshActivity.this, ShopGoodsDetailActivity.class);
                        intent.putExtra("id", orderList.get(position).getSpid());
                        startActivity(intent);
                    }break;
                    case R.id.shop_order_dsh_item_btn_sqtk:{
                        Intent intent = new Intent(ShopOrderDshActivity.this, ApplyRefundActivity.class);
                        // Passes only the order id to the refund screen.
                        intent.putExtra("id", orderList.get(position).getId());
                        startActivity(intent);
                    }break;
                    case R.id.shop_order_dsh_item_btn_qrsh:{
                        // Sends the confirm-receipt request immediately, with no confirmation
                        // dialog and no progress indicator.
                        ddmx_sh(orderList.get(position).getId());
                    }break;
                    case R.id.shop_order_dsh_item_btn_wlxx:{
                        // Starts the logistics screen with no extras, so it receives no order id
                        // from here.
                        Intent intent = new Intent(ShopOrderDshActivity.this, ShopWlActivity.class);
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
     * Loads one page for the given state. With no network it shows a toast, sends no request, stops
     * the refresh indicator and marks a load-more failed. Page 1 also shows the refresh indicator.
     */
    private void ddmx_Lst(String state, int index){
        if(NetUtils.isConnected(getApplicationContext())){
            if(index == 1){
                startRefreshing();
            }
            Globle_Shop.ddmx_Lst_2(getApplicationContext(), state, String.valueOf(index), new NormalDataCallbackListener<List<OrderBean>>() {
                @Override
                public void onSuccess(String result, List<OrderBean> bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the list and later pages append; a refresh that
                            // returns 4 orders leaves exactly those 4.
                            if(index==1){
                                orderList.clear();
                            }
                            // A null page is treated as empty: nothing is added, and the else
                            // branch below marks load-more as ended.
                            if(bean != null){
                                orderList.addAll(bean);
                            }
                            stopRefreshing();
                            // The empty prompt depends on the whole list, not on this page alone.
                            if(orderList.size() > 0){
                                mTextPromptNone.setVisibility(View.GONE);
                            } else {
                                mTextPromptNone.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page ends the load-more spinner and disables load-more
                            // if the items do not fill the screen. A null or empty page marks the
                            // end, so no further pages are requested.
                            if(bean != null && bean.size() > 0){
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }

                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            ToastUtils.showToast(getApplicationContext(), message);
                            // Only a load-more failure rolls back mIndex. The mIndex == index
                            // check skips the rollback if a refresh has reset mIndex in the
                            // meantime. If page 3 fails while mIndex is 3, it returns to 2, so the
                            // next load-more retries page 3.
                            if(index > 1){
                                if(mIndex == index){
                                    mIndex--;
                                }
                                mAdapter.loadMoreFail();
                            }
                        }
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

    private void ddmx_sh(int id){
        if(NetUtils.isConnected(getApplicationContext())){
            Globle_Shop.ddmx_sh(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String result, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "确认收货成功");
                            // After a confirmed receipt, the list is reloaded from page 1 so it
                            // reflects the server's state.
                            mIndex = 1;
                            ddmx_Lst(mState, mIndex);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed confirmation is only reported by a toast; the list is left
                            // unchanged.
                            ToastUtils.showToast(getApplicationContext(), message);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_dsh;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopOrderStateEvent event){
        // Any such event reloads from page 1, whatever the event contains.
        mIndex = 1;
        ddmx_Lst(mState, mIndex);
    }
}
