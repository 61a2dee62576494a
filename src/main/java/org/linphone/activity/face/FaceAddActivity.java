/*
 * Lets the user pick or shoot one photo, crop it to a square, type a name, and submit both to add
 * a face entry. Tapping the round icon opens a single-image selector. Its result starts a square
 * crop into a fresh cache file kept in mFile, and the crop result makes that file's path the only
 * entry of mImage. The toolbar submit button checks mImage and the name through isConform, then
 * FaceAdd sends them with the qyid and facesb extras read in onCreate. On success the screen
 * returns RESULT_OK and closes.
 */
package org.linphone.activity.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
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
 * @Describe 添加人脸
 */
public class FaceAddActivity extends BaseActivity implements View.OnClickListener {
    //头像圆形图片
    private CircleImageView mImgIcon;
    //提示文字
    private TextView mTextPrompt;
    //名字
    private EditText mEditRealname;
    //请求图片
    private static final int REQUEST_IMG = 546;
    /**
     * Crop output file: created when the crop starts and read back when the crop result arrives,
     * so it must survive between those two callbacks.
     */
    private File mFile;
    //请求裁剪
    private static final int REQUEST_CROP = 547;
    //相机权限
    private String[] mPermissions = new String[]{"android.permission.CAMERA"};

    //提交进度条
    private ProbarDialog mProbarDialog;
    /**
     * Paths of the chosen face image; emptied before each add so it holds at most one path, and
     * isConform treats an empty list as no image.
     */
    private ArrayList<String> mImage = new ArrayList<>();
    private String mQyid = "";
    private String mFacesb = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("添加人脸");
        // Extras are read before initBar so the submit handler has them; if an extra is missing,
        // getStringExtra returns null and that null replaces the empty default.
        mFacesb = getIntent().getStringExtra("facesb");
        mQyid = getIntent().getStringExtra("qyid");

        initBar();
        initView();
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

        // The vertical padding is half the horizontal one, by integer division; if dp2px returns
        // 16, padding is 16 left and right and 8 top and bottom.
        int padding = DimenUtils.dp2px(this, 8);
        int paddingTop = padding / 2;
        tv.setPadding(padding, paddingTop, padding, paddingTop);

        tv.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText("提交");
        tv.setBackgroundResource(R.drawable.btn_trans_selector);

        tv.setOnClickListener(v -> {
            if (isConform()) {
                // The name is sent as typed. isConform rejects empty text and a name of only
                // spaces.
                FaceAdd(mQyid, mFacesb, getUsername(), mEditRealname.getText().toString(), mImage);
            }
        });
        // The text view becomes the toolbar's custom view and serves as the submit button.
        getToolBar().setCustomView(tv);
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mImgIcon = findViewById(R.id.activity_face_add_icon);
        mImgIcon.setOnClickListener(this);
        mTextPrompt = findViewById(R.id.activity_face_add_text_prompt);
        mEditRealname = findViewById(R.id.activity_face_add_edit_name);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_face_add_icon) {
            // The selector opens only when hasPermissions reports camera and storage access;
            // single() limits the result to one path, which onActivityResult reads as index 0.
            if (Globle_Mode.hasPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}))
                MultiImageSelector.create().showCamera(true).single().start(this, REQUEST_IMG);//选择相册
        }
    }

    /**
     * 添加人脸
     */
    private void FaceAdd(String qyid, String facesb, String ly_username, String realname, ArrayList<String> bitmap) {
        // Without a connection nothing is sent and the progress dialog is not shown; a
        // network-break toast appears instead.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Face.FaceAdd(getApplicationContext(), qyid, facesb,
                    ly_username, realname, bitmap, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String s, Object o) {
                            // View work and finish are posted through runOnUiThread, so they run
                            // on the main thread whichever thread the callback arrives on;
                            // RESULT_OK tells the caller an entry was added.
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), s);
                                setResult(RESULT_OK);
                                finish();
                            });
                        }

                        @Override
                        public void onError(String s) {
                            // On error the dialog closes and the message is shown, but the screen
                            // stays open so the user can retry with the same inputs.
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), s);
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示提示语
     *
     * @param isShow        是否显示
     * @param promptMessage 提示语
     */
    private void showPromptView(boolean isShow, String promptMessage) {
        if (isShow) {
            mTextPrompt.setText(promptMessage);
            mTextPrompt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the prompt while keeping its space in the layout, so the views below
            // it do not shift.
            mTextPrompt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断是否符合
     */
    private boolean isConform() {
        boolean isConform = true;
        // Each failed check appends its message plus a newline, and the substring below drops the
        // final newline. With no image and a blank name, the toast shows the two messages on two
        // lines with no trailing break.
        StringBuilder sb = new StringBuilder();

        // 人脸
        if (mImage.size() == 0) {
            isConform = false;
            sb.append("未添加人脸图片");
            sb.append("\n");
        }

        // 名称
        if (TextUtils.isEmpty(mEditRealname.getText().toString().trim())) {
            isConform = false;
            sb.append("姓名不能为空");
            sb.append("\n");
        }
        if (!isConform) {
            // Only reached when at least one message was appended, so sb is not empty here and
            // length minus 1 is at least 0.
            String promptMessage = sb.toString().substring(0, sb.length() - 1);
            ToastUtils.showLongToast(getApplicationContext(), promptMessage);
        }
        return isConform;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused text field clears its focus and hides the soft keyboard; the
        // event is still passed to super, so the tap also reaches the view it landed on.
        View v = getCurrentFocus();
        if (v != null) {
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                // Compares the raw touch point with the field's global visible rectangle; touches
                // inside the field leave focus and keyboard alone.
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

        // Cancelled pick or crop results fall through here, leaving any earlier image and mImage
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMG) {        //选择相册
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                String path = paths.get(0);
                Uri uri = Uri.fromFile(new File(path));
                // The crop target is a new cache file named from the current millisecond count, so
                // each crop writes a new file instead of overwriting one that may still be shown.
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
                // The crop is fixed to a 1:1 ratio and capped at 200 by 200 pixels, to suit the
                // round icon.
                UCrop uCrop = UCrop.of(uri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(200, 200)  //尺寸大小
                        .withOptions(options);
                uCrop.start(this, REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {  //裁剪相册
                // mFile stays null until a pick has started a crop in this activity instance, so
                // both a null field and a missing file skip the update.
                if (mFile != null && mFile.exists()) {
                    showPromptView(false, "");
                    Uri imgUri = Uri.fromFile(mFile);
                    mImgIcon.setImageURI(imgUri);
                    // Clearing first keeps a single path, so a second crop replaces the first
                    // image instead of adding to it.
                    mImage.clear();
                    mImage.add(mFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_add;
    }

    @Override
    public void initEvent() {

    }
}
