/*
 * Default-themed base screen combining a toolbar wrapped in ToolBar2X, a pull-to-refresh container
 * tinted with colorA, and a content area filled from getLayoutId. This class registers as the
 * refresh listener, but onRefresh must come from the concrete subclass. After a pull, the spinner
 * stays until stopRefreshing is called. It also exposes the stored user and reports resume and
 * pause to Umeng.
 */
package org.linphone.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ToolBar2X;

/**
 * 下拉刷新 + toolbar
 */
public abstract class BaseRefreshActivity extends AppCompatActivity implements IBaseView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in init after the content is added; getToolBar recreates it if it is still null.
     */
    private ToolBar2X mToolBarX;
    private Toolbar mToolbar;
    private RelativeLayout mContentLayout;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_base_refresh);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        init();
    }

    private void init() {
        mRefreshLayout = findViewById(R.id.base_refresh_refresh_layout);
        //设置进度条View向下偏移的距离
        mRefreshLayout.setProgressViewOffset(true , 0 , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 36 , getResources().getDisplayMetrics()));
        mRefreshLayout.setColorSchemeResources(R.color.colorA);
        // Pull gestures are delivered to the subclass's onRefresh through this registration.
        mRefreshLayout.setOnRefreshListener(this);

        mToolbar = findViewById(R.id.base_refresh_toolbar);
        mContentLayout = findViewById(R.id.base_refresh_content);
        // attachToRoot false takes the container's layout params; the view is then added
        // explicitly.
        View view = getLayoutInflater().inflate(getLayoutId() , mContentLayout , false);
        mContentLayout.addView(view);
        mToolBarX = new ToolBar2X(mToolbar , this);

    }

    /**
     * Lazily builds the wrapper, so it never returns null once mToolbar has been found.
     */
    public ToolBar2X getToolBar() {
        if (mToolBarX == null) {
            mToolBarX = new ToolBar2X(mToolbar , this);
        }
        return mToolBarX;
    }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // A no-op until init has assigned the layout; setting refreshing in code does not invoke
        // onRefresh.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // The spinner started by a user pull stays visible until this runs.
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
        // Null user, null name and empty name all collapse to "".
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
        // Returns the stored user unchanged, with no null handling.
        return Globle_Mode.getLocalUser(getApplicationContext());
    }

    protected void onResume() {
        super.onResume();
        // Paired with onPause so Umeng records this page's visible time.
        MobclickAgent.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
