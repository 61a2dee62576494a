/*
 * Live-streaming hub that loads the user's account info through yhxx and shows the available
 * duration and account state. It reloads on every resume, on pull refresh and when an
 * UpdateWxpayCallbackEvent arrives. mBean is set only by a successful yhxx and gates every button
 * and grid item: null means no data yet, and qy 0 means the account is disabled. The live button
 * asks which side pays, then starts LivePublishActivity with jflx and the rtmp url. Recharge opens
 * LiveRechargeActivity, and the one grid entry opens the whitelist. A failed info load closes the
 * activity.
 */
package org.linphone.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.AppListAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.MenuItem;
import org.linphone.beans.live.LiveYhxxBean;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.utils.LtBaseUtils;

/**
 * 直播
 */
public class LiveMainActivity extends BaseRefreshActivity implements View.OnClickListener {

    private TextView mTextKysc;
    private TextView mTextQy;
    private TextView mBtnLive;
    private TextView mBtnRecharge;

    private RecyclerView mRv;
    private AppListAdapter mAdapter;
    /**
     * Shared with the adapter. initEvent fills it after the adapter is created, and nothing else
     * changes it.
     */
    private List<MenuItem> mList = new ArrayList<>();

    //用户信息
    private LiveYhxxBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("直播");
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextKysc = findViewById(R.id.activity_live_main_text_kysc);
        mTextQy = findViewById(R.id.activity_live_main_text_qy);
        mBtnLive = findViewById(R.id.activity_live_main_btn_live);
        mBtnLive.setOnClickListener(this);
        mBtnRecharge = findViewById(R.id.activity_live_main_btn_recharge);
        mBtnRecharge.setOnClickListener(this);

        mRv = findViewById(R.id.activity_live_main_rv);

        // Four menu icons per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRv.setLayoutManager(gridLayoutManager);

        mAdapter = new AppListAdapter(this, mList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Same two gates as onClick. No menu entry opens before account info has loaded,
                // or while qy is 0.
                if (mBean == null) {
                    LtBaseUtils.showErrorPrompt("用户数据异常");
                    return;
                }

                if (mBean.getQy() == 0) {
                    LtBaseUtils.showErrorPrompt("该账号已被禁用");
                    return;
                }

                //选项
                switch (mList.get(position).getTitle()) {
                    // Dispatches on the title text, which must match the string used in initEvent.
                    // Any other title does nothing.
                    case "白名单": startActivity(new Intent(LiveMainActivity.this, LiveBmdActivity.class)); break;
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // Added after setAdapter but still inside onCreate, before the first layout pass, so the
        // item shows without a notify call.
        mList.add(new MenuItem(R.drawable.ic_live_bmd, "白名单"));
    }

    //--------------------------------------------------------------------------------
    //点击事件

    @Override
    public void onClick(View v) {
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("用户数据异常");
            return;
        }

        if (mBean.getQy() == 0) {
            LtBaseUtils.showErrorPrompt("该账号已被禁用");
            return;
        }

        switch (v.getId()) {
            case R.id.activity_live_main_btn_live://直播
                //自动关闭
                new MaterialDialog.Builder(LiveMainActivity.this)
                        .title("设置")
                        .content("选择后，将从其账户扣除可用时长")
                        .items("己方", "对方")
                        .itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                //己方：1 对方：0
                                int jflx = 0;

                                String content = text.toString();
                                switch (content) {
                                    // Chosen by visible text. For example, picking "己方" sends jflx
                                    // 1, and any other text keeps the default of 0.
                                    case "己方": jflx = 1; break;
                                    case "对方": jflx = 0; break;
                                }

                                Intent intent = new Intent(LiveMainActivity.this, LivePublishActivity.class);
                                intent.putExtra("jflx", jflx);
                                // The stream url comes from the most recently loaded mBean.
                                intent.putExtra("url", mBean.getRtmp_url());
                                startActivity(intent);
                                return false;
                            }
                        })
                        .positiveText("确定")
                        .negativeText("取消").negativeColorRes(R.color.text_color_hint).show();
                break;
            case R.id.activity_live_main_btn_recharge://充值
                startActivity(new Intent(this, LiveRechargeActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        yhxx();
    }

    //--------------------------------------------------------------------------------
    //生命周期

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, which is why initEvent does not load the
        // info. It refreshes the duration when returning from recharge or the whitelist.
        yhxx();
    }

    //--------------------------------------------------------------------------------
    //网络

    /**
     * 用户信息
     */
    private void yhxx() {
        if (NetworkUtils.isConnected()) {
            Globle_Live.yhxx(getApplicationContext(), new NormalDataCallbackListener<LiveYhxxBean>() {
                @Override
                public void onSuccess(String msg, LiveYhxxBean bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();

                            mBean = bean;
                            // The duration is shown as the raw number with no unit or formatting.
                            mTextKysc.setText(mBean.getKysc() + "");

                            //0：异常 1：正常
                            if(mBean.getQy() == 0) {
                                mTextQy.setText("异常");
                                mTextQy.setTextColor(ColorUtils.getColor(R.color.red));
                                // Only qy 0 counts as disabled. Any other value is treated as
                                // normal and shows the live button.
                                mBtnLive.setVisibility(View.GONE);
                            } else {
                                mTextQy.setText("正常");
                                mTextQy.setTextColor(ColorUtils.getColor(R.color.black));
                                mBtnLive.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            LtBaseUtils.showErrorPrompt(msg);
                            // Any load error closes the page, even a refresh after an earlier
                            // success.
                            finish();
                        }
                    });
                }
            });
        } else {
            // When offline, mBean keeps its earlier value, or stays null, so the gates use old
            // data.
            stopRefreshing();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    //--------------------------------------------------------------------------------
    //EventBus

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event) {
        // A WeChat pay callback reloads the info so the duration reflects a recharge.
        // ThreadMode.MAIN delivers it on the main thread.
        yhxx();
    }
}
