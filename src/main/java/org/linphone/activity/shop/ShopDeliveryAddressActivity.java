/*
 * Lists the user's delivery addresses and lets each one be picked, edited, deleted or made the
 * default. Loading, deleting and setting the default each check connectivity, call Globle_Shop and
 * apply the result on the UI thread. The activity is registered on EventBus for its whole life and
 * also receives the UpdateShopAddressEvent objects it posts itself. A delete posts a flag other
 * than "添加", which triggers a reload. Picking an address or setting a default posts "添加" with that
 * address and finishes without reloading. The flag extra from the intent decides whether tapping a
 * row picks it.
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
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.shop.DeliveryAddressAdapter;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.shop.DeliveryAddressBean;
import org.linphone.event.UpdateShopAddressEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class ShopDeliveryAddressActivity extends BaseOrangeActivity implements View.OnClickListener {

    private TextView mBtnAdd;
    private RecyclerView mRecyclerView;

    private DeliveryAddressAdapter mAdapter;
    private List<DeliveryAddressBean> addrList = new ArrayList<>();
    private ProbarDialog mProbarDialog;

    /**
     * A value of 1 turns on pick mode; a missing extra gives -1, and then tapping a row's content
     * does nothing.
     */
    private int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("收货人信息");
        // Registration comes before any post from this screen and is undone in onDestroy; onEvent
        // must stay public and annotated with @Subscribe to be called.
        EventBus.getDefault().register(this);

        flag = getIntent().getIntExtra("flag", -1);

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_delivery_address;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mBtnAdd = findViewById(R.id.activity_shop_delivery_address_btn_add);
        mBtnAdd.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.activity_shop_delivery_address_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new DeliveryAddressAdapter(addrList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.delivery_address_recycler_view_layout_content:
                    // In pick mode the tapped address is posted with the "添加" flag and the screen
                    // closes; because the address is non-null, this activity's own onEvent does
                    // not reload.
                    if(flag==1){
                        EventBus.getDefault().post(new UpdateShopAddressEvent("添加", addrList.get(position)));
                        finish();
                    }
                    break;
                case R.id.delivery_address_recycler_view_btn_edit:
                    Intent intent = new Intent(this, ShopAddAddressActivity.class);
                    // Passing an existing bean as "data" opens the add screen for that address,
                    // while the add button in onClick starts it with no extra.
                    intent.putExtra("data", addrList.get(position));
                    startActivity(intent);
                    break;
                case R.id.delivery_address_recycler_view_btn_delete:
                    // Deletion starts only after the positive button is pressed; position is
                    // captured at tap time and read again when the user confirms.
                    new MaterialDialog.Builder(this)
                            .title("删除")
                            .content("确定要删除该收货地址吗？")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    sjrdz_Del(String.valueOf(addrList.get(position).getId()));
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.hint_grey)
                            .build()
                            .show();
                    break;
                default:
                    break;
            }
        });

        // Only checking a box sends a request and unchecking is ignored. On success the screen
        // finishes whether or not flag is 1.
        mAdapter.setOnCheckedChangeListener((buttonView, isChecked, position) -> {
            if (isChecked) {
                sjrdz_setDefault(addrList.get(position).getId(), addrList.get(position));
            }
        });
    }

    @Override
    public void initEvent() {
        // An empty keyword is sent for the first load and for every reload.
        sjrdz_Lst("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shop_delivery_address_btn_add:
                startActivity(new Intent(this, ShopAddAddressActivity.class));
                break;
            default:
                break;
        }
    }

    private void sjrdz_Lst(String keyword) {
        if (NetUtils.isConnected(getApplicationContext())) {

            // The progress dialog is dismissed on both success and error, and it is not shown at
            // all when offline.
            mProbarDialog.show();
            Globle_Shop.sjrdz_Lst(getApplicationContext(), keyword, new NormalDataCallbackListener<List<DeliveryAddressBean>>() {
                @Override
                public void onSuccess(String status, final List<DeliveryAddressBean> data) {

                    ShopDeliveryAddressActivity.this.runOnUiThread(() -> {
                        // The whole list is replaced with the server result rather than merged.
                        addrList.clear();
                        addrList.addAll(data);
                        mProbarDialog.dismiss();
                        mAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onError(String errorMsg) {

                    ShopDeliveryAddressActivity.this.runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(errorMsg);
                    });
                }
            });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void sjrdz_Del(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Shop.sjrdz_Del(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String status, Object data) {

                    ShopDeliveryAddressActivity.this.runOnUiThread(() -> {
                        DeliveryAddressBean addr = null;
                        // The break is required, because removing from addrList inside the
                        // for-each and then continuing would throw
                        // ConcurrentModificationException. Only the first bean whose id matches is
                        // removed; if none matches, addr stays null and is still posted.
                        for (DeliveryAddressBean bean : addrList) {
                            if (String.valueOf(bean.getId()).equals(id)) {
                                addrList.remove(bean);
                                addr = bean;
                                break;
                            }
                        }

                        // Posted on the main thread, so with ThreadMode.MAIN this activity's
                        // onEvent runs at once and, since the flag is not "添加", reloads the list
                        // from the server.
                        EventBus.getDefault().post(new UpdateShopAddressEvent("删除", addr));

                        LtBaseUtils.showPrompt("删除成功");
                        mAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    ShopDeliveryAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(errorMsg);
                        }
                    });
                }
            });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void sjrdz_setDefault(int id, DeliveryAddressBean address) {
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Shop.sjrdz_setDefault(getApplicationContext(), String.valueOf(id),
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String status, Object data) {

                            ShopDeliveryAddressActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The chosen bean is posted as the new default before the
                                    // screen closes.
                                    EventBus.getDefault().post(new UpdateShopAddressEvent("添加", address));

                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ShopDeliveryAddressActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LtBaseUtils.showErrorPrompt(errorMsg);
                                }
                            });
                        }
                    });

        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopAddressEvent event) {
        if (event.getFlag().equals("添加")) {
            if (event.getAddress() == null) {
                sjrdz_Lst("");
            }
        } else {
            sjrdz_Lst("");
        }
    }
}
