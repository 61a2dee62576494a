/*
 * Shows one shop order passed in through the intent and lets the user pay for it either from the
 * account balance or through the WeChat SDK. onCreate reads the "state" and "data" extras,
 * initView binds the views, and initEvent calls handleView, which picks the buttons from the state
 * and fills the fields from the OrderBean. A balance payment goes through Globle_Shop.ddmx_fk2,
 * while a WeChat payment first asks Globle_Mode.WxOrder for signed prepay fields and then hands
 * them to the SDK. Both network paths share one progress dialog and report through one reusable
 * prompt dialog, and the activity stays registered on EventBus from onCreate until onDestroy.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.WpBean;
import org.linphone.beans.shop.OrderBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Values of the "state" extra that handleView switches on: an order awaiting payment shows both
 * pay buttons and hides the payment-method row, and a return hides the buttons and shows that row.
 * Any other state keeps the layout's own visibility.
 */
public class ShopOrderDetailActivity extends BaseOrangeActivity implements View.OnClickListener {
    // 待付款
    public static final String STATE_DFK = "待付款";
    // 退货
    public static final String STATE_TH = "退货";

    /**
     * Created on the first WeChat tap and reused after that; WxOrder's callback reads it and finds
     * it non-null because onClick creates it before calling WxOrder.
     */
    private IWXAPI api;

    private LinearLayout mLayoutZffs;
    private ImageView mImageIcon;
    private CardView mLayoutInfo;
    private TextView mBtnYezf, mBtnWxzf;
    private TextView mTextTitle, mTextState, mTextBh, mTextTime, mTextName, mTextPhone;
    private TextView mTextAddress, mTextMethod, mTextJe, mTextSl, mTextTcmc;

    /**
     * The single prompt dialog; showSuccessDialog and showFailDialog both dismiss the previous
     * instance before they replace it.
     */
    private SweetAlertDialog mPromptDialog;

    /**
     * Caller-supplied state, compared with STATE_DFK and STATE_TH in handleView.
     */
    private String mState;
    private OrderBean mBean;
    private ProbarDialog mProbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        // Paired with the unregister in onDestroy, which still runs when the early finish below is
        // taken.
        EventBus.getDefault().register(this);

        mState = getIntent().getStringExtra("state");
        mBean = getIntent().getParcelableExtra("data");
        // Without an order bean nothing can be shown or paid, so the activity closes before
        // initView; onClick and handleView then rely on mBean being non-null.
        if (mBean == null) {
            LtBaseUtils.showPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_detail;
    }

    @Override
    public void initView() {
        mProbar = new ProbarDialog(this);

        mTextState = findViewById(R.id.activity_shop_order_detail_text_state);
        mTextBh = findViewById(R.id.activity_shop_order_detail_text_bh);
        mTextTime = findViewById(R.id.activity_shop_order_detail_text_time);
        mTextName = findViewById(R.id.activity_shop_order_detail_text_name);
        mTextPhone = findViewById(R.id.activity_shop_order_detail_text_phone);
        mTextAddress = findViewById(R.id.activity_shop_order_detail_text_address);
        mTextMethod = findViewById(R.id.activity_shop_order_detail_text_method);
        mTextJe = findViewById(R.id.activity_shop_order_detail_text_je);
        mTextSl = findViewById(R.id.activity_shop_order_detail_text_sl);
        mTextTcmc = findViewById(R.id.activity_shop_order_detail_text_tcmc);

        mLayoutZffs = findViewById(R.id.activity_shop_order_detail_layout_zffs);
        mLayoutInfo = findViewById(R.id.activity_shop_order_detail_layout_info);
        // Tapping the order card opens the goods detail for the order's spid.
        mLayoutInfo.setOnClickListener(this);


        mImageIcon = findViewById(R.id.activity_shop_order_detail_img);
        mTextTitle = findViewById(R.id.activity_shop_order_detail_text_title);
        mBtnYezf = findViewById(R.id.activity_shop_order_detail_btn_yezf);
        mBtnYezf.setOnClickListener(this);
        mBtnWxzf = findViewById(R.id.activity_shop_order_detail_btn_wxzf);
        mBtnWxzf.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        handleView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shop_order_detail_btn_yezf:
                // Pays the order by its id, with the balance method label sent as zffs.
                ddmx_fk2(mBean.getId(), "余额支付");
                break;
            case R.id.activity_shop_order_detail_btn_wxzf:
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
                    api.registerApp("WX_APP_ID_PLACEHOLDER");
                }
                // With no package (tcid 0) the order total zj is charged; otherwise it is package
                // price times quantity, e.g. tcjg 19.9 and sl 3 give 59.7 before formatMoney.
                // handleView displays the same amount.
                double je = mBean.getTcid() == 0 ? mBean.getZj() : mBean.getTcjg() * mBean.getSl();
                WxOrder(je, "商城支付", getAttach("SHOP", mBean.getId(), "微信"));
                break;
            case R.id.activity_shop_order_detail_layout_info:
                Intent intent = new Intent(this, ShopGoodsDetailActivity.class);
                intent.putExtra("id", mBean.getSpid());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 商城余额支付
     * id:订单id
     * zffs:支付方式
     */
    private void ddmx_fk2(int id, String zffs) {
        // When offline only a toast appears and the progress dialog is never opened.
        if (NetUtils.isConnected(this.getApplicationContext())) {
            mProbar.show();
            Globle_Shop.ddmx_fk2(this.getApplicationContext(), String.valueOf(id), zffs, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();

                            // Confirming this dialog closes the activity.
                            showSuccessDialog("余额支付成功");

                            // Broadcasts result code 0 as an UpdateWxpayCallbackEvent to every
                            // subscriber, including onEvent in this activity.
                            UpdateWxpayCallbackEvent event = new UpdateWxpayCallbackEvent();
                            event.setResultCode(0);
                            EventBus.getDefault().post(event);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();

                            // The server's own message becomes the error dialog title, and the
                            // activity stays open.
                            showFailDialog(message);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(this.getApplicationContext());
        }
    }

    /**
     * The WeChat button is disabled from the request until one of the three callback outcomes
     * re-enables it, so repeated taps cannot start a second prepay order while one is pending.
     * When offline the button is never disabled.
     */
    private void WxOrder(double money, String body, String attach) {
        if (NetUtils.isConnected(this.getApplicationContext())) {
            mProbar.show();
            mBtnWxzf.setEnabled(false);
            Globle_Mode.WxOrder(this.getApplicationContext(), LtBaseUtils.formatMoney(money), body, attach, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isHttpsUtilRun, String obj) {
                    // false means the request ran but the server reported failure; networkError
                    // and the timeout each show a different text so the three cases can be told
                    // apart.
                    if (isHttpsUtilRun) {
                        // JSON parsing and PayReq assembly run on the callback's thread; only the
                        // dialog, the button and the SDK call move to the UI thread.
                        final WpBean b = new Gson().fromJson(obj, WpBean.class);

                        final PayReq req = new PayReq();
                        req.appId = b.getAppid();
                        req.partnerId = b.getPartnerid();
                        req.prepayId = b.getPrepayid();
                        req.packageValue = b.getPackageX();
                        req.nonceStr = b.getNoncestr();
                        req.timeStamp = b.getTimestamp();
                        req.sign = b.getSign();

                        runOnUiThread(() -> {
                            mProbar.dismiss();

                            mBtnWxzf.setEnabled(true);
                            // If the app is missing, the request is dropped with a prompt and no
                            // dialog.
                            if (api.isWXAppInstalled()) {
                                api.sendReq(req);
                            } else {
                                LtBaseUtils.showPrompt("未安装微信");
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            mProbar.dismiss();

                            mBtnWxzf.setEnabled(true);
                            showFailDialog("支付失败");
                        });
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();

                            mBtnWxzf.setEnabled(true);
                            showFailDialog("支付有误");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.dismiss();

                            mBtnWxzf.setEnabled(true);
                            showFailDialog("支付错误");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(this.getApplicationContext());
        }
    }

    /**
     * Builds the attach JSON by concatenation, with every value quoted as a string; e.g. ("SHOP",
     * 42, "微信") gives {"hylx":"HUYOU","hyh":"<username>","zhylx":"SHOP","id":"42","zffs":"微信"}.
     */
    private String getAttach(String zhylx, int id, String zffs) {
        return "{" +
                "\"hylx\":" + "\"" + "HUYOU" + "\"," +
                "\"hyh\":" + "\"" + getUsername() + "\"," +
                "\"zhylx\":" + "\"" + zhylx + "\"," +
                "\"id\":" + "\"" + id + "\"," +
                "\"zffs\":" + "\"" + zffs + "\"" +
                "}";
    }

    private void handleView() {
        // Only the two known states change visibility; other states leave the buttons as laid out.
        switch (mState) {
            case STATE_TH:
                mBtnYezf.setVisibility(View.GONE);
                mBtnWxzf.setVisibility(View.GONE);
                mLayoutZffs.setVisibility(View.VISIBLE);
                break;
            case STATE_DFK:
                mBtnYezf.setVisibility(View.VISIBLE);
                mBtnWxzf.setVisibility(View.VISIBLE);
                mLayoutZffs.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (mBean != null) {
            mTextState.setText(mBean.getMxzt());
            mTextBh.setText(String.valueOf(mBean.getId()));
            mTextTime.setText(mBean.getXdsj());
            mTextName.setText(mBean.getShr());
            mTextPhone.setText(mBean.getLxhm());
            mTextAddress.setText(mBean.getXxdz());
            mTextMethod.setText(mBean.getZffs());
            // Same amount rule as the WeChat payment: package orders show the package name in
            // brackets and price times quantity, others show an empty package name and zj.
            if (mBean.getTcid() == 0) {
                mTextTcmc.setText("");
                mTextJe.setText("￥" + LtBaseUtils.formatMoney(mBean.getZj()));
            } else {
                mTextTcmc.setText("【" + mBean.getTcmc() + "】");
                mTextJe.setText("￥" + LtBaseUtils.formatMoney(mBean.getTcjg() * mBean.getSl()));
            }

            // Glide loads the product image from sl1 into the header icon.
            Glide.with(this).load(mBean.getSl1()).into(mImageIcon);
            mTextTitle.setText(mBean.getMc());
            mTextSl.setText(String.valueOf(mBean.getSl()));
        }
    }

    /**
     * Not cancelable by touch or back, so the user must confirm, which also finishes the activity.
     */
    private void showSuccessDialog(String title) {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }

        mPromptDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        mPromptDialog.setCanceledOnTouchOutside(false);
        mPromptDialog.setCancelable(false);
        mPromptDialog.setTitleText(title);
        mPromptDialog.showCancelButton(false);
        mPromptDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        });

        mPromptDialog.show();
    }

    /**
     * Same dialog setup as the success case, but confirming only closes the dialog and leaves the
     * order open for another try.
     */
    private void showFailDialog(String title) {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }

        mPromptDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        mPromptDialog.setCanceledOnTouchOutside(false);
        mPromptDialog.setCancelable(false);
        mPromptDialog.setTitleText(title);
        mPromptDialog.showCancelButton(false);
        mPromptDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        mPromptDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page to the analytics agent; it is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so the bus no longer delivers to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    //================================= EventBus ====================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        event.getResultCode();
    }
}
