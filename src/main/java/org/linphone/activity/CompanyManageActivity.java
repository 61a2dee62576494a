/*
 * Shows the current company's name and ID, and offers rename, a placeholder home button and a
 * password-confirmed cancel dialog. qyinfo_info asks Globle_Mode for the company record of the
 * stored user. It reads the qymc and qyid fields out of the returned JSON string into two text
 * views. The request runs once at creation and again on every onRestart, so after
 * CompanyAlertNameActivity finishes the name shown is fetched afresh. All server callbacks post
 * their view updates to the UI thread.
 */
package org.linphone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.UserBean;
import org.linphone.beans.kd.CwBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Function：企业管理
 */

public class CompanyManageActivity extends BaseActivity2 implements View.OnClickListener
{
    private ImageView mBtnBack;
    private TextView mTextName;
    private TextView mTextId;
    private TextView mBtnAlert;
    private TextView mBtnHome;
    private TextView mBtnCancel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop (API 21), so older devices skip the block.
        // The translucent flag is cleared and system-bar background drawing is enabled because the
        // color has no effect otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // initView binds mTextName and mTextId before initEvent starts the request whose callback
        // writes into them.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_company_manage;
    }

    @Override
    public void initView()
    {
        mTextName = findViewById(R.id.activity_company_manage_text_name);
        mTextId = findViewById(R.id.activity_company_manage_text_id);
        mBtnBack = findViewById(R.id.activity_company_manage_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnAlert = findViewById(R.id.activity_company_manage_btn_alert);
        mBtnAlert.setOnClickListener(this);
        mBtnHome = findViewById(R.id.activity_company_manage_btn_home);
        mBtnHome.setOnClickListener(this);
        mBtnCancel = findViewById(R.id.activity_company_manage_btn_cancel);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void initEvent()
    {
        // Company info is requested during onCreate and again whenever the screen restarts.
        qyinfo_info();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example after the
        // rename screen closes, so the displayed name is refreshed.
        qyinfo_info();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_company_manage_btn_alert :
                // The rename screen is started without waiting for a result; the refresh comes
                // from onRestart instead.
                startActivity(new Intent(this, CompanyAlertNameActivity.class));
                break;

            case R.id.activity_company_manage_btn_back :
                    finish();
                break;

            case R.id.activity_company_manage_btn_cancel :
                showCancelDialog();
                break;

            case R.id.activity_company_manage_btn_home :
                // The home button only shows a placeholder popup and does not navigate anywhere.
                StatusPopupWindow popupWindow = new StatusPopupWindow(this);
                popupWindow.setContentText("敬请期待");
                popupWindow.showPopupWindow();
                break;
        }
    }

    /**
     * Fetches the company info. It returns silently without a stored user, and shows the
     * network-break toast when offline.
     */
    private void qyinfo_info()
    {
        UserBean mLocalUser = Globle_Mode.getLocalUser(getApplicationContext());
        if (mLocalUser == null)
        {
            return;
        }
        if (NetUtils.isConnected(getApplicationContext()))
        {
            Globle_Mode.qyinfo_info(getApplicationContext(), mLocalUser.getUsername(), new NormalDataCallbackListener<List<CwBean>>() {
                @Override
                public void onSuccess(final String data, List<CwBean> cwList)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                // data must be a JSON object holding string fields qymc and qyid,
                                // for example {"qymc":"A","qyid":"7"}, which shows "A" and "ID:7".
                                // Bad JSON or a missing key throws JSONException, which is only
                                // logged, so the earlier text stays on screen.
                                JSONObject jsonObject = new JSONObject(data);
                                String qymc = jsonObject.getString("qymc");
                                String qyid = jsonObject.getString("qyid");
                                mTextName.setText(qymc);
                                mTextId.setText("ID:" + qyid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void onError(final String msg)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Fetch errors appear as a plain toast rather than the red popup used
                            // on the edit screens.
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }
        else
        {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Opens a dialog that asks for the password. The third input argument, false, means empty
     * input is not accepted. The callback compares the typed text with the stored user's password.
     */
    private void showCancelDialog()
    {
        new MaterialDialog.Builder(this)
                .title("注销")
                .content("确认要注销该公司?一旦注销，数据将全部清空，无法恢复。")
                .input("请输入密码", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input)
                    {
                        // The comparison is an exact, case-sensitive String.equals against the
                        // password held in the local UserBean; a mismatch only shows a toast.
                        if (!input.toString().equals(Globle_Mode.getLocalUser(getApplicationContext()).getPassword()))
                        {
                            ToastUtils.showToast(getApplicationContext(), "密码不正确");
                        }

                    }
                })
                .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .negativeText("取消")
                .build()
                .show();

    }
}
