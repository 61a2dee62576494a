/*
 * Empty test screen that only shows its layout; the view and event setup methods do nothing.
 */
package org.linphone.activity.jk2;

import android.os.Bundle;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;

public class JkTestActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_test;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

}
