/*
 * Shows the app's name and installed version under the title 关于.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.utils.AppUtils;

/**
 * About the app: its name and the installed version (settings → 关于).
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("关于");
        // initView does nothing here; initEvent writes the name and the version, joined by one
        // space, into the version text.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        TextView version = findViewById(R.id.activity_about_text_version);
        version.setText(AppUtils.getAppName(this) + " " + AppUtils.getVersionName(this));
    }
}
