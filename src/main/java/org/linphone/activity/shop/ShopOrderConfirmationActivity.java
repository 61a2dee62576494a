/*
 * Confirms a shopping-cart order: it takes cart items from the launching Intent, lists the
 * selected ones with their summed price, loads a default delivery address, and submits the order
 * through one of two payment paths. The radio group sets flag, and a submit click uses flag and
 * mDab to call either ddmx_add_zh, which finishes in one request, or ddmx_add_wx, whose success
 * starts a second request in WxOrder that builds a PayReq for the WeChat SDK. The WeChat result
 * comes back later as EventBus events, which close the screen or show a cancel notice. Address
 * changes made elsewhere also arrive as events and pass through handleAddressView, which keeps
 * mDab and the address labels in step.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.shop.OrderConfirmationAdapter;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.WpBean;
import org.linphone.beans.shop.DeliveryAddressBean;
import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.event.UpdateShopAddressEvent;
import org.linphone.event.UpdateShopCarStateEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.event.UpdateWxpayCancelEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopOrderConfirmationActivity extends BaseOrangeActivity implements View.OnClickListener {

    /**
     * Two distinct codes for the payment choice. flag holds one of them or stays 0 until the radio
     * listener fires, and onClick ignores a submit while flag matches neither.
     */
    private static final int FLAG_YE_PAY = 560;
    private static final int FLAG_WX_PAY = 561;

    private ProbarDialog mProbar;

    private RecyclerView mRecyclerView;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioBtn1;
    private TextView mBtnSubmit;

    private EditText mEditBz;

    private IWXAPI mWxApi;

    private RelativeLayout mLayoutAddress;
    private TextView mTextName;
    private TextView mTextAddress;
    private TextView mTextProvince;
    private TextView mTextCity;

    private TextView mTextYfje;


    /**
     * The adapter is built over carList, not dataList, so only items marked selected are shown.
     */
    private OrderConfirmationAdapter mAdapter;
    /**
     * Holds every item passed in the Intent extra "data", selected or not. It is filled once in
     * onCreate and filtered into carList in initView.
     */
    private ArrayList<ShoppingCarBean.SjBean.CarsBean> dataList = new ArrayList<>();

    /**
     * The delivery address in use. Submitting with either payment path needs it to be non-null, or
     * a warning popup is shown instead.
     */
    private DeliveryAddressBean mDab;

    private int flag;
    /**
     * The selected subset of dataList. It feeds the adapter, the price total in getTotal and the
     * id string in getGwcIds.
     */
    private ArrayList<ShoppingCarBean.SjBean.CarsBean> carList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单确认");
        // Registration happens before the empty-data check, so the subscriber stays registered
        // even on the early-return path; onDestroy unregisters it in both cases.
        EventBus.getDefault().register(this);


        // The extra may be missing, in which case list is null and dataList stays empty.
        List<ShoppingCarBean.SjBean.CarsBean> list = getIntent().getParcelableArrayListExtra("data");
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }

        // With no items the screen cannot place an order, so it shows a failure popup that closes
        // the activity when dismissed. The return skips initView and initEvent, so no views are
        // bound and no address request is made.
        if (dataList.size() == 0) {
            new StatusPopupWindow(this)
                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                    .setContentText("数据异常")
                    .setCallback(() -> {
                        finish();
                    })
                    .showPopupWindow();
            return;
        }

        initView();
        initEvent();
    }


    @Override
    public void initView() {
        mProbar = new ProbarDialog(this);
        mTextName = findViewById(R.id.activity_shop_order_confirmation_text_name);
        mTextAddress = findViewById(R.id.activity_shop_order_confirmation_text_address);
        mTextProvince = findViewById(R.id.activity_shop_order_confirmation_text_province);
        mTextCity = findViewById(R.id.activity_shop_order_confirmation_text_city);

        mTextYfje = findViewById(R.id.activity_shop_order_confirmation_text_yfje);

        mEditBz = findViewById(R.id.activity_shop_order_confirmation_edit_bz);
        mBtnSubmit = findViewById(R.id.activity_shop_order_confirmation_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutAddress = findViewById(R.id.activity_shop_order_confirmation_layout_address);
        mLayoutAddress.setOnClickListener(this);

        mRadioGroup = findViewById(R.id.activity_shop_order_confirmation_radio_group);
        // The listener is attached before mRadioBtn1 is checked below. That order matters: the
        // setChecked call fires this listener and sets flag to FLAG_WX_PAY, so the default choice
        // is live from the start. Checking first would leave flag at 0 and submit would do
        // nothing.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_shop_order_confirmation_radio_btn_1:
                        flag = FLAG_WX_PAY;
                        break;
                    case R.id.activity_shop_order_confirmation_radio_btn_2:
                        flag = FLAG_YE_PAY;
                        break;
                    default:
                        break;
                }
            }
        });
        mRadioBtn1 = findViewById(R.id.activity_shop_order_confirmation_radio_btn_1);
        mRadioBtn1.setChecked(true);


        mRecyclerView = findViewById(R.id.activity_shop_order_confirmation_recycler_view);
        // Vertical scrolling is turned off, so the RecyclerView does not scroll its rows itself.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(manager);


        // Only items whose isSelect() is true are ordered. For example, with three items passed in
        // and two selected, carList holds those two and the other is dropped from display, total
        // and ids.
        for (ShoppingCarBean.SjBean.CarsBean carsBean : dataList) {
            if (carsBean.isSelect()) {
                carList.add(carsBean);
            }
        }

        mAdapter = new OrderConfirmationAdapter(carList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initEvent() {
        // The total comes from carList and is computed once. Nothing here changes the item list
        // after this, so it is not refreshed.
        mTextYfje.setText("￥" + getTotal());
        // Starts the address lookup with type "1". The result arrives asynchronously, so mDab is
        // still null until it returns, and a submit before then shows the address warning.
        sjrdz_Lst("1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shop_order_confirmation_layout_address:
                // Opens the address screen with flag 1. This activity learns of a chosen or
                // changed address only through the UpdateShopAddressEvent subscriber below.
                Intent intent = new Intent(this, ShopDeliveryAddressActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.activity_shop_order_confirmation_btn_submit:
                switch (flag) {
                    case FLAG_YE_PAY:
                        if (mDab != null) {
                            // An empty or whitespace-only remark is replaced with the fixed text
                            // "无", so the request never carries a blank remark.
                            String remark = mEditBz.getText().toString().trim();
                            if (TextUtils.isEmpty(remark)) {
                                remark = "无";
                            }
                            // The address id, the combined address from getKddz, and the recipient
                            // name and phone all come from mDab, which was checked for null just
                            // above.
                            ddmx_add_zh(getGwcIds(), "余额支付", remark, mDab.getId(), getKddz(), mDab.getShrxm(), mDab.getSjhm());
                        } else {
                            showPop("请选择收货地址");
                        }
                        break;
                    case FLAG_WX_PAY:
                        if (mDab != null) {
                            String remark = mEditBz.getText().toString().trim();
                            if (TextUtils.isEmpty(remark)) {
                                remark = "无";
                            }
                            ddmx_add_wx(getGwcIds(), "微信支付", remark, mDab.getId(), getKddz(), mDab.getShrxm(), mDab.getSjhm());
                        } else {
                            showPop("请选择收货地址");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void sjrdz_Lst(String type) {
        // Without a connection no request is made; only a network toast is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.sjrdz_Lst(getApplicationContext(), type, new NormalDataCallbackListener<List<DeliveryAddressBean>>() {
                @Override
                public void onSuccess(String code, List<DeliveryAddressBean> bean) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the first address in the returned list. An empty or null list
                            // opens the address screen with flag 1 so the user can add one,
                            // leaving mDab null until an event supplies it.
                            if (bean != null && bean.size() > 0) {
                                handleAddressView(bean.get(0));
                            } else {
                                Intent intent = new Intent(ShopOrderConfirmationActivity.this, ShopDeliveryAddressActivity.class);
                                intent.putExtra("flag", 1);
                                startActivity(intent);
                            }
                        }
                    });
                }

                // A failed lookup only shows the message. mDab stays as it was, so submit keeps
                // asking for an address.
                @Override
                public void onError(String msg) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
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
     * 商城 微信支付 下单
     *
     * @param gwcIds
     * @param zffs    支付方式
     * @param bz      备注
     * @param yhdzlxr 收货地址 id
     * @param kddz    快递地址
     * @param shrxm   收货人姓名
     * @param shrsjhm 收货人手机号
     */
    private void ddmx_add_wx(String gwcIds, String zffs, String bz, int yhdzlxr, String kddz, String shrxm, String shrsjhm) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The progress dialog is shown for the order request and dismissed on both callbacks.
            // On success WxOrder shows it again for the second request.
            mProbar.show();
            Globle_Shop.ddmx_add_wx_2(getApplicationContext(), gwcIds, zffs, bz, String.valueOf(yhdzlxr), kddz, shrxm, shrsjhm, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object o) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(() -> {
                        // Posted on both success and error, so any subscriber can refresh cart
                        // state whatever the order result was.
                        EventBus.getDefault().post(new UpdateShopCarStateEvent());
                        // The WeChat API object is created lazily, only once, the first time an
                        // order succeeds. WxOrder later calls sendReq on it, and that call is only
                        // reached from this success path.
                        if (mWxApi == null) {
                            mWxApi = WXAPIFactory.createWXAPI(ShopOrderConfirmationActivity.this, "WX_APP_ID_PLACEHOLDER", true);
                            mWxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                        }
                        mProbar.dismiss();
                        // The code string from the order callback goes into the attach JSON as its
                        // id field, and the total is recomputed from carList, not taken from the
                        // response.
                        WxOrder(getTotal(), "商城支付", getAttach("SHOP", code, "微信"));
                    });
                }

                @Override
                public void onError(String msg) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(() -> {
                        mProbar.dismiss();
                        EventBus.getDefault().post(new UpdateShopCarStateEvent());
                        // This one exact error message closes the screen without a popup. Any
                        // other message is shown in a warning popup and the user stays on the
                        // page.
                        if (msg.equals("购物车商品不存在")) {
                            finish();
                        } else {
                            showPop(msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * 商城 余额支付 下单
     *
     * @param gwcIds
     * @param zffs    支付方式
     * @param bz      备注
     * @param yhdzlxr 收货地址 id
     * @param kddz    快递地址
     * @param shrxm   收货人姓名
     * @param shrsjhm 收货人手机号
     */
    private void ddmx_add_zh(String gwcIds, String zffs, String bz, int yhdzlxr, String kddz, String shrxm, String shrsjhm) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.show();
            Globle_Shop.ddmx_add_zh_2(getApplicationContext(), gwcIds, zffs, bz, String.valueOf(yhdzlxr), kddz, shrxm, shrsjhm, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object o) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success shows a confirmation dialog, and the activity closes only
                            // when its confirm button is pressed.
                            mProbar.dismiss();
                            EventBus.getDefault().post(new UpdateShopCarStateEvent());
                            new SweetAlertDialog(ShopOrderConfirmationActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setContentText("余额支付成功")
                                    .setConfirmButton("确定", (sweetAlertDialog) -> {
                                        finish();
                                    }).show();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();
                            EventBus.getDefault().post(new UpdateShopCarStateEvent());
                            // Errors here also end the screen: the warning popup finishes the
                            // activity when dismissed, unlike the WeChat path, which mostly keeps
                            // the user on the page.
                            new StatusPopupWindow(ShopOrderConfirmationActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                                    .setContentText(msg)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            finish();
                                        }
                                    })
                                    .showPopupWindow();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * 微信支付
     */
    private void WxOrder(String total, String ddms, String attach) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.show();
            // Submit is disabled while the prepay request runs, so a second tap cannot start a
            // parallel one. Each of the three callbacks enables it again.
            mBtnSubmit.setEnabled(false);
            Globle_Mode.WxOrder(getApplicationContext(), total, ddms, attach, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isScc, String json) {
                    if (isScc) {
                        // The JSON is parsed and the PayReq is filled on the callback's thread.
                        // Only the dialog, button and sendReq calls move to the UI thread.
                        WpBean wpBean = new Gson().fromJson(json, WpBean.class);

                        PayReq request = new PayReq();
                        // Each PayReq field is copied straight from the matching WpBean field,
                        // with packageValue taken from getPackageX.
                        request.appId = wpBean.getAppid();
                        request.partnerId = wpBean.getPartnerid();
                        request.prepayId = wpBean.getPrepayid();
                        request.packageValue = wpBean.getPackageX();
                        request.nonceStr = wpBean.getNoncestr();
                        request.timeStamp = wpBean.getTimestamp();
                        request.sign = wpBean.getSign();

                        // 跳转支付
                        ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbar.dismiss();
                                mBtnSubmit.setEnabled(true);
                                // sendReq only hands the request to WeChat. The outcome comes back
                                // later as UpdateWxpayCallbackEvent or UpdateWxpayCancelEvent.
                                mWxApi.sendReq(request);
                            }
                        });
                    } else {
                        ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbar.dismiss();
                                mBtnSubmit.setEnabled(true);
                                ToastUtils.showToast(getApplicationContext(), "支付失败");
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), "支付有误");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    ShopOrderConfirmationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), "支付有误");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * The only place mDab is assigned. Passing null clears all four address labels and blocks
     * submission until a new address is set.
     */
    private void handleAddressView(DeliveryAddressBean bean) {
        mDab = bean;
        if (mDab != null) {
            mTextName.setText(mDab.getShrxm());
            mTextProvince.setText(mDab.getProvinceName());
            mTextCity.setText(mDab.getCityName());
            mTextAddress.setText(mDab.getXxdz());
        } else {
            mTextName.setText("");
            mTextProvince.setText("");
            mTextCity.setText("");
            mTextAddress.setText("");
        }
    }

    /**
     * Sums price times quantity over the selected items, using getJg when getTcid() is 0 and
     * getTcjg otherwise. For example, an item with jg 12.5 and sl 2 plus an item with tcid 4, tcjg
     * 30 and sl 1 gives 25 + 30 = 55, which is then formatted by LtBaseUtils.formatMoney. The sum
     * is a float.
     */
    private String getTotal() {
        float total = 0F;
        for (ShoppingCarBean.SjBean.CarsBean bean : carList) {
            if (bean.isSelect()) {
                if (bean.getTcid() == 0) {
                    total += bean.getJg() * bean.getSl();
                } else {
                    total += bean.getTcjg() * bean.getSl();
                }
            }
        }
        return LtBaseUtils.formatMoney(total);
    }

    /**
     * Joins the ids of every item in carList with commas, then drops the trailing comma. For ids 3
     * and 7 the loop builds "3,7," and substring returns "3,7". An empty list returns "" without
     * the substring call, which would otherwise fail on a length of 0.
     */
    private String getGwcIds() {
        String gwcIds = "";
        if (carList.size() > 0) {
            for (ShoppingCarBean.SjBean.CarsBean bean : carList) {
                gwcIds = gwcIds + bean.getId() + ",";
            }
            return gwcIds.substring(0, gwcIds.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Concatenates province, city and the getXxdz text with no separator between them, or returns
     * "" when no address is set.
     */
    private String getKddz() {
        if (mDab != null) {
            return mDab.getProvinceName() + mDab.getCityName() + mDab.getXxdz();
        } else {
            return "";
        }
    }

    /**
     * attach
     *
     * @param id1 zhylx 类型
     * @param id2 id
     * @param fs  支付方式
     * @return attach
     */
    private String getAttach(String id1, String id2, String fs) {
        // Builds the JSON text by string concatenation, with hylx fixed to "HUYOU" and hyh set to
        // getUsername(). For the WeChat order call it yields
        // {"hylx":"HUYOU","hyh":"<username>","zhylx":"SHOP","id":"<order code>","zffs":"微信"}.
        return "{\"hylx\":\"HUYOU\",\"hyh\":\"" + getUsername() + "\",\"zhylx\":\"" + id1 + "\",\"id\":\"" + id2 + "\",\"zffs\":\"" + fs + "\"}";
    }

    /**
     * 弹出提示框
     *
     * @param tip
     */
    private void showPop(String tip) {
        // A warning popup with no dismiss callback, so unlike the other popups here it leaves the
        // activity open.
        new StatusPopupWindow(ShopOrderConfirmationActivity.this)
                .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                .setContentText(tip)
                .showPopupWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_confirmation;
    }

    // 点击输入框以外区域时清除焦点并隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only acts when an EditText holds focus. Other focused views and touches with nothing
        // focused pass straight through.
        View view = getCurrentFocus();
        if (view != null) {
            if (view instanceof EditText) {
                Rect r = new Rect();
                // The EditText's visible bounds and the touch point are both in screen coordinates
                // (getGlobalVisibleRect and getRawX or getRawY), so they can be compared directly.
                view.getGlobalVisibleRect(r);
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                // A touch inside the field keeps focus and the keyboard. A touch outside clears
                // focus and hides the keyboard.
                if (!r.contains(rawX, rawY)) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the touch outside still reaches the view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopCarStateEvent event) {
    }

    /**
     * Runs on the main thread, so it can update the address labels directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopAddressEvent event) {
        switch (event.getFlag()) {
            // An add updates the view only when the event carries an address, so a null address
            // here leaves the current one in place.
            case "添加":
                if (event.getAddress() != null) {
                    handleAddressView(event.getAddress());
                }
                break;
            case "编辑":
                // An edit applies the event's address even when it is null, which clears the
                // labels and mDab.
                handleAddressView(event.getAddress());
                break;
            case "删除":
                // A delete clears the address only when the deleted id equals the one in use.
                // Deleting any other address, or any delete while mDab is null, changes nothing.
                if (mDab != null) {
                    if (event.getAddress().getId() == mDab.getId()) {
                        handleAddressView(null);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        // Only result code 0 tells subscribers to refresh cart state and closes the screen. Any
        // other code is ignored, leaving the user on the page with submit enabled.
        if (event.getResultCode() == 0) {
            EventBus.getDefault().post(new UpdateShopCarStateEvent());
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCancelEvent event) {
        // A cancel always shows a notice, and the screen closes once the notice is dismissed.
        new StatusPopupWindow(ShopOrderConfirmationActivity.this)
                .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                .setContentText("支付取消")
                .setCallback(new StatusPopupWindow.CallBack() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                })
                .showPopupWindow();
    }

}
