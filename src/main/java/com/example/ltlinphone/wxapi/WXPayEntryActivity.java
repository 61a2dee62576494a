/*
 * Receives WeChat's answer to a payment. onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI, which calls onResp. onResp posts the result on the default EventBus and fills in the
 * result icon and text. The back button only closes the screen.
 */
package com.example.ltlinphone.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.event.UpdateWxpayCancelEvent;

/**
 * WeChat calls this screen back with the outcome of a payment. The outcome goes to the paying
 * screens as an UpdateWxpayCallbackEvent (and an UpdateWxpayCancelEvent when cancelled) and is shown.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.wx_pay_result);
        findViewById(R.id.wx_pay_result_btn_back).setOnClickListener(v -> finish());
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other kinds are ignored, which also keeps the cast to PayResp below valid.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        UpdateWxpayCallbackEvent event = new UpdateWxpayCallbackEvent();
        event.setResultCode(resp.errCode);
        event.setExtData(((PayResp) resp).extData);
        // The callback event goes out for every pay result, success or not, with the error code
        // and the extData given when paying; a cancel also sends the second event.
        EventBus.getDefault().post(event);
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(new UpdateWxpayCancelEvent());
        }
        // Only ERR_OK shows the success icon. Cancel and every other code show the error icon, and
        // the text tells a cancel apart from other failures.
        boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        ((ImageView) findViewById(R.id.wx_pay_result_icon)).setImageResource(paid ? R.drawable.pay_success : R.drawable.pay_err);
        ((TextView) findViewById(R.id.wx_pay_result_text_prompt)).setText(paid ? "支付成功"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
    }
}
