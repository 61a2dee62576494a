/*
 * Shows a paged list of the user's orders in the 待付款 state and lets the user open the goods,
 * cancel an order, or open its detail screen to pay. ddmx_Lst fetches one page through
 * Globle_Shop.ddmx_Lst_2 and puts it into mOrderList, while mIndex tracks the last page requested.
 * onCreate loads page 1, and pull-to-refresh and load-more call ddmx_Lst again. A successful
 * cancel, or an UpdateWxpayCallbackEvent with result code 0, resets mIndex to 1 and reloads. Every
 * list and view change made from a network callback is posted to the UI thread.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.shop.OrderDfkAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 待付款
 */

public class ShopOrderDfkActivity extends BaseOrangeRefreshActivity {

    /**
     * Backing list handed to the adapter at construction. It is only ever changed in place with
     * clear and addAll, and each change is followed by notifyDataSetChanged.
     */
    private List<OrderBean> mOrderList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OrderDfkAdapter mAdapter;
    /**
     * Progress dialog shown only while a cancel request is in flight, and dismissed in both of
     * that request's callbacks.
     */
    private ProbarDialog mProbar;
    private TextView mTextPromptNone;
    /**
     * Order state string sent with every list request; it matches the title set in onCreate.
     */
    private String mState = "待付款";
    /**
     * Last page number requested, starting at 1. Load-more increments it before the request, a
     * failed load-more rolls it back, and refresh, cancel and the payment event reset it to 1.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("待付款");
        // This registration is paired with the unregister in onDestroy; onEvent only receives
        // payment events while the activity is registered.
        EventBus.getDefault().register(this);

        // initView must run before initEvent, because the first load writes to the adapter and the
        // prompt view that initView creates.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = new ProbarDialog(this);
        mTextPromptNone = findViewById(R.id.activity_shop_order_dfk_text_prompt_none);
        mRecyclerView = findViewById(R.id.activity_shop_order_dfk_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderDfkAdapter(this, mOrderList);
        mRecyclerView.setAdapter(mAdapter);
        // Each branch looks up the order in mOrderList by the position of the clicked item.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.shop_order_item_layout_content:{
                    Intent intent = new Intent(this, ShopGoodsDetailActivity.class);
                    intent.putExtra("id", mOrderList.get(position).getSpid());
                    startActivity(intent);
                }break;
                case R.id.shop_order_dfk_item_btn_cancel:{
                    // The cancel request is sent only after the user confirms. The lambda captures
                    // the position, so the order id is read from mOrderList at the moment the
                    // confirm button is pressed.
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .title("取消订单")
                            .content("确定要取消该订单吗？")
                            .positiveText("确定")
                            .onPositive((dialog1, which) -> ddmx_qx(mOrderList.get(position).getId()))
                            .negativeText("放弃")
                            .positiveColorRes(R.color.lightred)
                            .negativeColorRes(R.color.hint_grey)
                            .build();
                    dialog.show();
                }break;
                case R.id.shop_order_dfk_item_btn_pay:{
                    Intent intent = new Intent(this, ShopOrderDetailActivity.class);
                    intent.putExtra("state", "待付款");
                    // The whole OrderBean is passed as an extra, which requires it to be a
                    // Parcelable or Serializable type.
                    intent.putExtra("data", mOrderList.get(position));
                    startActivity(intent);
                }break;
            }
        });
        // Pre-increments mIndex so the request is for the next page; after page 1 it asks for page
        // 2, and mIndex is then 2.
        mAdapter.setOnLoadMoreListener(() -> ddmx_Lst(mState, ++mIndex), mRecyclerView);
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
                    runOnUiThread(() -> {
                        // Page 1 replaces the list and later pages append to it; a refresh that
                        // returns 3 orders leaves exactly those 3.
                        if(index==1){
                            mOrderList.clear();
                        }
                        mOrderList.addAll(bean);
                        stopRefreshing();
                        // The empty prompt is shown only when the whole list is empty after the
                        // update, not when just this page is empty.
                        if(mOrderList.size() > 0){
                            mTextPromptNone.setVisibility(View.GONE);
                        } else {
                            mTextPromptNone.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A non-empty page ends the load-more spinner and disables load-more if
                        // the items do not fill the screen. An empty page marks the end, so no
                        // further pages are requested.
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
                        // Only a load-more failure rolls back mIndex. The mIndex == index check
                        // skips the rollback if a refresh has reset mIndex in the meantime. If
                        // page 2 fails while mIndex is still 2, it drops back to 1, so the next
                        // load-more asks for page 2 again.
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

    private void ddmx_qx(int id){
        if(NetUtils.isConnected(getApplicationContext())){
            mProbar.show();
            Globle_Shop.ddmx_qx(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String result, Object bean) {
                    runOnUiThread(() -> {
                        mProbar.dismiss();
                        // After a cancel, the list is reloaded from page 1 so it reflects the
                        // server's state.
                        mIndex = 1;
                        ddmx_Lst(mState, mIndex);
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {
                        mProbar.dismiss();
                        ToastUtils.showToast(getApplicationContext(), message);
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_dfk;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event){
        // Only a result code of 0 reloads from page 1; any other code leaves the list as it is.
        if(event.getResultCode() == 0){
            mIndex = 1;
            ddmx_Lst(mState, 1);
        }
    }
}
