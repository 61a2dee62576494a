/*
 * Plays one video from a URI string passed in the URLKEY extra, with standard playback controls.
 * It shows a progress bar until the player is prepared and then loops the video.
 */
package org.linphone.activity.friends;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

public class Activity_PlayVideo extends AppCompatActivity {
	public static final String URLKEY = "URL";
	public String url;
	private ProgressBar mProbar;
	private VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		url = getIntent().getStringExtra(URLKEY);
		
		
		// A missing or empty URL closes the screen before any view is bound.
		if (url == null||url.equals("")) {
			finish();
		} else {
			initView();
			initEvent();
		}
	}

	private void initView() {
		videoView = findViewById(R.id.activity_play_video_videoview);
		mProbar = findViewById(R.id.activity_play_video_probar);
	}

	private void initEvent() {
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		Uri uri = Uri.parse(url);
		videoView.setVideoURI(uri);
		videoView.start();
		// Once prepared, the progress bar is hidden and playback is started with looping, so the
		// video repeats until the screen is left.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mProbar.setVisibility(View.GONE);
				mp.start();
				mp.setLooping(true);
			}
		});

	}
}
