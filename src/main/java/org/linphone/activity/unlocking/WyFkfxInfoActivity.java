/*
 * Collects a visitor's name, ID number, date and reason for the door whose id comes in the "sbid"
 * extra, then runs two server calls one after the other. fkfx_add_v3 creates the entry and answers
 * with an id, a description (ms) and a link (url). fkfx_bahs then registers the visitor against
 * that id. Only when both succeed are the description and link written to the screen and offered
 * on a share board. The submit button is disabled while the calls run, and failed() or share()
 * enable it again.
 */
package org.linphone.activity.unlocking;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

/**
 * 访客登记: a door that keeps a register of visitors ("sbid") shares an open-door link only with the
 * visitor's name, ID number, time and reason: the link is made (fkfx_add_v3), the visitor is
 * registered on it (fkfx_bahs), then the link is shown and shared.
 */
public class WyFkfxInfoActivity extends BaseActivity {

    /**
     * Inputs for visitor name, ID number, date and reason, in that order; the date field is
     * prefilled by initEvent.
     */
    private EditText mEditFkxm, mEditFkzjhm, mEditFksj, mEditFksx;
    private TextView mBtnSubmit, mTextUrl;
    /**
     * Door id from the starting intent; the first request is made against it.
     */
    private String mSbid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wy_fkfx_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("访客登记");
        mSbid = getIntent().getStringExtra("sbid");
        // Without an id no request can be made, so the screen closes at once and the return skips
        // initView and initEvent.
        if (TextUtils.isEmpty(mSbid)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditFkxm = findViewById(R.id.activity_wy_fkfx_info_edit_fkxm);
        mEditFkzjhm = findViewById(R.id.activity_wy_fkfx_info_edit_fkzjhm);
        mEditFksj = findViewById(R.id.activity_wy_fkfx_info_edit_fksj);
        mEditFksx = findViewById(R.id.activity_wy_fkfx_info_edit_fksx);
        mTextUrl = findViewById(R.id.activity_wy_fkfx_info_text_url);
        mBtnSubmit = findViewById(R.id.activity_wy_fkfx_info_btn_submit);
        mBtnSubmit.setOnClickListener(v -> {
            String fkxm = mEditFkxm.getText().toString().trim();
            String fkzjhm = mEditFkzjhm.getText().toString().trim();
            // Name and ID number are required; date and reason are passed trimmed even when empty.
            if (TextUtils.isEmpty(fkxm)) {
                LtBaseUtils.showErrorPrompt("访客姓名不能为空");
            } else if (TextUtils.isEmpty(fkzjhm)) {
                LtBaseUtils.showErrorPrompt("证件号码不能为空");
            } else {
                fkfx_add_v3(fkxm, fkzjhm, mEditFksj.getText().toString().trim(), mEditFksx.getText().toString().trim());
            }
        });
    }

    @Override
    public void initEvent() {
        // Prefills today's date in yyyy-MM-dd form, the value later sent as fksj; the user may
        // overwrite it.
        mEditFksj.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    private void fkfx_add_v3(String fkxm, String fkzjhm, String fksj, String fksx) {
        if (NetworkUtils.isConnected()) {
            // Disabled before the first request so further taps cannot start a second chain while
            // this one runs.
            mBtnSubmit.setEnabled(false);
            // Argument order differs from this method's parameters: door id, date, name, reason.
            // The ID number is not sent here; it goes with the second call.
            Globle_Wy.fkfx_add_v3(getApplicationContext(), mSbid, fksj, fkxm, fksx, "1", new NormalDataCallbackListener<JSONObject>() {
                @Override
                public void onSuccess(String msg, JSONObject data) {
                    // The new entry's id ties the visitor registration to it; optString returns a
                    // default instead of throwing when the key is absent.
                    String id = data.optString("id");
                    Globle_Wy.fkfx_bahs(getApplicationContext(), id, "1", fkzjhm, fkxm, fksx, "", new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg2, Object o) {
                            // Views are touched only inside runOnUiThread, as in every callback in
                            // this class.
                            runOnUiThread(() -> {
                                try {
                                    // ms and url come from the first response, still held by this
                                    // closure. getString throws when either key is missing, which
                                    // lands in the catch below.
                                    share(data.getString("ms"), data.getString("url"));
                                } catch (JSONException e) {
                                    mBtnSubmit.setEnabled(true);
                                    LtBaseUtils.showErrorPrompt("数据解析失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onError(String msg2) {
                            failed(msg2);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    failed(msg);
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Shared error path for both requests: re-enables submit so the user can retry, and shows the
     * server's message.
     */
    private void failed(String msg) {
        runOnUiThread(() -> {
            mBtnSubmit.setEnabled(true);
            LtBaseUtils.showErrorPrompt(msg);
        });
    }

    private void share(String ms, String url) {
        // The link is also written to mTextUrl, so it stays on screen if the share board is
        // dismissed without sharing.
        mBtnSubmit.setEnabled(true);
        mTextUrl.setText(ms + "\r\n" + url);
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .setShareboardclickCallback((snsPlatform, media) -> {
                    // SMS gets plain text (description, CRLF, link). The other board entry,
                    // WeChat, gets a web card with a fixed title and ms as its description.
                    if (media == SHARE_MEDIA.SMS) {
                        new ShareAction(this).withText(ms + "\r\n" + url).setPlatform(media).share();
                    } else {
                        UMWeb web = new UMWeb(url);
                        web.setTitle("访客开门链接");
                        web.setDescription(ms);
                        new ShareAction(this).withMedia(web).setPlatform(media).share();
                    }
                }).open();
    }
}
