/*
 * Loads the user's office menu from the server and shows one tab page per menu entry, with a
 * company header above the tabs. onCreate registers with EventBus and binds the views, then
 * initEvent starts getMenu with FLAG_FIRST. On success the menus are copied into listAllMenu and,
 * on the main thread, the header is filled in. The first successful load builds the fragments,
 * titles and TabsAdapter; later loads only post UpdateAppFragmentEvent with the new list. Any
 * failure shows the retry layout and sets isFirstLoad back to true, so the next success rebuilds
 * the tabs. An UpdateAppRecyclerEvent from elsewhere reloads quietly with FLAG_REFRESH.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.WebActivity;
import org.linphone.adapter.TabsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.event.UpdateAppFragmentEvent;
import org.linphone.event.UpdateAppRecyclerEvent;
import org.linphone.fragment.AllAppFragment;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;

public class AllAppActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inside getMenu these flags only decide whether the progress bar shows; whether the tabs are
     * rebuilt depends on isFirstLoad instead.
     */
    private static final int FLAG_FIRST = 1;    //第一次加载时
    private static final int FLAG_REFRESH = 2;   //刷新时

    private ProgressBar mProbar;
    private TextView mTextQymc;         //公司名称
    private TextView mTextTitle;        //title
    private TextView mTextPrompt;       //提示文字
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mLayoutRetry;  //加载失败重试布局
    private TextView mBtnRetry;   //重试按钮

    private TabsAdapter mTabsAdapter;

    /**
     * Parallel to mTitleList: fragment i and title i come from listAllMenu entry i, filled in the
     * same loop and handed together to TabsAdapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private List<String> mTitleList = new ArrayList<>();

    //菜单信息集合
    private List<AllAppBean.MenuBean> listAllMenu = new ArrayList<>();

    //标记首次加载
    private boolean isFirstLoad = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_all_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The EventBus registration right after this pairs with the unregister in onDestroy; while
        // registered, an UpdateAppRecyclerEvent triggers a reload.
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);

        getToolBar().setTitle("移动办公");
        // initView must run before initEvent, because getMenu at once touches mLayoutRetry and
        // mProbar.
        initView();
        initEvent();

    }


    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_all_app_probar);
        mTextQymc = findViewById(R.id.activity_all_app_text_qymc);
        mTextTitle = findViewById(R.id.activity_all_app_text_title);
        mTextPrompt = findViewById(R.id.activity_all_app_text_prompt);
        mTabLayout = findViewById(R.id.activity_all_app_tablayout);
        mViewPager = findViewById(R.id.activity_all_app_viewpager);
        mLayoutRetry = findViewById(R.id.activity_all_app_layout_retry);
        mBtnRetry = findViewById(R.id.activity_all_app_btn_retry);
        // A retry tap reaches onClick, which calls getMenu with FLAG_FIRST.
        mBtnRetry.setOnClickListener(this);

    }


    @Override
    public void initEvent() {

        getMenu(FLAG_FIRST);

    }


    /**
     * 获取菜单
     */
    private void getMenu(int refreshFlag) {

        // Hiding the retry layout first clears a failure state left from an earlier attempt.
        mLayoutRetry.setVisibility(View.GONE);

        if (refreshFlag == FLAG_FIRST) {
            mProbar.setVisibility(View.VISIBLE);
        } else {
            mProbar.setVisibility(View.GONE);
        }

        // When offline, no request is sent: the else branch shows the network error text and the
        // retry layout, and isFirstLoad is left as it was.
        if (NetUtils.isConnected(getApplicationContext())) {
            // Every UI change in the callbacks is posted with runOnUiThread, so it runs on the
            // main thread whichever thread delivers the answer.
            Globle_Mode.getMenu(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean success, String data) {
                    // Gson gives null for empty input, which shows the failure state as an
                    // unsuccessful answer does.
                    final AllAppBean aab = success ? new Gson().fromJson(data, AllAppBean.class) : null;
                    if (aab != null) {

                        // listAllMenu is replaced as a whole on each successful load, before the
                        // UI runnable reads it.
                        listAllMenu.clear();
                        listAllMenu.addAll(aab.getMenu());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mLayoutRetry.setVisibility(View.GONE);
                                // Just after this, IS_REGIST_COMPANY is set true for any qyid
                                // other than "0".
                                mProbar.setVisibility(View.GONE);

                                //是否开通办公
                                Globle_Mode.IS_REGIST_COMPANY = !aab.getQyid().equals("0");

                                //是否显示工作公告
                                if (aab.getReg() != null && !aab.getReg().trim().isEmpty()) {
                                    // When reg is not blank, qymc is shown underlined in link
                                    // colour in mTextTitle and opens reg in WebActivity, while
                                    // title goes into mTextQymc.
                                    mTextTitle.setText(Html.fromHtml("<u>" + aab.getQymc() + "</u>"));
                                    mTextTitle.setTextColor(ContextCompat.getColor(AllAppActivity.this, R.color.dodgerblue));
                                    mTextTitle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // WebActivity reads the address from a Bundle stored
                                            // under "url_data" with the key "url"; AppListActivity
                                            // uses the same layout.
                                            Intent intent = new Intent(AllAppActivity.this, WebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", aab.getReg());
                                            intent.putExtra("url_data", bundle);
                                            startActivity(intent);
                                        }
                                    });

                                    mTextQymc.setText(aab.getTitle());


                                } else if (aab.getTitle() != null && !aab.getTitle().isEmpty()) {
                                    // When there is no reg but title is not empty, the fields swap
                                    // back: qymc in mTextQymc, and title in grey in mTextTitle. If
                                    // both are empty, the header keeps its earlier text.
                                    mTextQymc.setText(aab.getQymc());
                                    mTextTitle.setText(aab.getTitle());
                                    mTextTitle.setTextColor(ContextCompat.getColor(AllAppActivity.this, R.color.text_grey));
                                }


                                // Only the first successful load creates pages. Later loads keep
                                // the tab count built then and post the new list, so existing
                                // fragments must update themselves.
                                if (isFirstLoad) {

                                    mFragmentList.clear();
                                    mTitleList.clear();

                                    for (int i = 0; i < listAllMenu.size(); i++) {

                                        // Each page gets its position as "index" and its MenuBean
                                        // as "menu"; for example, three menus give pages 0, 1 and
                                        // 2, titled with each menu's getText.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("index", i);
                                        bundle.putParcelable("menu", listAllMenu.get(i));
                                        AllAppFragment fragment = new AllAppFragment();
                                        fragment.setArguments(bundle);
                                        mFragmentList.add(fragment);

                                        mTitleList.add(listAllMenu.get(i).getText());
                                    }

                                    mTabsAdapter = new TabsAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
                                    mViewPager.setAdapter(mTabsAdapter);
                                    // With a limit of 4, a menu of up to five tabs keeps every
                                    // page alive when switching.
                                    mViewPager.setOffscreenPageLimit(4);
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    mTabLayout.setTabsFromPagerAdapter(mTabsAdapter);

                                    // The flag is cleared only after the adapter and tabs are in
                                    // place, so an exception before this point leaves the next
                                    // load building them again.
                                    isFirstLoad = false;
                                } else {
                                    //发送事件更新应用
                                    EventBus.getDefault().post(new UpdateAppFragmentEvent(listAllMenu));
                                }

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This path covers both an unsuccessful answer and a parse that
                                // yields null; like the network failures, it re-arms a full
                                // rebuild.
                                mTextPrompt.setText("加载失败，请重试");
                                mProbar.setVisibility(View.GONE);
                                mLayoutRetry.setVisibility(View.VISIBLE);

                                isFirstLoad = true;
                            }
                        });


                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Network errors and timeouts show the same retry state as a failed
                            // answer.
                            mTextPrompt.setText("加载失败，请重试");
                            mLayoutRetry.setVisibility(View.VISIBLE);
                            mProbar.setVisibility(View.GONE);

                            isFirstLoad = true;
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextPrompt.setText("加载失败，请重试");
                            mLayoutRetry.setVisibility(View.VISIBLE);
                            mProbar.setVisibility(View.GONE);

                            isFirstLoad = true;
                        }
                    });
                }
            });
        } else {
            mTextPrompt.setText(R.string.networkerror);
            mLayoutRetry.setVisibility(View.VISIBLE);
            mProbar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry shows the spinner again; whether the tabs are rebuilt still depends on
            // isFirstLoad.
            case R.id.activity_all_app_btn_retry: //重试
                getMenu(FLAG_FIRST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppFragmentEvent event) {

    }

    /**
     * EventBus接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppRecyclerEvent event) {
        // Reloads on the main thread without a spinner; after a first successful load, the result
        // reaches the pages through UpdateAppFragmentEvent.
        getMenu(FLAG_REFRESH);

    }
}
