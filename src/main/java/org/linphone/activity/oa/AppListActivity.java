/*
 * Shows a grid of app icons built from the locally stored user's menu, plus a fixed live-stream
 * entry, under a collapsing app bar. When the bar is fully collapsed, a group of four shortcut
 * icons with captions fades in and is enabled; it is disabled and faded out once the bar opens
 * again. initView wires the toolbar, the offset listener, the shortcuts and the grid. initEvent
 * then fills menuList and appsList and refreshes the adapter, so it must follow initView. A grid
 * tap picks its action by the item title: two fixed titles open dedicated screens, and any other
 * title opens the URL of the MenuBean with the same text in WebActivity.
 */
package org.linphone.activity.oa;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.NodePublisherActivity;
import org.linphone.activity.QRScanActivity;
import org.linphone.activity.WebActivity;
import org.linphone.activity.broadband.BroadbandMainActivity;
import org.linphone.activity.recharge.RechargeHomeActivity;
import org.linphone.activity.shop.ShopMainActivity;
import org.linphone.adapter.AppListAdapter;
import org.linphone.beans.CollapsingToolbarLayoutState;
import org.linphone.beans.MenuBean;
import org.linphone.beans.MenuItem;
import org.linphone.mode.Globle_Mode;

public class AppListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;  //toolbar
    private AppBarLayout mAppBarLayout;
    private RelativeLayout mLayoutBtnGroup; //按钮组
    /**
     * Icons mBtn1–mBtn4 pair with captions mText1–mText4; each pair shares one action in onClick.
     */
    private ImageView mBtn1;
    private ImageView mBtn2;
    private ImageView mBtn3;
    private ImageView mBtn4;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;


    private RecyclerView mRecyclerView;
    private AppListAdapter mAdapter;

    /**
     * menuList holds the stored menus with their URLs, and appsList holds what the grid shows: one
     * item per menu, then the live-stream entry.
     */
    private List<MenuBean> menuList = new ArrayList<>();
    private List<MenuItem> appsList = new ArrayList<>();  //图标集合

    /**
     * The state starts as null and is set by the first offset callback; it lets each transition
     * run its animation only once.
     */
    private CollapsingToolbarLayoutState state;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        // 4.4及以上设置状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar flag exists from API 19 (KitKat), hence the version
            // check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initEvent calls mAdapter.notifyDataSetChanged, so the adapter created in initView must
        // exist first.
        initView();
        initEvent();
    }


    public void initView() {
        mToolbar = findViewById(R.id.activity_app_list_toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAppBarLayout = findViewById(R.id.activity_app_list_layout_app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded; this only records the state, since leaving
                // COLLAPSED already faded the group out.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        mLayoutBtnGroup.animate().alpha(1.0F).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setBtnsEnable(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        // Setting the state at once stops repeated callbacks at the same offset
                        // from restarting the fade.
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    // Between the two ends, for example an offset of -150 with a range of 300, the
                    // group fades out only when coming from COLLAPSED, and the buttons are
                    // disabled as the fade starts. Coming from EXPANDED or null only records the
                    // state.
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            mLayoutBtnGroup.animate().alpha(0.0F).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    setBtnsEnable(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }

            }

        });

        mLayoutBtnGroup = findViewById(R.id.activity_app_list_layout_btn_group);

        // All eight views use this activity as their click listener; setBtnsEnable(false) below
        // keeps them inert until the first fade-in ends.
        mBtn1 = findViewById(R.id.activity_app_list_btn_1);
        mBtn1.setOnClickListener(this);
        mBtn2 = findViewById(R.id.activity_app_list_btn_2);
        mBtn2.setOnClickListener(this);
        mBtn3 = findViewById(R.id.activity_app_list_btn_3);
        mBtn3.setOnClickListener(this);
        mBtn4 = findViewById(R.id.activity_app_list_btn_4);
        mBtn4.setOnClickListener(this);

        mText1 = findViewById(R.id.activity_app_list_text_1);
        mText1.setOnClickListener(this);
        mText2 = findViewById(R.id.activity_app_list_text_2);
        mText2.setOnClickListener(this);
        mText3 = findViewById(R.id.activity_app_list_text_3);
        mText3.setOnClickListener(this);
        mText4 = findViewById(R.id.activity_app_list_text_4);
        mText4.setOnClickListener(this);

        //设置按钮不可点击
        setBtnsEnable(false);

        mRecyclerView = findViewById(R.id.activity_app_list_recycler_view);

        //每行4个，禁止纵向滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Four columns with vertical scrolling turned off, plus nested scrolling disabled below,
        // so the grid never scrolls itself; for example, nine items make three rows.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new AppListAdapter(this, appsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice is made by title text. "直播" matches the entry appended in initEvent,
                // and "来访验证" opens the QR scanner with flag 2.
                switch (appsList.get(position).getTitle()) {
                    case "直播":
                        Intent intent1 = new Intent(AppListActivity.this, NodePublisherActivity.class);
                        startActivity(intent1);
                        break;
                    case "来访验证":
                        Intent intent2 = new Intent(AppListActivity.this, QRScanActivity.class);
                        intent2.putExtra("flag", 2);  //来访验证
                        startActivity(intent2);
                        break;
                    default:
                        if (appsList != null && appsList.size() > 0) {
                            // This is a linear search for the first MenuBean whose text equals the
                            // tapped title. With duplicate texts the first one wins, and with no
                            // match the tap does nothing.
                            for (MenuBean bean : menuList) {

                                if (appsList.get(position).getTitle().equals(bean.getText())) {
                                    Intent intent = new Intent(AppListActivity.this, WebActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", bean.getUrl());
                                    intent.putExtra("url_data", bundle);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }

                        break;
                }
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);

    }


    public void initEvent() {

        menuList.clear();
        // initEvent runs once from onCreate, and the grid items are derived from the stored user's
        // menu.
        menuList.addAll(Globle_Mode.getLocalUser(getApplicationContext()).getMenu());

        // One item is built per menu from its icon and text, and the live-stream entry is appended
        // last; for example, six menus give seven grid items.
        if (menuList != null && menuList.size() > 0) {
            for (MenuBean bean : menuList) {
                appsList.add(new MenuItem(bean.getIco(), bean.getText(), true));
            }
        }
        //添加直播
        appsList.add(new MenuItem("http://oa.example:84/wap/img/sm96x96.png", "直播", true));
        //通知更新
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        // Each icon and its caption share one action. setBtnsEnable changes both icons and
        // captions, so neither is clickable while the group is faded out.
        switch (view.getId()) {
            case R.id.activity_app_list_btn_1:
            case R.id.activity_app_list_text_1:
                // Slot 1 opens AllAppActivity; slots 2 to 4 open the recharge, broadband and shop
                // home screens.
                Intent intent1 = new Intent(AppListActivity.this, AllAppActivity.class);
                startActivity(intent1);
                break;
            case R.id.activity_app_list_btn_2:
            case R.id.activity_app_list_text_2:
                Intent intent2 = new Intent(AppListActivity.this, RechargeHomeActivity.class);
                startActivity(intent2);
                break;
            case R.id.activity_app_list_btn_3:
            case R.id.activity_app_list_text_3:
                Intent intent3 = new Intent(AppListActivity.this, BroadbandMainActivity.class);
                startActivity(intent3);
                break;
            case R.id.activity_app_list_btn_4:
            case R.id.activity_app_list_text_4:
                Intent intent4 = new Intent(AppListActivity.this, ShopMainActivity.class);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }

    /**
     * 设置按钮组件enabled属性
     *
     * @param enabled
     */
    private void setBtnsEnable(boolean enabled) {
        // The four icons and their caption TextViews are toggled together.
        mBtn1.setEnabled(enabled);
        // This is called with false from initView and at the start of a fade-out, and with true
        // only when a fade-in ends.
        mBtn2.setEnabled(enabled);
        mBtn3.setEnabled(enabled);
        mBtn4.setEnabled(enabled);
        mText1.setEnabled(enabled);
        mText2.setEnabled(enabled);
        mText3.setEnabled(enabled);
        mText4.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        // The Umeng onResume and onPause calls are paired across the two lifecycle methods,
        // bracketing the time this screen is in the foreground.
        super.onResume();
        //umeng
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPause(this);
    }
}
