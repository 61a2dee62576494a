package org.linphone.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 直播: starts a live stream to the "url" extra (video_add with who pays, "jflx" 1 self / 0 the
 * viewer, and the screen size) and ends it (video_end with the stream's name, the last part of the
 * url).
 */
public class LivePublishActivity extends BaseActivity {
    private TextView mTextStatus, mBtnEnd;
    private String mUrl;
    private int mJflx;
    private boolean isLive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("直播");
        mUrl = getIntent().getStringExtra("url");
        mJflx = getIntent().getIntExtra("jflx", 1);
        if (TextUtils.isEmpty(mUrl)) {
            LtBaseUtils.showErrorPrompt("推流地址异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_publish;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_live_publish_text_url)).setText(mUrl);
        mTextStatus = findViewById(R.id.activity_live_publish_text_status);
        mBtnEnd = findViewById(R.id.activity_live_publish_btn_end);
        mBtnEnd.setOnClickListener(v -> {
            if (isLive) {
                video_end();
            } else {
                finish();
            }
        });
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mTextStatus.setText("正在连接…");
        Globle_Live.video_add(getApplicationContext(), String.valueOf(mJflx), String.valueOf(dm.widthPixels),
                String.valueOf(dm.heightPixels), new NormalDataCallbackListener<Object>() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        runOnUiThread(() -> {
                            isLive = true;
                            mTextStatus.setText("直播中");
                            mBtnEnd.setText("结束直播");
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> {
                            mTextStatus.setText("未开始");
                            mBtnEnd.setText("返回");
                            LtBaseUtils.showErrorPrompt(msg);
                        });
                    }
                });
    }

    private void video_end() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        Globle_Live.video_end(getApplicationContext(), mUrl.substring(mUrl.lastIndexOf('/') + 1), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    isLive = false;
                    mTextStatus.setText("已结束");
                    mBtnEnd.setText("返回");
                    LtBaseUtils.showPrompt(msg);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isLive) {
            video_end();
        }
        super.onBackPressed();
    }
}
