/*
 * Shows a form that creates a new record, or edits the QrDlBean passed in the "bean" Intent extra;
 * whether that bean is present decides the mode everywhere. In create mode, initView builds a
 * Baidu LocationClient, onResume starts it and onPause stops it. Its first GPS fix fills the
 * shared mLa, mLo and mAddress fields and the address label. On submit, isSubmitOk validates the
 * inputs. Then ewm_add_dl sends the form with the located position, or ewm_upd_dl sends it with
 * the bean's id and stored position. A successful request returns RESULT_OK to the caller and
 * closes the screen.
 */
package org.linphone.activity.qr;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrDlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.utils.LtBaseUtils;

/**
 * 添加/编辑分销商
 */

public class QrAddDlActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextAddress;
    private EditText mEditRealname, mEditUsername, mEditDw, mEditBz;
    private TextView mBtnSubmit;

    /**
     * Coordinates from the accepted GPS fix; 0 means no fix yet, which isSubmitOk treats as not
     * located in create mode, and edit mode never changes them.
     */
    private double mLa = 0, mLo = 0;
    /**
     * Address text from the same fix; it stays empty until one arrives.
     */
    private String mAddress = "";

    /**
     * Record being edited, or null in create mode; it is read once in onCreate and never replaced.
     */
    private QrDlBean mBean;

    /**
     * Only created in create mode, so it stays null while editing and the lifecycle callbacks skip
     * it.
     */
    private LocationClient mLocationClient;//定位客户端

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and initEvent, since both branch on whether it is null.
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null) {
            getToolBar().setTitle("添加分销商");
        } else {
            getToolBar().setTitle("编辑分销商");
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_add_dl;
    }

    @Override
    public void initView() {
        mTextAddress = findViewById(R.id.activity_qr_add_dl_text_address);
        mEditRealname = findViewById(R.id.activity_qr_add_dl_edit_realname);
        mEditUsername = findViewById(R.id.activity_qr_add_dl_edit_username);
        mEditDw = findViewById(R.id.activity_qr_add_dl_edit_dw);
        mEditBz = findViewById(R.id.activity_qr_add_dl_edit_bz);
        mBtnSubmit = findViewById(R.id.activity_qr_add_dl_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        if (mBean == null) {
            mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
            // Results that are not GPS-type fixes are ignored, including null callbacks, so the
            // coordinates stay 0 until a real GPS fix arrives.
            mLocationClient.registerLocationListener(bdLocation -> {//注册监听函数
                if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    // Stopping on the first accepted fix keeps the shown address steady while the
                    // user types; onResume starts the client again when the activity returns to
                    // the foreground.
                    mLocationClient.stop();
                    mLa = bdLocation.getLatitude();
                    mLo = bdLocation.getLongitude();
                    mAddress = bdLocation.getAddress().address;
                    mTextAddress.setText(mAddress);
                }
            });
            LocationClientOption locationOption = new LocationClientOption();//声明LocationClientOption对象
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.setCoorType("bd09ll");
            // Asks for a fix every 2000 ms until the listener stops the client.
            locationOption.setScanSpan(2000);
            // Needed so that getAddress in the listener carries the address text that is shown and
            // submitted.
            locationOption.setIsNeedAddress(true);//是否需要地址信息
            locationOption.setOpenGps(true);//打开gps
            //设置locationClientOption
            mLocationClient.setLocOption(locationOption);
        }
    }

    @Override
    public void initEvent() {
        // Prefills the form only in edit mode; the address is display-only here and is sent back
        // unchanged on update.
        if (mBean != null) {
            mEditUsername.setText(mBean.getUsername());
            mEditRealname.setText(mBean.getRealname());
            mTextAddress.setText(mBean.getAddress());
            mEditDw.setText(mBean.getDw());
            mEditBz.setText(mBean.getBz());
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_qr_add_dl_btn_submit) {
            // Nothing is sent when validation fails, because isSubmitOk has already shown the
            // reason.
            if (isSubmitOk()) {
                if (mBean == null) {
                    ewm_add_dl(
                            mEditUsername.getText().toString(),
                            mEditRealname.getText().toString(),
                            mLa,
                            mLo,
                            mAddress,
                            mEditDw.getText().toString(),
                            mEditBz.getText().toString()
                    );
                } else {
                    // Edit mode resends the bean's original coordinates and address, since no
                    // location is taken while editing.
                    ewm_upd_dl(
                            mBean.getId(),
                            mEditUsername.getText().toString(),
                            mEditRealname.getText().toString(),
                            mBean.getLa(),
                            mBean.getLo(),
                            mBean.getAddress(),
                            mEditDw.getText().toString(),
                            mEditBz.getText().toString()
                    );
                }
            }
        }
    }

    /**
     * 接口请求，添加分销商
     */
    private void ewm_add_dl(final String username, String realname, double la, double lo, String address, String dw, String bz) {
        // When offline, only a prompt is shown and the form stays open with its input intact.
        if (NetworkUtils.isConnected()) {
            // Coordinates are sent as text through string concatenation, e.g. 39.9 becomes "39.9".
            Globle_Ewm.ewm_add_dl(getApplicationContext(),
                    username,
                    realname,
                    la + "",
                    lo + "",
                    address,
                    dw,
                    bz,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object o) {
                            // The prompt, result and finish go through runOnUiThread so they run
                            // on the main thread, whatever thread delivers the callback.
                            runOnUiThread(() -> {
                                LtBaseUtils.showPrompt(msg);
                                // RESULT_OK lets the calling screen know a record was saved.
                                setResult(RESULT_OK);
                                finish();
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On error, the screen stays open so the user can correct the
                                    // input and submit again.
                                    LtBaseUtils.showErrorPrompt(msg);
                                }
                            });
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 接口请求，编辑分销商
     */
    private void ewm_upd_dl(int id, String username, String realname, double la, double lo, String address, String dw, String bz) {
        if (NetworkUtils.isConnected()) {
            // The id is sent as text, e.g. 12 becomes "12".
            Globle_Ewm.ewm_upd_dl(getApplicationContext(),
                    id + "",
                    username,
                    realname,
                    la + "",
                    lo + "",
                    address,
                    dw,
                    bz,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LtBaseUtils.showPrompt(msg);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LtBaseUtils.showErrorPrompt(msg);
                                }
                            });
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private boolean isSubmitOk() {
        // This check only applies in create mode; in edit mode mLa and mLo are always 0, so
        // skipping it there is what lets an edit pass.
        if (mLa == 0 || mLo == 0) {
            if (mBean == null) {
                LtBaseUtils.showErrorPrompt("未定位");
                return false;
            }
        }
        // Checks run in this order, and the first failure shows its message and stops the rest.
        if (TextUtils.isEmpty(mEditDw.getText().toString())) {
            LtBaseUtils.showErrorPrompt("请输入单位名称");
            return false;
        }
        if (TextUtils.isEmpty(mEditRealname.getText().toString())) {
            LtBaseUtils.showErrorPrompt("请输入姓名");
            return false;
        }
        String username = mEditUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            LtBaseUtils.showErrorPrompt("请输入手机号码");
            return false;
        }
        // Only the length is checked, not the characters: "1234567" (7 chars) fails and "12345678"
        // passes.
        if (username.length() < 8) {
            LtBaseUtils.showErrorPrompt("请输入正确手机号码");
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null in edit mode, so no location is requested there.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location requests while the screen is not in the foreground.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param ev 消息
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard and drops focus when a touch lands outside the focused EditText.
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            // Raw coordinates are screen-based, which matches the global visible rectangle they
            // are tested against.
            int x = (int) ev.getRawX(), y = (int) ev.getRawY();
            if (!r.contains(x, y)) {
                view.clearFocus();
                InputMethodManager methodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (methodManager != null)
                    methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }
}
