/*
 * Records one video while a button is held down, using the camera opened by Camera.open() and
 * showing it in a CameraPreview. onCreate opens the camera, sizes the preview view to a chosen
 * preview size and creates a single MediaRecorder. Pressing the button starts the preview and
 * recording into a time-named MP4 under external storage. Releasing it stops both, returns the
 * file path as the "file" extra with RESULT_OK when a file survived, and finishes. The camera must
 * be unlocked for the recorder and locked again afterwards; soundFile and isRecording carry that
 * state between the touch events.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.linphone.ui.CameraPreview;
import org.linphone.ui.MyCamPara;

public class ActivityVideoLuZhi extends AppCompatActivity {
    /**
     * Set only after MediaRecorder.start succeeds, so stopRecordingVideo skips stop() when
     * recording never really began.
     */
    private boolean isRecording=false;
    private CameraPreview cameraPreview;
    private Camera camera;
    private MediaRecorder videoMediaRecorder;
    /**
     * Path of the current recording; it becomes null whenever starting or stopping fails, which
     * decides whether the release handler sets a result.
     */
    private File soundFile;
	private Handler handler;
	private Button bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_lu_zhi);
		// Opened before initView because initView hands the camera to the preview and reads its
		// parameters.
		camera = Camera.open();
		initView();
        initEvent();
		handler=new Handler(Looper.getMainLooper());
		
		// Only one recorder is made: stopRecordingVideo releases and nulls it and the release
		// handler then finishes the activity, so one press gives one recording.
		if (videoMediaRecorder == null)
        {
			videoMediaRecorder = new MediaRecorder();
        }
	}
	
	/**
	 * Any exception here is shown as a toast, leaving the camera on its default parameters.
	 */
	private void initView() {
		try {
			cameraPreview = findViewById(R.id.video_lu_zhi_camerapreview);
			bt = findViewById(R.id.activity_video_lu_zhi_bt);

			cameraPreview.setZOrderOnTop(true);
			cameraPreview.setCamera(camera);
			camera.setDisplayOrientation(90);

			Camera.Parameters parameters = camera.getParameters();
			// The list holds focus modes. mode stays null unless "continuous-video" is supported,
			// and then the camera keeps its default focus mode.
			List<String> flashModes = parameters.getSupportedFocusModes();
			String mode = null;
			for (String s : flashModes) {
				if (s != null && s.equals("continuous-video"))
					mode = s;
			}
			if (mode != null) {
				parameters.setFocusMode(mode);
			}
			cameraPreview.setZOrderOnTop(true);
			cameraPreview.setCamera(camera);

			WindowManager m;

			m                                       = getWindowManager();
			android.view.ViewGroup.LayoutParams lp  = cameraPreview.getLayoutParams();
			int w                                   = lp.height;
			int h                                   = m.getDefaultDisplay().getWidth();
			Camera.Size previewSize                 = parameters.getPreviewSize(); // 当前的预览尺寸

			previewSize = MyCamPara.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), w); // 在所有支持的尺寸中选取一个合适的尺寸
			// The view height is moved by as much as the preview height differs from the screen
			// width: preview 1280x720 on a 1080-wide screen gives unstand 360 and lp.height
			// 1280+360 = 1640; 1280x1200 gives 120 and 1280-120 = 1160.
			int unstand                             = Math.abs(previewSize.height - h);
			if (previewSize.height > h) 
			{
				lp.height = previewSize.width - unstand;
			} else
			{
				lp.height = previewSize.width + unstand;
			}
			cameraPreview.setLayoutParams(lp);

			parameters.setPreviewSize(previewSize.width, previewSize.height);
			// The focus mode and preview size only take effect with this single setParameters
			// call.
			camera.setParameters(parameters);

		} catch (Exception e)
		{
			LiTianUtil.showToast(getApplication(), "错误"+e.toString(), 1);
		}

	}
	
	private void initEvent()
	{
		bt.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					// 这里长按
					{
					
						// Pressing starts the preview first and then recording.
						startPreview();
						startRecordingVideo();
					
					}
					
                    break;
						
					case MotionEvent.ACTION_UP:
						// Recording is stopped before soundFile is read, because a failed stop
						// deletes the file and nulls soundFile.
						stopRecordingVideo();
					    cameraPreview.setZOrderOnTop(false);
						stopPreview();
						
						if (soundFile != null)
						{
							Intent intent = new Intent();
							intent.putExtra("file", soundFile.getAbsolutePath());
							// With no file the activity finishes with the default RESULT_CANCELED.
							setResult(RESULT_OK, intent);
						}
						finish();
												
						break;
				}

				
				// Returning false leaves the event unconsumed, so the button still handles it
				// normally.
				return false;
			}
		});
	}
	

	public void stopRecordingVideo() {
		if (isRecording == false)
        {
			return;
        }
		if (videoMediaRecorder != null) 
		{
			try
			{
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
				// for example on a very short press. The partial file is then deleted.
				videoMediaRecorder.stop();
			} catch (RuntimeException e)
			{
				e.printStackTrace();
				if (soundFile != null)
				{
					soundFile.delete();
				}
				soundFile = null;
			}

			videoMediaRecorder.reset();
			videoMediaRecorder.release();
			// Nulled so onDestroy does not release it a second time.
			videoMediaRecorder = null;
		}
		// Takes the camera back from the recorder; pairs with unlock() in startRecordingVideo.
		camera.lock();
		isRecording = false;
	}
	public void startPreview() {
		if (null != camera) {
			camera.startPreview();
		}
	}
	
	public void stopPreview() {
		if (null != camera) {
			camera.stopPreview();
		}
	}

	public void startRecordingVideo()
    {
		// Without mounted external storage nothing is recorded and isRecording stays false.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
			return;
        }
		 try
		 {
			 // The camera must be unlocked before setCamera. MediaRecorder also requires sources
			 // before the output format, and encoders and bit rate after it, or it throws
			 // IllegalStateException.
			 camera.unlock();
			 videoMediaRecorder.setCamera(camera);
			 videoMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			 videoMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			 videoMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			 videoMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			 videoMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			 videoMediaRecorder.setVideoEncodingBitRate(104857600);

			 Calendar calendar = Calendar.getInstance();
			 // Folder name joins the year, Calendar.MONTH (zero-based) and day as plain numbers;
			 // the file name below joins hour, minute, second and millisecond from the same
			 // Calendar.
			 File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LtPhone/video/"+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DATE));
			 if (!dir.exists())
			 {
				dir.mkdirs();
			 }

			 soundFile = new File(dir, "/" + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) + ".mp4");
			 videoMediaRecorder.setOutputFile(soundFile.getAbsolutePath());
			 videoMediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

			 videoMediaRecorder.prepare();
			 videoMediaRecorder.start();
			 isRecording = true;
		 }catch (Exception e)
        {
			 e.printStackTrace();
			 // reset returns the recorder to its initial state; the camera is relocked and the
			 // partial file dropped, so release gives no result.
			 videoMediaRecorder.reset();
			 if (camera != null)
			 {
				 camera.lock();
			 }
			 if (soundFile != null)
			 {
				 soundFile.delete();
			 }
			 soundFile = null;
        }

	}

	/**
	 * Picks the supported preview size whose height is nearest expectWidth and applies it. It
	 * returns the view length computed as in initView, or -1 when the camera lists no sizes.
	 */
	public int getHeshiPreviewSize(Camera camera, int expectWidth, int expectHeight) // 获取合适的camera尺寸
	{
		int              index      = -1;
		int              diffHeight = -1;
		Camera.Parameters parameters = camera.getParameters();

		getWindowManager();        // 获取窗口管理器
		ViewGroup.LayoutParams p = cameraPreview.getLayoutParams();   // 获取surfaceview的布局参数

		List<Camera.Size> list = parameters.getSupportedPreviewSizes(); // 获取所有支持的camera尺寸
		int         len = list.size();
		for (int        i   = 0; i < len; i++)
		{
			int t = Math.abs(list.get(i).height - expectWidth);
			if (index == -1)
			{
				index = i;
				diffHeight = t;
			}
			// Strict comparison keeps the earliest size on ties; the first entry seeds the best
			// match.
			if (diffHeight > t)
			{
				index = i;
				diffHeight = t;
			}
		}
		if (index == -1)
        {
			return -1;
        }
		Camera.Size sz      = list.get(index);
		int  unstand        = Math.abs(sz.height - expectWidth);
		int  surfaceViewLen;
		if (sz.height > expectWidth)
		{
			surfaceViewLen = sz.width - unstand;
		} else
		{
			surfaceViewLen = sz.width + unstand;
		}
		cameraPreview.setLayoutParams(p);
		LiTianUtil.showToast(this, "w:" + expectWidth + " newCamH:" + surfaceViewLen, 1);
		
		parameters.setPreviewSize(sz.width, sz.height);
		camera.setParameters(parameters);
		return surfaceViewLen;
	}

    @Override protected void onDestroy() {
        // Releases the recorder if stopRecordingVideo never ran, then the camera.
        if (videoMediaRecorder != null) {
            videoMediaRecorder.release();
            videoMediaRecorder = null;
        }
        if (camera != null) {
            camera.release(); // 当不使用摄像头时，释放摄像头资源，否则其他应用无法使用摄像头
        }
        super.onDestroy();
    }
}
