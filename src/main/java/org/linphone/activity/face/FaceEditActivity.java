/*
 * Shows an existing face entry passed in as a parcelable "bean" and lets the user change its
 * photo, name and phone before submitting. initView binds the views, then initData fills them from
 * the bean or finishes the screen if there is none. Name and phone are edited through input
 * dialogs that write back into their text views. The photo uses the same pick, square-crop and
 * cache-file chain as the add screen, leaving the cropped path as the sole entry of mImage. Submit
 * sends the bean's id with the current phone, name and mImage, which stays empty when no new photo
 * was chosen, and returns RESULT_OK on success.
 */
package org.linphone.activity.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
import org.linphone.beans.face.FaceInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Face;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.CircleImageView;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * @Describe 人脸编辑
 */
public class FaceEditActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mImgIcon;
    private File mFile;
    private static final int REQUEST_IMG = 802;//请求图片
    private static final int REQUEST_CROP = 547;//请求裁剪
    private FaceInfoBean mBean;
    /**
     * Both are plain TextViews filled from the bean and changed only through the dialogs.
     */
    private TextView mEditRealname, mTextPhone;
    private TextView mBtnEditName, mBtnEditPhone;
    /**
     * Gates the image selector, and is also checked for camera access when a result returns with
     * request code 1024.
     */
    private String[] mPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    //提交进度条
    private ProbarDialog mProbarDialog;
    /**
     * Holds at most one cropped path; it stays empty until a new photo is cropped, so an unchanged
     * photo is submitted as an empty list.
     */
    private ArrayList<String> mImage = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("编辑");
        initBar();
        initView();
        // initData must run after initView because it writes into the views that initView looks
        // up.
        initData();
        initEvent();
    }

    /**
     * 初始化toolbar
     */
    private void initBar() {
        //布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        TextView tv = new TextView(this);
        tv.setLayoutParams(params);

        int padding = DimenUtils.dp2px(this, 8);
        int paddingTop = padding / 2;
        tv.setPadding(padding, paddingTop, padding, paddingTop);

        tv.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText("提交");
        tv.setBackgroundResource(R.drawable.btn_trans_selector);

        tv.setOnClickListener(v -> {
            if (isConfirmOk())
                FaceUpd(mBean.getId(), mTextPhone.getText().toString(), mEditRealname.getText().toString(), mImage);
        });

        getToolBar().setCustomView(tv);
    }

    private void initData() {
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean != null) {
            // A signature built from the current time differs on every load, so Glide does not
            // reuse a cached copy and fetches the stored photo afresh.
            Glide.with(this).load(mBean.getUrl()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(mImgIcon);
            mEditRealname.setText(mBean.getRealname());
            mTextPhone.setText(mBean.getPhone());
        } else {
            // Without a bean there is no id to update, so the screen closes at once.
            finish();
        }
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mImgIcon = findViewById(R.id.activity_face_edit_icon);
        mImgIcon.setOnClickListener(this);
        mEditRealname = findViewById(R.id.activity_face_edit_text_name);
        mTextPhone = findViewById(R.id.activity_face_edit_text_phone);
        mBtnEditName = findViewById(R.id.activity_face_edit_btn_edit_name);
        mBtnEditName.setOnClickListener(this);
        mBtnEditPhone = findViewById(R.id.activity_face_edit_btn_edit_phone);
        mBtnEditPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_face_edit_icon:
                // The selector opens only when both camera and storage permission are reported;
                // single() makes onActivityResult read index 0.
                if (Globle_Mode.hasPermissions(this, mPermissions))
                    MultiImageSelector.create().showCamera(true).single().start(this, REQUEST_IMG);//选择相册
                break;
            case R.id.activity_face_edit_btn_edit_name:
                // Each dialog starts from the text currently shown, so repeated edits build on the
                // last value, not on the bean.
                showNameDialog(mEditRealname.getText().toString());
                break;
            case R.id.activity_face_edit_btn_edit_phone:
                showPhoneDialog(mTextPhone.getText().toString());
                break;
        }
    }

    /**
     * 更新人脸
     */
    private void FaceUpd(String id, String phone, String realname, ArrayList<String> bitmap) {
        // Without a connection nothing is sent and only the network-break toast appears.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Face.FaceUpd(getApplicationContext(), id, phone, realname, bitmap, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String s, Object o) {
                    // Success and error handling are posted through runOnUiThread before touching
                    // the dialog or finishing, whichever thread the callback arrives on.
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(s);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String s) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // On error the screen stays open with all edits kept, so the user can
                        // submit again.
                        LtBaseUtils.showErrorPrompt(s);
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示名字对话框
     */
    private void showNameDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title("姓名")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRangeRes(1, 10, R.color.lightred)
                .input("编辑姓名..", msg, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // Only the text view changes here; nothing is sent until submit.
                        mEditRealname.setText(input.toString());
                    }
                })
                .negativeText("取消")
                .negativeColorRes(R.color.text_color_hint)
                .show();
    }

    /**
     * 显示手机号码对话框
     */
    private void showPhoneDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title("手机号码")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .inputRangeRes(11, 11, R.color.lightred)
                .input("编辑手机号码..", msg, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        mTextPhone.setText(input.toString());
                    }
                })
                .negativeText("取消")
                .negativeColorRes(R.color.text_color_hint)
                .show();
    }

    /**
     * 判断是否符合
     */
    private boolean isConfirmOk() {
        boolean isConform = true;
        StringBuilder sb = new StringBuilder();
        // Only the name is checked, and without trimming, so a name of spaces passes; the phone is
        // not validated here.
        if (TextUtils.isEmpty(mEditRealname.getText().toString())) {
            isConform = false;
            sb.append("姓名不能为空");
            sb.append("\n");
        }

        if (!isConform) {
            // At least one message was appended when this runs, so dropping the last character,
            // the trailing newline, never cuts into an empty builder.
            String promptMessage = sb.toString().substring(0, sb.length() - 1);
            ToastUtils.showLongToast(getApplicationContext(), promptMessage);
        }
        return isConform;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused EditText clears its focus and hides the soft keyboard, and
        // the event still goes on to super.
        View v = getCurrentFocus();

        if (v != null) {
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                if (!r.contains(rawX, rawY)) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 跳转相机权限界面
        if (requestCode == 1024) {
            if (XXPermissions.hasPermission(this, mPermissions)) {
                LtBaseUtils.showPrompt("相机访问权限已打开");
            }
        }
        // A cancelled pick or crop leaves the shown photo and mImage as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMG) {        //选择相册
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                String path = paths.get(0);
                Uri uri = Uri.fromFile(new File(path));
                // Each crop writes to a new file named after the current millisecond count, and
                // mFile keeps it for the crop result.
                Uri destinationUri = Uri.fromFile(mFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle("头像移至范围内");  //顶部标题栏标题
                options.setCircleDimmedLayer(true);  //圆形
                options.setDimmedLayerColor(ContextCompat.getColor(this, R.color.trans_black_2));  //背景颜色
                options.setShowCropGrid(false); //圈内是否显示网格线
                int color = ContextCompat.getColor(getApplicationContext(), R.color.colorK);
                options.setToolbarColor(color);
                options.setActiveWidgetColor(color);
                options.setStatusBarColor(color);
                // Square crop capped at 200 by 200 pixels to suit the round icon.
                UCrop uCrop = UCrop.of(uri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(200, 200)  //尺寸大小
                        .withOptions(options);
                uCrop.start(this, REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {  //裁剪相册
                // mFile is null until a pick in this instance starts a crop, so both a null field
                // and a missing file skip the update.
                if (mFile != null && mFile.exists()) {
                    Uri imgUri = Uri.fromFile(mFile);
                    mImgIcon.setImageURI(imgUri);
                    // Clearing before adding keeps mImage to one path, the latest crop.
                    mImage.clear();
                    mImage.add(mFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_edit;
    }

    @Override
    public void initEvent() {

    }
}
