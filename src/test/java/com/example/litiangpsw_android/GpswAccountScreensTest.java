/*
 * Robolectric tests that drive the account screens against a stub server that is started before
 * each test and stopped after it. Each test signs in through GpswTestSupport.signIn, builds an
 * activity and acts on its views. It uses waitFor wherever a result arrives asynchronously, so an
 * assertion made without waiting shows that the step is checked on the spot.
 */
package com.example.litiangpsw_android;

import static com.example.litiangpsw_android.GpswTestSupport.signIn;
import static com.example.litiangpsw_android.GpswTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.litiangpsw_android.bean.CaiWuBean;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.ui.Activity_CaiWuJiLu;
import com.example.litiangpsw_android.ui.Activity_Dingdan;
import com.example.litiangpsw_android.ui.Activity_EdPassword;
import com.example.litiangpsw_android.ui.Activity_EdUserName;
import com.example.litiangpsw_android.ui.Activity_Redcharge;
import com.example.litiangpsw_android.ui.Activity_SysMessage;
import com.example.litiangpsw_android.ui.Activity_WebView;
import com.example.litiangpsw_android.ui.Activity_XxTzmap;
import com.example.litiangpsw_android.ui.CarInfoActivity;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litiangpsw_android.utils.GpswAccountManager;
import com.example.litiangpsw_android.utils.SimpleUserBean;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import backend.StubServer;

/** Jobs: finance records, messages by date, change password, top up, the banner page's order, the older screens (the event map too). */
@RunWith(RobolectricTestRunner.class)
public class GpswAccountScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so no test shares a running server with another.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = GpswTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void financeRecordsListTheUsersEntries() {
        Activity_CaiWuJiLu empty = Robolectric.buildActivity(Activity_CaiWuJiLu.class).setup().get();
        // Without a signed-in user, the finance screen closes itself during setup and shows the
        // qingxiandenglu toast.
        assertTrue(empty.isFinishing()); // no signed-in user
        assertEquals(context.getString(R.string.qingxiandenglu), ShadowToast.getTextOfLatestToast());

        signIn(context, "13800000000", "123456");
        Activity_CaiWuJiLu screen = Robolectric.buildActivity(Activity_CaiWuJiLu.class).setup().get();
        ListView list = screen.findViewById(R.id.activity_cai_wu_ji_lu_list);
        // The list gets its adapter only once the reply arrives, so the test waits for it before
        // counting rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("续费 京A00001 1个月", ((CaiWuBean) list.getAdapter().getItem(0)).getSm());
        View row = list.getAdapter().getView(0, null, list);
        // Builds the first row view and checks that it shows the entry's amount as -30, which
        // tests the adapter's binding and not only its data.
        assertEquals("-30", ((TextView) row.findViewById(R.id.adapter_caiwu_je)).getText().toString());
    }

    @Test
    public void messagesByDate() {
        signIn(context, "13800000000", "123456");
        GpswMsgActivity screen = Robolectric.buildActivity(GpswMsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.fragment_home_msg_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        TextView date = screen.findViewById(R.id.fragment_home_msg_qtsj);
        date.performClick();
        // Idling the main looper lets the date picker's fragment transaction run, so
        // findFragmentByTag can find the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("date_picker");
        // The picker's month is zero-based: month 0 with day 3 shows as 1 月3 日, and the list is
        // reloaded for that date.
        picker.getOnDateSetListener().onDateSet(picker, 2025, 0, 3);
        assertEquals("2025 年 1 月3 日 ", date.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("超速报警 92km/h", ((MessageBean) list.getAdapter().getItem(0)).getMsg());

        // Month 5 is June. The test expects no messages on 1 June, and the
        // fragment_home_msg_jzgdlayout view is then visible.
        picker.getOnDateSetListener().onDateSet(picker, 2025, 5, 1);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_home_msg_jzgdlayout).getVisibility());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        signIn(context, "13800000000", "123456");
        // The saved sign-in credentials are seeded so the test can check that a successful change
        // rewrites the stored password.
        context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("name", "13800000000").putString("password", "123456").commit();
        Activity_EdPassword screen = Robolectric.buildActivity(Activity_EdPassword.class).setup().get();
        View save = screen.findViewById(R.id.activity_ed_password_bt);
        fill(screen, "123456", "654321", "654320");
        // Mismatched new passwords are rejected at once, which is why the toast is read without
        // waiting.
        save.performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        fill(screen, "000000", "654321", "654321");
        save.performClick();
        // A wrong current password is only reported asynchronously, so this check waits for the
        // toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        fill(screen, "123456", "654321", "654321");
        save.performClick();
        // On success the screen closes itself. The new password must then be held by the current
        // user and by the saved credentials, and a fresh sign-in must accept it.
        waitFor(screen::isFinishing);
        assertEquals("654321", Globle.getUser(context).getPassword());
        assertEquals("654321", context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).getString("password", ""));
        assertEquals("13800000000", signIn(context, "13800000000", "654321").getUserName());
    }

    @Test
    public void renameMovesTheSavedSignInAndTheRememberedAccount() {
        signIn(context, "13800000000", "123456");
        context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("name", "13800000000").putString("password", "123456").commit();
        // The remembered-accounts list gets an entry under the old name so the rename can be seen
        // moving it.
        GpswAccountManager accounts = new GpswAccountManager(context);
        accounts.add(new SimpleUserBean("13800000000", "123456"));
        Activity_EdUserName screen = Robolectric.buildActivity(Activity_EdUserName.class).setup().get();
        ((EditText) screen.findViewById(R.id.activity_ed_userName)).setText("lt_fleet");
        screen.findViewById(R.id.activity_ed_user_name_bt).performClick();
        waitFor(screen::isFinishing);
        assertEquals("lt_fleet", context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).getString("name", ""));
        // After the rename the old key is gone and the new one keeps the password, so the entry is
        // moved rather than copied.
        assertNull(accounts.get("13800000000"));
        assertEquals("123456", accounts.get("lt_fleet").getPassword());
        assertEquals("lt_fleet", signIn(context, "lt_fleet", "123456").getUserName());
    }

    /**
     * Fills the current, new and repeated new password fields of the change-password screen.
     */
    private static void fill(Activity_EdPassword screen, String old, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.activity_ed_password_jmm_txt)).setText(old);
        ((EditText) screen.findViewById(R.id.activity_ed_password_xmm_txt)).setText(pwd);
        ((EditText) screen.findViewById(R.id.activity_ed_password_cxmm_txt)).setText(again);
    }

    @Test
    public void topUpPlacesAWeChatOrderThatStaysUnpaid() {
        signIn(context, "13800000000", "123456");
        Activity_Redcharge screen = Robolectric.buildActivity(Activity_Redcharge.class).setup().get();
        screen.findViewById(R.id.activity_redcharge_bt).performClick();
        // An empty amount is refused at once with a toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.activity_redcharge_je)).setText("50");
        screen.findViewById(R.id.activity_redcharge_bt).performClick();
        // The order screen is started for a result; its intent is replayed below to build that
        // screen.
        Intent order = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Dingdan.class.getName(), order.getComponent().getClassName());

        ActivityController<Activity_Dingdan> controller = Robolectric.buildActivity(Activity_Dingdan.class, order).setup();
        Activity_Dingdan dingdan = controller.get();
        // The amount travels as a double, so 50 shows as 50.0元.
        assertEquals("50.0元", ((TextView) dingdan.findViewById(R.id.activity_dingdan_je)).getText().toString());
        View pay = dingdan.findViewById(R.id.activity_dingdan_bt);
        pay.performClick();
        // WeChat can't be opened in the test environment, so tapping pay ends with the
        // diaoqiweixinfailed toast.
        waitFor(() -> context.getString(R.string.diaoqiweixinfailed).equals(ShadowToast.getTextOfLatestToast()));
        // back from the (absent) WeChat app: the order is looked up and is still unpaid
        pay.setEnabled(false);
        // Disabling pay first makes the re-enable observable. Pausing and resuming the screen must
        // look the order up and, finding it unpaid, enable pay again while the screen stays open.
        controller.pause().resume();
        waitFor(pay::isEnabled);
        assertTrue(!dingdan.isFinishing());
    }

    /** With the order placed and WeChat not there, 支付 can be tapped again. */
    @Test
    public void payStaysAvailableWhenWeChatCannotBeOpenedAgain() {
        signIn(context, "13800000000", "123456");
        // The order screen is built directly from the amount and user extras, without going
        // through the top-up screen.
        Intent intent = new Intent(context, Activity_Dingdan.class).putExtra(Activity_Dingdan.DD_TYPE_JINE, 50.0)
                .putExtra(Activity_Dingdan.DD_TYPE_USER, "13800000000");
        Activity_Dingdan dingdan = Robolectric.buildActivity(Activity_Dingdan.class, intent).setup().get();
        View pay = dingdan.findViewById(R.id.activity_dingdan_bt);
        pay.performClick();
        waitFor(() -> pay.isEnabled() && context.getString(R.string.diaoqiweixinfailed).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the recorded toasts ensures the next assertion sees only a toast raised by the
        // second tap.
        ShadowToast.reset();
        pay.performClick(); // the placed order is sent to WeChat again
        // This is read without waiting, so the second tap must fail at once, with no network reply
        // awaited.
        assertEquals(context.getString(R.string.diaoqiweixinfailed), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isEnabled());
    }

    @Test
    public void bannerPageOrderOpensThePaymentAndSignsInAfterPaying() {
        signIn(context, "13900000000", "123456");
        // The page address is built from the stub's base, and the test checks that the web view
        // loaded exactly that address.
        Intent intent = new Intent(context, Activity_WebView.class).putExtra(Activity_WebView.OPENURLKEY, server.getBase() + "/web/hd");
        Activity_WebView web = Robolectric.buildActivity(Activity_WebView.class, intent).setup().get();
        assertEquals(server.getBase() + "/web/hd", shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_web_view_webview)).getLastLoadedUrl());
        // Calls the page's JavaScript bridge method directly, as the page would, with an account,
        // its password, an amount of 88, an order text and a label.
        web.new Contact().payNamePswMoneyStyStyle("13800000000", "123456", 88, "GPSWHD|13800000000|1", "年卡");
        Intent order = shadowOf(web).getNextStartedActivityForResult().intent;
        // The resulting order has the DINGDANTYPE_HD type and carries 88 as a double.
        assertEquals(Activity_Dingdan.DINGDANTYPE_HD, order.getIntExtra(Activity_Dingdan.DINGDAN_TYPE_KEY, 0));
        assertEquals(88.0, order.getDoubleExtra(Activity_Dingdan.DD_TYPE_JINE, 0), 0);
        // Delivers result code 1 for that order back to the web screen.
        shadowOf(web).receiveResult(order, 1, null);
        // the page's account is signed in once paid
        waitFor(() -> "13800000000".equals(Globle.getUser(context).getUserName()));
    }

    @Test
    public void olderScreensShowTheAccountMessagesAndDeviceService() throws Exception {
        signIn(context, "13800000000", "123456");
        GpswPersonalActivity personal = Robolectric.buildActivity(GpswPersonalActivity.class).setup().get();
        // The personal screen shows the user name after the prefix ID: and shows the balance as
        // 0.0.
        assertEquals("ID:13800000000", ((TextView) personal.findViewById(R.id.fragment_home_im_id)).getText().toString());
        assertEquals("0.0", ((TextView) personal.findViewById(R.id.fragment_home_im_ye)).getText().toString());

        Activity_SysMessage sys = Robolectric.buildActivity(Activity_SysMessage.class).setup().get();
        ListView list = sys.findViewById(R.id.activity_sys1_message_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        AtomicReference<ArrayList<ListCarBean>> cars = new AtomicReference<>();
        // Only the success callback records the list. On a network error or timeout the reference
        // stays null, so the wait below can't be satisfied.
        User_mode.getAllCarList(context, "13800000000", "123456", new User_mode.LoginAllCarListListener() {
            @Override
            public void onGetAllCar(boolean isOk, ArrayList<ListCarBean> list, String msg) {
                cars.set(list);
            }

            @Override
            public void netWorkErr() {
            }

            @Override
            public void netConnectTimeOut() {
            }
        });
        waitFor(() -> cars.get() != null);
        // The first car from that list is handed to the car information screen as its data extra.
        Intent info = new Intent(context, CarInfoActivity.class).putExtra(CarInfoActivity.CARDATAKEY, cars.get().get(0));
        CarInfoActivity carInfo = Robolectric.buildActivity(CarInfoActivity.class, info).setup().get();
        TextView zt = carInfo.findViewById(R.id.activity_car_info_text_zt);
        // The status is filled in asynchronously, so the test waits for any text before checking
        // that it reads 正常 with a 2099-12-31 expiry.
        waitFor(() -> zt.getText().length() > 0);
        assertEquals("正常", zt.getText().toString());
        assertEquals("2099-12-31", ((TextView) carInfo.findViewById(R.id.activity_car_info_text_over_time)).getText().toString());

        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        TextView balance = home.findViewById(R.id.fragment_home_home_dqye);
        // The home screen shows the same balance as 0, unlike the 0.0 on the personal screen.
        assertEquals("0", balance.getText().toString());
        // The tab handlers are called with a null view, so they must not use their argument;
        // idling after each switch lets the fragment change run.
        home.onTabMsg(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView messages = home.findViewById(R.id.fragment_home_msg_list);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        home.onTabIm(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ID:13800000000", ((TextView) home.findViewById(R.id.fragment_home_im_id)).getText().toString());
        // Switching tabs must not start another activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // the event map centres on the position it is given
        Intent event = new Intent(context, Activity_XxTzmap.class).putExtra(Activity_XxTzmap.SHIJIANLA, 24.91).putExtra(Activity_XxTzmap.SHIJIANLO, 118.59);
        Activity_XxTzmap map = Robolectric.buildActivity(Activity_XxTzmap.class, event).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The map's target must equal the extras within 1e-9, so the position is used without
        // rounding.
        LatLng target = ((MapView) map.findViewById(R.id.activity_xxtzmap_mapview)).getMap().getMapStatus().target;
        assertEquals(24.91, target.latitude, 1e-9);
        assertEquals(118.59, target.longitude, 1e-9);

        // messages that fail to load after the home is closed show nothing and do not crash
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("lt.api.base", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<Home_Activity> closed = Robolectric.buildActivity(Home_Activity.class).setup();
            closed.get().onTabMsg(null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The home screen is torn down while that request is still pending.
            closed.pause().stop().destroy();
        }
        // Keeps running main-looper tasks for a second so that a late failure callback reaches the
        // destroyed screen inside the test, where a crash would fail it.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
