/*
 * Lists the user's shop orders page by page and runs order actions from buttons on each row.
 * ddmx_Lst is the one loader: page 1 replaces the list and shows the refresh state, while higher
 * pages append rows and drive the adapter's load-more footer. mIndex holds the last page
 * requested, so every reload sets it back to 1 first. Cancelling an order, confirming receipt, an
 * order-state event, and a payment-result event with code 0 all reload from page 1. The activity
 * is registered on EventBus in onCreate and unregistered in onDestroy, so those events only arrive
 * while it exists.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import org.linphone.adapter.shop.OrderAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.event.UpdateShopOrderStateEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 全部订单Activity
 */
public class ShopOrderActivity extends BaseOrangeRefreshActivity {

    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so it is changed in place and then notified.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private OrderAdapter mAdapter;
    private ProbarDialog mProbar;
    private TextView mTextPromptNone;

    /**
     * The empty string is sent as the state filter for every request; nothing in this class
     * changes it.
     */
    private String mState = ""; //状态
    /**
     * This is the page last requested; it starts at 1 and only onLoadMoreRequested raises it.
     */
    private int mIndex = 1; //页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("全部订单");
        // This is paired with unregister in onDestroy; without that, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order;
    }

    @Override
    public void initView() {
        mProbar = new ProbarDialog(this);
        mTextPromptNone = findViewById(R.id.activity_shop_order_text_prompt_none);
        mRecyclerView = findViewById(R.id.activity_shop_order_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OrderAdapter(this, orderList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.shop_order_all_item_btn_cancel: //取消订单
                    // The "确定" label sits on the negative button, and that button is the only one
                    // that triggers the cancellation. The positive "取消" button has no callback.
                    new MaterialDialog.Builder(this)
                            .title("取消订单")
                            .content("确定要取消该订单吗？")
                            .negativeText("确定").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The position is captured when the button is tapped, so a reload
                            // before confirming could point it at a different row.
                            ddmx_qx(orderList.get(position).getId());
                        }
                    }).positiveText("取消").build().show();
                    break;
                case R.id.shop_order_all_item_btn_pay: //去付款
                    // The "待付款" state is passed with the order so the detail screen can show
                    // payment for it.
                    Intent mIntent = new Intent(ShopOrderActivity.this, ShopOrderDetailActivity.class);
                    mIntent.putExtra("state", "待付款");
                    mIntent.putExtra("data", orderList.get(position));
                    startActivity(mIntent);
                    break;
                case R.id.shop_order_all_item_btn_tk: //退款
                    Intent mIntent1 = new Intent(ShopOrderActivity.this, ApplyRefundActivity.class);
                    mIntent1.putExtra("id", orderList.get(position).getId());
                    startActivity(mIntent1);
                    break;
                case R.id.shop_order_all_item_btn_qrsh: //确认收货
                    ddmx_sh(orderList.get(position).getId());
                    break;
                case R.id.shop_order_all_item_btn_comment: //评论
                    Intent mIntent2 = new Intent(ShopOrderActivity.this, ShopCommentActivity.class);
                    // Both the comment screen and the goods detail screen are given the goods id
                    // from getSpid, not the order id.
                    mIntent2.putExtra("id", orderList.get(position).getSpid());
                    startActivity(mIntent2);
                    break;
                case R.id.shop_order_item_layout_content: //查看商品详情
                    Intent intent = new Intent(ShopOrderActivity.this, ShopGoodsDetailActivity.class);
                    intent.putExtra("id", orderList.get(position).getSpid());
                    startActivity(intent);
                    break;
            }
        });
        //设置监听
        //上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIndex is advanced before the request is sent and stepped back if that page
                // fails to load.
                ddmx_Lst(mState, ++mIndex);
            }
        }, mRecyclerView);
    }

    @Override
    public void initEvent() {
        // The first load asks for page 1 with the empty state filter.
        ddmx_Lst(mState, mIndex);
    }

    @Override
    public void onRefresh() {
        // The page is reset before loading, so the result replaces the list instead of being
        // appended to it.
        mIndex = 1;
        ddmx_Lst(mState, mIndex);
    }

    /**
     * 订单列表
     */
    private void ddmx_Lst(String state, int index) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Only a page-1 load shows the pull-to-refresh spinner; a load-more request shows the
            // adapter's footer instead.
            if (index == 1) {
                startRefreshing();
            }
            Globle_Shop.ddmx_Lst_2(getApplicationContext(), state, String.valueOf(index), new NormalDataCallbackListener<List<OrderBean>>() {
                @Override
                public void onSuccess(String successMsg, List<OrderBean> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces all rows, and later pages are appended. For example,
                            // pages 1 and 2 with 10 orders each leave 20 rows.
                            if (index == 1) {
                                orderList.clear();
                            }
                            orderList.addAll(data);
                            stopRefreshing();
                            // The "none" prompt depends on the whole list, not on this page, so an
                            // empty page 3 still hides it.
                            if (orderList != null && orderList.size() > 0) {
                                mTextPromptNone.setVisibility(View.GONE);
                            } else {
                                mTextPromptNone.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page re-arms load-more, and disableLoadMoreIfNotFullPage
                            // turns it off when the rows don't fill the screen. An empty page ends
                            // paging with loadMoreEnd.
                            if (data.size() > 0) {
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            // On a load-more failure the page goes back one step, so the next
                            // attempt asks for the same page again. For example, if page 2 fails
                            // while mIndex is 2, mIndex returns to 1 and the next scroll requests
                            // page 2 again.
                            if (index > 1) {
                                // The step back happens only if no newer request has changed
                                // mIndex since this page was asked for.
                                if (mIndex == index) {
                                    mIndex--;
                                }
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            // Offline, the page stepped forward by onLoadMoreRequested is stepped back at once,
            // with no check on mIndex.
            if (index > 1) {
                mIndex--;
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 取消订单
     */
    private void ddmx_qx(int ordid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The progress dialog covers the cancel request and is dismissed in both callbacks.
            mProbar.show();
            Globle_Shop.ddmx_qx(getApplicationContext(), String.valueOf(ordid), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String successMsg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();
                            // After a successful cancel the list is reloaded from page 1, so the
                            // changed order state is shown.
                            mIndex = 1;
                            ddmx_Lst(mState, mIndex);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 确认收货
     */
    private void ddmx_sh(int ordid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Confirming receipt shows no progress dialog; the list reloads from page 1 only on
            // success.
            Globle_Shop.ddmx_sh(getApplicationContext(), String.valueOf(ordid), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String successMsg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "确认收货成功");
                            mIndex = 1;
                            ddmx_Lst(mState, mIndex);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen can post this event; it reloads from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopOrderStateEvent e) {
        mIndex = 1;
        ddmx_Lst(mState, mIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent e) {
        // Only a result code of 0 reloads the list; any other code is ignored.
        if (e.getResultCode() == 0) {
            mIndex = 1;
            ddmx_Lst(mState, mIndex);
        }
    }
}
