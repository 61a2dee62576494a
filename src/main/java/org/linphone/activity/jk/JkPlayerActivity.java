/*
 * Shows a live video stream for the JkVideoBean passed in the "bean" intent extra, playing its
 * getSxturl() address through a NodePlayer drawn into the layout's NodePlayerView. onCreate reads
 * the bean, initView builds the player and wires the buttons, and initEvent gives the player its
 * source; playback itself begins in onResume. Player events arrive in onEventCallback, are posted
 * as handler messages, and MyHandler applies them to the progress bar or the error toast on the
 * main thread. Button taps toggle playback and audio, and the repeat button opens JkRepeatActivity
 * with the same bean.
 */
package org.linphone.activity.jk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.example.ltlinphone.R;

import java.lang.ref.WeakReference;

import org.linphone.base.BaseActivity;
import org.linphone.beans.jk.JkVideoBean;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.ToastUtils;

/**
 * 实时监控界面
 */
public class JkPlayerActivity extends BaseActivity implements NodePlayerDelegate, View.OnClickListener {
    /**
     * Set once in onCreate from the "bean" extra; later methods read it without a null check,
     * relying on onCreate finishing the screen when it is missing.
     */
    private JkVideoBean mBean;

    private LinearLayout mLayoutProbar;
    private NodePlayerView mPlayerView;
    private NodePlayer mPlayer;
    private ImageView mBtnGo;
    private ImageView mBtnStart;
    private ImageView mBtnSound;
    private ImageView mBtnFullscreen;

    private TextView mBtnRepeat;
    private MyHandler mHandler;
    /**
     * True after the user pauses with the start button, so onResume does not restart a stream the
     * user stopped; both start paths clear it again.
     */
    private boolean mUserPaused;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without a bean there is no stream address, so the screen reports the error and closes
        // before any view, handler or player exists; the null checks in the lifecycle methods
        // cover this case.
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("参数异常");
            finish();
            return;
        }
        getToolBar().setTitle(mBean.getName());
        // Created here on the main thread, so the messages posted from onEventCallback are handled
        // on the main thread.
        mHandler = new MyHandler(this);
        initView();
        initEvent();
    }


    @Override
    public void initView() {
        mLayoutProbar = findViewById(R.id.activity_jk_player_layout_probar);
        mBtnGo = findViewById(R.id.activity_jk_player_btn_go);
        mBtnGo.setOnClickListener(this);
        mBtnStart = findViewById(R.id.activity_jk_player_btn_start);
        mBtnStart.setOnClickListener(this);
        mBtnSound = findViewById(R.id.activity_jk_player_btn_voice);
        mBtnSound.setOnClickListener(this);
        mBtnFullscreen = findViewById(R.id.activity_jk_player_btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);
        mBtnRepeat = findViewById(R.id.activity_jk_player_btn_repeat);
        mBtnRepeat.setOnClickListener(this);

        mPlayerView = findViewById(R.id.activity_jk_player_node_view);
        mPlayerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        // Player settings and the delegate are applied here, before initEvent sets the source and
        // before onResume first calls start; the delegate routes player events into
        // onEventCallback.
        mPlayer = new NodePlayer(this);
        mPlayer.setPlayerView(mPlayerView);
        mPlayer.setHWEnable(true);
        mPlayer.setMaxBufferTime(2000);
        mPlayer.setRtspTransport("udp");
        mPlayer.setNodePlayerDelegate(this);

    }

    @Override
    public void initEvent() {
        // Only sets the source; nothing plays until onResume calls start.
        mPlayer.setInputUrl(mBean.getSxturl());

        showSoundView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_player_btn_start:
                // The start button's tag holds its state: "1" shows the play icon, so a tap starts
                // playback, hides the go button and switches to the pause icon with tag "2"; any
                // other tag pauses and reverses all of this.
                if (v.getTag().equals("1")) {

                    mPlayer.start();

                    mPlayer.setVideoEnable(true);


                    mBtnGo.setVisibility(View.GONE);
                    mBtnStart.setImageResource(R.drawable.ic_pause_white);
                    mBtnStart.setTag("2");
                    mUserPaused = false;
                } else {
                    // Setting mUserPaused keeps onResume from restarting playback after the screen
                    // returns.
                    mPlayer.pause();
                    mUserPaused = true;

                    mPlayer.setVideoEnable(false);

                    mBtnGo.setVisibility(View.VISIBLE);
                    mBtnStart.setImageResource(R.drawable.ic_play_white);
                    mBtnStart.setTag("1");
                }
                break;
            case R.id.activity_jk_player_btn_go:
                // Does the same as starting from the start button and keeps that button's tag and
                // icon in step, so its next tap pauses.
                mPlayer.start();

                mPlayer.setVideoEnable(true);

                mBtnGo.setVisibility(View.GONE);
                mBtnStart.setImageResource(R.drawable.ic_pause_white);
                mBtnStart.setTag("2");
                mUserPaused = false;
                break;
            case R.id.activity_jk_player_btn_fullscreen:
                ToastUtils.showToast(getApplicationContext(), "全屏");
                break;
            case R.id.activity_jk_player_btn_repeat:
                Intent intent = new Intent(JkPlayerActivity.this, JkRepeatActivity.class);
                intent.putExtra("bean", mBean);
                startActivity(intent);
                break;
            case R.id.activity_jk_player_btn_voice:
                // Tag "1" means audio is on: a tap mutes and sets "2"; otherwise audio is turned
                // back on and the tag set to "1".
                if (v.getTag().equals("1")) {
                    mPlayer.setAudioEnable(false);
                    mBtnSound.setImageResource(R.drawable.ic_volume_off_white);
                    mBtnSound.setTag("2");
                } else {
                    mPlayer.setAudioEnable(true);
                    mBtnSound.setImageResource(R.drawable.ic_volume_up_white);
                    mBtnSound.setTag("1");
                }
                break;
        }

    }

    private void hideProbar() {
        mLayoutProbar.setVisibility(View.GONE);
    }

    private void showProbar() {
        mLayoutProbar.setVisibility(View.VISIBLE);
    }

    /**
     * Reached through MyHandler message 2; stops the player only if it reports playing, then shows
     * a retry toast.
     */
    private void showError() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }

        ToastUtils.showToast(getApplicationContext(), "播放失败,请重试");
    }

    private void showSoundView() {
        // A sound value of "0" hides the mute button and turns audio off, so the user cannot
        // switch it on; any other value shows the button with audio on.
        if (mBean.getSound().equals("0")) {
            mBtnSound.setVisibility(View.INVISIBLE);
            mPlayer.setAudioEnable(false);
        } else {
            mBtnSound.setVisibility(View.VISIBLE);
            mPlayer.setAudioEnable(true);
        }
    }

    @Override
    public void onEventCallback(NodePlayer player, int event, String msg) {
        // 1000/1003: 显示进度条, 1001: 隐藏进度条, 1002: 播放失败
        switch (event) {
            case 1000:
                // Events are posted as messages (0 show, 1 hide, 2 error) instead of touching
                // views here, so MyHandler applies them on the main thread; other event codes are
                // ignored.
                mHandler.obtainMessage(0).sendToTarget();
                break;
            case 1001:
                mHandler.obtainMessage(1).sendToTarget();
                break;
            case 1002:
                mHandler.obtainMessage(2).sendToTarget();
                break;
            case 1003:
                mHandler.obtainMessage(0).sendToTarget();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPlayer != null && !mUserPaused) {
            // Starts playback on first show and resumes it each time the screen returns to the
            // foreground, unless the user paused it.
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPlayer != null) {
            // Pauses without touching mUserPaused, so onResume restarts playback unless the user
            // had paused it.
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Queued messages are dropped here so none is delivered once the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep a closed screen alive, and drops
     * messages once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<JkPlayerActivity> mReference;

        public MyHandler(JkPlayerActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JkPlayerActivity mActivity = mReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mActivity.showProbar();
                    break;
                case 1:
                    mActivity.hideProbar();
                    break;
                case 2:
                    mActivity.showError();
                    break;
            }
        }
    }

}
