/*
 * Shows the signed-in user's keys as a paged, pull-to-refresh list, with a rotating notice banner
 * above it and an update prompt when the app's version name differs from the one on the user
 * record. onCreate runs initView, which wires the views and starts a 3-second timer, and then
 * initEvent, which loads page 1 at once when the versions match or otherwise waits until the
 * prompt is dismissed. wy_sq_lst fetches one page and fills both listAllKey, which the adapter
 * shares, and listAllNotice, which next() walks. Tapping a key's button calls wy_mj_add and closes
 * the screen.
 */
package org.linphone.activity.unlocking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.litianlibray.service.UpdateService;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.oa.MessageActivity;
import org.linphone.adapter.unlocking.UnlockingAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.beans.unlocking.UnlockingHomeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.AppUtils;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Acts as its own refresh listener and click listener, so onRefresh and onClick are the entry
 * points for the pull-down gesture and for the notice, update and continue views.
 */
public class UnlockingActivity extends BaseActivity implements OnRefreshListener,
        View.OnClickListener {

    //更新提示布局
    private RelativeLayout mLayoutPrompt;

    private RecyclerView mRecyclerView;

    private RefreshLayout mRefreshLayout;

    private RelativeLayout mLayoutNotice;
    private TextSwitcher mTextSwitcher;
    /**
     * Built over listAllKey itself, so that list is changed in place and notifyDataSetChanged is
     * called afterwards; assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    private UnlockingAdapter mAdapter;

    private Button mBtnUpdate;
    private Button mBtnContinue;

    //每页条数
    private final String PAGE_SIZE = "30";

    //所有授权钥匙
    private List<UnlockingBean> listAllKey = new ArrayList<>();

    //所有小区通知内容
    private List<UnlockingHomeBean.XqBean> listAllNotice = new ArrayList<>();

    //下拉刷新页索引
    private int PageIndex = 1;

    //列表是否加载完毕
    private boolean isLoadFinish = true;


    //每页停留时间
    private final long NOTICE_DURATION = 3000;
    //文字切换器开关，判断停顿在哪一页
    private boolean isSlide = true;

    /**
     * A daemon timer created in initView and cancelled in onDestroy; it drives next() through
     * mTask.
     */
    private Timer mTimer;

    /**
     * Scheduled once with no delay and a NOTICE_DURATION period, so the first next() call comes
     * right away, usually before any notice has loaded, in which case it does nothing.
     */
    private TimerTask mTask;

    //当前通知展示的位置
    private int curPosition;

    //标记是否需要初始化右上角管理按钮
    private boolean isInitBar = true;

    /**
     * The toolbar's back arrow opens LinphoneActivity without finishing this one. initView must
     * run before initEvent because showUpdateView and wy_sq_lst use the views it looks up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("授权钥匙").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnlockingActivity.this, LinphoneActivity.class);
                startActivity(intent);
            }
        });
        initView();
        initEvent();
    }

    /**
     * Adds the member-management text button to the toolbar at most once, because isInitBar goes
     * false after the first add and repeated page-1 loads then don't stack buttons. A false
     * argument adds nothing and leaves isInitBar set, so a later refresh that returns true can
     * still add the button.
     */
    private void initBar(boolean isCanManage) {
        if (isCanManage && isInitBar) {
            // The button is a fixed 36dp high with 4dp padding on every side, and its width wraps
            // the text.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, DimenUtils.dp2px(
                    UnlockingActivity.this, 36));
            int padding = DimenUtils.dp2px(getApplicationContext(), 4);
            TextView tvManage = new TextView(UnlockingActivity.this);
            tvManage.setPadding(padding, padding, padding, padding);
            tvManage.setLayoutParams(lp);
            tvManage.setText("成员管理");
            tvManage.setGravity(Gravity.CENTER_VERTICAL);
            tvManage.setTextColor(Color.WHITE);
            tvManage.setBackgroundResource(R.drawable.btn_trans_selector);
            tvManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UnlockingActivity.this, UnlockingMembersManageActivity.class);
                    startActivity(intent);
                }
            });
            getToolBar().setCustomView(tvManage);
            isInitBar = false;
        }
    }

    /**
     * Looks up the views, starts the notice timer and sets up the refresh header, the list and the
     * adapter listeners; it requests no data itself.
     */
    @Override
    public void initView() {

        mLayoutPrompt = findViewById(R.id.activity_unlocking_layout_prompt);
        mLayoutNotice = findViewById(R.id.activity_unlocking_layout_notice);
        mLayoutNotice.setOnClickListener(this);
        mBtnUpdate = findViewById(R.id.activity_unlocking_btn_update);
        mBtnUpdate.setOnClickListener(this);
        mBtnContinue = findViewById(R.id.activity_unlocking_btn_continue);
        mBtnContinue.setOnClickListener(this);

        //初始化文字滚动控件
        mTextSwitcher = findViewById(R.id.activity_unlocking_line_text_switcher);
        // Each view the switcher creates is a 20sp brown TextView with 1.5 line spacing, which
        // holds either one notice title or two titles on separate lines.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(UnlockingActivity.this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.brown));
                textView.setLineSpacing(0, 1.5f);
                return textView;
            }
        });

        //定时器
        mTimer = new Timer(true);
        //定时任务
        mTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the switcher update is posted to
                // the UI thread, where the notice list and views are read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                });
            }
        };

        //开始执行定时任务
        mTimer.schedule(mTask, 0, NOTICE_DURATION);


        //初始化列表下拉刷新
        mRefreshLayout = findViewById(R.id.activity_unlocking_refresh_layout);
        ClassicsHeader header = new ClassicsHeader(UnlockingActivity.this);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(header);
        //设置header高度
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.activity_unlocking_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UnlockingActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new UnlockingAdapter(UnlockingActivity.this, listAllKey);
        mRecyclerView.setAdapter(mAdapter);

        // The position indexes listAllKey, and that item's ID goes to wy_mj_add. The activity
        // finishes right after the request is sent, so its result toast, which uses the
        // application context, shows after the screen has closed.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Shows the progress layout as a custom toast while the request runs.
                ToastUtils.showCustomToast(getApplicationContext(), getLayoutInflater().inflate(R.layout.probar_dialog, null));
                wy_mj_add(position, listAllKey.get(position).getID(),"");
                UnlockingActivity.this.finish();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isLoadFinish is false while a list request is in flight, so a load-more during a
                // fetch is dropped and PageIndex does not jump ahead; for example, while page 2 is
                // pending, a scroll to the end does not ask for page 3.
                if (isLoadFinish) {
                    PageIndex++;
                    wy_sq_lst(PageIndex);
                }
            }
        }, mRecyclerView);

    }

    /**
     * Without a user record from getUser_2 the screen shows a toast and finishes; otherwise
     * showUpdateView decides whether to load the list now or show the update prompt.
     */
    @Override
    public void initEvent() {
        if (getUser_2() != null) {
            showUpdateView();
        } else {
            ToastUtils.showToast(getApplicationContext(), "未登录");
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //浏览通知内容
            case R.id.activity_unlocking_layout_notice:
                Intent intent = new Intent(UnlockingActivity.this, MessageActivity.class);
                intent.putExtra("lx", "xq");
                startActivity(intent);
                break;
            //弹出提示 点击 立即更新
            case R.id.activity_unlocking_btn_update:
                // The update button disables itself before UpdateService starts and is not enabled
                // again here, so a second tap cannot start the service twice. When the user record
                // has no APK URL, no service is started.
                mBtnUpdate.setEnabled(false);
                Intent updateIntent = new Intent(UnlockingActivity.this.getApplicationContext(), UpdateService.class);
                String appDownUrl = getUser_2().getAndroidApk();
                if (appDownUrl != null) {
                    updateIntent.putExtra("appDownUrlKey", appDownUrl);
                    startService(updateIntent);
                }
                break;
            //弹出提示 点击 下次在说
            case R.id.activity_unlocking_btn_continue:
                // Dismissing the prompt loads the list: autoRefresh plays the header animation and
                // calls onRefresh, which requests page 1.
                mLayoutPrompt.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down always restarts at page 1. A page-1 success clears listAllKey.
        PageIndex = 1;
        wy_sq_lst(PageIndex);
    }

    //下一页通知
    private void next() {
        // The banner advances only while isSlide is true. A single notice is shown once and
        // isSlide turns false, so it stays put. With two or more notices, each tick shows the pair
        // at curPosition and curPosition+1 and then steps by two; with four notices that gives
        // (0,1), then (2,3), and then 4 % 4 = 0 gives (0,1) again. An empty list does nothing.
        if (isSlide) {
            if (listAllNotice.size() > 0) {
                if (listAllNotice.size() == 1) {
                    mTextSwitcher.setText("@" + listAllNotice.get(
                            curPosition++ % listAllNotice.size()).getBt());
                    isSlide = false;
                } else if (listAllNotice.size() > 1) {
                    String alt1 = (listAllNotice.get(curPosition %
                            listAllNotice.size())).getBt();
                    String alt2 = (listAllNotice.get((curPosition + 1) %
                            listAllNotice.size())).getBt();
                    mTextSwitcher.setText("@" + alt1 + "\n@" + alt2);
                    curPosition = curPosition + 1 + 1;
                    isSlide = true;
                }
            }
        }
    }

    //打开授权钥匙列表
    private void wy_sq_lst(int _PageIndex) {
        // Requests one page of PAGE_SIZE keys. With no network it shows a toast and sends nothing.
        if (NetUtils.isConnected(getApplicationContext())) {
            // Marks a request as in flight, so the load-more listener ignores scroll-end events
            // until a callback clears the flag.
            isLoadFinish = false;
            Globle_Wy.wy_sq_lst(getApplicationContext(),
                    "",
                    "",
                    "",
                    PAGE_SIZE,
                    String.valueOf(_PageIndex),
                    new NormalDataCallbackListener<UnlockingHomeBean>() {
                        @Override
                        public void onSuccess(String data, final UnlockingHomeBean entity) {
                            // Cleared on the callback's own thread, before the UI work is posted.
                            isLoadFinish = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh(true);
                                    // The banner is made visible on every success and hidden again
                                    // below when the page carries no notices.
                                    mLayoutNotice.setVisibility(View.VISIBLE);
                                    List<UnlockingBean> listPageKey = entity.getData();
                                    List<UnlockingHomeBean.XqBean> listPageNotice = entity.getXq();

                                    // On page 1 only, the toolbar button depends on getSfky()
                                    // being "1". A first page shorter than PAGE_SIZE, for example
                                    // 12 of 30 keys, means there are no more pages, so load-more
                                    // is switched off.
                                    if (_PageIndex == 1) {
                                        initBar(entity.getSfky().equals("1"));
                                        if (listPageKey != null && listPageKey.size() < Integer.valueOf(PAGE_SIZE)) {
                                            mAdapter.disableLoadMoreIfNotFullPage();
                                        }
                                    }
                                    // A non-empty notice list on any page replaces the whole
                                    // banner list and restarts it from the first pair.
                                    if (listPageNotice != null && listPageNotice.size() > 0) {
                                        listAllNotice.clear();
                                        listAllNotice.addAll(listPageNotice);

                                        // An odd count above one loses its last notice so that the
                                        // pairs in next() always restart at index 0; for example,
                                        // five notices become four and are shown as (0,1), (2,3),
                                        // (0,1).
                                        if (listAllNotice.size() > 1 && listAllNotice.size() % 2 != 0) {
                                            listAllNotice.remove(listAllNotice.get(listAllNotice.size() - 1));
                                        }

                                        curPosition = 0;
                                        isSlide = true;
                                    } else {
                                        mLayoutNotice.setVisibility(View.GONE);
                                    }

                                    // Page 1 replaces the loaded keys, and later pages append to
                                    // them.
                                    if (listPageKey != null && listPageKey.size() > 0) {
                                        if (_PageIndex == 1) {
                                            listAllKey.clear();
                                        }
                                        listAllKey.addAll(listPageKey);
                                        mAdapter.notifyDataSetChanged();
                                        if (_PageIndex >= 1) {
                                            mAdapter.loadMoreComplete();
                                        }
                                    } else {
                                        // An empty page ends load-more. An empty page 1 clears the
                                        // loaded keys. The empty view appears only when no keys
                                        // are loaded at all.
                                        if (_PageIndex == 1) {
                                            listAllKey.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        if (listAllKey.size() == 0) {
                                            mAdapter.setEmptyView(R.layout.empty_view);
                                        }
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                            });

                        }
                        @Override
                        public void onError(String errorMessage) {
                            // The loaded lists are kept; this clears the in-flight flag, stops the
                            // refresh header, and for a later page steps the index back and fails
                            // the load-more.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadFinish = true;
                                    mRefreshLayout.finishRefresh(true);
                                    if (_PageIndex > 1) {
                                        // PageIndex is stepped back only if no newer request has
                                        // moved it. If page 3 fails while PageIndex is still 3, it
                                        // becomes 2 and the next load-more asks for page 3 again;
                                        // a refresh that has reset it to 1 is left alone.
                                        if (PageIndex == _PageIndex) {
                                            PageIndex--;
                                        }
                                        mAdapter.loadMoreFail();
                                    }
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Sends the item ID and s for the key at _Position. That row's unlock button is disabled while
     * the request runs and enabled again on success or error, each time with a toast of the
     * server's text. Without network only a toast is shown and the button is not touched.
     */
    private void wy_mj_add(final int _Position, int _mjid, final String s) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mAdapter.getViewByPosition(mRecyclerView, _Position, R.id.unlocking_recycler_item_btn_unlocking).setEnabled(false);
            Globle_Wy.wy_mj_add(getApplicationContext(),
                    String.valueOf(_mjid),
                    s,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(final String data, Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.getViewByPosition(mRecyclerView, _Position,
                                            R.id.unlocking_recycler_item_btn_unlocking)
                                            .setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), data);
                                }
                            });

                        }

                        @Override
                        public void onError(final String errorMessage) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), errorMessage);
                                    mAdapter.getViewByPosition(mRecyclerView, _Position,
                                            R.id.unlocking_recycler_item_btn_unlocking)
                                            .setEnabled(true);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    //判断当前 用户版本号 与 服务器版本号  是否一致
    private void showUpdateView() {
        // Version names are compared as exact strings, so "2.1" and "2.1.0" count as different. A
        // match hides the prompt and loads page 1. A mismatch, or an empty local version name,
        // shows the prompt and loads nothing until the continue button is tapped.
        String currentClientVersion = AppUtils.getVersionName(getApplicationContext());

        /*
        判断当前版本号 VS 服务器版本号
         */
        if (!TextUtils.isEmpty(currentClientVersion)) {
            if (currentClientVersion.equals(getUser_2().getAndroidVer())) {
                mLayoutPrompt.setVisibility(View.GONE);
                PageIndex = 1;
                wy_sq_lst(PageIndex);
            } else {
                mLayoutPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelling the timer stops further next() calls once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking;
    }

    /**
     * The back key opens LinphoneActivity and then passes the key on to the default handling, so
     * the usual back behaviour still runs for this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(UnlockingActivity.this, LinphoneActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
