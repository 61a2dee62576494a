/*
 * Runs the identity-verification step that compares a live face capture with the ID-card avatar,
 * then submits the ID photos, card data and face image. onCreate reads the "live" flag and the
 * contact phone from the intent and initializes the face SDK, then initData, initView and
 * initEvent run in that order, and initEvent requests an OAuth access token in the background.
 * When capture is needed, the face button opens FaceLivenessExpActivity; onActivityResult loads
 * the captured Base64 image and bdMatch sends it with the avatar to the match service, enabling
 * submit only for a score of at least 60. Submit checks input with isSubmitOk and posts everything
 * through Globle_Mode.smrz_add, returning RESULT_OK on success.
 */
package org.linphone.activity.broadband.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.example.ltlinphone.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.base.BaseActivity2;
import org.linphone.base.BdConfig;
import org.linphone.beans.IDCardBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.FileUtils;
import org.linphone.utils.HttpUtils2;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.bdface.BdFaceBean;
import org.linphone.utils.bdface.GsonUtils;
import org.linphone.utils.bdface.HttpUtil;

public class AuthFaceActivity extends BaseActivity2 implements View.OnClickListener {

    private ProbarDialog mProbarDialog;

    /**
     * Request code linking the capture started in onClick to its handling in onActivityResult.
     */
    private static final int REQUEST_FACE = 837;

    private ImageView mImgBest;
    private TextView mTextHint;
    private EditText mEditPhone;
    private LinearLayout mLayout1;
    private LinearLayout mLayoutStart;
    private TextView mBtnBack;
    private TextView mBtnFace;
    private TextView mBtnSubmit;

    private IDCardBean mCardBean;

    private String mUid;
    /**
     * Base64 avatar from the ID card, sent as the IDCARD image in bdMatch; initData finishes the
     * activity when it is empty.
     */
    private String mAvatar;
    /**
     * "0" hides the capture views and enables submit at once. Any other non-empty value shows them
     * with submit disabled, but isSubmitOk demands a captured face only when the value is "1".
     */
    private String mLive;
    private String mLxdh;

    /**
     * Starts empty so isSubmitOk treats it as no face captured yet; onActivityResult replaces it
     * after each capture.
     */
    private String mBase64Img = "";
    /**
     * Set asynchronously by bdToken and null until that response arrives; bdMatch passes whatever
     * value it holds when it runs.
     */
    private String mAccessToken;

    /**
     * Holds front, back and xyPath in that fixed order, and is passed to smrz_add in that order.
     */
    private ArrayList<String> mImgArray = new ArrayList<String>();

    private List<LivenessTypeEnum> mTypeList = new ArrayList<LivenessTypeEnum>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake during face capture and while waiting on the network.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLive = getIntent().getStringExtra("live");
        // A missing or empty "live" extra ends the activity, and the return skips SDK
        // initialization and all view setup.
        if(TextUtils.isEmpty(mLive)) {
            ToastUtils.showToast(getApplicationContext(), "暂不支持");
            finish();
            return;
        }
        mLxdh = getIntent().getStringExtra("lxdh");
        // Must run before initView, which reads and rewrites this manager's FaceConfig.
        FaceSDKManager.getInstance().initialize(getApplicationContext(), BdConfig.licenseID, BdConfig.licenseFileName);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        mCardBean = intent.getParcelableExtra("bean");
        mImgArray.add(intent.getStringExtra("frontPath"));
        mImgArray.add(intent.getStringExtra("backPath"));
        mAvatar = getIntent().getStringExtra("avatar");
        mImgArray.add(intent.getStringExtra("xyPath"));

        // finish only schedules closing, so onCreate still goes on to initView and initEvent,
        // including the token request.
        if (TextUtils.isEmpty(mAvatar)) {
            ToastUtils.showToast(getApplicationContext(), "身份证照片为空");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_face;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mLayout1 = findViewById(R.id.activity_auth_face_layout_1);
        mLayoutStart = findViewById(R.id.activity_auth_face_layout_start);
        mEditPhone = findViewById(R.id.activity_auth_face_edit_phone);
        mImgBest = findViewById(R.id.activity_auth_face_img);
        mTextHint = findViewById(R.id.activity_auth_face_text);
        mBtnFace = findViewById(R.id.activity_auth_face_btn_face);
        mBtnFace.setOnClickListener(this);
        mBtnBack = findViewById(R.id.activity_auth_face_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_auth_face_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // Reads the manager's shared config, sets eye and head-down actions in random order, and
        // writes it back before any capture can be started.
        FaceConfig localFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
        mTypeList.add(LivenessTypeEnum.Eye);
        mTypeList.add(LivenessTypeEnum.HeadDown);
        localFaceConfig.setLivenessTypeList(mTypeList);
        localFaceConfig.setLivenessRandom(true);
        FaceSDKManager.getInstance().setFaceConfig(localFaceConfig);
    }

    @Override
    public void initEvent() {
        // Prefills the phone from the "lxdh" extra; the user may edit it, and isSubmitOk reads the
        // final text.
        mEditPhone.setText(mLxdh);
        // mLive is known to be non-empty here because onCreate returned early otherwise.
        showLiveView();
        bdToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_auth_face_btn_back:
                showBackDialog();
                break;
            case R.id.activity_auth_face_btn_face:
                // The result comes back to onActivityResult under REQUEST_FACE.
                startActivityForResult(new Intent(this, FaceLivenessExpActivity.class), REQUEST_FACE);
                break;
            case R.id.activity_auth_face_btn_submit:
                if(isSubmitOk()) {
                    // mUid was just filled from the phone field by isSubmitOk, which must run
                    // first.
                    mCardBean.setPhone(mUid);
                    smrz_add(mImgArray, mCardBean, mBase64Img);
                }
                break;
        }
    }

    //添加身份验证数据
    private void smrz_add(final ArrayList<String> array, final IDCardBean bean, final String base64Img) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // The callbacks hop to the UI thread before touching views. On success the result is
            // set before the popup and the activity finishes when the popup is dismissed; on error
            // only a popup shows, so the user can retry.
            Globle_Mode.smrz_add(getApplicationContext(), array, bean, base64Img,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(final String message, Object dataObject) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    setResult(RESULT_OK);
                                    new StatusPopupWindow(AuthFaceActivity.this)
                                            .setContentText(message)
                                            .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                            .setCallback(new StatusPopupWindow.CallBack() {
                                                @Override
                                                public void onDismiss() {
                                                    finish();
                                                }
                                            })
                                            .showPopupWindow();
                                }
                            });
                        }

                        @Override
                        public void onError(final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    new StatusPopupWindow(AuthFaceActivity.this)
                                            .setContentText(message)
                                            .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                            .showPopupWindow();
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //百度鉴权
    private void bdToken() {
        // Posts a client-credentials grant and stores the returned access_token. An empty body, a
        // missing key or a network error all finish the activity, since matching cannot run
        // without a token; when offline only a toast is shown and no token is fetched.
        if (NetUtils.isConnected(getApplicationContext())) {
            String access_token_url = "https://aip.baidubce.com/oauth/2.0/token?";
            String param = "grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY";
            HttpUtils2.doPostAsyn(access_token_url, param, new HttpUtils2.CallBack() {
                @Override
                public void onComplete(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jSObject = new JSONObject(result);
                            // getString throws JSONException if the key is absent, which routes to
                            // the failure branch below.
                            mAccessToken = jSObject.getString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), "获取Token失败!");
                                    finish();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), "获取Token失败!");
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onError(final String e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt("Error:" + e);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Sends the avatar (img1) and live capture (img2) to the match service. HttpUtil.post returns
     * its response directly, so the call runs on a new thread and all view changes are posted back
     * to the UI thread.
     */
    private void bdMatch(final String img1, final String img2) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String imgStr1 = img1;
                        String imgStr2 = img2;

                        List<Object> images = new ArrayList<Object>();
                        Logger.v("img1:" + img1);

                        BdFaceBean imgFront = new BdFaceBean();
                        imgFront.setImage(imgStr1);
                        imgFront.setImage_type("BASE64");
                        // The card photo is tagged IDCARD with low quality and liveness checks;
                        // the live image below asks for high liveness control.
                        imgFront.setFace_type("IDCARD");
                        imgFront.setQuality_control("LOW");
                        imgFront.setLiveness_control("LOW");

                        BdFaceBean imgLive = new BdFaceBean();
                        imgLive.setImage(imgStr2);
                        imgLive.setImage_type("BASE64");
                        imgLive.setFace_type("LIVE");
                        imgLive.setQuality_control("LOW");
                        imgLive.setLiveness_control("HIGH");

                        images.add(imgFront);
                        images.add(imgLive);

                        // Serializes the two-element list into a JSON array, card image first and
                        // live image second.
                        String bean = GsonUtils.toJson(images);

                        String url = "https://aip.baidubce.com/rest/2.0/face/v3/match";
                        String resultjson = HttpUtil.post(url, mAccessToken, "application/json", bean);
                        runOnUiThread(() -> {
                            mProbarDialog.dismiss();
                            if (!TextUtils.isEmpty(resultjson)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultjson);
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                    // getLong truncates a fractional score, so 59.9 becomes 59 and
                                    // fails the check below, while 60.4 becomes 60 and passes.
                                    long resultScore = jsonObject2.getLong("score");
                                    mTextHint.getPaint().setFakeBoldText(true);
                                    // Only a match at or above 60 enables submit and shows the
                                    // captured face; anything lower keeps submit disabled and
                                    // restores the placeholder avatar.
                                    if (resultScore >= 60) {
                                        mTextHint.setText("验证成功");
                                        mTextHint.setTextColor(Color.BLACK);
                                        mBtnSubmit.setEnabled(true);
                                        // Decodes mBase64Img, the same image sent as img2.
                                        Bitmap bitmap = base64ToBitmap(mBase64Img);
                                        mImgBest.setImageBitmap(bitmap);
                                    } else {
                                        mTextHint.setText("非身份证本人，请重试");
                                        mTextHint.setTextColor(Color.RED);
                                        mBtnSubmit.setEnabled(false);
                                        mImgBest.setImageResource(R.drawable.ic_auth_avator);
                                    }
                                } catch (JSONException e) {
                                    LtBaseUtils.showErrorPrompt("Error:" + e.toString());
                                }
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "对比失败!");
                            }
                        });
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), "Error:" + e.toString());
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Asks for confirmation before leaving; the negative button only closes the dialog.
     */
    private void showBackDialog() {
        new MaterialDialog.Builder(this)
                .content("确定返回上一步吗?").contentColorRes(R.color.black)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, final DialogAction which) {
                        finish();
                    }
                })
                .positiveText("确定").positiveColorRes(R.color.text_grey)
                .negativeText("取消").negativeColorRes(R.color.text_color_hint)
                .build().show();
    }

    private Bitmap base64ToBitmap(String base) {
        // 2 = NO_WRAP
        byte[] bytes = Base64Utils.decode(base, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The face check runs first and only for live "1"; the phone check then stores the field text
     * in mUid as a side effect that onClick relies on.
     */
    private boolean isSubmitOk() {
        if(mLive.equals("1") && TextUtils.isEmpty(mBase64Img)) {
            new StatusPopupWindow(this)
                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                    .setContentText("未采集人脸")
                    .showPopupWindow();
            return false;
        }
        mUid = mEditPhone.getText().toString();
        if (TextUtils.isEmpty(mUid)) {
            new StatusPopupWindow(this)
                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                    .setContentText("手机号没填写")
                    .showPopupWindow();
            return false;
        }
        return true;
    }

    private void showLiveView() {
        // "0" means no capture is needed, so submit is usable right away; otherwise it waits for a
        // successful match.
        if(mLive.equals("0")) {
            mLayout1.setVisibility(View.GONE);
            mLayoutStart.setVisibility(View.GONE);
            mBtnSubmit.setEnabled(true);
        } else {
            mLayout1.setVisibility(View.VISIBLE);
            mLayoutStart.setVisibility(View.VISIBLE);
            mBtnSubmit.setEnabled(false);
        }
    }

    // 拍摄成功后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the previous image and button state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FACE) {
                FileUtils mFileUtils = new FileUtils();
                // Each successful capture overwrites mBase64Img with the stored photo, even when
                // the stored value is empty.
                mBase64Img = mFileUtils.getString(getApplicationContext(), "ID_card_photo");
                if (!TextUtils.isEmpty(mBase64Img)) {
                    mBtnFace.setText("重新采集");
                    // Submit stays disabled until bdMatch reports a passing score for this new
                    // capture.
                    mBtnSubmit.setEnabled(false);
                    bdMatch(mAvatar, mBase64Img);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
