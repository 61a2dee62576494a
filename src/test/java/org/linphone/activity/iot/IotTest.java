package org.linphone.activity.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.jk.DeviceScreens.confirm;
import static org.linphone.activity.jk.DeviceScreens.next;
import static org.linphone.activity.jk.DeviceScreens.open;
import static org.linphone.activity.jk.DeviceScreens.pass;
import static org.linphone.activity.jk.DeviceScreens.popup;
import static org.linphone.activity.jk.DeviceScreens.row;
import static org.linphone.activity.jk.DeviceScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.iot.esp.EsptouchDemoActivity;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart switches: the list, adding and renaming by Wi-Fi provisioning, power and delete, sharing, timed switching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class IotTest {
    private SeedServer server;

    @Before
    public void setUp() throws Exception {
        server = new SeedServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("lt.esp.mac");
        server.stop();
    }

    private static IotMainActivity devices(String shown) {
        IotMainActivity main = open(IotMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.activitty_iot_main_recycler);
        waitFor(() -> SeedServer.texts(list).equals(shown));
        return main;
    }

    /** The intent of the device screen opened last. */
    private Intent controlIntent;

    private IotControllActivity control(IotMainActivity main, int position) {
        row(main.findViewById(R.id.activitty_iot_main_recycler), position).performClick();
        controlIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        IotControllActivity control = open(IotControllActivity.class, controlIntent);
        waitFor(() -> control.findViewById(R.id.activity_iot_controll_btn_power).isEnabled());
        return control;
    }

    /** Picks an entry of the device's bottom menu. */
    private static void menu(IotControllActivity control, String entry) {
        control.findViewById(R.id.activity_iot_controll_btn_more).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_menu_layout);
        for (int i = 0; i < items.getChildCount(); i++)
            if (SeedServer.texts(items.getChildAt(i)).contains(entry)) items.getChildAt(i).performClick();
    }

    private static void provision(Activity esp, String ssid, String name) {
        ((EditText) esp.findViewById(R.id.activity_esptouch_edit_ssid)).setText(ssid);
        ((EditText) esp.findViewById(R.id.activity_esptouch_edit_pwd)).setText("12345678");
        ((EditText) esp.findViewById(R.id.activity_esptouch_edit_name)).setText(name);
        esp.findViewById(R.id.activity_esptouch_btn_confirm).performClick();
    }

    /** 智能设备 lists the user's switches with their state. */
    @Test
    public void listMyDevices() {
        devices("客厅插座|在线|卧室灯|离线|");
    }

    /** Adding a switch: the Wi-Fi name is needed; the provisioned switch joins the list under the given name. */
    @Test
    public void addDeviceByWifiProvisioning() {
        IotMainActivity main = devices("客厅插座|在线|卧室灯|离线|");
        main.findViewById(R.id.activitty_iot_main_btn_more).performClick();
        EsptouchDemoActivity esp = next(main, EsptouchDemoActivity.class);
        provision(esp, "", "书房灯");
        assertEquals("请输入WIFI名称", ShadowToast.getTextOfLatestToast());

        provision(esp, "home", "书房灯");
        waitFor(() -> "书房灯 已连接".equals(popup()));
        pass(2000);
        assertTrue(esp.isFinishing());
        waitFor(() -> SeedServer.texts(main.findViewById(R.id.activitty_iot_main_recycler)).equals("客厅插座|在线|卧室灯|离线|书房灯|在线|"));
    }

    /** Power toggles and stays as set; renaming goes through provisioning of that switch (another one is refused); delete removes it. */
    @Test
    public void controlPowerRenameDelete() {
        IotMainActivity main = devices("客厅插座|在线|卧室灯|离线|");
        IotControllActivity control = control(main, 0);
        assertEquals("客厅插座 在线", SeedServer.texts(control.findViewById(R.id.activity_iot_controll_text_prompt)).replace("|", ""));
        ImageView power = control.findViewById(R.id.activity_iot_controll_img_power);
        assertEquals(R.drawable.ic_power_off, shadowOf(power.getDrawable()).getCreatedFromResId());
        control.findViewById(R.id.activity_iot_controll_btn_power).performClick();
        waitFor(() -> shadowOf(power.getDrawable()).getCreatedFromResId() == R.drawable.ic_power_open);
        IotControllActivity again = control(main, 0);
        assertEquals(R.drawable.ic_power_open, shadowOf(((ImageView) again.findViewById(R.id.activity_iot_controll_img_power)).getDrawable()).getCreatedFromResId());

        menu(control, "修改设备名称");
        Intent edit = shadowOf(control).getNextStartedActivity();
        EsptouchDemoActivity esp = open(EsptouchDemoActivity.class, edit);
        provision(esp, "home", "");
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        provision(esp, "home", "客厅台灯");
        waitFor(() -> "未找到该设备，请确认设备处于配网状态".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("lt.esp.mac", "18fe34aa0001");
        provision(esp, "home", "客厅台灯");
        waitFor(() -> "客厅台灯 已连接".equals(popup()));
        waitFor(() -> SeedServer.texts(main.findViewById(R.id.activitty_iot_main_recycler)).startsWith("客厅台灯|"));

        menu(control, "删除设备");
        confirm();
        waitFor(control::isFinishing);
        shadowOf(main).receiveResult(controlIntent, shadowOf(control).getResultCode(), null);
        waitFor(() -> SeedServer.texts(main.findViewById(R.id.activitty_iot_main_recycler)).equals("卧室灯|离线|"));
    }

    /** Sharing: an empty or unknown account is refused; a shared account sees the switch; deleting the share ends it. */
    @Test
    public void shareDevice() {
        IotMainActivity main = devices("客厅插座|在线|卧室灯|离线|");
        IotControllActivity control = control(main, 0);
        menu(control, "共享设备");
        IotShareListActivity shares = next(control, IotShareListActivity.class);
        waitFor(() -> shares.findViewById(R.id.activity_iot_share_list_text_prompt).getVisibility() == View.VISIBLE);

        shares.findViewById(R.id.activity_iot_share_list_btn_add).performClick();
        ShadowActivity.IntentForResult addRequest = shadowOf(shares).getNextStartedActivityForResult();
        IotShareAddActivity add = open(IotShareAddActivity.class, addRequest.intent);
        add.findViewById(R.id.activity_iot_share_add_btn_add).performClick();
        assertEquals("账号不能为空", popup());
        EditText account = add.findViewById(R.id.activity_iot_share_add_edit_username);
        account.setText("13600000000");
        add.findViewById(R.id.activity_iot_share_add_btn_add).performClick();
        waitFor(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        account.setText("13900000000");
        add.findViewById(R.id.activity_iot_share_add_btn_add).performClick();
        waitFor(() -> "成功".equals(popup()));
        pass(2000);
        shadowOf(shares).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), null);
        RecyclerView list = shares.findViewById(R.id.activity_iot_share_list_recycler);
        waitFor(() -> SeedServer.texts(list).equals("13900000000|"));

        UserBean other = new UserBean();
        other.setUsername("13900000000");
        other.setPassword("123456");
        Globle_Mode.userBean = other;
        devices("客厅插座|在线|");

        row(list, 0).performClick();
        ShadowActivity.IntentForResult delRequest = shadowOf(shares).getNextStartedActivityForResult();
        IotShareDeleteActivity delete = open(IotShareDeleteActivity.class, delRequest.intent);
        assertEquals("13900000000", ((TextView) delete.findViewById(R.id.activity_iot_share_delete_text_username)).getText().toString());
        delete.findViewById(R.id.activity_iot_share_delete_btn_delete).performClick();
        confirm();
        waitFor(() -> "成功".equals(popup()));
        pass(2000);
        shadowOf(shares).receiveResult(delRequest.intent, shadowOf(delete).getResultCode(), null);
        waitFor(() -> shares.findViewById(R.id.activity_iot_share_list_text_prompt).getVisibility() == View.VISIBLE);
        devices("");
    }

    /** Timed switching: add (a label is needed), edit, switch off and delete a timer of the switch. */
    @Test
    public void scheduledSwitching() {
        IotMainActivity main = devices("客厅插座|在线|卧室灯|离线|");
        IotControllActivity control = control(main, 0);
        control.findViewById(R.id.activity_iot_controll_btn_subscribe).performClick();
        IotSubscribeListActivity timers = next(control, IotSubscribeListActivity.class);
        RecyclerView list = timers.findViewById(R.id.activity_iot_subscribe_list_recycler);
        waitFor(() -> SeedServer.texts(list).equals("7:30|起床|周一 周二 周三 周四 周五 |定时开|"));

        timers.findViewById(R.id.activity_iot_subscribe_list_btn_add).performClick();
        ShadowActivity.IntentForResult addRequest = shadowOf(timers).getNextStartedActivityForResult();
        IotSubscribeSettingsActivity add = open(IotSubscribeSettingsActivity.class, addRequest.intent);
        add.findViewById(R.id.activity_iot_subscribe_settings_btn_submit).performClick();
        assertEquals("未填写标签", popup());
        ((EditText) add.findViewById(R.id.activity_iot_subscribe_settings_edit_title)).setText("回家");
        add.findViewById(R.id.activity_iot_subscribe_settings_btn_xq_6).performClick();
        add.findViewById(R.id.activity_iot_subscribe_settings_btn_xq_7).performClick();
        add.findViewById(R.id.activity_iot_subscribe_settings_btn_off).performClick();
        add.findViewById(R.id.activity_iot_subscribe_settings_btn_submit).performClick();
        waitFor(() -> "成功".equals(popup()));
        pass(2000);
        shadowOf(timers).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> SeedServer.texts(list).matches("\\d+:\\d+\\|回家\\|周六 周日 \\|定时关\\|7:30\\|起床.*"));

        row(list, 1).performClick();
        ShadowActivity.IntentForResult editRequest = shadowOf(timers).getNextStartedActivityForResult();
        IotSubscribeSettingsActivity edit = open(IotSubscribeSettingsActivity.class, editRequest.intent);
        EditText title = edit.findViewById(R.id.activity_iot_subscribe_settings_edit_title);
        assertEquals("起床", title.getText().toString());
        assertTrue(edit.findViewById(R.id.activity_iot_subscribe_settings_btn_xq_5).isSelected());
        title.setText("早起");
        edit.findViewById(R.id.activity_iot_subscribe_settings_btn_submit).performClick();
        waitFor(() -> "成功".equals(popup()));
        pass(2000);
        shadowOf(timers).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> SeedServer.texts(list).contains("7:30|早起|"));

        CheckedTextView enabled = row(list, 1).findViewById(R.id.iot_subscribe_list_item_checked_text);
        assertTrue(enabled.isChecked());
        enabled.performClick();
        waitFor(() -> !((CheckedTextView) row(list, 1).findViewById(R.id.iot_subscribe_list_item_checked_text)).isChecked());

        SeedServer.withText(timers.findViewById(R.id.base_toolbar), "编辑").performClick();
        row(list, 0).findViewById(R.id.iot_subscribe_list_item_btn_delete).performClick();
        waitFor(() -> SeedServer.texts(list).startsWith("7:30|早起|"));
        assertFalse(SeedServer.texts(list).contains("回家"));
    }
}
