/*
 * Shows the shop settings screen. Its one wired action opens ShopDeliveryAddressActivity from the
 * delivery-address text.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;

import com.example.ltlinphone.R;

import org.linphone.base.BaseOrangeActivity;

/**
 * 商城设置: the shop's settings, where the delivery addresses are kept.
 */
public class ShopSettingActivity extends BaseOrangeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_shop_setting_text_delivery_address).setOnClickListener(
                v -> startActivity(new Intent(this, ShopDeliveryAddressActivity.class)));
    }

    /**
     * Nothing is loaded here; the screen has no data beyond its layout and that one click.
     */
    @Override
    public void initEvent() {
    }
}
