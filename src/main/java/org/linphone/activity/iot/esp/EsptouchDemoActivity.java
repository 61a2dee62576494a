package org.linphone.activity.iot.esp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

import java.io.IOException;

import esptouch.EspTouch;
import org.greenrobot.eventbus.EventBus;
import org.linphone.beans.IotEspBean;
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.event.UpdateIotDeviceEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.ToastUtils;

/**
 * Wi-Fi provisioning of a smart device (ESP-Touch): sends the Wi-Fi name and password (and, to add
 * or rename a device, its name) to the device waiting in pairing mode, then looks the device up by
 * the MAC it answers with. "flag" picks the flow: iot_add (a new device), iot_pwd (new Wi-Fi
 * password), iot_edit (rename the device of "bean").
 */
public class EsptouchDemoActivity extends AppCompatActivity {
    private static final String FLAG_IOT_PWD = "iot_pwd";
    private static final String FLAG_IOT_EDIT = "iot_edit";

    private String mFlag;
    /** The device to rename or reconfigure (may carry no MAC); none when adding. */
    private IotEspBean mBean;
    private EditText mEditSsid, mEditPwd, mEditName;
    private ProbarDialog mProbarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_esptouch);
        mFlag = getIntent().getStringExtra("flag");
        mBean = (IotEspBean) getIntent().getSerializableExtra("bean");
        mProbarDialog = new ProbarDialog(this);
        mEditSsid = findViewById(R.id.activity_esptouch_edit_ssid);
        mEditPwd = findViewById(R.id.activity_esptouch_edit_pwd);
        mEditName = findViewById(R.id.activity_esptouch_edit_name);
        findViewById(R.id.activity_esptouch_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.activity_esptouch_btn_confirm).setOnClickListener(v -> confirm());
        TextView title = findViewById(R.id.activity_esptouch_text_title);
        if (FLAG_IOT_PWD.equals(mFlag)) {
            title.setText("重配WIFI");
            mEditName.setVisibility(View.GONE);
        } else {
            title.setText(FLAG_IOT_EDIT.equals(mFlag) ? "修改设备名称" : "添加设备");
        }
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        mEditSsid.setText(ssid.equals(WifiManager.UNKNOWN_SSID.replace("\"", "")) ? "" : ssid);
    }

    private void confirm() {
        String ssid = mEditSsid.getText().toString();
        String pwd = mEditPwd.getText().toString();
        String name = mEditName.getVisibility() == View.VISIBLE ? mEditName.getText().toString() : "";
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showToast(getApplicationContext(), "请输入WIFI名称");
            return;
        }
        if (FLAG_IOT_EDIT.equals(mFlag) && TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), "设备名称不能为空");
            return;
        }
        mProbarDialog.show();
        new Thread(() -> {
            try {
                String mac = EspTouch.provision(ssid, pwd, name);
                runOnUiThread(() -> {
                    if (mBean != null && !TextUtils.isEmpty(mBean.getMac()) && !mBean.getMac().equalsIgnoreCase(mac)) {
                        mProbarDialog.dismiss();
                        ToastUtils.showToast(getApplicationContext(), "未找到该设备，请确认设备处于配网状态");
                    } else {
                        device_info_mac(mac);
                    }
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), "配网失败，请重试");
                });
            }
        }).start();
    }

    private void device_info_mac(String mac) {
        Globle_Iot.device_info_mac(getApplicationContext(), mac, new NormalDataCallbackListener<IotDeviceBean>() {
            @Override
            public void onSuccess(String message, IotDeviceBean data) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    EventBus.getDefault().post(new UpdateIotDeviceEvent());
                    new StatusPopupWindow(EsptouchDemoActivity.this)
                            .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                            .setContentText(data.getName() + " 已连接")
                            .setCallback(() -> finish())
                            .showPopupWindow();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), error);
                });
            }
        });
    }
}
