/*
 * Shows the stored user's profile and lets the user change the avatar, nickname, sex, signature
 * and city. Row taps go through onClick to a permission prompt, the image selector,
 * SelectAreaActivity, or a dialog built by showAlterDialog. Every edit ends in UserInfo_Upd, which
 * sends the change through Globle_Mode.UserInfo_Upd. On success it updates the cached UserBean,
 * the matching view and the locally saved user on the UI thread. The avatar flow spans two
 * activity results: the picker result starts a UCrop crop into destinationFile, and the crop
 * result uploads that file. City changes arrive as a SelectAreaEvent through EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package org.linphone.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.oa.SelectAreaEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ForceClickImageView;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 个人资料Activity
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image selector; onActivityResult uses it to tell picker results apart
     * from UCrop.REQUEST_CROP results.
     */
    private final static int MULTI_REQUEST = 1;

    private ForceClickImageView mImgIcon;
    private TextView mTextNickname,mTextId,mTextSex,mTextAddress,mTextSignature;
    private RelativeLayout mLayoutIcon,mLayoutNickname,mLayoutId,mLayoutSex,mLayoutAddress,mLayoutSignature;

    /**
     * Cached local user, reloaded from Globle_Mode after each successful update, changed and then
     * saved back. When it is null, initEvent leaves every view blank and skipPhoto opens nothing.
     */
    private UserBean ub;
    /**
     * The ALTER_* codes tell the success callback in UserInfo_Upd which field of ub and which view
     * to update. They are switch labels there, so they must stay distinct compile-time constants.
     */
    private final int ALTER_ICO = 100;
    private final int ALTER_NC = 101;
    private final int ALTER_SEX = 102;
    private final int ALTER_QM = 103;
    private final int ALTER_CITY = 104;

    /**
     * Crop target, set when cropping starts and read when the crop result returns. It is a field
     * because those two steps run in separate onActivityResult calls.
     */
    private File destinationFile;

    /**
     * The avatar picker opens directly only when both are already granted; otherwise a rationale
     * dialog comes first.
     */
    private String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("个人信息");
        //注册订阅者
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mImgIcon = findViewById(R.id.activity_personal_info_img_icon);
        mImgIcon.setOnClickListener(this);

        mTextNickname = findViewById(R.id.activity_personal_info_text_nickname);
        mTextId = findViewById(R.id.activity_personal_info_text_id);
        mTextSex = findViewById(R.id.activity_personal_info_text_sex);
        mTextAddress = findViewById(R.id.activity_personal_info_text_address);
        mTextSignature = findViewById(R.id.activity_personal_info_text_signature);


        mLayoutIcon = findViewById(R.id.activity_personal_info_layout_icon);
        mLayoutIcon.setOnClickListener(this);

        mLayoutNickname = findViewById(R.id.activity_personal_info_layout_nickname);
        mLayoutNickname.setOnClickListener(this);

        mLayoutId = findViewById(R.id.activity_personal_info_layout_id);
        mLayoutId.setOnClickListener(this);

        mLayoutSex = findViewById(R.id.activity_personal_info_layout_sex);
        mLayoutSex.setOnClickListener(this);

        mLayoutAddress = findViewById(R.id.activity_personal_info_layout_address);
        mLayoutAddress.setOnClickListener(this);

        mLayoutSignature = findViewById(R.id.activity_personal_info_layout_signature);
        mLayoutSignature.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        ub = Globle_Mode.getLocalUser(getApplicationContext());
        if (ub != null){
            // A null icon makes Glide load the launcher mipmap resource instead of a URL.
            Glide.with(this).load(ub.getIco()==null?R.mipmap.ic_launcher:ub.getIco()).into(mImgIcon);
            // For each optional field, null or empty shows a hint instead of text, so getText()
            // stays empty. showAlterDialog prefills nickname and signature from getText(), so a
            // hint is never prefilled.
            if (ub.getNc() == null || ub.getNc().isEmpty()){
                mTextNickname.setHint("匿名");
            }else {
                mTextNickname.setText(ub.getNc());
            }
            mTextId.setText(ub.getUsername());
            if (ub.getSex() == null || ub.getSex().isEmpty()){
                mTextSex.setHint("未知");
            }else {
                mTextSex.setText(ub.getSex());
            }
            if (ub.getCityName() == null || ub.getCityName().isEmpty()){
                mTextAddress.setHint("未知");
            }else {
                mTextAddress.setText(ub.getCityName());
            }
            if (ub.getQm() == null || ub.getQm().isEmpty()){
                mTextSignature.setHint("这个人很懒，什么都没留下。");
            }else {
                mTextSignature.setText(ub.getQm());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The row around the avatar changes it, and the avatar image itself opens a preview. The
        // ID row has a listener but no case here.
        switch (v.getId()){
            case R.id.activity_personal_info_layout_icon:
                // 申请文件读写和相机权限
                if (!XXPermissions.hasPermission(getApplicationContext(),mPermissions)){
                    new MaterialDialog.Builder(this)
                            .title("请求权限")
                            .content("该功能使用摄像头拍摄或直接读取本地图片，然后上传到服务器存储，将访问摄像头和文件读取权限，需要您的授权。")
                            .positiveText("允许")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (Globle_Mode.hasPermissions(PersonalInfoActivity.this, mPermissions)){
                                        // single() limits the selection to one image, and its
                                        // result returns under MULTI_REQUEST.
                                        MultiImageSelector.create().single().start(PersonalInfoActivity.this, MULTI_REQUEST);
                                    }
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                }else {
                    MultiImageSelector.create().single().start(this, MULTI_REQUEST);
                }
                break;
            case R.id.activity_personal_info_img_icon:
                skipPhoto();
                break;
            case R.id.activity_personal_info_layout_nickname:
                showAlterDialog(0,mTextNickname.getText().toString());
                break;
            case R.id.activity_personal_info_layout_sex:
                // No prefill is passed because the sex dialog reads the current value from the
                // stored user itself.
                showAlterDialog(1,"");
                break;
            case R.id.activity_personal_info_layout_address:
                // 申请位置定位权限
                if (!XXPermissions.hasPermission(getApplicationContext(),Manifest.permission.ACCESS_FINE_LOCATION)){
                    new MaterialDialog.Builder(this)
                            .title("请求权限")
                            .content("该操作将访问位置权限，需要您的授权。")
                            .positiveText("允许")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (Globle_Mode.hasPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})){
                                        Intent it = new Intent(PersonalInfoActivity.this, SelectAreaActivity.class);
                                        it.putExtra("flag","personal");
                                        startActivity(it);
                                    }
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                }else {
                    Intent it = new Intent(PersonalInfoActivity.this, SelectAreaActivity.class);
                    it.putExtra("flag","personal");
                    startActivity(it);
                }

                break;
            case R.id.activity_personal_info_layout_signature:
                showAlterDialog(2,mTextSignature.getText().toString());
                break;
        }
    }

    /**
     * 打开大图
     */
    private void skipPhoto(){
        // Passes a one-element list holding the current icon URL to PhotoActivity under IMGS. No
        // "page" extra is set, so the viewer starts at index 0.
        Intent it = new Intent(this,PhotoActivity.class);
        ArrayList<ImgsBean> listImgs = new ArrayList<>();
        // Without a local user the method returns before starting anything, and the intent and
        // list built above are dropped.
        if (ub == null){
            return;
        }
        ImgsBean imgBean = new ImgsBean();
        imgBean.setImg(ub.getIco());
        listImgs.add(imgBean);
        it.putParcelableArrayListExtra(PhotoActivity.IMGS,listImgs);
        startActivity(it);
    }

    /**
     * 弹出修改提示框
     * @param type
     * @param content
     */
    private void showAlterDialog(int type,String content){
        // A single builder is configured for type 0 (nickname), 1 (sex) or 2 (signature) and then
        // shown.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        switch (type){
            case 0://昵称
                builder.title("昵称")
                        .content("好名字可以让你的朋友更容易记住你")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRange(1, 15)
                        .input((CharSequence) null, content, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Non-avatar edits clear listIco so the request carries an empty
                                // icon list.
                                listIco.clear();
                                UserInfo_Upd(ALTER_NC,listIco,input.toString(),"","","","");
                            }
                        })
                        .positiveText("保存");
                break;
            case 1://性别
                final String[] items = {"男","女"};
                // The current sex is reread from storage. "男" preselects index 0, "女" index 1, and
                // anything else gives -1, so no item is checked.
                String sex = Globle_Mode.getLocalUser(getApplicationContext()).getSex();
                int selectedIndex;
                if(sex != null && sex.equals("男")){
                    selectedIndex = 0;
                }else if(sex != null && sex.equals("女")){
                    selectedIndex = 1;
                }else{
                    selectedIndex = -1;
                }
                builder.title("性别")
                        .items(items)
                        .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Tapping the item that was already preselected sends nothing. For
                                // example, stored "女" and a tap on "女" gives which 1 ==
                                // selectedIndex 1. Returning true accepts the choice and lets the
                                // dialog close.
                                if(selectedIndex != which){
                                    listIco.clear();
                                    UserInfo_Upd(ALTER_SEX,listIco,"","","",text.toString(),"");
                                }
                                return true;
                            }
                        });
                break;
            case 2://个性签名
                builder.title("个性签名")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRange(0, 45)
                        .input((CharSequence) null, content, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                listIco.clear();
                                UserInfo_Upd(ALTER_QM,listIco,"","","","",input.toString());
                            }
                        })
                        .positiveText("保存");
                break;
        }
        builder.show();
    }

    /**
     * Shared scratch list of icon paths, cleared before every update. The avatar flow passes a
     * copy of it, while other edits pass this empty list itself.
     */
    private ArrayList<String> listIco = new ArrayList<>();
    /**
     * 修改个人资料
     * @param icoHead
     * @param nc
     * @param sex
     * @param qm
     */
    private void UserInfo_Upd(final int flag,final ArrayList<String> icoHead,final String nc,final String city,final String CityName,final String sex,final String qm){
        // When offline, a network toast is shown and no request is made.
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Mode.UserInfo_Upd(getApplicationContext(), Globle_Mode.getLocalUser(getApplicationContext()).getUsername(), Globle_Mode.getLocalUser(getApplicationContext()).getPassword(), icoHead, null, nc, city, sex, qm,
                    new BaseDataCallbackListener() {
                        @Override
                        public void callBack(final boolean isOk, final String msg) {
                            // Each callback posts its work with runOnUiThread, so view and ub
                            // changes run on the main thread whichever thread calls back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isOk){
                                        // The stored user is reloaded first, so the saved object
                                        // is the latest local copy with only the edited field
                                        // replaced.
                                        ub = Globle_Mode.getLocalUser(getApplicationContext());
                                        switch (flag){
                                            case ALTER_ICO:
                                                // icoHead is a copy of listIco, so later clears do
                                                // not change it. The stored icon becomes the local
                                                // cropped path.
                                                ub.setIco(icoHead.get(0));
                                                Glide.with(PersonalInfoActivity.this).load(icoHead.get(0)).into(mImgIcon);
                                                break;
                                            case ALTER_NC:
                                                ub.setNc(nc);
                                                mTextNickname.setText(nc);
                                                break;
                                            // No text update is needed here because onEvent
                                            // already set the address text before sending the
                                            // request.
                                            case ALTER_CITY:
                                                ub.setCity(city);
                                                ub.setCityName(CityName);
                                                break;
                                            case ALTER_SEX:
                                                ub.setSex(sex);
                                                mTextSex.setText(sex);
                                                break;
                                            case ALTER_QM:
                                                ub.setQm(qm);
                                                mTextSignature.setText(qm);
                                                break;
                                        }
                                        // 更新本地信息
                                        Globle_Mode.saveUserInfoToLocal(getApplicationContext(),ub);
                                    }else {
                                        // On rejection the server's message is shown, and neither
                                        // ub nor local storage changes.
                                        ToastUtils.showToast(getApplicationContext(),msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void networkError() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Network errors and timeouts show the same generic failure
                                    // toast.
                                    ToastUtils.showToast(getApplicationContext(),"修改失败");
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(),"修改失败");
                                }
                            });
                        }
                    });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MULTI_REQUEST && resultCode == RESULT_OK) {
            //获取图片路径列表
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // The picker was started in single mode, so only the first path is used.
            String path = paths.get(0);

            // 对图片进行裁切
            destinationFile = new File(getCacheDir(), System.currentTimeMillis()+".jpg");
            // Crops to a 1:1 square of at most 200x200 px, written to a new cache file named after
            // the current millis. The result comes back under UCrop.REQUEST_CROP.
            UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(destinationFile))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(200, 200)
                    .start(PersonalInfoActivity.this);
        }

        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK){
            // 裁切完成，将数据上传到服务器
            listIco.clear();
            // The local absolute path of the cropped file is what UserInfo_Upd sends as icoHead.
            listIco.add(destinationFile.getAbsolutePath());
            Logger.v("resultUri = " + listIco.get(0));
            UserInfo_Upd(ALTER_ICO,new ArrayList<>(listIco),"","","","","");
        }

        // For request code 1024, a prompt is shown if both camera and storage permissions are now
        // granted.
        if (requestCode == 1024 && XXPermissions.hasPermission(this,mPermissions)){
            LtBaseUtils.showPrompt("相机访问权限已打开");
        }
    }

    /**
     * Delivered on the main thread, so the view can be touched directly. The address text is set
     * before the server answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAreaEvent event) {
        mTextAddress.setText(event.getCityName());
        listIco.clear();
        UserInfo_Upd(ALTER_CITY,listIco,"",event.getCityID(),event.getCityName(),"","");
    }
}
