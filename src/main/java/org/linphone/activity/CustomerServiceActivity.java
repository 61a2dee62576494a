/*
 * Customer service screen with a back button and a call row. Tapping the row opens a confirmation
 * dialog showing a fixed number; confirming passes that number to PhoneUtils.call. The dialog
 * appears only when Globle_Mode.hasPermissions reports CALL_PHONE for this activity. A second
 * helper builds a dialog that shows a QQ number and copies it to the clipboard on confirm. The
 * status bar is tinted to the colorK resource on Lollipop and later.
 */
package org.linphone.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity2;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.ToastUtils;

/**
 * Function：客户服务
 */

public class CustomerServiceActivity extends BaseActivity2 implements View.OnClickListener
{
    private ImageView mBtnBack;
    private RelativeLayout mLayoutCall;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, and it only takes effect once the translucent-status
        // flag is cleared and system-bar background drawing is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorK));
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView()
    {
        mBtnBack = findViewById(R.id.activity_customer_service_btn_back);
        mBtnBack.setOnClickListener(this);
        mLayoutCall = findViewById(R.id.activity_customer_service_layout_call);
        mLayoutCall.setOnClickListener(this);
    }

    @Override
    public void initEvent()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_customer_service_btn_back :
                finish();
                break;

            case R.id.activity_customer_service_layout_call :
                // The number is a literal passed straight into the dialog; number is final in
                // showCallDialog so the positive-button callback can capture it.
                showCallDialog("5550100");
                break;
        }
    }

    /**
     * If hasPermissions returns false, this method shows no dialog and places no call.
     */
    private void showCallDialog(final String number)
    {
        if (Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.CALL_PHONE}))
        {
            new MaterialDialog.Builder(this)
                    .content(number)
                    .positiveText("呼叫")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            // The activity, not the application context, is passed to
                            // PhoneUtils.call together with the captured number.
                            PhoneUtils.call(CustomerServiceActivity.this, number);
                        }
                    })
                    .negativeText("取消")
                    .negativeColorRes(R.color.hint_grey)
                    .build()
                    .show();
        }
    }

    // 展示客服QQ
    private void showQQDialog(final String qq)
    {
        // The dialog shows the QQ number as its content; the positive button copies it and the
        // negative button just dismisses.
        new MaterialDialog.Builder(this)
                .title("QQ号码")
                .content(qq)
                .positiveText("复制")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        // getSystemService can return null, so the copy and the success toast
                        // happen only when a clipboard manager is available.
                        if (cm != null)
                        {
                            // "qq" is the clip's label; the clipboard holds the number as plain
                            // text.
                            cm.setPrimaryClip(ClipData.newPlainText("qq", qq));
                            ToastUtils.showToast(getApplicationContext(), "复制成功");
                        }
                    }
                })
                .negativeText("取消")
                .build()
                .show();
    }
}
