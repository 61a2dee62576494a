/*
 * Collects a ypzw id and a free-text message and submits them, with the qzbh id from the intent,
 * through Globle_Rcw.ypsc_qy_mstz. A missing qzbh extra ends the screen in onCreate before any
 * view setup. When the caller supplies ypzw, the picker row is hidden and that id is used.
 * Otherwise config_qyxx loads the options, and the picker writes the chosen id into mYpzw. The
 * send button refuses to submit while mYpzw is still -1. Success sets RESULT_OK and finishes; a
 * failed config request also closes the screen.
 */
package org.linphone.activity.rcw.qy;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.beans.rcw.RcwQyxxConfigBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwInviteActivity extends BaseActivity implements View.OnClickListener {
    private ProbarDialog mProbarDialog;

    private TextView mBtnSend;
    private LinearLayout mLayoutYpzw;
    private TextView mTextYpzw;
    private EditText mEditContent;
    private TextView mTextCount;

    /**
     * Required id from the "qzbh" extra; -1 marks it as missing.
     */
    private int mQzbh;
    /**
     * -1 means no ypzw is chosen yet; it is set from the intent in initEvent or from the picker.
     */
    private int mYpzw;
    /**
     * Options shown by the picker; it stays empty until the config request succeeds.
     */
    private List<RcwEmployBean> mOptionsItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        getToolBar().setTitle("邀请面试");
        mQzbh = getIntent().getIntExtra("qzbh", -1);
        // Returns before initBar, so no views or requests are set up for a screen that is already
        // closing.
        if(mQzbh == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }
        initBar();
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_invite;
    }

    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        mBtnSend = new TextView(this);
        mBtnSend.setLayoutParams(params);
        int allPadding = DimenUtils.dp2px(getApplicationContext(), 8);
        mBtnSend.setPadding(allPadding, allPadding / 2, allPadding, allPadding / 2);
        mBtnSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnSend.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtnSend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        mBtnSend.setText("发送邀请");
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submission until a ypzw id exists, showing a failure popup instead of
                // calling the server.
                if(mYpzw == -1) {
                    new StatusPopupWindow(RcwInviteActivity.this)
                            .setContentText("请选择职位")
                            .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                            .showPopupWindow();
                }else{
                    // The message text is sent as typed; an empty message is not blocked.
                    ypsc_qy_mstz(mQzbh, mYpzw, mEditContent.getText().toString());
                }
            }
        });
        getToolBar().setCustomView(mBtnSend);
    }

    @Override
    public void initView() {
        mProbarDialog  = new ProbarDialog(this);
        mTextCount     = findViewById(R.id.activity_rcw_invite_text_count);
        mTextYpzw      = findViewById(R.id.activity_rcw_invite_text_ypzw);
        mLayoutYpzw    = findViewById(R.id.activity_rcw_invite_layout_ypzw);
        mLayoutYpzw.setOnClickListener(this);
        mEditContent   = findViewById(R.id.activity_rcw_invite_edit_content);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // The counter shows the current length over 300; for example, 42 typed characters
                // display "42/300".
                mTextCount.setText(content.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initEvent() {
        // Read here rather than in onCreate; any value other than -1 skips both the picker row and
        // the config request.
        mYpzw = getIntent().getIntExtra("ypzw", -1);
        if(mYpzw == -1) {
            mLayoutYpzw.setVisibility(View.VISIBLE);
            config_qyxx();
        }else{
            mLayoutYpzw.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_rcw_invite_layout_ypzw) {
            // A new picker is built on each tap from the current mOptionsItems, so options that
            // arrive after an earlier tap appear the next time.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Ignores an index outside the list, for example while the list is still
                    // empty, leaving mYpzw and the label unchanged.
                    if (options1 < 0 || options1 >= mOptionsItems.size()) {
                        return;
                    }
                    String positionName = mOptionsItems.get(options1).getZwmc();
                    // Stores the option's id for submission, while the row shows its zwmc text.
                    mYpzw = mOptionsItems.get(options1).getId();
                    mTextYpzw.setText(positionName);
                }
            })
                    .setTitleText("选择职位")
                    .build();
            pvOptions.setPicker(mOptionsItems);
            pvOptions.show();
        }
    }

    /**
     * 请求招聘参数
     */
    private void config_qyxx() {
        // Offline, the picker list stays empty and the screen remains open.
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Rcw.config_qyxx(getApplicationContext(), new NormalDataCallbackListener<RcwQyxxConfigBean>() {
                @Override
                public void onSuccess(String msg, RcwQyxxConfigBean data) {
                    // Replaces the options in place, so the next picker built in onClick uses the
                    // new entries.
                    mOptionsItems.clear();
                    mOptionsItems.addAll(data.getZpzx());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // Without options no ypzw can be picked, so a failed config request
                            // closes the screen.
                            finish();
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void ypsc_qy_mstz(int qzid, int ypzw, String mstz) {
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // Both ids are sent as decimal strings; for example, qzid 7 is sent as "7".
            Globle_Rcw.ypsc_qy_mstz(getApplicationContext(), String.valueOf(qzid), String.valueOf(ypzw), mstz, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // RESULT_OK lets the caller react to a successful submission after
                            // this screen finishes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    // On failure the screen stays open with the message intact for another
                    // attempt.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same outside-tap handling as in RcwBmAddActivity: a touch outside the focused EditText
        // clears its focus and hides the soft keyboard.
        View v = getCurrentFocus();
        if (v != null && (v instanceof EditText)) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                // 清除焦点
                v.clearFocus();
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Always forwarded, so the tap is still handled normally after the keyboard closes.
        return super.dispatchTouchEvent(event);
    }

}
