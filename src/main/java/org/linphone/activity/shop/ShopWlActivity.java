/*
 * Fetches page 1 of the orders in the "待收货" state through ddmx_Lst_2, once when the screen is
 * created. Each order is listed with its number, goods and quantity, state, receiver and phone,
 * address and order time. There is no refresh or paging, so only that first page is ever shown. An
 * empty result shows the none prompt.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.shop.OrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 物流信息: where the orders on their way ("待收货") are going: order number, goods, receiver,
 * phone, address and order time.
 */
public class ShopWlActivity extends BaseOrangeActivity {

    /**
     * Shared with WlAdapter, which was built on it; replaced wholesale by the one load.
     */
    private final List<OrderBean> orderList = new ArrayList<>();
    private WlAdapter mAdapter;
    private TextView mTextPromptNone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物流信息");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_wl;
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_wl_text_prompt_none);
        RecyclerView recyclerView = findViewById(R.id.activity_shop_wl_npv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WlAdapter(orderList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // Offline, only a prompt is shown and no request is made, so the list stays empty.
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        // The page is fixed at "1"; later pages are never asked for.
        Globle_Shop.ddmx_Lst_2(getApplicationContext(), "待收货", "1", new NormalDataCallbackListener<List<OrderBean>>() {
            @Override
            public void onSuccess(String msg, List<OrderBean> data) {
                runOnUiThread(() -> {
                    orderList.clear();
                    orderList.addAll(data);
                    mTextPromptNone.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(error));
            }
        });
    }

    private static class WlAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
        WlAdapter(List<OrderBean> data) {
            super(R.layout.shop_wl_recycler_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderBean item) {
            // The order's id is shown as its order number, and the quantity follows the name, e.g.
            // a name with sl 2 reads "name x2".
            helper.setText(R.id.shop_wl_recycler_item_text_ddh, "订单号：" + item.getId())
                    .setText(R.id.shop_wl_recycler_item_text_title, item.getMc() + " x" + item.getSl())
                    .setText(R.id.shop_wl_recycler_item_text_state, item.getMxzt())
                    .setText(R.id.shop_wl_recycler_item_text_shr, "收货人：" + item.getShr() + "  " + item.getLxhm())
                    .setText(R.id.shop_wl_recycler_item_text_address, "收货地址：" + item.getXxdz())
                    .setText(R.id.shop_wl_recycler_item_text_time, "下单时间：" + item.getXdsj());
        }
    }
}
