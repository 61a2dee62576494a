/*
 * Loads and edits one car park's rules. initEvent fetches the settings and fills four switches and
 * three text fields. After that the widgets hold the local state, because each save reads the
 * switches and the fee text back from them. Toggling any switch or entering a new fee sends all
 * four flags plus the fee in one qtsz_upd call, while the free-space count goes alone through
 * kysl_upd. After any save, successful or not, the settings are fetched again so the widgets show
 * what the server holds.
 */
package org.linphone.activity.tc;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcSetupBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 设置: the car park's rules (tc_setup); a switch or the fee without an entry record saves them all
 * (qtsz_upd), the free spaces are set with kysl_upd.
 */
public class TcSetupActivity extends BaseActivity {

    /**
     * Sent as "1"/"0" through flag(); a server value turns a switch on only when it is exactly
     * "1".
     */
    private CompoundButton mSwitchWcwkz, mSwitchCfjc, mSwitchWjcjlsfkz, mSwitchLskj;
    /**
     * mTextCwsl, the total spaces, is display only; nothing here edits it.
     */
    private TextView mTextWjcjljg, mTextCwsl, mTextKysl;
    private String mQyid;
    private String mTccid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_setup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("设置");
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mSwitchWcwkz = findViewById(R.id.activity_tc_setup_switch_wcwkz);
        mSwitchCfjc = findViewById(R.id.activity_tc_setup_switch_cfjc);
        mSwitchWjcjlsfkz = findViewById(R.id.activity_tc_setup_switch_wjcjlsfkz);
        mSwitchLskj = findViewById(R.id.activity_tc_setup_switch_lskj);
        mTextWjcjljg = findViewById(R.id.activity_tc_setup_text_wjcjljg);
        mTextCwsl = findViewById(R.id.activity_tc_setup_text_cwsl);
        mTextKysl = findViewById(R.id.activity_tc_setup_text_kysl);
        // Saving is triggered by clicks, not by checked-change listeners, so setChecked during a
        // reload does not send an update back; by the time the click fires the switch has already
        // flipped, so its new state is sent.
        for (CompoundButton sw : new CompoundButton[]{mSwitchWcwkz, mSwitchCfjc, mSwitchWjcjlsfkz, mSwitchLskj}) {
            // The fee is read from its text field, so the settings the user did not change are
            // sent again as they are.
            sw.setOnClickListener(v -> qtsz_upd(mTextWjcjljg.getText().toString()));
        }
        findViewById(R.id.activity_tc_setup_layout_wjcjljg).setOnClickListener(v ->
                showInput("无进场记录收费(元)", mTextWjcjljg.getText().toString(), this::qtsz_upd,
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        findViewById(R.id.activity_tc_setup_layout_kysl).setOnClickListener(v ->
                showInput("可用车位", mTextKysl.getText().toString(), this::kysl_upd));
    }

    @Override
    public void initEvent() {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.tc_setup(getApplicationContext(), mQyid, mTccid, new NormalDataCallbackListener<TcSetupBean>() {
                @Override
                public void onSuccess(String msg, TcSetupBean bean) {
                    runOnUiThread(() -> {
                        // Any value other than "1", including null, leaves the switch off.
                        mSwitchWcwkz.setChecked("1".equals(bean.getWcwkz()));
                        mSwitchCfjc.setChecked("1".equals(bean.getCfjc()));
                        mSwitchWjcjlsfkz.setChecked("1".equals(bean.getWjcjlsfkz()));
                        mSwitchLskj.setChecked("1".equals(bean.getLskj()));
                        mTextWjcjljg.setText(bean.getWjcjljg());
                        mTextCwsl.setText(bean.getCwsl());
                        mTextKysl.setText(bean.getKysl());
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Callback for a confirmed, non-empty entry; qtsz_upd and kysl_upd fit it as method
     * references.
     */
    private interface Input {
        void entered(String value);
    }

    private void showInput(String title, String value, Input input) {
        // Defaults to whole numbers only.
        showInput(title, value, input, InputType.TYPE_CLASS_NUMBER);
    }

    private void showInput(String title, String value, Input input, int inputType) {
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        // The field opens with the current value, so the user edits it rather than retyping.
        edit.setText(value);
        new AlertDialog.Builder(this).setTitle(title).setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Empty input only shows an error; the builder's button still dismisses the
                    // dialog, and nothing is sent.
                    if (TextUtils.isEmpty(edit.getText())) {
                        LtBaseUtils.showErrorPrompt("不能为空");
                    } else {
                        input.entered(edit.getText().toString());
                    }
                })
                .show();
    }

    private void qtsz_upd(String wjcjljg) {
        if (NetworkUtils.isConnected()) {
            // The argument order is three flags, the fee, then the lskj flag, and it must match
            // Globle_Tc.qtsz_upd's parameters.
            Globle_Tc.qtsz_upd(getApplicationContext(), mQyid, mTccid, flag(mSwitchWcwkz), flag(mSwitchCfjc), flag(mSwitchWjcjlsfkz),
                    wjcjljg, flag(mSwitchLskj), reloading());
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void kysl_upd(String num) {
        if (NetworkUtils.isConnected()) {
            // Only the car park id is sent here, with no company id.
            Globle_Tc.kysl_upd(getApplicationContext(), mTccid, num, reloading());
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /** Shows the server's answer and reloads the settings, so the screen shows what was stored. */
    private NormalDataCallbackListener<Object> reloading() {
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    LtBaseUtils.showPrompt(msg);
                    initEvent();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    LtBaseUtils.showErrorPrompt(msg);
                    // Reloading after an error too puts a switch that was flipped locally back to
                    // its stored state.
                    initEvent();
                });
            }
        };
    }

    /**
     * A checked switch gives "1" and an unchecked one gives "0".
     */
    private static String flag(CompoundButton button) {
        return button.isChecked() ? "1" : "0";
    }
}
