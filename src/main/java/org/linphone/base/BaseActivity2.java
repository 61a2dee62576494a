package org.linphone.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base screen whose layout (getLayoutId) fills the whole window, with no shared title bar: these
 * screens bring their own back button or Toolbar. Reports page time to Umeng.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements IBaseView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with it; the theme has no action bar,
        // which screens with their own Toolbar need for setSupportActionBar.
        setTheme(R.style.BaseTheme);
        setContentView(getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
