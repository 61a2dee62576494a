/*
 * Plays a stream address, received as the "url" extra, in a fullscreen view. It sets the theme and
 * layout, sets buffer and timeout limits on the player, prepares it asynchronously and starts it
 * once it is prepared. The player is released when the screen is destroyed, and the back control
 * simply closes the screen.
 */
package org.linphone.activity.jk2;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;
import com.ksyun.media.player.KSYTextureView;

public class JkRtmpFullscreenActivity extends AppCompatActivity {

    private String mUrl;
    private KSYTextureView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_jk_rtmp_fullscreen);

        mUrl = getIntent().getStringExtra("url");

        initView();
    }

    private void initView() {

        mPlayerView = findViewById(R.id.activity_jk_rtmp_fullscreen_playerview);
        mPlayerView.setBufferTimeMax(20f);
        mPlayerView.setTimeout(5, 30);
        // Playback starts only in this callback, after prepareAsync has finished; the null check
        // covers a callback that arrives after teardown.
        mPlayerView.setOnPreparedListener(iMediaPlayer -> {
            if (mPlayerView != null) {
                mPlayerView.setVideoScalingMode(0);
                mPlayerView.start();
            }
        });
        // A data source that cannot be set is only logged, so the screen stays open without
        // playing.
        try {
            mPlayerView.setDataSource(mUrl);
            mPlayerView.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null)
            mPlayerView.release();
    }

    public void onBackCLick(View view) {
        finish();
    }
}
