/*
 * Shows the two images stored for one record, whose id comes in the intent extra "id", and lets
 * the user replace either one. On start, ewm_dl fetches the record's detail list, keeps the first
 * bean in mBean and uses Glide to load its tp1 and tp2 URLs into the two ImageViews. Tapping an
 * image opens PhotoActivity with that one URL. Tapping a button opens a single-pick camera/gallery
 * selector under its own request code. onActivityResult turns that request code into the tag "tp1"
 * or "tp2" and uploads the picked file through dl_photo_upload, while network callbacks hand their
 * UI work back with runOnUiThread.
 */
package org.linphone.activity.qr;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.qr.QrDlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

/**
 * 图片查看及修改界面
 */

public class QrPhotoActivity extends BaseActivity implements View.OnClickListener {

    //选择相机
    private static final int REQUEST_IMG_1 = 1893;
    /**
     * onActivityResult tells the two slots apart only by request code, so this must differ from
     * REQUEST_IMG_1.
     */
    private static final int REQUEST_IMG_2 = 1894;

    //保存数据
    private int mId;
    /**
     * Holds the first element of the detail list. It stays null until ewm_dl succeeds with a
     * non-empty list, which is why the image click handlers check for null before opening the
     * viewer.
     */
    private QrDlBean mBean;

    //UI 控件的使用
    private ImageView mImgView1;
    private ImageView mImgView2;
    private TextView mBtnImg1;
    private TextView mBtnImg2;
    /**
     * Shown only while an upload runs, and dismissed in both upload callbacks.
     */
    private ProbarDialog mProbarDialog;

    ///检查 权限
    private String[] mPermissions=new String[]{Manifest.permission.CAMERA};

    //mImage保存修改 数据
    private ArrayList<String> mImage=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("图片");
        // -1 is the fallback when no "id" extra was passed, so the check below treats it as a
        // missing id and finishes before any view is set up or request is made.
        mId=getIntent().getIntExtra("id",-1);

        if(mId == -1){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
        }else {
            initView();
            initEvent();
        }
    }

    @Override
    public void initView() {
        mProbarDialog=new ProbarDialog(this);

        // Both image views and both buttons send their clicks to onClick. The images open the
        // viewer and the buttons start the replacement picker.
        mImgView1=findViewById(R.id.activity_qr_photo_img_1);
        mImgView1.setOnClickListener(this);
        mImgView2=findViewById(R.id.activity_qr_photo_img_2);
        mImgView2.setOnClickListener(this);

        mBtnImg1=findViewById(R.id.activity_qr_photo_btn_img_1);
        mBtnImg1.setOnClickListener(this);
        mBtnImg2=findViewById(R.id.activity_qr_photo_btn_img_2);
        mBtnImg2.setOnClickListener(this);

    }

    @Override
    public void initEvent() {
        //展示 数据
        ewm_dl(mId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.activity_qr_photo_btn_img_1:
                // The selector starts only when Globle_Mode.hasPermissions reports camera and
                // storage access; otherwise this method does nothing more. single() limits the
                // pick to one image, which is why onActivityResult reads only index 0.
                if(Globle_Mode.hasPermissions(QrPhotoActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    MultiImageSelector.create().showCamera(true).single().start(QrPhotoActivity.this, REQUEST_IMG_1);
                }
                break;

            case R.id.activity_qr_photo_btn_img_2:
                if(Globle_Mode.hasPermissions(QrPhotoActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    MultiImageSelector.create().showCamera(true).single().start(QrPhotoActivity.this, REQUEST_IMG_2);
                }
                break;

            case R.id.activity_qr_photo_img_1:
                // The viewer opens only once a record has loaded and this slot has a URL;
                // PhotoActivity receives a one-item list under the "imgs" extra.
                if(null!=mBean&& !TextUtils.isEmpty(mBean.getTp1())){
                    Intent intent=new Intent(QrPhotoActivity.this, PhotoActivity.class);
                    ArrayList<ImgsBean> imgs=new ArrayList<ImgsBean>();
                    ImgsBean imgsBean=new ImgsBean();
                    imgsBean.setImg(mBean.getTp1());
                    imgs.add(imgsBean);
                    intent.putParcelableArrayListExtra("imgs",imgs);
                    startActivity(intent);
                }
                break;
            case R.id.activity_qr_photo_img_2:
                if(null!=mBean&& !TextUtils.isEmpty(mBean.getTp2())){
                    Intent intent=new Intent(QrPhotoActivity.this, PhotoActivity.class);
                    ArrayList<ImgsBean> imgs=new ArrayList<ImgsBean>();
                    ImgsBean imgsBean=new ImgsBean();
                    imgsBean.setImg(mBean.getTp2());
                    imgs.add(imgsBean);
                    intent.putParcelableArrayListExtra("imgs",imgs);
                    startActivity(intent);
                }
                break;
        }


    }


    ///二维码相关-----------------------------------

    /**
     * 二维码 明细查看
     */
    private void ewm_dl(int id) {
        // With no connection, only a prompt is shown and the screen stays open with blank images;
        // nothing here retries the load.
        if (NetworkUtils.isConnected()) {
            // The id is sent as its decimal string, for example 42 becomes "42".
            Globle_Ewm.ewm_dl(getApplicationContext(), id+"", new NormalDataCallbackListener<List<QrDlBean>>() {
                @Override
                public void onSuccess(String msg, List<QrDlBean> data) {
                    //数据列表处理
                    if (null != data && data.size() > 0) {
                        //取第一个数据显示
                        mBean = data.get(0);
                    }

                    // mBean is set on the callback's thread before this block is posted. The
                    // buttons appear only when a record exists, and each slot's image and button
                    // label change only when that slot's URL is non-empty, so an empty tp2 leaves
                    // its ImageView blank and its button text as laid out.
                    runOnUiThread(() -> {
                        if(mBean!=null){
                            mBtnImg1.setVisibility(View.VISIBLE);
                            mBtnImg2.setVisibility(View.VISIBLE);


                            if(!TextUtils.isEmpty(mBean.getTp1())){
                                Glide.with(QrPhotoActivity.this).load(mBean.getTp1()).into(mImgView1);
                                mBtnImg1.setText("修改图片");
                            }
                            if(!TextUtils.isEmpty(mBean.getTp2())){
                                Glide.with(QrPhotoActivity.this).load(mBean.getTp2()).into(mImgView2);
                                mBtnImg2.setText("修改图片");
                            }

                        }

                    });


                }

                @Override
                public void onError(String msg) {
                    // A failed load shows the message and closes the screen, whereas a failed
                    // upload keeps it open.
                    runOnUiThread(() ->
                    {
                        LtBaseUtils.showErrorPrompt(msg);
                        finish();
                    });

                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }


    }

    /**
     * 修改 二维码 明细图片
     */
    private void dl_photo_upload(int id, String tag, ArrayList<String> image){
        if(NetworkUtils.isConnected()){
            // The dialog is shown before the request, and each callback dismisses it on the UI
            // thread.
            mProbarDialog.show();

            // image holds exactly one absolute path, built in onActivityResult, and tag names the
            // slot being replaced.
            Globle_Ewm.dl_photo_upload(getApplicationContext(), id + "", tag, image, new NormalDataCallbackListener<String>() {
                @Override
                public void onSuccess(String msg, String data) {

                    runOnUiThread(()->{
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(msg);


                        // The picked local file at image.get(0) is displayed directly instead of
                        // being reloaded from the server. The returned data is stored as the
                        // slot's new tp1 or tp2, so a later tap on that image opens the viewer
                        // with it. A tag other than "tp1" or "tp2" only dismisses the dialog and
                        // shows the prompt.
                        if(tag.equals("tp1")){
                            Glide.with(QrPhotoActivity.this).load(image.get(0)).into(mImgView1);
                            mBean.setTp1(data);
                            mBtnImg1.setText("修改图片");
                        }else if(tag.equals("tp2")){
                            Glide.with(QrPhotoActivity.this).load(image.get(0)).into(mImgView2);
                            mBean.setTp2(data);
                            mBtnImg2.setText("修改图片");
                        }

                    });

                }

                @Override
                public void onError(String msg) {

                    runOnUiThread(()->{
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 动态获取权限成功后 回调
         */
        if (requestCode == 1024) {
            //获取相机权限
            if (XXPermissions.hasPermission(this, mPermissions)) {
                // This branch runs whatever the resultCode is, and it only shows a prompt; it does
                // not start the picker.
                LtBaseUtils.showPrompt("相机访问权限已打开");
            }
        }

        // Any result other than RESULT_OK, such as a cancelled picker, is ignored. Each branch
        // takes the first selected path, makes it absolute, and puts it into mImage after clearing
        // the list so that exactly one path is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_IMG_1:
                    ArrayList<String> pathList=data.getStringArrayListExtra("select_result");
                    String path=pathList.get(0);
                    File file=new File(path);
                    mImage.clear();
                    mImage.add(file.getAbsolutePath());

                    // For example, a pick returned under REQUEST_IMG_1 uploads with tag "tp1" for
                    // the same mId the screen was opened with.
                    dl_photo_upload(mId,"tp1",mImage);

                    break;
                case REQUEST_IMG_2:

                    // Same steps as the first slot, reusing the locals declared there, but sent
                    // with tag "tp2".
                    pathList=data.getStringArrayListExtra("select_result");
                    path=pathList.get(0);
                    file=new File(path);
                    mImage.clear();
                    mImage.add(file.getAbsolutePath());

                    dl_photo_upload(mId,"tp2",mImage);

                    break;
            }

        }
    }
}
