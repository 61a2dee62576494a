/*
 * Lists the user's shop orders that are waiting for shipment, one page at a time, in a
 * RecyclerView. ddmx_Lst fetches pages through Globle_Shop.ddmx_Lst_2. Page 1 replaces the list on
 * start, on pull-to-refresh and on an UpdateShopOrderStateEvent, and later pages are appended when
 * the adapter asks for more. mIndex holds the last requested page and is shared by the load-more
 * listener, refresh and the error paths, which roll it back so that a failed page is requested
 * again.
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
import org.linphone.adapter.shop.OrderDfhAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.event.UpdateShopOrderStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopOrderDfhActivity extends BaseOrangeRefreshActivity {
    private RecyclerView mRecyclerView;
    private OrderDfhAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderBean> orderList = new ArrayList<>();

    private String mState = "待发货";
    private TextView mTextPromptNone;
    /**
     * 1-based number of the last page requested.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("待发货");
        EventBus.getDefault().register(this);

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_dfh;
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_order_dfh_text_prompt_none);

        mRecyclerView = findViewById(R.id.activity_shop_order_dfh_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OrderDfhAdapter(this, orderList);
        mRecyclerView.setAdapter(mAdapter);
        // The refund button opens ApplyRefundActivity with the order id, and the item body opens
        // the goods detail with the spid.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.shop_order_dfh_item_btn_tk:
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("id", orderList.get(position).getId());
                    startActivity(intent);
                    break;
                case R.id.shop_order_item_layout_content:
                    Intent intentShopGoods = new Intent(this, ShopGoodsDetailActivity.class);
                    intentShopGoods.putExtra("id", orderList.get(position).getSpid());
                    startActivity(intentShopGoods);
                    break;
                default:
                    break;
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment: mIndex already names the new page before the request; the error
                // paths undo it.
                ddmx_Lst(mState, ++mIndex);
            }
        },mRecyclerView);
    }

    @Override
    public void initEvent() {
        ddmx_Lst(mState, mIndex);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next load-more asks for page 2.
        mIndex = 1;
        ddmx_Lst(mState,1);
    }

    private void ddmx_Lst(String state, int index) {
        if (NetUtils.isConnected(this.getApplicationContext())) {
            // Only a first-page load shows the refresh spinner; load-more uses the adapter's
            // footer instead.
            if(index==1){
                startRefreshing();
            }
            Globle_Shop.ddmx_Lst_2(this.getApplicationContext(), state, String.valueOf(index), new NormalDataCallbackListener<List<OrderBean>>() {
                @Override
                public void onSuccess(String message, List<OrderBean> data) {
                    runOnUiThread(() -> {
                        // The list is cleared only once page 1 has arrived, so a failed refresh
                        // keeps the old rows.
                        if (index==1){
                            orderList.clear();
                        }
                        orderList.addAll(data);
                        stopRefreshing();
                        if (orderList.size() > 0) {
                            mTextPromptNone.setVisibility(View.GONE);
                        } else {
                            mTextPromptNone.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();

                        // An empty page ends load-more. A non-empty page completes it and turns it
                        // off when the rows do not fill the screen.
                        if(data.size()>0){
                            mAdapter.loadMoreComplete();
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {
                        stopRefreshing();
                        // Rolls back a failed load-more, e.g. page 3 fails while mIndex is 3, so
                        // mIndex returns to 2 and the next request retries 3. If a refresh has
                        // already reset mIndex to 1, it is left alone.
                        if (index > 1) {
                            if (mIndex == index) {
                                mIndex = index - 1;
                            }
                            mAdapter.loadMoreFail();
                        }
                        ToastUtils.showToast(getApplicationContext(), message);
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(this.getApplicationContext());
            stopRefreshing();
            // Same rollback as the error callback, since no request was sent.
            if (index > 1) {
                if (mIndex == index) {
                    mIndex = index - 1;
                }
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //======================================= EventBus =====================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopOrderStateEvent event) {
        // Any order state change reloads from page 1, which discards the appended pages.
        mIndex = 1;
        ddmx_Lst(mState, 1);
    }
}
