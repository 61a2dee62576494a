/*
 * Plays the stream given by the "url" extra; without one, it shows a prompt and closes at once. A
 * player is bound to the layout's view and started. Its delegate hides the progress bar once
 * playing starts or a failure is reported, and shows an error prompt for failures. The full-screen
 * button switches between landscape and portrait and relabels itself. onDestroy stops and releases
 * the player.
 */
package org.linphone.activity.unlocking;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerView;

import org.linphone.utils.LtBaseUtils;

/**
 * 门禁视频: plays the door camera's stream "url" in a dialog; full screen turns it to landscape.
 */
public class UnlockingVideoDialogActivity extends AppCompatActivity {

    private NodePlayer mPlayer;
    private View mProbar;
    private TextView mTextFullscreen;
    /**
     * Flipped on each tap of the full-screen button and used to pick both the orientation and the
     * label.
     */
    private boolean isFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlocking_video_dialog);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            LtBaseUtils.showErrorPrompt("暂无视频地址");
            finish();
            return;
        }
        mProbar = findViewById(R.id.activity_unlocking_video_dialog_probar);
        mTextFullscreen = findViewById(R.id.activity_unlocking_video_dialog_text_fullscreen);
        findViewById(R.id.activity_unlocking_video_dialog_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.activity_unlocking_video_dialog_btn_fullscreen).setOnClickListener(v -> {
            isFullscreen = !isFullscreen;
            setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTextFullscreen.setText(isFullscreen ? "退出全屏" : "全屏");
        });
        NodePlayerView playerView = findViewById(R.id.activity_unlocking_video_dialog_player);
        mPlayer = new NodePlayer(this);
        mPlayer.setPlayerView(playerView);
        mPlayer.setInputUrl(url);
        // Player events are handled inside runOnUiThread, so all view changes happen on the main
        // thread.
        mPlayer.setNodePlayerDelegate((player, event, msg) -> runOnUiThread(() -> {
            // 1001 playing; 1002 connection failed; 1003 reconnecting; 1005 network error
            if (event == 1001) {
                mProbar.setVisibility(View.GONE);
            } else if (event == 1002 || event == 1005) {
                mProbar.setVisibility(View.GONE);
                LtBaseUtils.showErrorPrompt("视频连接失败");
            }
        }));
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when the screen closed early for a missing url, since onDestroy still
        // runs then.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
    }
}
