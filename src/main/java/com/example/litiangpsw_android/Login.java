/*
 * Login screen: it fills in saved credentials, shows a popup of stored accounts, sends the
 * username and password to User_mode.login, and on success saves the user's choices and opens
 * GpswHomeActivity. Network callbacks are posted to the main thread through handler, and the
 * button, the progress dialog and isCancelable together decide whether a late result is still
 * acted on. The preferences file holds an isSave flag with a name and password, and that flag
 * decides whether the next launch fills in the fields or calls login2023 with the local user.
 * initView must run before initData because initData writes into the fields initView looks up. The
 * login2023 callbacks use handler, which onCreate assigns only after initData returns.
 */
package com.example.litiangpsw_android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.adapter.ListPopupWindowAdapter;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.ConfigBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litiangpsw_android.utils.GpswAccountManager;
import com.example.litiangpsw_android.utils.SimpleUserBean;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;

/**
 * Entry activity that collects credentials and hands them to User_mode, with GpswAccountManager
 * keeping the history of accounts that logged in successfully.
 */
public class Login extends BaseActivity {
    /**
     * Preferences file holding the keys isSave, name and password; initData, the popup delete
     * action, login and login2023 all read or write it.
     */
    public static final String PREFS_NAME = "MyUserInfo";

    private SweetAlertDialog dialog;
    private EditText ed_User, ed_Psw;
    private CheckBox isSaveUserInfo;
    private Handler handler;
    /**
     * Set to true when the user cancels the progress dialog, so the login callback throws away a
     * result that arrives afterwards; loginonClick resets it before each attempt.
     */
    private boolean isCancelable = false;
    /**
     * Built fresh each time the popup is shown; dismissPopwin only hides the current instance.
     */
    private ListPopupWindow mPopWin;
    /**
     * Reloaded from the account manager before use and shared with the popup adapter, so a row
     * position is also an index into this list.
     */
    private ArrayList<SimpleUserBean> mAccountList = new ArrayList<>();
    // 是否获取到焦点
    private boolean isFocus = false;
    // 历史账号管理器
    private GpswAccountManager mAccountManager;
    /**
     * Static flag that onResume checks; while it is true, each resume asks Globle_Mode to refresh
     * its config.
     */
    public static boolean isShowUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_1);
        // When the app icon is tapped while the app already has a task with other activities,
        // Android can start another Login on top of it; a MAIN/LAUNCHER intent arriving at a
        // non-root Login just closes it so the existing screen stays in front.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            Log.e(Log.class.getName(),"login!不在栈底");
            if(!TextUtils.isEmpty(action)&&intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
        }
        // Created before initView and initData so the focus listener, popup and history writes all
        // find it non-null.
        mAccountManager = new GpswAccountManager(this);
        initView();
        initData();
        // Login and config results are delivered through listeners, and each one posts its work
        // here so the views are only touched on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // Loading dialog for startup; loginonClick and onWyty replace it with their own "logging
        // in" dialog.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
        dialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
        dialog.setCancelable(true);
        // Cancelling re-enables the login button and marks the attempt as abandoned.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                findViewById(R.id.activity_login_bt).setEnabled(true);
                isCancelable = true;
            }
        });
        // The config is cached in a static field, so it is fetched only when no earlier screen has
        // stored one.
        if (Globle_Mode.configBean == null) {
            getConfig();
        }
    }

    /**
     * On a successful reply with a non-null bean, the bean is cached in Globle_Mode.configBean; in
     * every other reply the message goes into Globle_Mode.config_msg. Network errors and timeouts
     * post empty runnables, so they record nothing.
     */
    public void getConfig() {
        Globle_Mode.getConfig(new Globle_Mode.onGetConfigListener() {
            @Override
            public void onGetConfig(final boolean isOk, final ConfigBean configBean, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: isOk true with a null configBean falls through to the
                        // config_msg line, the same path as isOk false.
                        if (isOk) {
                            if (configBean != null) {
                                Globle_Mode.configBean = configBean;
                                return;
                            }
                        }
                        Globle_Mode.config_msg = msg;
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

    }

    /**
     * isSave defaults to true when the key is missing, so a first launch takes the fill-in branch.
     * Fields are filled only when both stored name and password are non-empty.
     */
    private void initData() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // 判断记住密码选择框的状态
        if (settings.getBoolean("isSave", true)) {
            // 设置默认是记录密码状态
            String name = settings.getString("name", "");
            String psw = settings.getString("password", "");
            if (!"".equals(name) && !"".equals(psw)) {
                ed_User.setText(name);
                ed_Psw.setText(psw);
                isSaveUserInfo.setChecked(true);
            }
        } else {
            // Reached only after isSave was written as false, which happens when Remember is
            // unchecked at login or the current account is deleted from the popup. It logs in by
            // username through the fully qualified org.linphone Globle_Mode, a different class
            // from the imported one.
            login2023(org.linphone.mode.Globle_Mode.getLocalUser(getApplicationContext()).getUsername());
        }
    }

    private void initView() {
        ed_User = findViewById(R.id.activity_login_ed_user);
        // 获取焦点的事件
        ed_User.setOnFocusChangeListener((view, hasFocus) -> {
            isFocus = hasFocus;
            // 判断是否获取到焦点
            if (hasFocus) {
                showTipPopwin();
            } else {
                dismissPopwin();
            }
        });
        /*
         * 获取焦点-->显示历史账号弹出窗
         */
        ed_User.setOnClickListener(v -> {
            showTipPopwin();
        });
        // 文本输入监听
        ed_User.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence paramCharSequence,
                                      int paramInt1, int paramInt2, int paramInt3) {

                // 窗口隐藏
                dismissPopwin();
                // Clearing the username also clears the password so that a password is never left
                // without its account.
                if(TextUtils.isEmpty(paramCharSequence.toString())){
                    ed_Psw.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_Psw = findViewById(R.id.activity_login_ed_psw);
        isSaveUserInfo = findViewById(R.id.activity_login_checkBox);

        PackageManager manager = this.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            ((TextView) findViewById(R.id.activity_login_version)).setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示提示框
     */
    private void showTipPopwin() {

        // A popup that is already visible is kept. Otherwise any old instance is dismissed before
        // a new one is built.
        if ((mPopWin != null) && mPopWin.isShowing()) {
            return;
        } else {
            dismissPopwin();
        }

        if (mAccountManager != null) {
            mAccountList.clear();
            // Reloaded on every show so that accounts added by login or removed through the popup
            // are listed as they are now.
            mAccountList.addAll(mAccountManager.getAll());
            if (mAccountList != null && mAccountList.size() > 0) {
                String[] array = new String[mAccountList.size()];
                for (int i = 0; i < mAccountList.size(); i++) {
                    array[i] = mAccountList.get(i).getUsername();
                }
                // 关于窗口的设置
                mPopWin = new ListPopupWindow(this);
                ListPopupWindowAdapter mTipsAdapter = new ListPopupWindowAdapter(this, mAccountList);
                // Row delete action: removes the account from the manager, reloads the shared list
                // and refreshes the adapter. If the deleted name is the one in the field, both
                // fields are cleared and isSave is written false, so the next launch goes to
                // login2023 instead of filling in the fields.
                mTipsAdapter.setOnItemClickListener(username -> {
                    if (mAccountManager != null) {
                        mAccountManager.delete(username);
                        mAccountList.clear();
                        mAccountList.addAll(mAccountManager.getAll());
                        mTipsAdapter.notifyDataSetChanged();
                        if (ed_User.getText().toString().equals(username)) {
                            ed_User.setText("");
                            ed_Psw.setText("");
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("isSave", false);
                            editor.putString("name", "");
                            editor.putString("password", "");
                            editor.commit();
                        }
                    }
                });
                mPopWin.setAdapter(mTipsAdapter);
                mPopWin.setAnchorView(ed_User);
                // Picking a row clears focus and hides the keyboard, fills in the username with
                // the caret at its end, then looks up the stored password by that name. If the
                // lookup returns null, the password field keeps its current text.
                mPopWin.setOnItemClickListener((adapterView, view, i, l) -> {
                    ed_User.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(ed_User.getWindowToken(), 0);
                    }
                    // i is the adapter position, which matches mAccountList because the adapter
                    // was built on this same list.
                    String selected = mAccountList.get(i).getUsername();
                    ed_User.setText(selected);
                    ed_User.setSelection(selected.length());
                    if (mAccountManager != null) {
                        SimpleUserBean user = mAccountManager.get(selected);
                        if (user != null) {
                            ed_Psw.setText(user.getPassword());
                        }
                    }
                    mPopWin.dismiss();
                });
                mPopWin.show();
            }
        }
    }

    /**
     * 隐藏提示框
     */
    private void dismissPopwin() {
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
    }

    /**
     * Disables the tapped button so the user cannot submit twice, and builds a fresh cancelable
     * dialog. The request goes out only when both fields are non-empty; otherwise a toast is shown
     * and the button is enabled again.
     */
    public void loginonClick(View v) {
        v.setEnabled(false);
        isCancelable = false;
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
        dialog.setTitleText(getString(R.string.zhengzaidenglu));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                findViewById(R.id.activity_login_bt).setEnabled(true);
                isCancelable = true;
            }
        });
        String name = ed_User.getText().toString();
        String psw = ed_Psw.getText().toString();
        if (!name.equals("") && !psw.equals("")) {
            dialog.show();
            login(name, psw);
        } else {
            LiTianUtil.showToast(getApplication(), getString(R.string.usinfonotnull), Toast.LENGTH_SHORT);
            findViewById(R.id.activity_login_bt).setEnabled(true);
            return;
        }

    }

    /**
     * Every callback dismisses the dialog and re-enables the button on the main thread. A success
     * stores the user in Globle, then either saves or clears the stored credentials and adds to
     * the history depending on the checkbox, and finally opens the home screen and finishes. A
     * failure shows the server message.
     */
    public void login(final String username, final String password) {

        User_mode.login(getApplication(), username, password, new User_mode.LoginListener() {
            @Override
            public void onLogin(final boolean isSuccess, final UserBean bean, final String msg) {
                handler.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    findViewById(R.id.activity_login_bt).setEnabled(true);
                    // A result for an attempt the user cancelled is dropped, even a successful
                    // one, so no user info is stored and no navigation happens.
                    if (isCancelable) {
                        return;
                    }
                    if (isSuccess) {
                        Globle.setUserInfo(getApplicationContext(), bean);
                        // The current field text is read here rather than the username and
                        // password arguments, so what gets saved is whatever the fields show when
                        // the result arrives.
                        String name = ed_User.getText().toString();
                        String psw = ed_Psw.getText().toString();
                        // 创建文件信息
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        if (isSaveUserInfo.isChecked()) {
                            editor.putBoolean("isSave", true);
                            editor.putString("name", name);
                            editor.putString("password", psw);
                            // commit writes synchronously, so the values are on disk before the
                            // home screen starts and this activity finishes.
                            editor.commit();
                            if (mAccountManager != null) {
                                SimpleUserBean simpleUserBean = new SimpleUserBean(name, psw);
                                mAccountManager.add(simpleUserBean);
                            }
                        } else {
                            editor.putBoolean("isSave", false);
                            editor.putString("name", "");
                            editor.putString("password", "");
                            editor.commit();
                        }
                        Intent intent = new Intent(Login.this, GpswHomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        LiTianUtil.showToast(getApplication(), msg, Toast.LENGTH_SHORT);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.activity_login_bt).setEnabled(true);
                        LiTianUtil.showToast(getApplication(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(() -> {
                    findViewById(R.id.activity_login_bt).setEnabled(true);
                    LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Logs in by username only, with no progress dialog. An unsuccessful result only re-enables
     * the button and shows nothing to the user.
     */
    public void login2023(final String m) {
        findViewById(R.id.activity_login_bt).setEnabled(false);
        User_mode.login2023(getApplication(), m, new User_mode.LoginListener() {
            @Override
            public void onLogin(final boolean isSuccess, final UserBean bean, final String msg) {
                handler.post(() -> {
                    findViewById(R.id.activity_login_bt).setEnabled(true);
                    if (isSuccess) {
                        Globle.setUserInfo(getApplicationContext(), bean);
                        String name = ed_User.getText().toString();
                        String psw = ed_Psw.getText().toString();
                        // 创建文件信息
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // isSave is always written true here. Example: with empty fields, name and
                        // password are stored as empty strings, so the next launch takes the
                        // fill-in branch but skips it because both are empty.
                        editor.putBoolean("isSave", true);
                        editor.putString("name", name);
                        editor.putString("password", psw);
                        editor.commit();
                        // An account goes into the history only when both fields hold text, so an
                        // empty entry is never added.
                        if (mAccountManager != null && !name.equals("") && !psw.equals("")) {
                            SimpleUserBean simpleUserBean = new SimpleUserBean(name, psw);
                            mAccountManager.add(simpleUserBean);
                        }
                        Intent intent = new Intent(Login.this, GpswHomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(() -> {
                    findViewById(R.id.activity_login_bt).setEnabled(true);
                    LiTianUtil.showToast(getApplication(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(() -> {
                    findViewById(R.id.activity_login_bt).setEnabled(true);
                    LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                });
            }
        });

    }

    /**
     * Back button handler; it closes the screen without any login.
     */
    public void onClickBack(View v) {
        finish();
    }

    // 使用体验账号登录
    public void onWyty(View v) {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
        dialog.setTitleText(getString(R.string.zhengzaidenglu));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                findViewById(R.id.activity_login_bt).setEnabled(true);
                isCancelable = true;
            }
        });
        dialog.show();
        final String username = "1060";
        final String psw = "123456";
        login(username, psw);
    }

    /**
     * The config is refreshed on each resume while an update is flagged or while no config is
     * cached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShowUpdate || Globle_Mode.configBean == null) {
            Globle_Mode.upConfig();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A touch outside the focused EditText clears its focus and hides the keyboard. For the
     * username field, losing focus also closes the account popup through its focus listener. The
     * test compares the touch's raw coordinates with the field's global visible rectangle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击空白，软键盘、pop消失
        View v = getCurrentFocus();// 获取当前获得焦点的View
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();// 清除焦点
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }
}
