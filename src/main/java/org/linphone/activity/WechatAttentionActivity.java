package org.linphone.activity;

import android.os.Bundle;
import android.view.View;

import com.example.ltlinphone.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.linphone.base.BaseActivity;
import org.linphone.utils.ToastUtils;

/**
 * Follow the WeChat official account, which sends the account's notices (mine tab 关注, GPS home):
 * shows the account's QR code and opens WeChat to scan it.
 */
public class WechatAttentionActivity extends BaseActivity implements View.OnClickListener {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("关注公众号");
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_attention;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_wechat_attention_btn_open).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        if (!api.isWXAppInstalled() || !api.openWXApp()) {
            ToastUtils.showToast(getApplicationContext(), "未安装微信");
        }
    }
}
