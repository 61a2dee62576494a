/*
 * Shows one camera channel's recorded clips for a chosen day, grouped under hour headings, and
 * lets the user switch between the live view and a clip, open a fullscreen player, toggle sound
 * and save a clip to storage. After the intent extras are checked, initEvent asks the server for a
 * live stream (ssrc_exist, falling back to SxtCmd_2) and loads the clip list with an empty start
 * time. Picking a date, either in the picker or through the calendar screen's result, reloads the
 * list, and every load after the first plays its first clip. mSectionList is the adapter's backing
 * list; network callbacks rebuild it and then notify the adapter on the UI thread. mUrl and
 * mCurrentVideo hold what is playing, and they feed the fullscreen and download actions.
 */
package org.linphone.activity.jk2;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.example.ltlinphone.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.activity.jk.JkCalendarActivity;
import org.linphone.activity.jk.JkFullscreenActivity;
import org.linphone.adapter.jk2.JkRecord2Adapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.jk2.JkPlayBean;
import org.linphone.beans.jk2.JkRecordBean;
import org.linphone.beans.jk2.JkRecordSectionEntity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Jk;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.lt.LtDatePicker;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class JkRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this code and passes the returned year, month and day into
     * mDatePicker.
     */
    public static final int REQUEST_CODE_DATE = 40;

    private ProbarDialog mProbarDialog;

    /**
     * Dispatches message codes: 0 shows the progress dialog, 1 hides it and shows the controls and
     * seekbar, and 2 shows an error and hides the dialog.
     */
    private MyHandler mHandler;

    private ImageView mBtnFullscreen;
    private ImageView mBtnSound;
    private ImageView mBtnDownload;
    private TextView mBtnLive;

    private int mId;        //通道id
    /**
     * Forwarded to JkCalendarActivity as "lxts"; a missing extra gives -1, which makes onCreate
     * finish the screen.
     */
    private int mLxts;
    /**
     * The address handed to play(): an rtsp address from SxtCmd_2, an id from ssrc_exist, or a
     * clip's file path. fullScreen passes it on as "url".
     */
    private String mUrl = "";

    /**
     * Header rows and clip rows in display order. The adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<JkRecordSectionEntity> mSectionList = new ArrayList<>();

    private ProgressBar mProgressBar;

    private SeekBar mSeekbar;
    private LtDatePicker mDatePicker;

    /**
     * The clip last tapped in the list. It is null until a tap, and saveVideo returns early in
     * that case.
     */
    private JkRecordBean mCurrentVideo;

    private RecyclerView mRv;
    private JkRecord2Adapter mAdapter;

    /**
     * Stops the first list load from playing a clip, so the live view started in initEvent stays;
     * later loads play the day's first clip.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the display awake while video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String name = getIntent().getStringExtra("name");
        mId = getIntent().getIntExtra("id", -1);
        mLxts = getIntent().getIntExtra("lxts", -1);

        getToolBar().setTitle(name);

        // Both extras default to -1 when absent. Returning here skips creating the handler and
        // downloader and setting up the views.
        if (mId == -1 || mLxts == -1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        mHandler = new MyHandler(this);

        // Must run before saveVideo calls FileDownloader.getImpl().
        FileDownloader.setup(this);

        initView();
        initEvent();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_record;
    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);
        // Lets a tap outside the progress dialog dismiss it.
        mProbarDialog.setCanceledOnTouchOutside(true);

        mBtnFullscreen = findViewById(R.id.activity_jk_record_btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);

        mBtnLive = findViewById(R.id.activity_jk_record_btn_live);
        mBtnLive.setOnClickListener(this);

        mBtnSound = findViewById(R.id.activity_jk_record_btn_sound);
        mBtnSound.setOnClickListener(this);

        mBtnDownload = findViewById(R.id.activity_jk_record_btn_download);
        mBtnDownload.setOnClickListener(this);

        mProgressBar = findViewById(R.id.activity_jk_record_progressbar);

        mSeekbar = findViewById(R.id.activity_jk_record_seekbar);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Long start = mCurrentVideo.getEnd_time();
                Long end = mCurrentVideo.getStart_time();
                int progress = seekBar.getProgress();
            }
        });


        mDatePicker = findViewById(R.id.activity_jk_record_datepicker);
        // A new date reloads the list from that day's start, in the form "yyyy-MM-dd 00:00:01"
        // built by getStartTime.
        mDatePicker.setOnDateChangeListener(calendar ->
                gbjk_Reclst_2(mId, getStartTime(calendar))
        );
        // Tapping the date opens the calendar screen; its result arrives in onActivityResult under
        // REQUEST_CODE_DATE.
        mDatePicker.setOnDateClickListener(view -> {
            Intent intent = new Intent(this, JkCalendarActivity.class);
            intent.putExtra("lxts", mLxts);
            startActivityForResult(intent, REQUEST_CODE_DATE);
        });

        mRv = findViewById(R.id.activity_jk_record_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);

        mAdapter = new JkRecord2Adapter(mSectionList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.jk_record_item_2_layout_content:
                    // Clears the playing flag on every clip so that only the tapped one is marked;
                    // header rows have no clip and are skipped.
                    for (JkRecordSectionEntity sectionEntity : mSectionList) {
                        if (!sectionEntity.isHeader)
                            sectionEntity.t.setPlaying(false);
                    }
                    // A tap on a header row does nothing. A clip stays marked as played after it
                    // stops playing, and the whole list is redrawn because several rows' flags
                    // change.
                    if (!mSectionList.get(position).isHeader) {
                        mSectionList.get(position).t.setPlayed(true);
                        mSectionList.get(position).t.setPlaying(true);
                        adapter.notifyDataSetChanged();
                        mCurrentVideo = mSectionList.get(position).t;
                        mUrl = mSectionList.get(position).t.getFile_path();
                        play(mUrl);
                    }
                    break;
            }
        });
    }

    @Override
    public void initEvent() {
        // Starts the live view, then loads the list with an empty start time instead of a date.
        ssrc_exist(mId);
        gbjk_Reclst_2(mId, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_record_btn_fullscreen:
                fullScreen();
                break;
            case R.id.activity_jk_record_btn_live:
                // Going back to live clears every clip's playing mark before the live stream is
                // requested again.
                for (JkRecordSectionEntity sectionEntity : mSectionList) {
                    if (!sectionEntity.isHeader)
                        sectionEntity.t.setPlaying(false);
                }
                mAdapter.notifyDataSetChanged();
                ssrc_exist(mId);
                break;
            case R.id.activity_jk_record_btn_sound:

                // The button's tag string holds the sound state ("0" off, "1" on) and must already
                // be set when this runs; fullScreen forwards it as "sound".
                if (mBtnSound.getTag().equals("0")) {
                    mBtnSound.setTag("1");
                    mBtnSound.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_volume_up));
                } else {
                    mBtnSound.setTag("0");
                    mBtnSound.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_volume_off));
                }
                break;
            case R.id.activity_jk_record_btn_download:
                // Without write permission nothing is shown. Otherwise a confirmation dialog
                // appears, and accepting it saves mCurrentVideo.
                if (!Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                    return;
                new MaterialDialog.Builder(this)
                        .title("保存")
                        .content("确定要下载该段视频吗？")
                        .positiveText("确定")
                        .onPositive((dialog, which) -> saveVideo(mCurrentVideo))
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
        }
    }

    private void showProbar() {
        mProbarDialog.show();
    }

    private void hideProbar() {
        mProbarDialog.dismiss();
    }

    private void showError() {
        LtBaseUtils.showErrorPrompt("播放失败,请重试");
    }

    private void play(String url) {
    }

    private void showControlView() {
    }

    private void showSeekbar() {
    }

    /**
     * Asks the server to start the live stream for the channel. The live button is disabled while
     * the request is in flight and re-enabled by either callback. On success the button is hidden
     * and the returned rtsp address is played.
     */
    private void SxtCmd_2(final int cmd) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mBtnLive.setEnabled(false);
            Globle_Jk.SxtCmd_2(getApplicationContext(), String.valueOf(cmd), new NormalDataCallbackListener<JkPlayBean>() {
                @Override
                public void onSuccess(String msg, JkPlayBean data) {
                    runOnUiThread(() -> {
                        mBtnLive.setEnabled(true);
                        mBtnLive.setVisibility(View.GONE);
                    });
                    // A reply without data shows the server message and closes the screen.
                    if (data.getData() == null) {
                        LtBaseUtils.showErrorPrompt(msg);
                        finish();
                        return;
                    }
                    String rtsp = data.getData().getRtsp();
                    runOnUiThread(() -> {
                        mUrl = rtsp;
                        play(mUrl);
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mBtnLive.setEnabled(true);
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    /**
     * Rebuilds mSectionList from the server's clip list and adds a heading each time a clip's
     * start hour differs from the one before. Clips starting at 09:10, 09:40 and 10:05 give
     * "09:00", clip, clip, "10:00", clip. A heading is added only on a change from the previous
     * clip, so an hour that appears again later in an unsorted list gets a second heading.
     */
    private void gbjk_Reclst_2(final int id, String start_time) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Jk.gbjk_Reclst_2(getApplicationContext(), "" + id, start_time,
                    new NormalDataCallbackListener<List<JkRecordBean>>() {
                        @Override
                        public void onSuccess(String msg, List<JkRecordBean> data) {
                            mSectionList.clear();
                            JkRecordBean bean_temp;
                            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINA);
                            // a header entry is inserted whenever the hour changes
                            String lastHour = "";
                            for (int i = 0, size = data.size(); i < size; i++) {
                                bean_temp = data.get(i);
                                // start_time is taken as epoch milliseconds and formatted in the
                                // device's time zone.
                                String hour = sdf.format(new Date(bean_temp.getStart_time()));
                                if (!hour.equals(lastHour)) {
                                    mSectionList.add(new JkRecordSectionEntity(true, hour + ":00"));
                                    lastHour = hour;
                                }
                                mSectionList.add(new JkRecordSectionEntity(bean_temp));
                            }
                            runOnUiThread(() -> {
                                mAdapter.notifyDataSetChanged();
                                // Index 0 is the first hour heading, so index 1 is the first clip;
                                // the check needs at least one clip.
                                if (!isFirstLoad) {
                                    if (mSectionList.size() > 1) {
                                        mUrl = mSectionList.get(1).t.getFile_path();
                                        play(mUrl);
                                    }
                                }
                                isFirstLoad = false;
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt(msg);
                            });
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Checks whether a live stream already exists for the channel id. An empty id in the reply
     * means none exists, and SxtCmd_2 requests one; otherwise the returned id itself is used as
     * the play address.
     */
    private void ssrc_exist(int cmd) {
        if (NetworkUtils.isConnected()) {
            Globle_Jk.ssrc_exist(getApplicationContext(), "" + cmd, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String id, Object data) {
                    if (TextUtils.isEmpty(id))
                        SxtCmd_2(mId);
                    else {
                        mUrl = id;
                        play(mUrl);
                    }
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Allows only one download at a time; saveVideo sets it and each exit path after that clears
     * it.
     */
    private boolean isDownloading = false;

    private void saveVideo(JkRecordBean bean) {

        if (bean == null) {
            return;
        }

        // Only one download runs at a time. The flag is cleared on completion, on error, on a
        // folder that cannot be made, on an empty file name and when the file already exists.
        if (isDownloading) {
            LtBaseUtils.showPrompt("已有录像正在下载，请等待...");
            return;
        }

        isDownloading = true;
        mBtnDownload.setEnabled(false);
        mBtnDownload.setAlpha(0.3f);

        LtBaseUtils.showPrompt("开始下载,请稍候...");

        // Makes the save directory when it is missing. If that fails, the guard, button state and
        // alpha are restored before returning.
        File dir = new File(Globle.getFileSavePath(getApplicationContext(), 4085));
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                isDownloading = false;
                mBtnDownload.setEnabled(true);
                mBtnDownload.setAlpha(1.0f);
                LtBaseUtils.showPrompt("创建文件夹失败，请确认是否已获得读写权限");
                return;
            }
        }

        // An empty name means the start time could not be formatted, and the download is refused.
        String fileName = getFileName(bean);

        if (TextUtils.isEmpty(fileName)) {
            isDownloading = false;
            mBtnDownload.setEnabled(true);
            mBtnDownload.setAlpha(1.0f);
            LtBaseUtils.showErrorPrompt("录像数据异常，下载失败");
            return;
        }

        // For a clip that is already saved, the guard is cleared but the download button stays
        // disabled and dimmed and is hidden.
        File file = new File(dir, fileName);
        if (file.exists()) {
            isDownloading = false;
            mBtnDownload.setVisibility(View.GONE);
            LtBaseUtils.showErrorPrompt("已下载过");
            return;
        }
        // Downloads the clip's file_path straight to the target file; each listener below updates
        // the UI through runOnUiThread.
        FileDownloader.getImpl().create(bean.getFile_path())
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        runOnUiThread(() -> {
                            mProgressBar.setVisibility(View.VISIBLE);
                            // Uses long arithmetic so soFarBytes * 100 cannot overflow int. For
                            // 50,000,000 of 200,000,000 bytes this gives 25, and an unknown or
                            // zero total gives 0.
                            mProgressBar.setProgress(totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0);
                        });
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        runOnUiThread(() -> {
                            isDownloading = false;
                            mProgressBar.setVisibility(View.INVISIBLE);
                            new StatusPopupWindow(JkRecordActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText("下载完成，已保存到相册")
                                    .showPopupWindow();
                            // Tells the media scanner about the new file so that gallery apps can
                            // list it.
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);

                            mBtnDownload.setEnabled(true);
                            mBtnDownload.setAlpha(1.0f);
                        });

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        runOnUiThread(() -> {
                            isDownloading = false;
                            mProgressBar.setVisibility(View.INVISIBLE);
                            LtBaseUtils.showErrorPrompt("下载失败:" + e.toString());
                            mBtnDownload.setEnabled(true);
                            mBtnDownload.setAlpha(1.0f);
                        });
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

    }


    /**
     * Builds "<username>_<start as yyyyMMddHHmmss>.mp4"; a clip starting at 14:03:27 gets a name
     * ending "140327.mp4". Any exception gives "", which saveVideo treats as bad data.
     */
    private String getFileName(JkRecordBean bean) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String start_time = sdf.format(new Date(bean.getStart_time()));
            if (TextUtils.isEmpty(start_time))
                return "";
            return getUsername() + "_" + start_time + ".mp4";
        } catch (Exception e) {
            return "";
        }
    }

    private void fullScreen() {
        Intent intent = new Intent(this, JkFullscreenActivity.class);
        intent.putExtra("url", mUrl);
        intent.putExtra("sound", String.valueOf(mBtnSound.getTag()));
        startActivity(intent);
    }

    /**
     * Turns the picked day into the start-time string the list request takes, set one second after
     * midnight.
     */
    private String getStartTime(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(calendar.getTime()) + " 00:00:01";
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to fullscreen and portrait switches it back; other
        // orientations leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Runs the activity's progress, control and error methods for the message codes listed at
     * mHandler. Codes other than 0, 1 and 2 are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<JkRecordActivity> mReference;
        private JkRecordActivity mActivity;

        public MyHandler(JkRecordActivity activity) {
            mReference = new WeakReference<>(activity);
            mActivity = mReference.get();
        }


        @Override
        public void handleMessage(Message m) {
            if (mActivity != null) {
                switch (m.what) {
                    case 0:
                        mActivity.showProbar();
                        break;
                    case 1:
                        mActivity.hideProbar();
                        mActivity.showControlView();
                        mActivity.showSeekbar();
                        break;
                    case 2:
                        mActivity.showError();
                        mActivity.hideProbar();
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Missing extras read as 0; the month is passed on unchanged, in whatever base the
        // calendar screen returns it.
        if (requestCode == REQUEST_CODE_DATE && resultCode == RESULT_OK && data != null) {
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            int dayOfMonth = data.getIntExtra("day", 0);
            mDatePicker.setDate(year, month, dayOfMonth);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
