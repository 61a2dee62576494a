/*
 * Orange-themed base screen that wraps the subclass layout in a pull-to-refresh container, with a
 * title text and a toolbar slot for extra views. The class registers itself as the refresh
 * listener but does not implement onRefresh, so each concrete subclass supplies it. After a user
 * pull, the spinner stays visible until stopRefreshing is called. startRefreshing shows the
 * spinner without triggering onRefresh. Views exist only after super.onCreate has run init.
 */
package org.linphone.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;

/**
 * 下拉刷新 + toolbar标题和空间
 */
public abstract class BaseOrangeRefreshActivity extends AppCompatActivity implements IBaseView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout mContentLayout;

    private TextView mTextTitle;
    private LinearLayout mLayoutCustom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_orange_base_refresh);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        init();
    }

    private void init() {
        mRefreshLayout = findViewById(R.id.base_orange_refresh_layout_refresh);
        //设置进度条View向下偏移的距离
        mRefreshLayout.setProgressViewOffset(true , 0 , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 36 , getResources().getDisplayMetrics()));
        mRefreshLayout.setColorSchemeResources(R.color.orange);
        // Because this class is the listener, every pull gesture reaches the subclass's onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        mTextTitle = findViewById(R.id.base_orange_refresh_toolbar_text_title);
        mLayoutCustom = findViewById(R.id.base_orange_refresh_toolbar_layout_custom);
        mContentLayout = findViewById(R.id.base_orange_refresh_content);
        // The subclass layout is inflated with the container's params and added as its only
        // content.
        View view = getLayoutInflater().inflate(getLayoutId() , mContentLayout , false);
        mContentLayout.addView(view);
    }

    /**
     * Writes to the toolbar title TextView, not the window title; this works only after onCreate
     * has run init.
     */
    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    /**
     * 添加需要的自定义View
     *
     * @param view
     */
    public void addCustomView(View view) {
        // Views are appended in call order to the toolbar's custom LinearLayout, which is null
        // until init has run.
        mLayoutCustom.addView(view);
    }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // Before init has run, this does nothing instead of throwing; setting refreshing in code
        // shows the spinner without calling onRefresh.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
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
        // The View parameter lets this serve as a click handler; the view is not used.
        finish();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
