/*
 * Lets a user register a doctor profile with an avatar, a name and a unit, department and title
 * picked from three spinners. Creation loads the three category lists from the server and fills
 * the spinners with them. Tapping the avatar opens a single-image picker with the camera on, then
 * a square crop into a new file in the cache directory, and the result is shown in the avatar
 * view. Submit checks that the cropped file exists and the name is non-empty, then sends the form
 * and closes the screen on success. Network callbacks post their UI work through runOnUiThread.
 */
package org.linphone.activity.ys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.ys.YsSortBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ys;
import org.linphone.utils.LtBaseUtils;

public class YsRegistActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgAvatar;
    private TextView mBtnSubmit;
    private EditText mEditName;
    private AppCompatSpinner mDwSpinner;
    private AppCompatSpinner mKsSpinner;
    private AppCompatSpinner mZcSpinner;
    /**
     * The two request codes must differ, because onActivityResult uses them to tell a finished
     * pick from a finished crop.
     */
    private static final int REQUEST_IMG_AVATAR = 2098;
    private static final int REQUEST_CROP = 2099;
    private ArrayAdapter<SpinnerExt> mDwAdapter;
    private ArrayAdapter<SpinnerExt> mKsAdapter;
    private ArrayAdapter<SpinnerExt> mZcAdapter;
    /**
     * Holds the last category lists from the server; it is set only by a successful Sort response.
     */
    private YsSortBean mYsSortBean;
    /**
     * Filled by isSubmitOk and read right after it in onClick, so it always holds the text that
     * was just validated.
     */
    private String mName;
    /**
     * Points at the crop output and is assigned as soon as the crop is launched, before that file
     * exists, so an existence check is what shows that a crop finished.
     */
    private File mAvatarFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("注册");
        // initView must run first, because the Sort callback writes adapters into the spinners
        // that initView looks up.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ys_regist;
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.activity_ys_regist_edit_name);
        mImgAvatar = findViewById(R.id.activity_ys_regist_img_avatar);
        mImgAvatar.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_ys_regist_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mDwSpinner = findViewById(R.id.activity_ys_regist_spinner_dw);
        mKsSpinner = findViewById(R.id.activity_ys_regist_spinner_ks);
        mZcSpinner = findViewById(R.id.activity_ys_regist_spinner_zc);
    }

    @Override
    public void initEvent() {
        Sort();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ys_regist_img_avatar:
                MultiImageSelector.create()
                        .showCamera(true)
                        .single()
                        .start(this, REQUEST_IMG_AVATAR);
                break;

            case R.id.activity_ys_regist_btn_submit:
                // isSubmitOk must run first: it sets mName and ensures mAvatarFile is not null.
                // Each spinner choice is turned into text through String.valueOf, which uses the
                // item's toString, and the last two arguments are empty strings.
                if (isSubmitOk()) AddYsxx(mAvatarFile.getAbsolutePath(), mName, String.valueOf(mDwSpinner.getSelectedItem()), String.valueOf(mKsSpinner.getSelectedItem()), String.valueOf(mZcSpinner.getSelectedItem()), "", "");
                break;
        }
    }

    // 获取单位、科室、职称分类
    private void Sort() {
        // When offline, only a prompt is shown and the spinners keep no adapter.
        if (NetworkUtils.isConnected()) {
            Globle_Ys.Sort(getApplicationContext(), new NormalDataCallbackListener<YsSortBean>() {
                @Override
                public void onSuccess(String httpUrl, YsSortBean data) {
                    // The callback may arrive off the main thread, so the spinner updates are
                    // posted to it.
                    YsRegistActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mYsSortBean = data;
                            // Each list is copied into an array of the same size and wrapped by
                            // getSpinnerList; for example, three units give a three-element array
                            // and a three-row spinner.
                            String[] list_dw = new String[mYsSortBean.getDw().size()];
                            mYsSortBean.getDw().toArray(list_dw);
                            mDwAdapter = Globle_Ys.getSpinnerList(YsRegistActivity.this, list_dw);
                            mDwSpinner.setAdapter(mDwAdapter);
                            String[] list_ks = new String[mYsSortBean.getKs().size()];
                            mYsSortBean.getKs().toArray(list_ks);
                            mKsAdapter = Globle_Ys.getSpinnerList(YsRegistActivity.this, list_ks);
                            mKsSpinner.setAdapter(mKsAdapter);
                            String[] list_zc = new String[mYsSortBean.getZc().size()];
                            mYsSortBean.getZc().toArray(list_zc);
                            mZcAdapter = Globle_Ys.getSpinnerList(YsRegistActivity.this, list_zc);
                            mZcSpinner.setAdapter(mZcAdapter);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    YsRegistActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else LtBaseUtils.showNetBreakPrompt();
    }

    /**
     * 登记医生信息
     *
     * @param img  头像
     * @param xm   姓名
     * @param dw   单位
     * @param ks   科室
     * @param zc   职称
     * @param wxid 微信号
     * @param sfz  身份证
     */
    private void AddYsxx(String img, String xm, String dw, String ks, String zc, String wxid, String sfz) {
        if (NetworkUtils.isConnected()) {
            // Only the name and the three category strings reach the request; the three remaining
            // text arguments are empty.
            Globle_Ys.AddYsxx(getApplicationContext(), xm, dw, ks, zc, "", "", "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    // Shows the server's message, then closes the screen so the user returns to
                    // the previous one.
                    YsRegistActivity.this.runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        YsRegistActivity.this.finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    YsRegistActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else LtBaseUtils.showNetBreakPrompt();
    }

    // 输入是否正确
    private boolean isSubmitOk() {
        // Passes once a crop has produced the avatar file and the name is non-empty. A
        // name of only spaces still passes.
        if (mAvatarFile == null || !mAvatarFile.exists()) {
            LtBaseUtils.showErrorPrompt("头像不能为空");
            return false;
        }
        // Stored in the field so that onClick can pass the same value on after the check.
        mName = mEditName.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            LtBaseUtils.showErrorPrompt("姓名不能为空");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop is ignored; after a cancelled crop, mAvatarFile names a file
        // that was never written, and isSubmitOk rejects it.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_IMG_AVATAR:               // 选择好了图片
                    // The picker returns its choices under "select_result"; in single mode only
                    // the first path is used.
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    String imgPath = paths.get(0);
                    File imgFile = new File(imgPath);
                    final Uri sourceUri = Uri.fromFile(imgFile);
                    // Each pick gets a new cache file named by the current time in milliseconds,
                    // and it becomes the avatar target at once.
                    final Uri destinationUri = Uri.fromFile(mAvatarFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
                    // 调起剪切图片
                    UCrop.Options options = new UCrop.Options();
                    // Makes the dim layer around the crop frame transparent; the 1:1 ratio makes
                    // the avatar square.
                    options.setDimmedLayerColor(ContextCompat.getColor(this, R.color.transparent));
                    options.withAspectRatio(1, 1);
                    UCrop.of(sourceUri, destinationUri)
                            .withOptions(options)
                            .start(this, REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // The file exists only if the crop wrote its output; only then is it loaded
                    // into the avatar view.
                    if (mAvatarFile != null && mAvatarFile.exists())
                        Glide.with(this)
                                .load(mAvatarFile.getAbsolutePath())
                                .into(mImgAvatar);
                    break;
            }
    }
}
