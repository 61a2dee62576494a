/*
 * Plays recorded video for the JkVideoBean from the "bean" extra, starting at the moment held in
 * mCalendar. That calendar is the shared state: initEvent sets it to ten minutes ago, the day
 * buttons shift it by a day, the date picker answered in onActivityResult sets year, month and
 * day, and a finished drag of the TimeRulerView sets hour, minute and second. After each change
 * getUrl rebuilds the playback address from it and showDateView brings the ruler, date label and
 * next-day button in line. Player events reach the views through MyHandler on the main thread.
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
import com.hdl.timeruler.TimeRulerView;
import com.hdl.timeruler.bean.OnBarMoveListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.linphone.base.BaseActivity;
import org.linphone.beans.jk.JkVideoBean;
import org.linphone.utils.ToastUtils;

public class JkRepeatActivity extends BaseActivity implements NodePlayerDelegate, View.OnClickListener {
    /**
     * Marks the date picker's reply so onActivityResult can tell it apart.
     */
    private static final int REQUEST_CODE_DATE = 40;

    private JkVideoBean mBean;

    private LinearLayout mLayoutProbar;
    private TextView mText;
    private ImageView mBtnDateAdd;
    private ImageView mBtnDateReduce;
    private LinearLayout mBtnDate;
    private TextView mTextDate;
    private ImageView mBtnSound;
    private ImageView mBtnFullscreen;

    private TimeRulerView mTimeRulerView;

    private NodePlayerView mPlayerView;
    private NodePlayer mPlayer;

    /**
     * Chosen playback start; date fields come from the day buttons and date picker, time fields
     * from the ruler, and every URL is derived from it.
     */
    private Calendar mCalendar;

    private MyHandler mHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_repeat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getToolBar().setTitle("录像回放");
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null) {
            finish();
            return;
        }
        mHandler = new MyHandler(this);

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mLayoutProbar = findViewById(R.id.activity_jk_repeat_layout_probar);

        mText = findViewById(R.id.activity_jk_repeat_text);

        mBtnDateAdd = findViewById(R.id.activity_jk_repeat_btn_date_add);
        mBtnDateAdd.setOnClickListener(this);
        mBtnDateReduce = findViewById(R.id.activity_jk_repeat_btn_date_reduce);
        mBtnDateReduce.setOnClickListener(this);
        mBtnDate = findViewById(R.id.activity_jk_repeat_btn_date);
        mBtnDate.setOnClickListener(this);
        mTextDate = findViewById(R.id.activity_jk_repeat_text_date);
        mBtnSound = findViewById(R.id.activity_jk_repeat_btn_sound);
        mBtnSound.setOnClickListener(this);
        mBtnFullscreen = findViewById(R.id.activity_jk_repeat_btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);

        mPlayerView = findViewById(R.id.activity_jk_repeat_node_view);
        mPlayerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        mPlayer = new NodePlayer(this);
        mPlayer.setPlayerView(mPlayerView);
        mPlayer.setHWEnable(true);
        // Audio starts off here; showSoundView only shows or hides the mute button. RTSP goes over
        // TCP on this screen, while the live screen uses UDP.
        mPlayer.setAudioEnable(false);
        mPlayer.setMaxBufferTime(2000);
        mPlayer.setRtspTransport("tcp");
        mPlayer.setNodePlayerDelegate(this);


        mTimeRulerView = findViewById(R.id.activity_jk_repeat_timerulerview);
        // openMove lets the user drag the ruler; only onBarMoveFinish acts, so playback reloads
        // once per drag rather than while moving.
        mTimeRulerView.openMove();
        mTimeRulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onBarMoveFinish(long currentTime) {
                //回调滑动结束后所在的当前时间
                Date date = new Date(currentTime);
                SimpleDateFormat df_H = new SimpleDateFormat("HH", Locale.CHINA);
                String h = df_H.format(date);
                mCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(h));
                SimpleDateFormat df_m = new SimpleDateFormat("mm", Locale.CHINA);
                String m = df_m.format(date);
                mCalendar.set(Calendar.MINUTE, Integer.valueOf(m));
                SimpleDateFormat df_s = new SimpleDateFormat("ss", Locale.CHINA);
                String s = df_s.format(date);
                mCalendar.set(Calendar.SECOND, Integer.valueOf(s));
                playVideo();
            }


            @Override
            public void onBarMoving(long currentTime) {
            }

            @Override
            public void onMoveExceedStartTime() {
            }

            @Override
            public void onMoveExceedEndTime() {
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }

            @Override
            public void onDragBar(boolean startDrag, long currentTime) {
            }
        });
    }

    @Override
    public void initEvent() {
        mCalendar = Calendar.getInstance();
        // Default start is ten minutes before now, on today's date, so the next-day button starts
        // hidden.
        mCalendar.add(Calendar.MINUTE, -10);
        showDateView();

        // Sets the source only; playback starts in onResume, which follows onCreate.
        mPlayer.setInputUrl(getUrl());
        showSoundView();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_repeat_btn_date_reduce:
                // Stepping a day keeps the time of day; Calendar rolls month and year as needed,
                // e.g. back from the 1st of a month to the last day of the month before.
                mCalendar.add(Calendar.DAY_OF_MONTH, -1);
                showDateView();
                playVideo();
                break;
            case R.id.activity_jk_repeat_btn_date_add:
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                showDateView();
                playVideo();
                break;
            case R.id.activity_jk_repeat_btn_date:
                // Playback stops before the picker opens; on return onActivityResult sets the new
                // URL and onResume starts it.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                Intent intent = new Intent(this, JkCalendarActivity.class);
                intent.putExtra("lxts", mBean.getLxts());
                startActivityForResult(intent, REQUEST_CODE_DATE);
                break;
            case R.id.activity_jk_repeat_btn_sound:
                // Tag "1" means audio is on: a tap mutes and sets "2"; otherwise audio is enabled
                // and the tag set to "1".
                if (mBtnSound.getTag().equals("1")) {
                    mPlayer.setAudioEnable(false);
                    mBtnSound.setImageResource(R.drawable.ic_volume_off);
                    mBtnSound.setTag("2");
                } else {
                    mPlayer.setAudioEnable(true);
                    mBtnSound.setImageResource(R.drawable.ic_volume_up);
                    mBtnSound.setTag("1");
                }
                break;
            case R.id.activity_jk_repeat_btn_fullscreen:
                // Stops local playback before handing the current URL and the sound flag to the
                // fullscreen screen; onResume restarts playback here on return.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                Intent i = new Intent(JkRepeatActivity.this, JkFullscreenActivity.class);
                i.putExtra("url", getUrl());
                i.putExtra("sound", mBean.getSound());
                startActivity(i);
                break;
        }
    }

    private void playVideo() {
        // Stopping first makes the new input URL take effect on start; the URL is also shown in
        // mText.
        mPlayer.stop();
        String url = getUrl();
        mText.setText(url);
        mPlayer.setInputUrl(url);
        mPlayer.start();
    }

    private void showDateView() {
        showDateText();
        showDateBtn();
    }

    private void showDateText() {
        // Moves the ruler to the calendar's time and zooms around it, then writes a month/day
        // label; Calendar.MONTH counts from zero, hence the +1.
        mTimeRulerView.setCurrentTimeMillis(mCalendar.getTimeInMillis());
        mTimeRulerView.onZoom(2f,mCalendar.getTimeInMillis());
        String s = (mCalendar.get(Calendar.MONTH) + 1) + "月"
                + mCalendar.get(Calendar.DAY_OF_MONTH) + "日";
        mTextDate.setText(s);
    }

    private void showDateBtn() {
        // Compares the calendar's yyyyMMdd with today's; on today's date the next-day button is
        // hidden, so the day buttons cannot step past today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String s1 = sdf.format(System.currentTimeMillis());
        String s2 = sdf.format(mCalendar.getTimeInMillis());
        if (s1.equals(s2)) {
            mBtnDateAdd.setVisibility(View.INVISIBLE);
        } else {
            mBtnDateAdd.setVisibility(View.VISIBLE);
        }
    }

    private void showSoundView() {
        if (mBean.getSound().equals("0")) {
            mBtnSound.setVisibility(View.INVISIBLE);
        } else {
            mBtnSound.setVisibility(View.VISIBLE);
        }
    }

    private String getCurrentTimeStr() {
        // 24-hour time of the calendar, e.g. 08:30:15 gives "083015".
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return sdf.format(mCalendar.getTimeInMillis());
    }

    private String getCurrentDateStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return sdf.format(mCalendar.getTimeInMillis());
    }

    /**
     * Builds the recorded-video request from the bean's getHfurl(), starting at the calendar's
     * date and time and ending at 23:59:59 of the same day. For a calendar at 08:30:15 the query
     * is ?starttime=<yyyyMMdd>t083015z&endtime=<yyyyMMdd>t235959z, with the same date in both.
     */
    private String getUrl() {
        final String dateStr = getCurrentDateStr();
        final String timeStr = getCurrentTimeStr();
        return mBean.getHfurl() + "?starttime=" + dateStr + "t" + timeStr
                + "z&endtime=" + dateStr + "t235959z";
    }


    private void hideProbar() {
        mLayoutProbar.setVisibility(View.GONE);
    }

    private void showProbar() {
        mLayoutProbar.setVisibility(View.VISIBLE);
    }

    private void showError() {
        // Stops without checking isPlaying, unlike the live screen, then shows a retry toast.
        mPlayer.stop();
        ToastUtils.showToast(getApplicationContext(), "播放失败,请重试");
    }

    @Override
    public void onEventCallback(NodePlayer player, int event, String msg) {
        // 1000/1003: 显示进度条, 1001: 隐藏进度条, 1002: 播放失败
        switch (event) {
            case 1000:
                // Posted as messages (0 show, 1 hide, 2 error) so MyHandler updates views on the
                // main thread; other event codes are ignored.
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

        if (mPlayer != null) {
            // Starts on first show and again after the picker or fullscreen screen returns; this
            // screen keeps no user-pause state to respect.
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPlayer != null) {
            // The handler and player are both created in onCreate after the bean check, so one
            // null check covers both; after an early finish both are null.
            mPlayer.release();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DATE && resultCode == RESULT_OK && data != null) {
            // The picker returns year, month and day, with month read as 1-based, hence the -1;
            // the time of day is kept. The URL is set but not started here, because onResume runs
            // after this and starts playback.
            int year = data.getIntExtra("year", 0);
            mCalendar.set(Calendar.YEAR, year);
            int month = data.getIntExtra("month", 0);
            mCalendar.set(Calendar.MONTH, month - 1);
            int day = data.getIntExtra("day", 0);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            showDateView();
            String url = getUrl();
            mText.setText(url);
            mPlayer.setInputUrl(url);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity weakly so pending messages do not keep a closed screen alive, and drops
     * messages once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<JkRepeatActivity> mReference;

        public MyHandler(JkRepeatActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JkRepeatActivity mActivity = mReference.get();
            if (mActivity == null || mActivity.isFinishing())
                return;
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
