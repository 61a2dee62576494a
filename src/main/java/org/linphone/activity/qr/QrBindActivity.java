/*
 * Lets the user review and change the phone number and plate text tied to the QrInfoBean from the
 * "bean" extra, then saves them through Globle_Ewm.ewm_bind. onCreate closes the screen at once if
 * the bean is missing; otherwise showInfo fills the three labels from it. The two edit icons open
 * input dialogs that write back into those labels. The toolbar save button sends the bean's fybh
 * with whatever the labels then hold, showing a progress dialog during the request. On success it
 * sets RESULT_OK and finishes once the success popup is dismissed.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 绑定二维码信息
 */

public class QrBindActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextBh, mTextPhone, mTextCph;
    private ImageView mBtnPhone, mBtnCph;

    /**
     * Shown while the bind request runs and dismissed in both the success and error callbacks.
     */
    private ProbarDialog mProbarDialog;

    /**
     * Later methods read it without null checks, which is safe only because onCreate finishes
     * early when it is missing.
     */
    private QrInfoBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("二维码绑定");

        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            // The return keeps initBar, initView and initEvent from running with a null bean.
            return;
        }
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView tx = new TextView(this);
        tx.setLayoutParams(params);
        // Padding works out to 8 dp left and right and 4 dp top and bottom.
        int ps = DimenUtils.dp2px(getApplicationContext(), 8);
        tx.setPadding(ps, ps / 2, ps, ps / 2);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tx.setBackgroundResource(R.drawable.btn_trans_selector);
        tx.setTextColor(getResources().getColor(R.color.colorA));
        tx.setText("保存");
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the label texts exactly as shown, whether or not the edit dialogs were
                // used.
                ewm_bind(mBean.getFybh(), mTextPhone.getText().toString(), mTextCph.getText().toString());
            }
        });
        getToolBar().setCustomView(tx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_bind;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextBh = findViewById(R.id.activity_qr_bind_text_bh);
        mTextPhone = findViewById(R.id.activity_qr_bind_text_phone);
        mTextCph = findViewById(R.id.activity_qr_bind_text_cph);
        mBtnPhone = findViewById(R.id.activity_qr_bind_btn_edit_phone);
        mBtnPhone.setOnClickListener(this);
        mBtnCph = findViewById(R.id.activity_qr_bind_btn_edit_cph);
        mBtnCph.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        showInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_qr_bind_btn_edit_cph:
                new MaterialDialog.Builder(this)
                        .title("车牌号码")
                        .inputRange(5, 10)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("请输入车牌号码", mTextCph.getText(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                mTextCph.setText(input.toString());
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
            case R.id.activity_qr_bind_btn_edit_phone:
                new MaterialDialog.Builder(this)
                        .title("联系电话")
                        .inputRange(8, 11)
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .input("请输入联系电话", mTextPhone.getText(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                mTextPhone.setText(input.toString());
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
        }
    }

    private void ewm_bind(int fybh, String phone, String cph) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Ewm.ewm_bind(getApplicationContext(), fybh + "", phone, cph, new NormalDataCallbackListener<List<QrInfoBean>>() {
                @Override
                public void onSuccess(String msg, List<QrInfoBean> qrInfoBeen) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // The result is set at once, while finish waits for the popup's
                            // onDismiss so the message stays visible.
                            setResult(RESULT_OK);
                            StatusPopupWindow popupWindow = new StatusPopupWindow(QrBindActivity.this);
                            popupWindow.setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText(msg)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            finish();
                                        }
                                    }).showPopupWindow();
                        }
                    });

                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On error the progress dialog closes and the screen stays open so the
                            // user can try again.
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            // When offline, no request is made and no progress dialog appears.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showInfo() {
        // fybh is an int, so it is converted first (e.g. 1024 shows as "1024"), because
        // setText(int) would treat the number as a resource id.
        mTextBh.setText(String.valueOf(mBean.getFybh()));
        mTextPhone.setText(mBean.getFyhm());
        mTextCph.setText(mBean.getFyxx());
    }

}
