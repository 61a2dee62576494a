/*
 * Launches the system camera for a face photo and stores the bitmap it returns. onClick starts the
 * capture under REQUEST_CAPTURE. onActivityResult takes the bitmap from the "data" extra,
 * compresses it to JPEG and writes it Base64-encoded, replacing whatever the file held before.
 * RESULT_OK is set only after the write succeeds, so a cancel or a failed save leaves the caller's
 * result unset.
 */
package org.linphone.activity.broadband.auth;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.example.ltlinphone.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.linphone.base.BaseActivity;
import org.linphone.utils.ToastUtils;

/**
 * 人脸采集：按提示拍下本人正脸，照片以 Base64 存入私有文件 "ID_card_photo"，返回 RESULT_OK
 * （AuthFaceActivity 读取它与身份证照片比对）。
 */
public class FaceLivenessExpActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_liveness_exp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("人脸采集");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_face_liveness_exp_btn_capture).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        try {
            // Without an output URI, ACTION_IMAGE_CAPTURE makes the camera app return a small
            // bitmap in the "data" extra rather than write a file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getApplicationContext(), "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or an unrelated request is ignored, and the user can press again.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap face = data.getParcelableExtra("data");
        if (face == null) {
            ToastUtils.showToast(getApplicationContext(), "未采集到人脸");
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90 keeps the bytes small before Base64 enlarges them by about a third.
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream out = openFileOutput("ID_card_photo", MODE_PRIVATE)) {
            // NO_WRAP writes a single line with no line breaks, so a reader can decode the whole
            // file as one string.
            out.write(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP).getBytes("UTF-8"));
        } catch (IOException e) {
            ToastUtils.showToast(getApplicationContext(), "保存失败");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
