/*
 * Gives subclasses a shared screen shell: a themed window with a coloured status bar, a toolbar
 * wrapped in ToolBarX, and a content area into which the subclass layout from getLayoutId is
 * inflated during onCreate. It also reads the locally stored user and offers a permission helper
 * that blocks the screen with a non-cancelable dialog when permissions are refused. Resume and
 * pause are reported to the Umeng analytics agent. Subclasses call super.onCreate first; only
 * after that do the toolbar and content views exist.
 */
package org.linphone.base;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.ltlinphone.R;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ToolBarX;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * Built in init; getToolBar rebuilds it lazily if it is still null.
     */
    private ToolBarX mToolBarX;
    private Toolbar mToolbar;
    private RelativeLayout mContentLayout;


    /**
     * Default permission set, replaced by whatever requestPermissions is given.
     */
    private String[] mPermissions = {Manifest.permission.READ_PHONE_STATE , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SweetAlertDialog mDialog;
    /**
     * Text shown in both refusal dialogs; requestPermissions falls back to a fixed message when
     * the caller passes none.
     */
    private String mPermissTip = "";
    private boolean isAlwaysShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseTheme);
        Window window = getWindow();
        // Status-bar translucency is cleared and system-bar background drawing enabled, so the
        // colour set on the next line is actually drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext() , R.color.colorA));
        setContentView(R.layout.activity_base);
        // init looks up base_toolbar and base_content, so it must run after activity_base has been
        // set as the content view.
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void init() {
        mToolbar = findViewById(R.id.base_toolbar);
        mContentLayout = findViewById(R.id.base_content);
        // Inflating with the parent but attachToRoot false gives the child the parent's layout
        // params; the next line then adds it explicitly.
        View view = getLayoutInflater().inflate(getLayoutId() , mContentLayout , false);
        mContentLayout.addView(view);
        mToolBarX = new ToolBarX(mToolbar , this);

    }

    public ToolBarX getToolBar() {
        if (mToolBarX == null) {
            mToolBarX = new ToolBarX(mToolbar , this);
        }
        return mToolBarX;
    }

    public String getUsername() {
        UserBean user = Globle_Mode.getLocalUser(getApplicationContext());
        // A missing user, a null name and an empty name all collapse to "", so callers never
        // receive null.
        if (user == null || user.getUsername() == null || user.getUsername().isEmpty()) {
            return "";
        }
        return user.getUsername();
    }
    /**
     * Unlike getUsername, returns the stored user as is, with no null handling.
     */
    public UserBean getUser_2() {
        return Globle_Mode.getLocalUser(getApplicationContext());
    }

    public void requestPermissions(String info, String... permissions) {
        // Permissions and tip are stored before the empty check, so a call with no permissions
        // still overwrites mPermissions and then returns without requesting anything.
        mPermissions = permissions;
        mPermissTip = info;

        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (TextUtils.isEmpty(info))
            mPermissTip = "权限已被禁止，请手动开启";
        XXPermissions.with(this).permission(mPermissions).request(new OnPermission() {

            @Override
            public void hasPermission(List<String> granted, boolean isAll) {

                // Reached with isAll false when only some permissions were granted; the dialog's
                // single button finishes the activity, so the screen cannot continue without all
                // of them.
                if (!isAll) {
                    mDialog = new SweetAlertDialog(BaseActivity.this).setContentText(mPermissTip)
                            .setConfirmButton("取消", dialog -> {
                                isAlwaysShow = false;
                                dialog.dismissWithAnimation();
                                finish();
                            });
                    mDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                    mDialog.setCanceledOnTouchOutside(false);
                    // Neither the back key nor a touch outside can dismiss it; only its button
                    // can.
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // Only permanent denials ("never") show a dialog here; an ordinary denial leaves
                // the user on the screen with no prompt.
                if (never) {
                    // Skips building a second dialog while one is already showing, so the two
                    // callbacks do not stack dialogs.
                    if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = new SweetAlertDialog(BaseActivity.this).setContentText(mPermissTip)
                                .setConfirmButton("设置开启", dialog -> {
                                    dialog.dismissWithAnimation();
                                    // Opens the system permission settings for the denied list;
                                    // the activity stays open, unlike with the cancel button.
                                    XXPermissions.startPermissionActivity(BaseActivity.this , denied);
                                }).setCancelButton("取消" , new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        isAlwaysShow = false;
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                });
                        mDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }
                }
            }

        });


    }

    protected void onResume() {
        super.onResume();
        // Paired with onPause so Umeng can time how long this page stays visible.
        MobclickAgent.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
