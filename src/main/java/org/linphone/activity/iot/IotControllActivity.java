/*
 * A control screen for one IoT device, opened with an int "devid" extra and a "mac" string. Each
 * time the screen resumes, device_info fetches the device record into mBean, enables the power
 * button and draws the on/off icon. The power button calls device_kg, which flips mBean's state
 * locally once the server accepts the toggle. The bottom menu opens the WiFi reconfiguration,
 * rename and share screens, or deletes the device after a confirmation. A successful delete
 * returns RESULT_OK to the caller. mBean is the state shared between the fetch and the toggle, so
 * the fetch has to succeed before the button is usable.
 */
package org.linphone.activity.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.activity.iot.esp.EsptouchDemoActivity;
import org.linphone.beans.IotEspBean;
import org.linphone.beans.iot.IotDeviceInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.ui.MenuBottomDialog;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class IotControllActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent as the "flag" extra to EsptouchDemoActivity to ask for WiFi reconfiguration;
     * FLAG_IOT_EDIT asks for renaming instead.
     */
    public static final String FLAG_IOT_PWD = "iot_pwd";
    public static final String FLAG_IOT_EDIT = "iot_edit";

    /**
     * Device id from the launching intent; getIntExtra returns 0 when the extra is absent, and
     * onCreate closes the screen in that case.
     */
    private int mDevid;
    private String mMac = "";
    /**
     * Cleared only after a successful fetch, so later resumes refresh quietly without the progress
     * dialog; after a failed fetch it stays true and the next resume shows the dialog again.
     */
    private boolean isFirstLoad = true;
    private ProbarDialog mProbarDialog;
    private StatusPopupWindow mStatusPopwin;
    // 提示
    private TextView mTextPrompt;
    //返回
    private ImageView mBtnBack;
    //更多
    private ImageView mBtnMore;
    //底部状态菜单
    private MenuBottomDialog mBottomDialog;

    //开关
    private ImageView mImgPower;
    //开关
    private ImageView mBtnPower;
    //订阅
    private TextView mBtnSubscribe;

    /**
     * Filled by device_info and read and changed by device_kg and showPowerView; it stays null
     * until the first fetch succeeds.
     */
    private IotDeviceInfoBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使状态栏沉浸到界面
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_iot_controll);
        //获取id
        mDevid = getIntent().getIntExtra("devid", 0);
        // Closing here stops setup, so no view is initialised and no request is made with id 0; an
        // activity finished inside onCreate does not reach onResume.
        if (mDevid == 0) {
            finish();
            return;
        }
        // May be null if the caller sent no "mac"; it is only passed on to the rename screen.
        mMac = getIntent().getStringExtra("mac");
        //初始化View
        initView();
        //初始化事件
        initEvent();
    }

    private void initView() {
        mProbarDialog = new ProbarDialog(this);
        mStatusPopwin = new StatusPopupWindow(this);
        //提示
        mTextPrompt = findViewById(R.id.activity_iot_controll_text_prompt);
        //返回
        mBtnBack = findViewById(R.id.activity_iot_controll_btn_back);
        mBtnBack.setOnClickListener(this);
        //更多
        mBtnMore = findViewById(R.id.activity_iot_controll_btn_more);
        mBtnMore.setOnClickListener(this);
        //开关
        mBtnPower = findViewById(R.id.activity_iot_controll_btn_power);
        // Kept disabled until device_info succeeds, because device_kg reads mBean's state after a
        // toggle.
        mBtnPower.setEnabled(false);
        mBtnPower.setOnClickListener(this);
        //订阅
        mBtnSubscribe = findViewById(R.id.activity_iot_controll_btn_subscribe);
        mBtnSubscribe.setOnClickListener(this);
        //开关图标
        mImgPower = findViewById(R.id.activity_iot_controll_img_power);
        //底部状态栏
        mBottomDialog = new MenuBottomDialog(this);
        // The menu handler below switches on these exact label strings, so any label change must
        // be made in both places.
        mBottomDialog.addItem(R.drawable.ic_edit_border_grey, "修改设备名称");
        mBottomDialog.addItem(R.drawable.ic_wifi_grey,"重配WIFI");
        mBottomDialog.addItem(R.drawable.ic_delete_grey, "删除设备");
        mBottomDialog.addItem(R.drawable.ic_share_grey, "共享设备");
        mBottomDialog.setOnItemMenuClickListener(new MenuBottomDialog.OnItemMenuClickListener() {
            @Override
            public void onItemClick(View v, String str) {
                // Dispatch is by label text, not by position; a label with no matching case does
                // nothing.
                switch (str) {
                    case "重配WIFI":
                        Intent intent_esp = new Intent(IotControllActivity.this, EsptouchDemoActivity.class);
                        intent_esp.putExtra("flag", FLAG_IOT_PWD);
                        // Reconfiguration sends an empty bean, while renaming below sends the
                        // device id and mac.
                        intent_esp.putExtra("bean", new IotEspBean());
                        startActivity(intent_esp);
                        break;
                    case "修改设备名称":
                        Intent intent = new Intent(IotControllActivity.this, EsptouchDemoActivity.class);
                        intent.putExtra("flag", FLAG_IOT_EDIT);
                        IotEspBean bean = new IotEspBean();
                        bean.setId(mDevid);
                        bean.setMac(mMac);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        break;
                    case "共享设备":
                        Intent intent_share = new Intent(IotControllActivity.this, IotShareListActivity.class);
                        intent_share.putExtra("devid", mDevid);
                        startActivity(intent_share);
                        break;
                    case "删除设备":
                        // Deletion runs only from the dialog's positive button; cancelling just
                        // closes the dialog.
                        new MaterialDialog.Builder(IotControllActivity.this)
                                .title("删除")
                                .content("确定要删除该设备吗?")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        device_del(mDevid);
                                    }
                                })
                                .negativeColorRes(R.color.text_color_hint)
                                .negativeText("取消")
                                .build()
                                .show();
                        break;

                }
            }
        });

        // Built once here, after all items and the listener are registered; the "more" button
        // later only shows it.
        mBottomDialog.build();
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_iot_controll_btn_back:
                finish();
                break;
            case R.id.activity_iot_controll_btn_power:
                // Toggles the device on the server; the button is disabled inside device_kg until
                // the request finishes.
                device_kg(mDevid);
                break;
            case R.id.activity_iot_controll_btn_subscribe:
                Intent i = new Intent(this, IotSubscribeListActivity.class);
                i.putExtra("devid", mDevid);
                startActivity(i);
                break;
            case R.id.activity_iot_controll_btn_more:
                mBottomDialog.show();
                break;
        }
    }

    /**
     * 获取设备信息
     *
     * @param devid 设备ID
     */
    private void device_info(int devid) {
        // With no connection only a toast is shown and no request is sent; the button and icon
        // keep their current state.
        if (NetUtils.isConnected(getApplicationContext())) {
            if (isFirstLoad) {
                mProbarDialog.show();
            }
            final String temp = String.valueOf(devid);
            // All view changes are posted with runOnUiThread, so they run on the main thread
            // whichever thread delivers the callback.
            Globle_Iot.device_info(getApplicationContext(), temp, new NormalDataCallbackListener<IotDeviceInfoBean>() {
                @Override
                public void onSuccess(String message, IotDeviceInfoBean data) {
                    // Assigned before the UI update is posted, so the posted Runnable and any
                    // later toggle read the new record.
                    mBean = data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mBtnPower.setEnabled(true);
                            mImgPower.setVisibility(View.VISIBLE);
                            mTextPrompt.setText(mBean.getMsg());
                            // The state string decides the icon; for example "1" shows the
                            // power-open image.
                            showPowerView(mBean.getState());
                        }
                    });
                    isFirstLoad = false;
                }

                @Override
                public void onError(String error) {
                    // On failure the button stays disabled if this was the first load, so the
                    // device cannot be toggled until a later resume succeeds.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 开关
     *
     * @param devid 设备ID
     */
    private void device_kg(int devid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // Disabled for the whole request so a second tap cannot send an overlapping toggle;
            // both callbacks enable it again.
            mBtnPower.setEnabled(false);
            final String temp = String.valueOf(devid);
            Globle_Iot.device_kg(getApplicationContext(), temp, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // The state is flipped locally instead of fetched again: "0" becomes
                            // "1" and "1" becomes "0"; any other value is left as it is, and the
                            // icon then stays unchanged.
                            switch (mBean.getState()) {
                                case "0":
                                    mBean.setState("1");
                                    break;
                                case "1":
                                    mBean.setState("0");
                                    break;
                            }
                            showPowerView(mBean.getState());
                            mBtnPower.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // On failure mBean is not touched, so the icon keeps showing the state
                            // from before the tap.
                            mStatusPopwin.setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                                    .setContentText(error)
                                    .showPopupWindow();
                            mBtnPower.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 设备删除
     *
     * @param devid 设备ID
     */
    private void device_del(int devid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            final String temp = String.valueOf(devid);
            Globle_Iot.device_del(getApplicationContext(), temp, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // RESULT_OK tells the device list, which started this screen for a
                            // result, to load its list again.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示开关
     *
     * @param state 状态 [1 开, 0 关]
     */
    private void showPowerView(String state) {
        // Only "0" and "1" map to icons; any other value leaves the image that is already shown.
        switch (state) {
            case "0":
                mImgPower.setImageResource(R.drawable.ic_power_off);
                break;
            case "1":
                mImgPower.setImageResource(R.drawable.ic_power_open);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with onPause below.
        MobclickAgent.onResume(this);
        // Fetched on every resume, so coming back from the rename, reconfigure or share screens
        // shows fresh state.
        device_info(mDevid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
