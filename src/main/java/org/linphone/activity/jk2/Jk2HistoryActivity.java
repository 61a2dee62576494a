/*
 * Shows one camera's live view in a web view and, when playback is enabled, lists that day's
 * recordings by hour and plays a chosen recording in a native video view. On start it checks the
 * device status. If the device is online, it asks for the live stream URL, repeats that request
 * about every 20 seconds, and reloads the web view only when the URL changes. Picking a day
 * refetches the recordings, which handleData sorts newest first and groups by hour for the
 * adapter. An UpdateJk2HistoryEvent switches to the video view and plays its recording. Finished
 * clips can advance to the next later one, and the current clip can be downloaded, one download at
 * a time.
 */
package org.linphone.activity.jk2;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ltlinphone.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.jk.JkCalendarActivity;
import org.linphone.activity.jk.JkFullscreenActivity;
import org.linphone.adapter.jk2.JkTestAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.jk.JkCmdResultBean;
import org.linphone.beans.jk2.Jk2HistoryBean;
import org.linphone.beans.jk2.JkLevelItem0;
import org.linphone.event.UpdateJk2HistoryEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Jk;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.lt.LtDatePicker;
import org.linphone.ui.lt.timeview.utils.DateUtils;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * Expects the intent extras id, sxtbh, hf and lxts; onCreate finishes at once if any is missing,
 * so later methods can assume they are set. Two display modes share the video area: the live web
 * view (isWeb true) and the recorded-clip player (isWeb false).
 */
public class Jk2HistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the calendar screen; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_CODE_DATE = 40;

    private ProbarDialog mProbarDialog;
    private int mId;
    private String mSxtbh;
    private FrameLayout mLayoutVideo;
    private KSYTextureView mVideoView;
    private IMediaPlayer mMediaPlayer;

    private TextView mBtnReturn;
    private ImageView mBtnDownload;

    private ImageView mBtnSound;
    private ImageView mBtnFullscreen;

    private LinearLayout mLayoutControl;
    private LinearLayout mLayoutControl2;
    private ImageView mBtnRepeat;
    private ImageView mBtnNext;
    /**
     * Index into mSrcList of the clip last played; because mSrcList is sorted newest first,
     * position - 1 is the clip recorded just after it.
     */
    private int mPosition = 0;
    private ProgressBar mProgressBar;
    private LinearLayout mLayoutProbar;

    private LtDatePicker mDatePicker;
    private RecyclerView mRecyclerView;
    private JkTestAdapter mAdapter;
    /**
     * mSrcList holds the fetched recordings as a flat list sorted newest first; mList holds the
     * hour groups built from it that back the adapter.
     */
    private List<Jk2HistoryBean> mSrcList = new ArrayList<>();
    private List<MultiItemEntity> mList = new ArrayList<>();
    private boolean isSound = false;
    private Jk2HistoryBean mCurrentVideo;
    /**
     * When true, each clip's completion starts the next later clip; the next button sets it and a
     * new selection event clears it.
     */
    private boolean isContinue = false;

    /**
     * True while the live web view is shown; onResume and onPause use it to choose between
     * reloading the page and re-preparing or pausing the player.
     */
    private boolean isWeb = true;
    private FrameLayout mLayoutVv;
    /**
     * Command sent with every SxtCmd request from the timer and the status check.
     */
    private String mCmdlx = "play";
    /**
     * Last live URL returned by SxtCmd, empty until the first success; isPlayerOrigin also reads
     * it to judge permission requests from the page.
     */
    private String mUrl = "";
    private WebView mWebView;
    private FrameLayout mLayoutContainer;
    /**
     * A value of "1" enables playback: the date picker and recording list are shown and today's
     * recordings are fetched.
     */
    private String mHf;
    private int mLxts;
    /**
     * Full-screen view the web page currently shows, or null; onKeyUp checks it to decide what
     * back does.
     */
    private View customView;
    /**
     * Enables the share button in the toolbar and FileDownloader setup in onCreate; it is also
     * passed to each new adapter.
     */
    private boolean isMind;
    /**
     * Recording URL of the current clip; the fullscreen button refuses to open while it is empty,
     * and onResume re-prepares it in player mode.
     */
    private String mRecUrl;
    private CountDownTimer mTimer;

    /**
     * Guards saveVideo so only one download runs; exit asks for confirmation while it is true.
     */
    private boolean isDownloading = false;
    private boolean isReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        EventBus.getDefault().register(this);
        mId = getIntent().getIntExtra("id", -1);
        mSxtbh = getIntent().getStringExtra("sxtbh");
        isMind = getIntent().getBooleanExtra("isMind", false);
        mHf = getIntent().getStringExtra("hf");
        mLxts = getIntent().getIntExtra("lxts", -1);
        // Missing int extras read as -1 and missing strings as empty, so any absent value fails
        // here. The activity finishes before views or requests are set up, and onDestroy still
        // runs to unregister from EventBus.
        if (mId == -1 || TextUtils.isEmpty(mSxtbh) || TextUtils.isEmpty(mHf) || mLxts == -1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        getToolBar().setTitle("");
        initBar();
        if (isMind) {
            FileDownloader.setup(this);
        }
        initView();
        initEvent();
    }

    /**
     * In isMind mode puts a share text button in the toolbar that opens Jk2ShareActivity with this
     * device id. The navigation arrow always goes through exit(), so an active download asks for
     * confirmation first.
     */
    private void initBar() {
        if (isMind) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            TextView btn = new TextView(this);
            btn.setLayoutParams(lp);
            // Padding of 8 dp left and right and half that, 4 dp, top and bottom.
            int padding = DimenUtils.dp2px(getApplicationContext(), 8);
            btn.setPadding(padding, padding / 2, padding, padding / 2);
            btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn.setBackgroundResource(R.drawable.btn_trans_selector);
            btn.setText("分享");
            btn.setOnClickListener(view -> {
                Intent intent = new Intent(Jk2HistoryActivity.this, Jk2ShareActivity.class);
                intent.putExtra("jkid", mId);
                startActivity(intent);
            });
            getToolBar().setCustomView(btn);
        }
        getToolBar().setNavigationOnClickListener(v -> {
            exit();
        });
    }

    /**
     * Binds views, sizes the video area, and configures the web view and its permission policy. It
     * also builds the refresh timer and player callbacks and wires the date picker and list. No
     * network request is made here; initEvent starts that.
     */
    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(Jk2HistoryActivity.this);

        mLayoutVv = findViewById(R.id.activity_jk2_history_layout_vv);
        mLayoutVv.setOnClickListener(this);
        mLayoutProbar = findViewById(R.id.activity_jk2_history_layout_probar);
        mLayoutControl = findViewById(R.id.activity_jk2_history_layout_control);
        mLayoutControl2 = findViewById(R.id.activity_jk2_history_layout_control2);
        mBtnRepeat = findViewById(R.id.activity_jk2_history_btn_repeat);
        mBtnRepeat.setOnClickListener(this);
        mBtnNext = findViewById(R.id.activity_jk2_history_btn_next);
        mBtnNext.setOnClickListener(this);
        mBtnReturn = findViewById(R.id.activity_jk2_history_btn_return);
        mBtnReturn.setOnClickListener(this);
        mProgressBar = findViewById(R.id.activity_jk2_history_progressbar);

        mLayoutVideo = findViewById(R.id.activity_jk2_history_layout_video);
        ViewGroup.LayoutParams params = mLayoutVideo.getLayoutParams();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        //按屏幕宽度设置16:9的高度
        int width = outMetrics.widthPixels;
        // Integer math keeps the area at 16:9 for the screen width. For example, 1080 px wide
        // gives 1080 * 9 / 16 = 607 px high (607.5 truncated).
        params.height = width * 9 / 16;
        mLayoutVideo.setLayoutParams(params);
        mBtnSound = findViewById(R.id.activity_jk2_history_btn_sound);
        mBtnSound.setOnClickListener(this);
        mBtnFullscreen = findViewById(R.id.activity_jk2_history_btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);
        mBtnDownload = findViewById(R.id.activity_jk2_history_btn_download);
        mBtnDownload.setOnClickListener(this);

        mLayoutContainer = findViewById(R.id.activity_jk_test_layout_container);
        mWebView = findViewById(R.id.activity_jk_test_webview);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            // JavaScript and plugins are on for the live player page; the wide viewport with
            // overview mode fits the page to the screen width, and the app cache is off.
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(false);
        }
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                showCustomView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                super.onHideCustomView();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Resource requests from the page are granted only when their origin matches the
                // live URL's scheme, host and port. Any other request is denied, including one
                // that arrives before mUrl is set.
                if (isPlayerOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        // The interval equals the length, so each 20-second run re-sends the live command and
        // onFinish starts the next run. This repeats until onDestroy cancels the timer and sets it
        // to null.
        mTimer = new CountDownTimer(20000, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SxtCmd(mId, mCmdlx);
            }

            @Override
            public void onFinish() {
                if (mTimer != null) {
                    mTimer.start();
                }
            }
        };

        mVideoView = findViewById(R.id.activity_jk2_history_vv);
        mVideoView.setBufferTimeMax(20);
        mVideoView.setTimeout(5, 30);
        mVideoView.setBufferSize(100);
        // Runs once the player has buffered the new source. It hides the loading bar, keeps the
        // player handle for the sound button, and applies isSound, so the mute choice carries over
        // to every clip.
        mVideoView.setOnPreparedListener(mp -> {
            mLayoutProbar.setVisibility(View.GONE);
            mMediaPlayer = mp;
            if (mVideoView != null) {
                mVideoView.setVideoScalingMode(1);
                mVideoView.start();
            }
            if (isSound) {
                mMediaPlayer.setVolume(1, 1);
            } else {
                mMediaPlayer.setVolume(0, 0);
            }
        });

        // At the end of a clip, continuous mode moves to the next later clip; otherwise the replay
        // and next controls appear.
        mVideoView.setOnCompletionListener(mp -> {
            if (isContinue) {
                playNext(mPosition);
            } else {
                mLayoutControl.setVisibility(View.VISIBLE);
                mLayoutProbar.setVisibility(View.GONE);
            }
        });

        mDatePicker = findViewById(R.id.activity_jk2_history_datepicker);
        // A new day stops the current clip and refetches that day's recordings from 00:00:01.
        mDatePicker.setOnDateChangeListener(calendar -> {
            stopVideo();
            gbjk_Reclst(mSxtbh, getStartTime(calendar));
        });
        // Opens the calendar with lxts; the chosen day comes back through onActivityResult under
        // REQUEST_CODE_DATE.
        mDatePicker.setOnDateClickListener(v -> {
            Intent intent = new Intent(Jk2HistoryActivity.this, JkCalendarActivity.class);
            intent.putExtra("lxts", mLxts);
            startActivityForResult(intent, REQUEST_CODE_DATE);
        });
        mRecyclerView = findViewById(R.id.activity_jk2_history_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Starts the network flow with the status check; the live command and the recording fetch
     * follow only an online status.
     */
    @Override
    public void initEvent() {
        jk_sb_upzt(mId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button tag holds the current state, "1" for sound on and "0" for muted. isSound
            // is kept in step so the next prepared clip gets the same volume. Before the first
            // clip the player is null, so only the flag and icon change.
            case R.id.activity_jk2_history_btn_sound:
                if (mBtnSound.getTag().equals("1")) {
                    isSound = false;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(0, 0);
                    }
                    mBtnSound.setImageResource(R.drawable.ic_volume_off);
                    mBtnSound.setTag("0");
                } else {
                    isSound = true;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1, 1);
                    }
                    mBtnSound.setImageResource(R.drawable.ic_volume_up);
                    mBtnSound.setTag("1");
                }
                break;
            // Tapping the video shows the overlay controls and schedules their fade 3 seconds
            // later.
            case R.id.activity_jk2_history_layout_vv:
                showControlView();
                hideControlViewDelay();
                break;
            case R.id.activity_jk2_history_btn_fullscreen:
                // mRecUrl stays empty until a clip with a recording file has been played.
                if (!TextUtils.isEmpty(mRecUrl)) {
                    showVvFullscreen();
                } else {
                    LtBaseUtils.showPrompt("请选择录像");
                }
                break;
            case R.id.activity_jk2_history_btn_repeat:
                // Replays the clip at mPosition from the start; mPosition is 0 when nothing was
                // played, so the newest clip plays.
                if (mSrcList.size() > 0) {
                    playVideo(mSrcList.get(mPosition));
                } else {
                    LtBaseUtils.showErrorPrompt("没有录像");
                }
                break;
            case R.id.activity_jk2_history_btn_next:
                // Continuous mode stays on after this, so each following clip also advances on
                // completion until a new selection event clears it.
                isContinue = true;
                playNext(mPosition);
                break;
            case R.id.activity_jk2_history_btn_return:
                // Leaves the recorded view and reloads the live page.
                stopVideo();
                switchVideoMode(true);
                break;
            case R.id.activity_jk2_history_btn_download:
                // Downloads mCurrentVideo after confirmation; saveVideo returns at once when no
                // clip has been played yet.
                new MaterialDialog.Builder(Jk2HistoryActivity.this)
                        .title("保存")
                        .content("确定要下载该段视频吗？")
                        .positiveText("确定")
                        .onPositive((dialog, action) -> {
                            //保存视频
                            saveVideo(mBtnDownload, mCurrentVideo);
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
            default:
        }
    }

    /**
     * Status check for the device. An online status starts the refresh timer and sends an
     * immediate live command; when hf is "1", it also fetches today's recordings. Any other status
     * appears in a warning popup whose callback finishes the activity, and a request error also
     * finishes it. With no network only a prompt is shown and the activity stays open.
     */
    private void jk_sb_upzt(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Jk.jk_sb_upzt(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<String>() {
                @Override
                public void onSuccess(String code, String status) {
                    runOnUiThread(() -> {
                        if (status.equals("在线")) {
                            if (mTimer != null) {
                                mTimer.start();
                            }
                            SxtCmd(mId, mCmdlx);
                            if (mHf.equals("1")) {
                                //回放
                                mDatePicker.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                gbjk_Reclst(mSxtbh, getStartTime(Calendar.getInstance(Locale.CHINA)));
                            } else {
                                mDatePicker.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            //提示
                            new StatusPopupWindow(Jk2HistoryActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                                    .setContentText(status)
                                    .setCallback(() -> finish())
                                    .showPopupWindow();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(message);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Fetches the camera's recordings from startTime behind a progress dialog. On success the
     * lists are rebuilt through handleData. On error the dialog is dismissed and the message
     * shown, leaving the old list in place.
     */
    private void gbjk_Reclst(String sxtbh, String startTime) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Jk.gbjk_Reclst(getApplicationContext(), sxtbh, startTime, new NormalDataCallbackListener<List<Jk2HistoryBean>>() {
                @Override
                public void onSuccess(String code, List<Jk2HistoryBean> list) {

                    // handleData runs on the UI thread, inside the post. A new adapter is
                    // built for every fetched day.
                    runOnUiThread(() -> {
                        handleData(list);
                        mProbarDialog.dismiss();
                        mAdapter = new JkTestAdapter(mList);
                        mAdapter.setMind(isMind);
                        mRecyclerView.setAdapter(mAdapter);
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(message);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Asks the server for this device's live stream URL. The web view is loaded only for the first
     * URL or when the URL changes, so the 20-second repeats do not restart an unchanged stream.
     */
    private void SxtCmd(int id, String cmd) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Jk.SxtCmd(getApplicationContext(), String.valueOf(id), cmd, new NormalDataCallbackListener<JkCmdResultBean>() {
                @Override
                public void onSuccess(String code, JkCmdResultBean resultBean) {
                    String webrtcurl = resultBean.getWebrtcurl();
                    runOnUiThread(() -> {
                        if (TextUtils.isEmpty(mUrl)) {
                            mUrl = webrtcurl;
                            mWebView.loadUrl(mUrl);
                        } else if (!mUrl.equals(webrtcurl)) {
                            mUrl = webrtcurl;
                            mWebView.loadUrl(mUrl);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(message));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Same-origin test against the live page: scheme and host are compared ignoring case, and
     * ports are compared after applying defaults. For example, a page with scheme https, host H
     * and no port matches an origin of https, H, port 443, because the missing port counts as 443;
     * an origin of http, H does not.
     */
    private boolean isPlayerOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Uri page = Uri.parse(mUrl);
        String scheme = page.getScheme();
        String host = page.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        return scheme.equalsIgnoreCase(origin.getScheme())
                && host.equalsIgnoreCase(origin.getHost())
                && effectivePort(page) == effectivePort(origin);
    }

    /**
     * Returns the explicit port, else 443 for https and 80 for http, else -1; two URIs of any
     * other scheme without a port therefore compare equal.
     */
    private int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        String scheme = uri.getScheme();
        if ("https".equalsIgnoreCase(scheme)) {
            return 443;
        }
        if ("http".equalsIgnoreCase(scheme)) {
            return 80;
        }
        return -1;
    }

    /**
     * Day string for the recording query: the calendar's date as yyyy-MM-dd followed by "
     * 00:00:01", one second after that day's midnight.
     */
    private String getStartTime(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(calendar.getTime()) + " 00:00:01";
    }

    /**
     * Rebuilds both lists. It sorts recordings newest first by rectime, makes one group per hour
     * with labels in descending order, and files each recording under the group for its hour. The
     * groups run from the current hour down to 0 when the picker shows today, and from 23 down to
     * 0 for any other day.
     */
    private void handleData(List<Jk2HistoryBean> list) {
        mSrcList.clear();
        mSrcList.addAll(list);
        // The comparator returns the negated difference, so a later rectime sorts first; a rectime
        // that fails to parse compares as equal.
        Collections.sort(mSrcList, (o1, o2) -> {
            try {
                long t1 = DateUtils.getTimestamp(o1.getRectime());
                long t2 = DateUtils.getTimestamp(o2.getRectime());
                return (int) -(t1 - t2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        mList.clear();
        //根据当前时间显示
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        // Compares the real current date with the date selected in the picker, so "today" depends
        // on the picker and not on the fetched data.
        boolean today = isToday(calendar);

        if (today) {
            // Example at 14:xx: the groups are 14:00, 13:00 … 0:00, 15 in all, with the 14:00
            // group at position 0.
            for (int i = h; i >= 0; --i) {
                JkLevelItem0 level0 = new JkLevelItem0(i + ":00");
                mList.add(level0);
            }
            for (int i = 0; i < mSrcList.size(); i++) {
                Jk2HistoryBean bean = mSrcList.get(i);
                try {

                    long recTimestamp = DateUtils.getTimestamp(bean.getRectime());
                    long zeroTimestamp = DateUtils.getTodayZero(recTimestamp);
                    // Whole hours between the recording and the zero point DateUtils gives for its
                    // day; a recording at 09:30 gives 9.
                    long result = (recTimestamp - zeroTimestamp) / DateUtils.ONE_HOUR;
                    int index = (int) result;
                    // The group position is h - index; for example, 14 - 9 = 5 is the 9:00 group.
                    // Recordings from an hour later than the current one are left out. Because
                    // mSrcList is sorted, items within each group also run newest first.
                    if (index <= h) {
                        ((JkLevelItem0) mList.get(h - index)).addSubItem(bean);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A day other than today gets 24 groups with 23:00 at position 0, so hour k sits at
            // position 23 - k.
            for (int i = 23; i >= 0; --i) {
                JkLevelItem0 level0 = new JkLevelItem0(i + ":00");
                mList.add(level0);
            }
            for (int i = 0; i < mSrcList.size(); i++) {
                Jk2HistoryBean bean = mSrcList.get(i);
                try {
                    long recTimestamp = DateUtils.getTimestamp(bean.getRectime());
                    long zeroTimestamp = DateUtils.getTodayZero(recTimestamp);
                    long result = (recTimestamp - zeroTimestamp) / DateUtils.ONE_HOUR;
                    int index = (int) result;
                    ((JkLevelItem0) mList.get(23 - index)).addSubItem(bean);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * True when both calendars have the same year and day of year; handleData passes the current
     * time as the argument.
     */
    private boolean isToday(Calendar calendar) {
        Calendar selectCalendar = mDatePicker.getCalendar();
        int y1 = calendar.get(Calendar.YEAR);
        int d1 = calendar.get(Calendar.DAY_OF_YEAR);
        int y2 = selectCalendar.get(Calendar.YEAR);
        int d2 = selectCalendar.get(Calendar.DAY_OF_YEAR);
        return y1 == y2 && d1 == d2;
    }

    /**
     * Makes bean the current clip and finds its index in mSrcList. If the bean has a recording
     * URL, it stops any playing clip, resets the player and prepares the new source
     * asynchronously; the prepared listener then starts playback. A bean without a URL still
     * becomes current and moves mPosition, but nothing plays.
     */
    private void playVideo(Jk2HistoryBean bean) {
        if (bean == null) {
            return;
        }
        showControlView();
        hideControlViewDelay();
        mCurrentVideo = bean;
        mPosition = getPositionById(bean.getId());
        mRecUrl = bean.getRecfile();
        if (!TextUtils.isEmpty(mRecUrl)) {
            mLayoutProbar.setVisibility(View.VISIBLE);

            // The replay and next panel stays hidden while loading; the completion listener shows
            // it again.
            mLayoutControl.setVisibility(View.GONE);
            stopVideo();
            try {
                mVideoView.reset();
                mVideoView.setDataSource(mRecUrl);
                mVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                mLayoutProbar.setVisibility(View.GONE);
                LtBaseUtils.showErrorPrompt("录像加载失败");
            }

        }
    }

    /**
     * Stops the clip only while it is playing; a paused player is left as it is.
     */
    private void stopVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.stop();
        }
    }

    /**
     * With the list sorted newest first, position - 1 is the clip recorded right after the current
     * one. Nothing happens at position 0 (the newest clip) or with fewer than two recordings, so
     * continuous play ends there. After playVideo updates mPosition, the new clip is marked in the
     * list.
     */
    private void playNext(int position) {
        if (mSrcList.size() > 1) {
            if (position > 0) {
                playVideo(mSrcList.get(position - 1));
                checkedView(mSrcList.get(mPosition).getId());
            }
        }
    }

    /**
     * Marks the first mList entry of item type 1 whose id matches as checked. If getViewByPosition
     * returns that row's title view, it is given the highlighted icon and color. When no entry
     * matches, nothing changes.
     */
    private void checkedView(int id) {
        int position = -1;
        MultiItemEntity item;
        for (int i = 0; i < mList.size(); i++) {
            item = mList.get(i);
            if (item.getItemType() == 1) {
                Jk2HistoryBean bean = (Jk2HistoryBean) item;
                if (bean.getId()==id){
                    bean.setChecked(true);
                    position = i;
                    break;
                }
            }
        }

        if (position!=-1){
            TextView textView = (TextView) mAdapter.getViewByPosition(mRecyclerView, position, R.id.jk_test_item_text_title);
            if (textView != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_videocam_blue),
                        null, null, null);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
            }
        }
    }

    /**
     * Linear search of mSrcList by id; an id that is not present gives 0, the newest clip.
     */
    private int getPositionById(int id) {
        int position = 0;
        for (int i = 0; i < mSrcList.size(); i++) {
            if (mSrcList.get(i).getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Enters web full screen: toggles the orientation, hides the toolbar and web view, and shows
     * the page's full-screen view in the container. customView is stored so that back can undo
     * this.
     */
    private void showCustomView(View view) {
        fullScreen();
        getToolBar().hide();
        mWebView.setVisibility(View.GONE);
        mLayoutContainer.setVisibility(View.VISIBLE);
        mLayoutContainer.addView(view);
        customView = view;
    }

    /**
     * Reverses showCustomView; because fullScreen() toggles the orientation each time, these two
     * calls must stay paired to return to portrait.
     */
    private void hideCustomView() {
        fullScreen();
        getToolBar().show();
        mWebView.setVisibility(View.VISIBLE);
        mLayoutContainer.setVisibility(View.GONE);
        mLayoutContainer.removeAllViews();
        customView = null;
    }

    /**
     * 全屏切换
     */
    private void fullScreen() {
        // The choice follows the current orientation: portrait goes to landscape and sets the
        // full-screen flag, anything else goes to portrait and clears it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//全屏显示
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Stops the local player and passes the recording URL and the sound state ("1" or "0") to
     * JkFullscreenActivity; on return, onResume re-prepares the clip if still in player mode.
     */
    private void showVvFullscreen() {
        if (mVideoView.isPlaying()) {
            mVideoView.stop();
        }
        Intent intent = new Intent(Jk2HistoryActivity.this, JkFullscreenActivity.class);
        intent.putExtra("url", mRecUrl);
        intent.putExtra("sound", isSound ? "1" : "0");
        startActivity(intent);
    }

    /**
     * Chooses which view fills the video area and stores the flag that drives onResume and
     * onPause. Player mode blanks the web page so the live stream stops, and it shows the return
     * and download buttons used for recordings.
     */
    private void switchVideoMode(boolean isWeb) {
        this.isWeb = isWeb;
        if (isWeb) {
            mLayoutVv.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(mUrl);
            mBtnReturn.setVisibility(View.GONE);
            mBtnDownload.setVisibility(View.GONE);
        } else {
            mLayoutVv.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mWebView.loadUrl("");
            mBtnReturn.setVisibility(View.VISIBLE);
            mBtnDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the clip's recording into the save folder under the name from getFileName. The
     * button is disabled and dimmed until the outcome is known.
     */
    private void saveVideo(View btn, Jk2HistoryBean bean) {
        if (bean == null) {
            return;
        }
        // Only one download at a time. The flag is cleared on completion, on error, on a folder
        // that cannot be made, on a bad file name and when the file already exists.
        if (isDownloading) {
            LtBaseUtils.showPrompt("已有录像正在下载，请等待...");
            return;
        }
        isDownloading = true;
        btn.setEnabled(false);
        btn.setAlpha(0.3f);
        LtBaseUtils.showPrompt("开始下载,请稍候...");
        // If the folder cannot be created, this call returns without downloading.
        File saveFile = new File(Globle.getFileSavePath(getApplicationContext(), 4085));
        if (!saveFile.exists()) {
            boolean mkdirs = saveFile.mkdirs();
            if (!mkdirs) {
                isDownloading = false;
                btn.setEnabled(true);
                btn.setAlpha(1f);
                LtBaseUtils.showPrompt("创建文件夹失败，请确认是否已获得读写权限");
                return;
            }
        }
        String downloadUrl = bean.getRecfile();
        String fileName = getFileName(bean);
        // getFileName returns "" when rectime does not parse, and that case is reported as bad
        // recording data.
        if (TextUtils.isEmpty(fileName)) {
            isDownloading = false;
            btn.setEnabled(true);
            btn.setAlpha(1f);
            LtBaseUtils.showErrorPrompt("录像数据异常，下载失败");
            return;
        }
        File file = new File(saveFile, fileName);
        // An existing file with the same name counts as already downloaded: the flag is cleared
        // and the button is hidden instead of re-enabled.
        if (!file.exists()) {
            FileDownloader.getImpl().create(downloadUrl)
                    .setPath(file.getAbsolutePath())
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            runOnUiThread(() -> {
                                mProgressBar.setVisibility(View.VISIBLE);
                                // The percentage uses long arithmetic so 100 * soFarBytes cannot
                                // overflow int on large files; for example, 250 of 1000 bytes
                                // gives 25. An unknown total (0 or less) shows 0.
                                mProgressBar.setProgress(totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0);
                            });
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            runOnUiThread(() -> {
                                isDownloading = false;
                                mProgressBar.setVisibility(View.INVISIBLE);
                                new StatusPopupWindow(Jk2HistoryActivity.this)
                                        .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                        .setContentText("下载完成，已保存到相册")
                                        .showPopupWindow();
                                //刷新相册
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                // The media scanner broadcast for the new file lets gallery apps
                                // list it.
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                sendBroadcast(intent);
                                btn.setEnabled(true);
                                btn.setAlpha(1f);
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
                                btn.setEnabled(true);
                                btn.setAlpha(1f);
                            });
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        } else {
            isDownloading = false;
            btn.setVisibility(View.GONE);
            LtBaseUtils.showErrorPrompt("已下载过");
        }
    }

    /**
     * Builds "<username>_<yyyyMMddHHmmss>.mp4" from rectime; for example, a time part of 09:30:05
     * ends the digits with 093005. Any parse failure returns "".
     */
    private String getFileName(Jk2HistoryBean bean) {
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date parse = sdf2.parse(bean.getRectime());
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String format3 = sdf3.format(parse);
            return TextUtils.isEmpty(format3) ? "" : getUsername() + "_" + format3 + ".mp4";
        } catch (Exception e) {
            return "";
        }
    }

    private void showControlView() {
        // Alpha is reset because the fade leaves it at 0; without this, a shown panel would stay
        // invisible.
        mLayoutControl2.setAlpha(1f);
        mLayoutControl2.setVisibility(View.VISIBLE);
    }

    /**
     * After 3 seconds, fades the overlay from 1 to 0 over 1 second and then hides it. Each call
     * posts a new delayed fade, so repeated taps queue several fades.
     */
    private void hideControlViewDelay() {
        Handler handler = new Handler();
        handler.postDelayed(() -> mLayoutControl2.animate().alphaBy(1f).alpha(0f)
                .setDuration(1000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLayoutControl2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start(), 3000);
    }

    /**
     * While a download is running, asks before finishing; otherwise finishes at once.
     */
    private void exit() {
        if (isDownloading) {
            new MaterialDialog.Builder(Jk2HistoryActivity.this)
                    .title("退出")
                    .content("文件下载中，是否现在退出？")
                    .positiveText("退出")
                    .onPositive((dialog, action) -> finish())
                    .negativeText("取消")
                    .negativeColorRes(R.color.text_color_hint)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Live mode reloads the saved URL because onPause blanked the page. Player mode
        // re-prepares mRecUrl from the start, and any exception is only logged.
        super.onResume();
        if (isWeb) {
            if (mWebView != null && !TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            }
        } else {
            try {
                mVideoView.reset();
                mVideoView.setDataSource(mRecUrl);
                mVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        // Blanking the page stops the live stream while the activity is hidden, in both modes.
        super.onPause();
        if (mWebView != null) {
            mWebView.loadUrl("");
        }
        if (!isWeb) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, tears down the web view and player, and cancels the refresh
        // timer. Setting the timer to null keeps its onFinish from starting it again.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        if (mVideoView != null) {
            mVideoView.release();
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves web full screen. Otherwise exit() decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the calendar's year, month and day to the date picker; missing extras default to
        // 0, and a cancelled result leaves the picker unchanged.
        if (requestCode == REQUEST_CODE_DATE) {
            if (resultCode == RESULT_OK && data != null) {
                int y = data.getIntExtra("year", 0);
                int m = data.getIntExtra("month", 0);
                int d = data.getIntExtra("day", 0);
                mDatePicker.setDate(y, m, d);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread: switches to player mode, turns off continuous play, and plays
     * the recording carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateJk2HistoryEvent event) {
        switchVideoMode(false);
        isContinue = false;
        playVideo(event.getBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk2_history;
    }
}
