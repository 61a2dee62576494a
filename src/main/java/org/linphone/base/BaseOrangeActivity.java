/*
 * Orange-themed base screen with a translucent status bar, a title TextView and a content area
 * filled from the subclass's getLayoutId during onCreate. It also offers lookup of the stored
 * user, a close handler and Umeng session reporting, but no toolbar helper object.
 */
package org.linphone.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;

public abstract class BaseOrangeActivity extends AppCompatActivity implements IBaseView {

    private RelativeLayout mContentLayout;

    private TextView mTextTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_base_orange);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // init must follow setContentView, because both views it finds belong to
        // activity_base_orange.
        init();
    }

    private void init() {
        mTextTitle = findViewById(R.id.base_orange_toolbar_text_title);
        mContentLayout = findViewById(R.id.base_orange_content);
        View view = getLayoutInflater().inflate(getLayoutId() , mContentLayout , false);
        mContentLayout.addView(view);
    }

    /**
     * Overloads Activity.setTitle for String and writes to the layout's title view rather than the
     * window title; mTextTitle is null until onCreate has run init.
     */
    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    /**
     * 获得当前登录用户的用户名
     *
     * @return String
     */
    public String getUsername() {
        UserBean user = Globle_Mode.getLocalUser(getApplicationContext());
        // Null user, null name and empty name all give "".
        if (user == null || user.getUsername() == null || user.getUsername().isEmpty()) {
            return "";
        }
        return user.getUsername();
    }

    /**
     * 获得当前登录的用户
     *
     * @return user
     */
    public UserBean getUser_2() {
        return Globle_Mode.getLocalUser(getApplicationContext());
    }

    /**
     * 关闭（结束）本页面
     *
     */
    public void doFinish(View view) {
        finish();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
