/*
 * Runs the identity-card step of real-name verification: it reads a card through a Bluetooth
 * reader, shows the card's fields, and collects three images before handing everything to
 * AuthFaceActivity. Tapping read calls readIDCardBlueTooth, which registers the reader at the
 * chosen address on a worker thread and then posts REGISTER_BLUETOOTH to uiHandler. If
 * registration succeeded, MyHandler starts readCard(30) on another thread and waits for a message
 * whose code is 0 or -1 to -12. That message comes through the same handler, which is also given
 * to the reader. showBtnNext enables Next only when the card bean and all three image paths exist.
 * onDestroy sets cancelled, stops Bluetooth and deletes the captured images.
 */
package org.linphone.activity.broadband.auth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.sunrise.icardreader.model.IdentityCardZ;
import com.wildma.idcardcamera.camera.IDCardCamera;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
import org.linphone.beans.IDCardBean;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.ToastUtils;

import sunrise.IDImageUtil;
import sunrise.bluetooth.SRBluetoothCardReader;

public class AuthIDCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for AuthFaceActivity; when it returns RESULT_OK, this activity also finishes
     * with RESULT_OK.
     */
    private static final int REQUEST_FACE = 291;

    /**
     * Request code for the single-image selector; the first returned path becomes mXyPath.
     */
    private static final int REQUEST_CODE_PHOTO_XY = 547;
    /**
     * mLayoutRead is visible until a read succeeds; mLayoutFront and mLayoutBack are shown on
     * success and hidden again on any error code.
     */
    private LinearLayout mLayoutRead;
    private FrameLayout mLayoutFront;
    private FrameLayout mLayoutBack;
    private TextView mBtnRead;

    private TextView mTextName;
    private TextView mTextSex;
    private TextView mTextEhtnic;
    private TextView mTextYear;
    private TextView mTextMonth;
    private TextView mTextDay;
    private TextView mTextNo;
    private TextView mTextPolicy;
    private TextView mTextAddress;
    private TextView mTextValidDate;
    private FrameLayout mLayoutPhotoFront;
    private FrameLayout mLayoutPhotoBack;
    private FrameLayout mLayoutPhotoXy;
    private ImageView mImgAvator;
    private ImageView mImgPhotoFront;
    private ImageView mImgPhotoBack;
    private ImageView mImgPhotoXy;
    private Button mBtnNext;
    private Button mBtnRetry;


    private BluetoothSPP bt;                //蓝牙BluetoothSPP类

    //读卡判断标志
    private boolean isRegisterBT = false;
    /**
     * Stays empty until the user picks an address in showDevicesDialog; while it is empty, a read
     * attempt opens that dialog instead of connecting.
     */
    private String mAddress = "";
    /**
     * Created in initData from onCreate, so messages from the worker threads are handled on the
     * main thread.
     */
    private Handler uiHandler;

    /**
     * Given uiHandler, so the reader can post its outcomes as messages to MyHandler.
     */
    private SRBluetoothCardReader mBlueReaderHelper;
    private ProbarDialog mProbarDialog;

    //身份证信息
    private IDCardBean mCardBean;
    //图片信息
    private String mAvatar;//只用base64进行传输
    /**
     * Start as empty strings rather than null, so the TextUtils checks and startsWith in onDestroy
     * work before any image is chosen.
     */
    private String mFrontPath = "";
    private String mBackPath = "";
    private String mXyPath = "";

    /**
     * Both come from the launching intent and go unchanged to AuthFaceActivity; an empty "live"
     * closes the page in onCreate.
     */
    private String mLive;
    private String mLxdh;

    /**
     * Equals 50, so it cannot clash with the success code 0 or the error codes -1 to -12 in
     * MyHandler.
     */
    private static final int REGISTER_BLUETOOTH=0x00000032;

    // 注册蓝牙和反复连接蓝牙是必须取消的
    private boolean cancelled = false;


    /**
     * Dispatches on msg.what: REGISTER_BLUETOOTH continues the connect step, 0 means a card was
     * read, and -1 to -12 all take the error path. Any other code is ignored and the progress
     * dialog stays open.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (cancelled) {
                return;
            }
            switch (what) {
                case REGISTER_BLUETOOTH:
                    // 注册蓝牙和反复连接蓝牙是必须取消的
                    if (cancelled) {
                        return;
                    }
                    // On success the read button stays disabled; only a later 0 or error message
                    // enables it again.
                    if (isRegisterBT) {
                        mBtnRead.setEnabled(false);
                        new Thread() {
                            @Override
                            public void run() {
                                mBlueReaderHelper.readCard(30);
                            }
                        }.start();
                    } else {
                        // Registration failed, so the progress state is undone and the user can
                        // tap read again.
                        mProbarDialog.dismiss();
                        mBtnRead.setEnabled(true);
                        showErrDialog("设备连接失败", "请确认身份证阅读器是否已经打开!");
                    }
                    break;
                case 0:
                    // For code 0, msg.obj is cast to IdentityCardZ in handleReturnSuccessMsg.
                    handleReturnSuccessMsg(msg);
                    break;
                case -1:
                    // Every error code shares this path, and msg.obj must be non-null because
                    // handleReturnErrorMsg calls toString on it.
                    handleReturnErrorMsg(msg);
                    break;
                case -2:
                    handleReturnErrorMsg(msg);
                    break;
                case -3:
                    handleReturnErrorMsg(msg);
                    break;
                case -4:
                    handleReturnErrorMsg(msg);
                    break;
                case -5:
                    handleReturnErrorMsg(msg);
                    break;
                case -6:
                    handleReturnErrorMsg(msg);
                    break;
                case -7:
                    handleReturnErrorMsg(msg);
                    break;
                case -8:
                    handleReturnErrorMsg(msg);
                    break;
                case -9:
                    handleReturnErrorMsg(msg);
                    break;
                case -10:
                    handleReturnErrorMsg(msg);
                    break;
                case -11:
                    handleReturnErrorMsg(msg);
                    break;
                case -12:
                    handleReturnErrorMsg(msg);
                    break;
                default:
            }

        }
    }

    /**
     * 读卡成功
     */
    private void handleReturnSuccessMsg(Message msg) {
        // The success layout is shown even when readCardSuccess skipped the data (null card or
        // type "I"); showBtnNext then keeps Next disabled if mCardBean is still null.
        mProbarDialog.dismiss();

        ToastUtils.showToast(getApplicationContext(), "读取成功");
       readCardSuccess((IdentityCardZ) msg.obj);

        mLayoutRead.setVisibility(View.GONE);
        mLayoutFront.setVisibility(View.VISIBLE);
        mLayoutBack.setVisibility(View.VISIBLE);
        mBtnRetry.setVisibility(View.VISIBLE);
        mBtnRead.setEnabled(true);
        showBtnNext();
    }

    /**
     * 读取失败
     */
    private void handleReturnErrorMsg(Message msg) {
        // Returns to the read prompt; the dialog title carries the raw code, for example "错误代码:-3"
        // for what = -3.
        mProbarDialog.dismiss();

        mLayoutRead.setVisibility(View.VISIBLE);
        mLayoutFront.setVisibility(View.GONE);
        mLayoutBack.setVisibility(View.GONE);
        mBtnRead.setEnabled(true);

        String errMsg = "错误代码:" + msg.what;
        String errDesc = msg.obj.toString();
        showErrDialog(errMsg, errDesc);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, so a read that takes a while is not cut off by the display
        // sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getToolBar().setTitle("实名认证");
        mLive = getIntent().getStringExtra("live");
        // Without a "live" extra, the page closes before initData, so bt stays null; onDestroy
        // checks bt for null for this reason.
        if (TextUtils.isEmpty(mLive)){
            ToastUtils.showToast(getApplicationContext(), "暂不支持");
            finish();
            return;
        }
        mLxdh = getIntent().getStringExtra("lxdh");
        // When initData returns false the activity is already finishing, so view binding and
        // listeners are skipped.
        if (!initData()) {
            return;
        }

        initView();

        initEvent();
    }

    /**
     * 初始化蓝牙组件，蓝牙不可用时关闭页面并返回false
     */
    private boolean initData() {
        //实例化蓝牙组件
        bt = new BluetoothSPP(this);
        //查看蓝牙组件是否可用
        if (!bt.isBluetoothAvailable()) {
            ToastUtils.showLongToast(getApplicationContext(), "蓝牙模块无法使用");
            finish();
            return false;
        }

        // 创建UI Handler
        uiHandler = new MyHandler();

        //创建身份证助手类
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this, "YOUR_SUNRISE_APP_KEY");

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 384:
                //选择蓝牙设备返回
                if (resultCode == RESULT_OK)
                    bt.connect(data);
                break;
            case 385:
                //请求开启蓝牙返回
                if (resultCode == RESULT_OK) {
                    // The service is set up before it is started; startService is called only
                    // after the user agreed to enable Bluetooth.
                    bt.setupService();
                    bt.startService(false);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "Bluetooth was not enabled.");
                }
                break;

            //身份证拍照返回
            case 1:
                // Only camera result code 17 is accepted; request codes 1 and 2 match the
                // openCamera arguments for the front and back sides.
                if (resultCode == 17) {
                    final String path = IDCardCamera.getImagePath(data);
                    //显示拍摄的身份证正面
                    mFrontPath = path;
                    mImgPhotoFront.setImageBitmap(BitmapFactory.decodeFile(path));
                    showBtnNext();
                }
                break;
            case 2:
                if (resultCode == 17) {
                    final String path = IDCardCamera.getImagePath(data);
                    //显示拍摄的身份证反面
                    mBackPath = path;
                    mImgPhotoBack.setImageBitmap(BitmapFactory.decodeFile(path));
                    showBtnNext();
                }
                break;
            case REQUEST_CODE_PHOTO_XY:

                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    // Single mode is used, so only the first entry of the returned list is taken.
                    mXyPath = path.get(0);

                    Glide.with(this).load(mXyPath).into(mImgPhotoXy);
                    showBtnNext();
                }
                break;
            case REQUEST_FACE:
                //人脸识别页面返回，然后身份证页面也返回
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the page becomes visible; if Bluetooth is off it is only switched on
        // here, and no read starts.
        if (!bt.isBluetoothEnabled()) {
            bt.enable();
        } else {
            autoConn();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_id_card;
    }

    @Override
    public void initEvent() {
        mLayoutPhotoFront.setOnClickListener(this);
        mLayoutPhotoBack.setOnClickListener(this);
        mLayoutPhotoXy.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Created before any read can start; the handler paths and readIDCardBlueTooth dismiss it.
        mProbarDialog = new ProbarDialog(this);
        mProbarDialog.setText("读卡中,请稍候...");

        mLayoutRead = findViewById(R.id.activity_auth_id_card_layout_read);
        mLayoutFront = findViewById(R.id.activity_auth_id_card_layout_front);
        mLayoutBack = findViewById(R.id.activity_auth_id_card_layout_back);
        mTextName = findViewById(R.id.activity_auth_id_card_text_name);
        mTextSex = findViewById(R.id.activity_auth_id_card_text_sex);
        mTextEhtnic = findViewById(R.id.activity_auth_id_card_text_ehtnic);
        mTextYear = findViewById(R.id.activity_auth_id_card_text_year);
        mTextMonth = findViewById(R.id.activity_auth_id_card_text_month);
        mTextDay = findViewById(R.id.activity_auth_id_card_text_day);
        mTextNo = findViewById(R.id.activity_auth_id_card_text_no);
        mTextPolicy = findViewById(R.id.activity_auth_id_card_text_policy);
        mTextAddress = findViewById(R.id.activity_auth_id_card_text_address);
        mTextValidDate = findViewById(R.id.activity_auth_id_card_text_valid_date);
        mImgAvator = findViewById(R.id.activity_auth_id_card_img_avator);
        mImgPhotoFront = findViewById(R.id.activity_auth_id_card_img_front);
        mImgPhotoBack = findViewById(R.id.activity_auth_id_card_img_back);
        mImgPhotoXy = findViewById(R.id.activity_auth_id_card_img_xy);
        mBtnRead = findViewById(R.id.activity_auth_id_card_btn_read);
        mLayoutPhotoFront = findViewById(R.id.activity_auth_id_card_layout_photo_front);
        mLayoutPhotoBack = findViewById(R.id.activity_auth_id_card_layout_photo_back);
        mLayoutPhotoXy = findViewById(R.id.activity_auth_id_card_layout_photo_xy);
        mBtnNext = findViewById(R.id.activity_auth_id_card_btn_next);
        mBtnRetry = findViewById(R.id.activity_auth_id_card_btn_retry);

        mBtnRead.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_auth_id_card_btn_read:
                //开始读卡
                if (!bt.isBluetoothEnabled()) {
                    bt.enable();
                } else {
                    mProbarDialog.show();
                    mBtnRead.setEnabled(false);
                    readIDCardBlueTooth();
                }
                break;

            case R.id.activity_auth_id_card_btn_next:
                //开始认证
                Intent intent = new Intent(AuthIDCardActivity.this, AuthFaceActivity.class);
                intent.putExtra("bean", mCardBean);
                intent.putExtra("frontPath", mFrontPath);
                intent.putExtra("backPath", mBackPath);
                intent.putExtra("xyPath", mXyPath);
                intent.putExtra("avatar", mAvatar);

                intent.putExtra("live", mLive);

                intent.putExtra("lxdh", mLxdh);

                startActivityForResult(intent, REQUEST_FACE);
                break;

            case R.id.activity_auth_id_card_btn_retry:
                //重新读卡
                if (!bt.isBluetoothEnabled()) {
                    bt.enable();
                } else {
                    mProbarDialog.show();
                    mBtnRead.setEnabled(false);
                    readIDCardBlueTooth();

                }
                break;

            case R.id.activity_auth_id_card_layout_photo_front:
                // Request codes 1 and 2 are matched in onActivityResult to tell the front photo
                // from the back photo.
                IDCardCamera.create(this).openCamera(1);
                break;
            case R.id.activity_auth_id_card_layout_photo_back:
                IDCardCamera.create(this).openCamera(2);
                break;
            case R.id.activity_auth_id_card_layout_photo_xy:
                MultiImageSelector.create()
                        .showCamera(true) // show camera or not. true by default
                        .single() // single mode
                        .start(this, REQUEST_CODE_PHOTO_XY);
                break;
            default:
        }
    }

    /**
     * 显示选择身份证读卡器的设备的弹出窗口
     */
    private void showDevicesDialog() {
        // Lists the paired device addresses; choosing one only stores it in mAddress, so the user
        // must start the read again to connect.
        new MaterialDialog.Builder(this)
                .title("设备查找")
                .titleColorRes(R.color.text_color_red)
                .content("请选择蓝牙设备")
                .contentColorRes(R.color.black)
                .items(bt.getPairedDeviceAddress())
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        mAddress = text.toString();
                        return false;
                    }

                })
                .build()
                .show();

    }


    /**
     * 显示错误信息的弹出窗口
     */
    private void showErrDialog(String title, String content) {
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.ic_cancel_red)
                .title(title)
                .titleColorRes(R.color.text_color_red)
                .content(content)
                .contentColorRes(R.color.text_color_black)
                .positiveText("确认")
                .positiveColorRes(R.color.text_grey)
                .build()
                .show();
    }

    /**
     * 通过蓝牙读卡
     */
    protected void readIDCardBlueTooth() {

        // Registration runs off the main thread; isRegisterBT is assigned before the message is
        // sent, so the handler sees this attempt's result.
        if(!TextUtils.isEmpty(mAddress)){
            new Thread(() -> {
                isRegisterBT=mBlueReaderHelper.registerBlueCard(mAddress);
                uiHandler.sendEmptyMessage(REGISTER_BLUETOOTH);
            }).start();
        }else {
            // With no address chosen, the progress state set by the caller is undone before the
            // user is asked to pick a device.
            mProbarDialog.dismiss();
            mBtnRead.setEnabled(true);
            showDevicesDialog();
        }
    }

    /**
     * 读卡成功
     */
    private void readCardSuccess(IdentityCardZ identityCardZ) {
        // A null card or idType "I" leaves mCardBean unchanged, so a previous successful read, if
        // any, is still the one passed on.
        if (identityCardZ == null
                || (identityCardZ.idType != null && identityCardZ.idType.equals("I"))) {
            //此类证件不显示信息
        } else {

            mCardBean = copyIDCardBean(identityCardZ);
            //显示身份证信息
            paddingIDCardView(mCardBean);
        }
    }

    /**
     * 将IdentityCardZ对象拷贝到IDCardBean中
     *
     * @param identityCardZ 身份证读卡器VO对象
     */
    private IDCardBean copyIDCardBean(IdentityCardZ identityCardZ) {
        // Copies the reader's fields one by one into the bean that is handed to AuthFaceActivity.
        IDCardBean cardBean = new IDCardBean();
        cardBean.setName(identityCardZ.name);
        cardBean.setSex(identityCardZ.sex);
        cardBean.setEthnicity(identityCardZ.ethnicity);
        cardBean.setBirth(identityCardZ.birth);
        cardBean.setAddress(identityCardZ.address);
        cardBean.setCardNo(identityCardZ.cardNo);
        cardBean.setAuthority(identityCardZ.authority);
        cardBean.setPeriod(identityCardZ.period);
        cardBean.setDn(identityCardZ.dn);
        cardBean.setAvatar(identityCardZ.avatar);
        return cardBean;
    }

    /**
     * 显示解析后的身份证信息
     */
    private void paddingIDCardView(IDCardBean cardBean) {
        mTextName.setText(cardBean.getName());
        mTextSex.setText(cardBean.getSex());
        mTextEhtnic.setText(cardBean.getEthnicity());
        String birth = cardBean.getBirth();
        // Birth is split only when it has exactly 8 characters, year then month then day, for
        // example "19900215" gives 1990, 02 and 15; otherwise the date fields keep their previous
        // text.
        if (!TextUtils.isEmpty(birth) && birth.length() == 8) {
            mTextYear.setText(birth.substring(0, 4));
            mTextMonth.setText(birth.substring(4, 6));
            mTextDay.setText(birth.substring(6, 8));
        }
        mTextAddress.setText(cardBean.getAddress());
        mTextNo.setText(cardBean.getCardNo());
        mTextPolicy.setText(cardBean.getAuthority());
        mTextValidDate.setText(cardBean.getPeriod());
        /*图片*/
        mAvatar = Base64.encodeToString(cardBean.getAvatar(), Base64.DEFAULT);
        mImgAvator.setImageBitmap(IDImageUtil.dealIDImage(cardBean.getAvatar()));
    }

    /**
     * 显示下一步按钮
     */
    private void showBtnNext() {
        // Next needs all four parts: the front path, the back path, the xy path and a card bean;
        // an empty value in any of them disables it.
        if (TextUtils.isEmpty(mFrontPath) || TextUtils.isEmpty(mBackPath)
                || TextUtils.isEmpty(mXyPath) || mCardBean == null) {
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setEnabled(true);
        }
    }

    /**
     * 删除照片
     */
    private boolean delImg(String path) {
        // Returns true only when the file existed and was deleted; an empty path or a missing file
        // returns false.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // 注册蓝牙和反复连接蓝牙是必须取消的
        cancelled = true;
        if (bt != null) {
            bt.stopAutoConnect();
            bt.stopService();
        }
        //退出页面时需要删除本地Image
        delImg(mFrontPath);
        delImg(mBackPath);
        // The selected xy image is deleted only if it lies under the app's data directory (the
        // parent of getFilesDir), so a picture picked from shared storage is kept.
        if (mXyPath.startsWith(getFilesDir().getParent())) {
            delImg(mXyPath);
        }
        super.onDestroy();
    }

    private void autoConn(){
    }
}
