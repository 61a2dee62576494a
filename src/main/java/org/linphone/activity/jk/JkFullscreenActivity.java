/*
 * Plays a stream full screen with NodePlayer, using the "url" and "sound" intent extras, and keeps
 * the screen on while it plays. The activity closes at once if either extra is empty. Player
 * events come in through onEventCallback and become Handler messages, which show or hide the
 * progress layout or show a failure toast. Playback starts in onResume and pauses in onPause.
 * onDestroy clears pending messages and then releases the player.
 */
package org.linphone.activity.jk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.ToastUtils;

public class JkFullscreenActivity extends AppCompatActivity implements NodePlayerDelegate, View.OnClickListener {

    private LinearLayout mLayoutProbar;
    private SeekBar mSeekbar;
    private ImageView mBtnBack;
    private NodePlayerView mPlayerView;

    private NodePlayer mPlayer;
    private String mUrl;
    private String mSound; // 声音控制 0:禁音，其他:开启

    /**
     * Created on the main thread in onCreate, so its messages run there and can touch views.
     */
    private MyHandler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_jk_fullscreen);

        mUrl = getIntent().getStringExtra("url");
        mSound = getIntent().getStringExtra("sound");
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mSound)){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            // Returning here skips creating the handler and player, so both stay null. The null
            // checks in onResume, onPause and onDestroy cover that path.
            return;
        }
        mHandler = new MyHandler(this);
        initView();
        initEvent();
    }

    public void initView() {
        // 播放器
        mLayoutProbar = findViewById(R.id.activity_jk_fullscreen_layout_probar);
        mSeekbar = findViewById(R.id.activity_jk_fullscreen_seekbar);
        mBtnBack = findViewById(R.id.activity_jk_fullscreen_btn_back);
        mBtnBack.setOnClickListener(this);
        mPlayerView = findViewById(R.id.activity_jk_fullscreen_playerview);
        mPlayerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mPlayer = new NodePlayer(this);
        mPlayer.setPlayerView(mPlayerView);
        mPlayer.setHWEnable(true);
        // Audio starts off here. showSoundView in initEvent then sets the final state from the
        // sound extra.
        mPlayer.setAudioEnable(false);
        mPlayer.setMaxBufferTime(2000);
        mPlayer.setRtspTransport("tcp"); // 设置RTSP的rtspTransport, 可选"tcp" 或"udp"
        mPlayer.setNodePlayerDelegate(this);

    }

    public void initEvent() {
        // 播放器
        mPlayer.setInputUrl(mUrl);
        // 声音
        showSoundView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_jk_fullscreen_btn_back:
                finish();
                break;
        }
    }

    private void showSoundView() {
        // mSound is known to be non-empty because onCreate checked it. Exactly "0" mutes; any
        // other value turns audio on.
        if (mSound.equals("0")){
            // 静音
            mPlayer.setAudioEnable(false);
        }else {
            mPlayer.setAudioEnable(true);
        }
    }

    private void hideProbar(){
        mLayoutProbar.setVisibility(View.GONE);
    }

    private void showProbar(){
        mLayoutProbar.setVisibility(View.VISIBLE);
    }

    private void showError(){
        ToastUtils.showToast(getApplicationContext(),"播放失败");
    }

    @Override
    public void onEventCallback(NodePlayer player, int event, String msg) {
        // Maps event codes to handler messages: 1000 and 1003 show the progress layout (message
        // 0), 1001 hides it (1), and 1002 shows the failure toast (2). Other codes are ignored.
        switch (event) {
            case 1000:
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
        MobclickAgent.onResume(this);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mPlayer != null) {
            mPlayer.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, so no queued message can reach the activity after it
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * The class is static and holds only a weak reference, so queued messages do not keep a
     * finished activity in memory. A message that arrives after the activity is collected is
     * dropped by the null check.
     */
    private static class MyHandler extends Handler {

        private WeakReference<JkFullscreenActivity> mReference;

        public MyHandler(JkFullscreenActivity activity){
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JkFullscreenActivity mActivity = mReference.get();
            if (mActivity != null){
                switch (msg.what){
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
}
