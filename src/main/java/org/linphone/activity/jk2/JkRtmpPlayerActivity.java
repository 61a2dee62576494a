/*
 * Plays a camera's live RTMP stream with the KSY player and lets the user switch to recorded clips
 * for a chosen day. After the extras are validated, the device status query starts everything: if
 * the device is online, a repeating timer keeps sending the play command, and the first returned
 * RTMP address starts playback. If the device supports playback, the day's clip list is fetched,
 * sorted newest first and grouped under hour headers for the RecyclerView. An EventBus event
 * switches to a recording; on completion the player steps toward newer clips, and the return
 * button goes back to the live address.
 */
package org.linphone.activity.jk2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ltlinphone.R;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.jk.JkCalendarActivity;
import org.linphone.adapter.jk2.JkTestAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.jk.JkCmdResultBean;
import org.linphone.beans.jk2.Jk2HistoryBean;
import org.linphone.beans.jk2.JkLevelItem0;
import org.linphone.event.UpdateJk2HistoryEvent;
import org.linphone.inteface.IPlayerAction;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.lt.LtDatePicker;
import org.linphone.ui.lt.timeview.utils.DateUtils;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class JkRtmpPlayerActivity extends BaseActivity implements IPlayerAction, View.OnClickListener {

    /**
     * Request code used when opening the calendar screen to pick a playback date.
     */
    public static final int REQUEST_CODE_DATE = 40;

    /**
     * Value passed on to the calendar screen; -1 means it was missing from the intent.
     */
    private int mLxts;
    /**
     * Playback flag; only "1" shows the date picker and clip list.
     */
    private String mHf;
    private String mSxtbh;
    private boolean isMind;
    private int mId;

    /**
     * The next fields are the player views and the KSY player; the player field is nulled on
     * release, so the guarded calls below then do nothing.
     */
    private ProbarDialog mProbarDialog;
    private LinearLayout mLayoutProbar;
    private FrameLayout mLayoutVideo;
    private SurfaceView mVideoSurfaceView;
    private TextView mBtnReturn;
    private ImageView mBtnSound;
    private ImageView mBtnFullscreen;
    private SurfaceHolder mSurfaceHolder;
    private KSYMediaPlayer ksyMediaPlayer;

    private LtDatePicker mDatePicker;

    private RecyclerView mRecyclerView;
    private JkTestAdapter mAdapter;
    /**
     * Clips for the selected day, sorted newest first; mPosition indexes into this list.
     */
    private List<Jk2HistoryBean> mSrcList = new ArrayList<>();
    /**
     * Display rows for the adapter: one hour header per hour, holding that hour's clips as
     * sub-items.
     */
    private List<MultiItemEntity> mList = new ArrayList<>();
    private int mPosition = 0;

    private CountDownTimer mTimer;
    /**
     * True while the live stream plays and false while a recording plays; it decides which URL
     * full screen receives.
     */
    private boolean isLive = true;
    /**
     * Command sent on every timer tick; only "play" is assigned in this class.
     */
    private String mCmdlx = "play";
    /**
     * Live RTMP address from the last command response; it stays empty until the first success.
     */
    private String mUrl;
    private String mRecUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_rtmp_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        getToolBar().setTitle("");
        mId = getIntent().getIntExtra("id", -1);
        mSxtbh = getIntent().getStringExtra("sxtbh");
        isMind = getIntent().getBooleanExtra("isMind", false);
        mHf = getIntent().getStringExtra("hf");
        mLxts = getIntent().getIntExtra("lxts", -1);
        // Each of the four extras is required, and -1 or empty marks a missing one, so the
        // activity closes before any view or network setup.
        if (mId == -1 || TextUtils.isEmpty(mSxtbh) || TextUtils.isEmpty(mHf) || mLxts == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据异常");
            finish();
        } else {
            initBar();
            initView();
            initEvent();
        }
    }

    private void initBar() {
        // Only this case adds a toolbar "share" button, which opens the share screen with the
        // camera id.
        if (isMind) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(JkRtmpPlayerActivity.this);
            textView.setLayoutParams(params);
            int padding = DimenUtils.dp2px(getApplicationContext(), 8);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setBackgroundResource(R.drawable.btn_trans_selector);
            textView.setText("分享");
            textView.setOnClickListener(v -> {
                Intent intent = new Intent(JkRtmpPlayerActivity.this, Jk2ShareActivity.class);
                intent.putExtra("jkid", mId);
                startActivity(intent);
            });
            getToolBar().setCustomView(textView);
        }
    }

    @Override
    public void initView() {
        // The player is built first so the surface callback is in place before the surface view is
        // laid out.
        initPlayer();
        mProbarDialog = new ProbarDialog(this);
        mLayoutProbar = findViewById(R.id.activity_jk_rtmp_player_layout_probar);

        mBtnReturn = findViewById(R.id.activity_jk_rtmp_player_btn_return);
        mBtnReturn.setOnClickListener(this);

        mLayoutVideo = findViewById(R.id.activity_jk_rtmp_player_layout_video);

        ViewGroup.LayoutParams layoutParams = mLayoutVideo.getLayoutParams();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Keeps the video box at 16:9 of the screen width; for example, a width of 1080 gives
        // (1080*9)/16 = 607 px.
        layoutParams.height = (metrics.widthPixels * 9) / 16;

        mLayoutVideo.setLayoutParams(layoutParams);

        mBtnSound = findViewById(R.id.activity_jk_rtmp_player_btn_sound);
        mBtnSound.setOnClickListener(this);


        mBtnFullscreen = findViewById(R.id.activity_jk_rtmp_player_btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);

        mDatePicker = findViewById(R.id.activity_jk_rtmp_player_datepicker);
        // Changing the day stops the current stream and reloads that day's clip list from its
        // 00:00:01 start.
        mDatePicker.setOnDateChangeListener(calendar -> {
            stopPlayer();
            gbjk_Reclst(mSxtbh, getStartTime(calendar));
        });

        mDatePicker.setOnDateClickListener(v -> {
            Intent intent = new Intent(JkRtmpPlayerActivity.this, JkCalendarActivity.class);
            intent.putExtra("lxts", mLxts);
            startActivityForResult(intent, REQUEST_CODE_DATE);
        });

        mRecyclerView = findViewById(R.id.activity_jk_rtmp_player_rv);
        LinearLayoutManager manager = new LinearLayoutManager(JkRtmpPlayerActivity.this);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The interval equals the total length, so each run ticks about once, and onFinish
        // restarts it; the play command repeats roughly every 20 seconds until onDestroy cancels
        // it.
        mTimer = new CountDownTimer(20000, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SxtCmd(mId, mCmdlx);
            }

            @Override
            public void onFinish() {
                mTimer.start();
            }
        };
    }

    @Override
    public void initEvent() {
        // Everything else is started from the status response, so nothing plays until the device
        // is reported online.
        jk_sb_upzt(mId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_rtmp_player_btn_return: {
                // Goes back to live mode, hides this button and reloads the stored live address.
                switchVideoMode(true);
                resetUrl(mUrl);
                break;
            }
            case R.id.activity_jk_rtmp_player_btn_sound: {
                // Tag "0" means muted; this reads the current state, applies the opposite and
                // stores it, so the tag must already be set on the view.
                boolean sound = !mBtnSound.getTag().equals("0");
                setVolume(sound);
                if (sound) {
                    mBtnSound.setImageResource(R.drawable.ic_volume_off);
                    mBtnSound.setTag("0");
                } else {
                    mBtnSound.setImageResource(R.drawable.ic_volume_up);
                    mBtnSound.setTag("1");
                }
                break;
            }
            case R.id.activity_jk_rtmp_player_btn_fullscreen: {
                setFullscreen(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initPlayer() {
        ksyMediaPlayer = new KSYMediaPlayer.Builder(this).build();
        // 预加载设置
        ksyMediaPlayer.setBufferTimeMax(2.0f);

        // 设置准备侦听器，当异步准备完成后回调
        ksyMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            mLayoutProbar.setVisibility(View.GONE);
            if (ksyMediaPlayer != null) {
                // Applies the mute state from the button tag before starting, so a reload keeps
                // the user's choice.
                setVolume(mBtnSound.getTag().equals("0"));
                // 开始播放
                ksyMediaPlayer.setVideoScalingMode(0);
                ksyMediaPlayer.start();
            }
        });

        //录像播放完成监听
        ksyMediaPlayer.setOnCompletionListener(iMediaPlayer -> {
            // Only recordings advance; because mSrcList is newest first, decrementing mPosition
            // plays the next later clip, e.g. index 3 → 2, and playback stops once index 0 is
            // done.
            if (!isLive){
                if (mSrcList.size() > 1 && mPosition > 0) {
                    mPosition--;
                    mRecUrl = mSrcList.get(mPosition).getRecfile();
                    resetUrl(mRecUrl);
                    checkedView(mSrcList.get(mPosition).getId());
                }
            }
        });

        // 设置网络错误侦听器
        ksyMediaPlayer.setOnErrorListener((iMediaPlayer, i, i1) -> false);

        // 设置视频信息的侦听器
        ksyMediaPlayer.setOnInfoListener((iMediaPlayer, i, i1) -> false);

        // 设置视频尺寸变化的侦听器
        ksyMediaPlayer.setOnVideoSizeChangedListener((iMediaPlayer, i, i1, i2, i3) -> {

        });

        ksyMediaPlayer.setOnSeekCompleteListener(mediaPlayer -> {
            //seek完成后回调
        });

        mVideoSurfaceView = findViewById(R.id.activity_jk_rtmp_player_sv);
        // 设置显示视频显示屏幕
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (ksyMediaPlayer != null) {
                    // The display can only be attached once the surface exists; it is detached in
                    // surfaceDestroyed so the player never draws to a dead surface.
                    ksyMediaPlayer.setDisplay(surfaceHolder);
                    ksyMediaPlayer.setScreenOnWhilePlaying(true);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (ksyMediaPlayer != null)
                    ksyMediaPlayer.setDisplay(null);
            }
        });
    }

    @Override
    public void startPlayer(String url) {
        if (ksyMediaPlayer == null) {
            return;
        }
        try {
            // Used only for the first URL; later changes go through resetUrl, which reloads on the
            // same player.
            ksyMediaPlayer.setDataSource(url);
            // 准备播放
            ksyMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetUrl(String url) {
        if (ksyMediaPlayer != null) {
            // Reloads the stream in place, without a new prepareAsync; the prepared listener hides
            // the loading bar.
            ksyMediaPlayer.reload(url, true);
        }
    }

    @Override
    public void stopPlayer() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.stop();
        }
    }

    @Override
    public void pausePlayer() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.pause();
        }
    }

    @Override
    public void releasePlayer() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
    }

    @Override
    public void setVolume(boolean silent) {
        if (silent) {
            ksyMediaPlayer.setVolume(0, 0);
        } else {
            ksyMediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            Intent intent = new Intent(this, JkRtmpFullscreenActivity.class);
            // Passes the address currently playing and the mute tag, so full screen resumes the
            // same source with the same sound state.
            intent.putExtra("url", isLive ? mUrl : mRecUrl);
            intent.putExtra("sound", mBtnSound.getTag().equals("0") ? "0" : "1");
            startActivity(intent);
        }
    }

    /**
     * 设备状态查询
     */
    private void jk_sb_upzt(int jkid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Jk.jk_sb_upzt(
                    getApplicationContext(),
                    String.valueOf(jkid),
                    new NormalDataCallbackListener<String>() {
                        @Override
                        public void onSuccess(String msg, String zt) {
                            runOnUiThread(() -> {
                                // mTimer is nulled in onDestroy, so a late response after the
                                // activity closed returns here without touching views.
                                if (mTimer == null) {
                                    return;
                                }
                                if (zt.equals("在线")) {
                                    mTimer.start();
                                    // The first command is sent at once rather than after the
                                    // first timer interval.
                                    SxtCmd(mId, mCmdlx);
                                    if (mHf.equals("1")) {//设备有回放功能
                                        mDatePicker.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        // The clip list opens on today's date.
                                        String dateStr = getStartTime(Calendar.getInstance(Locale.CHINA));
                                        gbjk_Reclst(mSxtbh, dateStr);
                                    } else {
                                        mDatePicker.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {//不在线就弹出提示
                                    // Any status other than "在线" is shown as text, and dismissing
                                    // the popup closes the activity.
                                    new StatusPopupWindow(JkRtmpPlayerActivity.this)
                                            .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                                            .setContentText(zt)
                                            .setCallback(() -> finish())
                                            .showPopupWindow();
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            runOnUiThread(() -> {
                                ToastUtils.showToast(getApplicationContext(), error);
                                // A failed status query ends the screen, since nothing else can
                                // start without it.
                                finish();
                            });
                        }
                    }
            );
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 单台摄像头历史视频片段列表
     */
    private void gbjk_Reclst(String sxtbh, String dateStr) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Jk.gbjk_Reclst(
                    getApplicationContext(),
                    sxtbh,
                    dateStr,
                    new NormalDataCallbackListener<List<Jk2HistoryBean>>() {
                        @Override
                        public void onSuccess(String msg, List<Jk2HistoryBean> response) {
                            // The lists are rebuilt before switching to the UI thread; a new
                            // adapter is then attached each time instead of updating the old one.
                            handleData(response);
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                mAdapter = new JkTestAdapter(mList);
                                mRecyclerView.setAdapter(mAdapter);
                            });
                        }

                        @Override
                        public void onError(String error) {
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), error);
                            });
                        }
                    }
            );
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 后台指令下发
     * 发送开启或关闭实时视频流的指令
     */
    private void SxtCmd(int id, String cmdlx) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Jk.SxtCmd(
                    getApplicationContext(),
                    String.valueOf(id),
                    cmdlx,
                    new NormalDataCallbackListener<JkCmdResultBean>() {
                        @Override
                        public void onSuccess(String msg, JkCmdResultBean response) {
                            String rtmpurl = response.getRtmpurl();
                            runOnUiThread(() -> {
                                // The first address starts the player; later responses reload only
                                // when the address changes, so the periodic command does not
                                // restart a stream that is unchanged.
                                if (TextUtils.isEmpty(mUrl)) {
                                    mUrl = rtmpurl;
                                    mLayoutProbar.setVisibility(View.VISIBLE);
                                    startPlayer(mUrl);
                                } else {
                                    //地址不一样的时候就重新播放
                                    if (mUrl.equals(rtmpurl)) {
                                        return;
                                    } else {
                                        mUrl = rtmpurl;
                                        mLayoutProbar.setVisibility(View.VISIBLE);
                                        resetUrl(mUrl);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), error));
                        }
                    }
            );
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 获取指定日期的起始时间
     */
    private String getStartTime(Calendar instance) {
        // Builds "yyyy-MM-dd 00:00:01" for the given day, the start time the clip query takes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        StringBuilder builder = new StringBuilder(format.format(instance.getTime()));
        builder.append(" 00:00:01");
        return builder.toString();
    }

    /**
     * 排序并按小时分组录像
     */
    private void handleData(List<Jk2HistoryBean> response) {
        mSrcList.clear();
        mSrcList.addAll(response);
        // Sorts newest first; a clip whose time cannot be parsed compares as equal, so it keeps no
        // defined place.
        Collections.sort(mSrcList, (o1, o2) -> {
            long time1;
            long time2;
            try {
                time1 = DateUtils.getTimestamp(o1.getRectime());
                time2 = DateUtils.getTimestamp(o2.getRectime());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return (int) -(time1 - time2);
        });
        /*降序排列后分组
         * 1、先判断所选是否为今天
         *      如果今天则降序0-[hour]点
         *      如果昨天以前则降序0-23点
         * */
        mList.clear();
        // The current hour sets how many headers are made when the picked day is today.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        int hour = instance.get(Calendar.HOUR_OF_DAY);

        // Compares the current date with the date picker's date, not with the clips.
        if (isToday(instance)) {
            //添加数据结构
            for (int i = hour; i >= 0; i--) {
                JkLevelItem0 jkLevelItem = new JkLevelItem0(i + ":00");
                mList.add(jkLevelItem);
            }
            //添加子项
            for (int i = 0; i < mSrcList.size(); i++) {
                Jk2HistoryBean historyItem = mSrcList.get(i);
                try {
                    long timestamp = DateUtils.getTimestamp(historyItem.getRectime());
                    long todayZero = DateUtils.getTodayZero(timestamp);
                    // Whole hours since that day's midnight, e.g. 09:30 gives 9.
                    int duration = (int) ((timestamp - todayZero) / DateUtils.ONE_HOUR);
                    // Clips later than the current hour have no header and are dropped.
                    if (duration <= hour) {
                        ((JkLevelItem0) mList.get(hour - duration)).addSubItem(historyItem);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } else {
            //添加数据结构
            for (int i = 23; i >= 0; i--) {
                JkLevelItem0 jkLevelItem = new JkLevelItem0(i + ":00");
                mList.add(jkLevelItem);
            }
            //添加子项
            for (int i = 0; i < mSrcList.size(); i++) {
                Jk2HistoryBean 历史视屏 = mSrcList.get(i);
                try {
                    long timestamp = DateUtils.getTimestamp(历史视屏.getRectime());
                    long todayZero = DateUtils.getTodayZero(timestamp);
                    int duration = (int) ((timestamp - todayZero) / DateUtils.ONE_HOUR);
                    ((JkLevelItem0) mList.get(23 - duration)).addSubItem(历史视屏);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否是今天
     */
    private boolean isToday(Calendar instance) {
        Calendar calendar = mDatePicker.getCalendar();
        int year_e = instance.get(Calendar.YEAR);
        int day_e = instance.get(Calendar.DAY_OF_YEAR);
        int year_s = calendar.get(Calendar.YEAR);
        int day_s = calendar.get(Calendar.DAY_OF_YEAR);
        return (year_e == year_s && day_e == day_s);
    }


    /**
     * Marks the clip with this id as checked and, when the adapter returns a view for its row,
     * colors that row's title and icon.
     */
    private void checkedView(int id) {
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            // 只处理录像子项
            if (mList.get(i).getItemType() != 1)
                continue;
            Jk2HistoryBean jk2HistoryBean = (Jk2HistoryBean) mList.get(i);
            if (jk2HistoryBean.getId() == id) {
                position = i;
                jk2HistoryBean.setChecked(true);
                break;
            }
        }
        if (position == -1) {
            return;
        }

        TextView viewByPosition = (TextView) mAdapter.getViewByPosition(mRecyclerView, position, R.id.jk_test_item_text_title);
        if (viewByPosition != null) {
            viewByPosition.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_videocam_blue),
                    null,
                    null,
                    null
            );
            viewByPosition.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        }

    }

    /**
     * 获取mSrcList中对应id的位置
     */
    private int getPositionById(int id) {
        // Returns 0 when the id is not found, so playback then starts from the newest clip's
        // position.
        int position = 0;
        for (int i = 0; i < mSrcList.size(); i++) {
            int mid = mSrcList.get(i).getId();
            if (mid == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 切换直播和录播
     */
    private void switchVideoMode(boolean islive){
        // The return button is shown only while a recording plays, as the way back to live.
        isLive = islive;
        if (isLive){
            mBtnReturn.setVisibility(View.GONE);
        }else{
            mBtnReturn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player reports itself playable, e.g. after the pause in onPause.
        if (ksyMediaPlayer != null && ksyMediaPlayer.isPlayable()) {
            ksyMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first, then the timer stops and is nulled so that pending status
        // callbacks return early.
        releasePlayer();
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateJk2HistoryEvent event) {
        switchVideoMode(false);
        mPosition = getPositionById(event.getBean().getId());
        mRecUrl = event.getBean().getRecfile();
        resetUrl(mRecUrl);
    }
}
