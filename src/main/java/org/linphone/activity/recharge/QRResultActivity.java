/*
 * Turns the scanned text into an id, asks Globle_Wy.fkfx_upd for the matching visitor record and
 * shows it. The bottom actions appear only after that lookup succeeds. The guard enters the ID
 * name and number by hand or from the card reader, whose results arrive as Messages on
 * mReaderHandler. Submitting sends bahs "1" with the trimmed name and number, while rejecting
 * sends "2" with empty strings. Both go through fkfx_bahs with the same mId, and success closes
 * the screen.
 */
package org.linphone.activity.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.sunrise.icardreader.model.IdentityCardZ;

import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.WySharedInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

import sunrise.bluetooth.SRBluetoothCardReader;

/**
 * Visitor check (home menu 来访验证 → scan): shows the visitor key that the scanned code names, and
 * lets the guard record the visitor's ID card (typed or read by the card reader) and let the visitor
 * in, or turn the visitor away.
 */
public class QRResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed once in onCreate and reused for both the lookup and the verdict.
     */
    private String mId;
    private TextView mTextTitle, mTextName, mTextFkxm, mTextFksj, mTextFksx, mTextAdddate;
    private EditText mEditZjhm, mEditZjxm;
    private View mLayoutBottom;

    /**
     * Bound to the main looper, so reader messages can write to the EditTexts directly.
     */
    private final Handler mReaderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 carrying an IdentityCardZ fills both fields. Any other message is
            // toasted as its obj, and a null obj shows as the text "null".
            if (msg.what == 0 && msg.obj instanceof IdentityCardZ) {
                IdentityCardZ card = (IdentityCardZ) msg.obj;
                mEditZjxm.setText(card.name);
                mEditZjhm.setText(card.cardNo);
            } else {
                ToastUtils.showToast(getApplicationContext(), String.valueOf(msg.obj));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("来访验证");
        // the code is the key's id, or a link that carries it as id=
        String result = getIntent().getStringExtra("result");
        // For example, "a?id=abc" gives "abc", plain "abc" stays "abc", and null stays null.
        // Everything after the last "id=" is kept, so "a?id=abc&t=1" gives "abc&t=1".
        mId = result != null && result.contains("id=") ? result.substring(result.lastIndexOf("id=") + 3) : result;
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_result;
    }

    @Override
    public void initView() {
        mTextTitle = findViewById(R.id.activity_qr_result_text_title);
        mTextName = findViewById(R.id.activity_qr_result_text_name);
        mTextFkxm = findViewById(R.id.activity_qr_result_text_fkxm);
        mTextFksj = findViewById(R.id.activity_qr_result_text_fksj);
        mTextFksx = findViewById(R.id.activity_qr_result_text_fksx);
        mTextAdddate = findViewById(R.id.activity_qr_result_text_adddate);
        mEditZjhm = findViewById(R.id.activity_qr_result_edit_fkzjhm);
        mEditZjxm = findViewById(R.id.activity_qr_result_edit_fkzjxm);
        mLayoutBottom = findViewById(R.id.activity_qr_result_layout_bottom);
        findViewById(R.id.activity_qr_result_btn_read_idcard).setOnClickListener(this);
        findViewById(R.id.activity_qr_result_btn_submit).setOnClickListener(this);
        findViewById(R.id.activity_qr_result_btn_reject).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // When offline, the title keeps its layout text and the actions stay hidden, so no verdict
        // can be sent from this screen.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Wy.fkfx_upd(getApplicationContext(), mId, new NormalDataCallbackListener<WySharedInfoBean>() {
            @Override
            public void onSuccess(String msg, WySharedInfoBean bean) {
                runOnUiThread(() -> {
                    mTextTitle.setText("访客信息");
                    mTextName.setText(bean.getUsername());
                    mTextFkxm.setText(bean.getFkxm());
                    mTextFksj.setText(bean.getFksj());
                    mTextFksx.setText(bean.getFksx());
                    mTextAdddate.setText(bean.getAddtime());
                    // The actions are revealed only here, so a failed or skipped lookup never
                    // exposes submit or reject.
                    mLayoutBottom.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onError(String msg) {
                // The server's message is appended after the fixed prefix.
                runOnUiThread(() -> mTextTitle.setText("无效的访客码：" + msg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_qr_result_btn_read_idcard:
                // A new reader is made on every tap, and its result comes back through
                // mReaderHandler rather than from this call.
                new SRBluetoothCardReader(mReaderHandler, this, "YOUR_SUNRISE_APP_KEY").readCard(30);
                break;
            case R.id.activity_qr_result_btn_submit:
                // Values are trimmed, so whitespace-only input counts as empty and blocks
                // submitting.
                String zjhm = mEditZjhm.getText().toString().trim();
                String zjxm = mEditZjxm.getText().toString().trim();
                if (TextUtils.isEmpty(zjhm) || TextUtils.isEmpty(zjxm)) {
                    ToastUtils.showToast(getApplicationContext(), "请填写访客证件姓名和号码");
                } else {
                    fkfx_bahs("1", zjhm, zjxm);
                }
                break;
            case R.id.activity_qr_result_btn_reject:
                // Rejection carries no ID data, so empty strings fill those slots.
                fkfx_bahs("2", "", "");
                break;
        }
    }

    /** bahs 1 lets the visitor in, 2 turns the visitor away. */
    private void fkfx_bahs(String bahs, String zjhm, String zjxm) {
        // Checked again because the connection can drop between the lookup and the verdict.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Wy.fkfx_bahs(getApplicationContext(), mId, bahs, zjhm, zjxm, "", "", new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // The screen closes only on success; after an error the guard stays on it and
                    // can try again.
                    finish();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }
}
