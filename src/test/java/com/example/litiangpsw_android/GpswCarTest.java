/*
 * Tests the car screens of the tracking part end to end against the local server that
 * GpswTestSupport starts for each test: the car list and live map, sharing, details with messages
 * and settings, track playback and mileage, remote fuel and power commands, and renewal. Each test
 * signs a seeded user in first, then builds activities with Robolectric from the intents that
 * earlier screens start. Replies come back on worker threads and are posted to the main looper, so
 * every check on loaded data goes through waitFor. The car and carList helpers fetch seeded data
 * with the app's own model calls, so tests can start deep screens directly.
 */
package com.example.litiangpsw_android;

import static com.example.litiangpsw_android.GpswTestSupport.signIn;
import static com.example.litiangpsw_android.GpswTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.litiangpsw_android.bean.CaiWuBean;
import com.example.litiangpsw_android.bean.CarBean;
import com.example.litiangpsw_android.bean.GuiJiDianBean;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Car_Mode;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litiangpsw_android.ui.Activity_CarDetails;
import com.example.litiangpsw_android.ui.Activity_CarList;
import com.example.litiangpsw_android.ui.Activity_CarMessage;
import com.example.litiangpsw_android.ui.Activity_CarSetting;
import com.example.litiangpsw_android.ui.Activity_CarXuFei;
import com.example.litiangpsw_android.ui.Activity_DataTimeSelect;
import com.example.litiangpsw_android.ui.Activity_DuanYouDuanDian;
import com.example.litiangpsw_android.ui.Activity_GuiJiHuiFang;
import com.example.litiangpsw_android.ui.Activity_Panorama;
import com.example.litiangpsw_android.ui.Activity_XuFeiCarList;
import com.example.litiangpsw_android.ui.Acvitity_VehicleMonitoring;
import androidx.recyclerview.widget.RecyclerView;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import backend.StubServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs: monitor a car (map, street view, navigation), share it, its details, messages and settings, track and mileage, remote commands, renewal. */
@RunWith(RobolectricTestRunner.class)
public class GpswCarTest {
    /**
     * Started fresh before each test, so each test begins from the seed file and earlier changes
     * such as a renewal do not carry over.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // startServer also points the API base at this server and clears the cached global config,
        // so tests that wait on configBean see it loaded again.
        server = GpswTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own one.
        server.stop();
    }

    /**
     * Fetches a user's car by ID with Car_Mode and the fixed password, and returns the first car
     * in the reply. If neither callback sets the list (network error or timeout), waitFor fails
     * with "timed out"; an empty list fails on get(0).
     */
    private CarBean car(String user, String carID) {
        AtomicReference<ArrayList<CarBean>> cars = new AtomicReference<>();
        Car_Mode.getCarDataListener(context, user, "123456", carID, new Car_Mode.ongetCarListener() {
            @Override
            public void getCarListener(boolean isOk, ArrayList<CarBean> list, String msg) {
                cars.set(list);
            }

            @Override
            public void netWorkErr() {
            }

            @Override
            public void netConnectTimeOut() {
            }
        });
        // The listener runs on a worker thread, so the reference is read only after waitFor has
        // seen it set.
        waitFor(() -> cars.get() != null);
        return cars.get().get(0);
    }

    /**
     * Runs the tasks already queued on the main looper once, without the polling and timeout of
     * waitFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monitorACarOnTheMapWithStreetViewAndNavigation() {
        signIn(context, "13900000000", "123456");
        Activity_CarList list = Robolectric.buildActivity(Activity_CarList.class).setup().get();
        ListView cars = list.findViewById(R.id.activity_car_list_list);
        // The list adapter is set only once the car list reply arrives.
        waitFor(() -> cars.getAdapter() != null);
        assertEquals(1, cars.getAdapter().getCount());
        // The seeded user has one car, so position 0 opens it; the click starts the monitoring
        // screen rather than showing it, so the started intent is read back.
        cars.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Acvitity_VehicleMonitoring.class.getName(), open.getComponent().getClassName());

        // The controller is kept so the screen can be paused and destroyed at the end, which ends
        // its live refresh.
        ActivityController<Acvitity_VehicleMonitoring> controller = Robolectric.buildActivity(Acvitity_VehicleMonitoring.class, open).setup();
        Acvitity_VehicleMonitoring map = controller.get();
        TextView address = map.findViewById(R.id.activity_vehicle_monitoring_address);
        TextView panel = map.findViewById(R.id.activity_vehicle_monitoring_hcsj);
        waitFor(() -> panel.getText().length() > 0); // the live refresh reads the car, then its address
        assertEquals("熄火 停车", panel.getText().toString());
        // The address must be filled and must not be 未知.
        assertTrue(address.getText().length() > 0 && !"未知".contentEquals(address.getText()));
        map.onClickjiejing(null);
        // peek leaves the intent in place, so the getNextStartedActivity call after it returns the
        // same intent.
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent street = shadowOf(map).getNextStartedActivity();
        assertEquals(Activity_Panorama.class.getName(), street.getComponent().getClassName());
        // The "la" extra must match the seeded car's value to within 1e-6.
        assertEquals(39.915, street.getDoubleExtra("la", 0), 1e-6);
        Activity_Panorama panorama = Robolectric.buildActivity(Activity_Panorama.class, street).setup().get();
        // no street view can be had here: the screen says so and closes on confirm
        String none = panorama.getString(R.string.gaididuanmeiyouquanjingxinxi);
        // Compared by prefix, because the dialog title only has to start with this string.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && ((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString().startsWith(none));
        // Pressing confirm on the dialog is what finishes the panorama screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(panorama.isFinishing());

        map.onClickNavigation(null); // no navigation engine on this device
        assertEquals(context.getString(R.string.shoujibuzhichidaohang), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy(); // ends the live refresh
    }

    /**
     * Sharing: pick a period, then a channel, and check the message that would be sent.
     */
    @Test
    public void shareACarsLivePositionForAPeriod() {
        signIn(context, "13800000000", "123456");
        Intent intent = new Intent(context, Activity_CarDetails.class).putExtra(Activity_CarDetails.CARDATEKEY, car("13800000000", "1"));
        Activity_CarDetails details = Robolectric.buildActivity(Activity_CarDetails.class, intent).setup().get();
        details.clickShare(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog periods = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the period list is 7天, which the next call selects.
        assertEquals("7天", periods.getItems().get(1).toString());
        // Calls the dialog's selection callback directly, as a tap on that row would.
        periods.onItemSelected(periods, new View(context), 1, "7天", false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 短信
        String sms = shadowOf(details).getNextStartedActivity().getStringExtra("sms_body");
        // The message body is the plate in brackets followed by the share link with a numeric fxid
        // and a lowercase hex verifier; the body is passed as the failure message so a mismatch
        // shows it.
        assertTrue(sms, sms.matches("\\[京A00001]https://www.gps-share.example/Wap/wy/gps_map.aspx\\?fxid=\\d+&verifier=[0-9a-f]+"));
    }

    @Test
    public void carDetailsOpenItsMessagesAndSettingsPage() {
        signIn(context, "13800000000", "123456");
        // Loads the global config and waits until configBean is set, so the pages opened after it
        // start with the config in place.
        Globle_Mode.upConfig();
        waitFor(() -> Globle_Mode.configBean != null);
        Intent intent = new Intent(context, Activity_CarDetails.class).putExtra(Activity_CarDetails.CARDATEKEY, car("13800000000", "1"));
        Activity_CarDetails details = Robolectric.buildActivity(Activity_CarDetails.class, intent).setup().get();

        details.onMessage(null);
        Intent messages = shadowOf(details).getNextStartedActivity();
        Activity_CarMessage carMessage = Robolectric.buildActivity(Activity_CarMessage.class, messages).setup().get();
        ListView list = carMessage.findViewById(R.id.activity_car_message_list);
        waitFor(() -> list.getAdapter() != null);
        // The seed holds two messages for car 1.
        assertEquals(2, list.getAdapter().getCount());

        details.onCarSetting(null);
        Activity_CarSetting setting = Robolectric.buildActivity(Activity_CarSetting.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The settings screen loads its page in a WebView; the shadow gives the last URL it was
        // asked to load.
        String url = shadowOf((android.webkit.WebView) setting.findViewById(R.id.activity_car_setting_webview)).getLastLoadedUrl();
        // The URL carries the signed-in team and password, the car's ID and machine number,
        // hylx=gpsw and the phone number, in this order.
        assertEquals(server.getBase() + "/web/carset?teamID=13800000000&password=123456&carID=1&machineNO=860000000000101&hylx=gpsw&tel=13800000000", url);
    }

    /** The settings page gets the stored sign-in with its reserved characters escaped. */
    @Test
    public void settingsPageGetsAPasswordWithReservedCharacters() {
        signIn(context, "13800000000", "123456");
        // Replaces only the stored sign-in, after a real sign-in, with a password that holds &, +
        // and a space.
        Globle.setUserInfo(context, new Gson().fromJson("{\"UserID\":\"1\",\"UserName\":\"13800000000\",\"Password\":\"12&34+5 6\",\"Tel\":\"13800000000\"}", UserBean.class));
        Globle_Mode.upConfig();
        waitFor(() -> Globle_Mode.configBean != null);
        Intent intent = new Intent(context, Activity_CarSetting.class).putExtra(Activity_CarSetting.CARBEANKET, car("13800000000", "1"));
        Activity_CarSetting setting = Robolectric.buildActivity(Activity_CarSetting.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) setting.findViewById(R.id.activity_car_setting_webview)).getLastLoadedUrl();
        // Each reserved character is escaped: 12&34+5 6 becomes 12%2634%2B5%206, with the space as
        // %20 and not as +.
        assertTrue(url, url.contains("?teamID=13800000000&password=12%2634%2B5%206&carID=1&"));
    }

    @Test
    public void trackPlaybackAndMileageOfATimeSpan() {
        signIn(context, "13800000000", "123456");
        CarBean car = car("13800000000", "1");
        // QURTYTYPEKEY set to 1 makes the query a mileage query; the second screen below omits it
        // and gets a track replay instead.
        Intent mileage = new Intent(context, Activity_DataTimeSelect.class).putExtra(Activity_DataTimeSelect.CARBEANKEY, car)
                .putExtra(Activity_DataTimeSelect.QURTYTYPEKEY, 1);
        Activity_DataTimeSelect select = Robolectric.buildActivity(Activity_DataTimeSelect.class, mileage).setup().get();
        EditText from = select.findViewById(R.id.activity_data_time_select_from);
        EditText to = select.findViewById(R.id.activity_data_time_select_to);
        TextView result = select.findViewById(R.id.activity_data_time_select_result);
        View query = select.findViewById(R.id.activity_data_time_select_query);
        // A start time without seconds is rejected with a format toast before any request is made.
        from.setText("2025-01-02 24:00");
        query.performClick();
        assertEquals("时间格式应为 yyyy-MM-dd HH:mm:ss", ShadowToast.getTextOfLatestToast());
        from.setText("2025-01-02 00:00:00");
        to.setText("2025-01-02 23:59:59");
        query.performClick();
        // The mileage result arrives asynchronously.
        waitFor(() -> result.getText().length() > 0);
        assertEquals("行驶里程：2.85 公里", result.getText().toString());

        // Same car, no query type: the query now leads to the playback screen.
        Intent track = new Intent(context, Activity_DataTimeSelect.class).putExtra(Activity_DataTimeSelect.CARBEANKEY, car);
        select = Robolectric.buildActivity(Activity_DataTimeSelect.class, track).setup().get();
        ((EditText) select.findViewById(R.id.activity_data_time_select_from)).setText("2025-01-02 00:00:00");
        ((EditText) select.findViewById(R.id.activity_data_time_select_to)).setText("2025-01-02 23:59:59");
        select.findViewById(R.id.activity_data_time_select_query).performClick();
        // An effectively final copy, since the lambda cannot capture select, which is assigned
        // twice.
        Activity_DataTimeSelect s = select;
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent playback = shadowOf(s).getNextStartedActivity();
        // The seeded day holds four track points.
        assertEquals(4, ((GuiJiDianBean) playback.getParcelableExtra(Activity_GuiJiHuiFang.GUIJIDATAEY)).getJson().size());

        Activity_GuiJiHuiFang replay = Robolectric.buildActivity(Activity_GuiJiHuiFang.class, playback).setup().get();
        // Lets the setup work the replay screen posted to the main looper run before its views are
        // read.
        idle();
        // The seek bar gets one step per point after the first: four points give a maximum of 3.
        assertEquals(3, ((SeekBar) replay.findViewById(R.id.activity_gui_ji_hui_fang_seekBar)).getMax());
        // The time label starts at the first point's time.
        assertEquals("2025-01-02 08:00:00", ((TextView) replay.findViewById(R.id.activity_gui_ji_hui_fang_time)).getText().toString());

        // a track of one point is shown too
        GuiJiDianBean one = playback.getParcelableExtra(Activity_GuiJiHuiFang.GUIJIDATAEY);
        // Clearing the sublist of indices 1 to 3 leaves only the first point.
        one.getJson().subList(1, 4).clear();
        // putExtra replaces the track extra on the same intent, so the new screen gets the
        // one-point track.
        Activity_GuiJiHuiFang single = Robolectric.buildActivity(Activity_GuiJiHuiFang.class, playback.putExtra(Activity_GuiJiHuiFang.GUIJIDATAEY, one)).setup().get();
        idle();
        // One point gives a seek bar maximum of 0, and the screen still sets up without error.
        assertEquals(0, ((SeekBar) single.findViewById(R.id.activity_gui_ji_hui_fang_seekBar)).getMax());
    }

    @Test
    public void cutFuelAndPowerRemotely() {
        signIn(context, "13800000000", "123456");
        Globle_Mode.upConfig();
        waitFor(() -> Globle_Mode.configBean != null);
        Intent intent = new Intent(context, Activity_CarDetails.class).putExtra(Activity_CarDetails.CARDATEKEY, car("13800000000", "1"));
        Activity_CarDetails details = Robolectric.buildActivity(Activity_CarDetails.class, intent).setup().get();
        // The command screen opens asynchronously, so the test waits for the started intent.
        details.duanYouDuanDian(null);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent command = shadowOf(details).getNextStartedActivity();
        assertEquals(Activity_DuanYouDuanDian.class.getName(), command.getComponent().getClassName());

        Activity_DuanYouDuanDian screen = Robolectric.buildActivity(Activity_DuanYouDuanDian.class, command).setup().get();
        // The status field shows the car's plate.
        assertEquals("京A00001", ((TextView) screen.findViewById(R.id.activity_duan_you_dian_dian_zt)).getText().toString());
        ((Spinner) screen.findViewById(R.id.activity_duan_you_dian_dian_lx)).setSelection(1);
        screen.findViewById(R.id.activity_duan_you_dian_dian_bt).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要恢复油电操作吗？", confirm.getTitleText());
        // Confirming sends the command; the same dialog object then turns into a success dialog,
        // so the test polls its alert type.
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> confirm.getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("成功", confirm.getContentText());
    }

    /**
     * Renewal paid from the balance: one month is charged, then both the finance records and the
     * car's service end are checked.
     */
    @Test
    public void renewFromTheBalanceMovesTheServiceEnd() {
        signIn(context, "13900000000", "123456");
        Activity_XuFeiCarList list = Robolectric.buildActivity(Activity_XuFeiCarList.class).setup().get();
        ListView cars = list.findViewById(R.id.activity_xu_fei_list);
        waitFor(() -> cars.getAdapter() != null);
        // The row is built with getView and its renew button clicked directly, without the
        // ListView laying the row out.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.activity_car_list_item_xufei).performClick();
        Intent renew = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_CarXuFei.class.getName(), renew.getComponent().getClassName());

        Activity_CarXuFei screen = Robolectric.buildActivity(Activity_CarXuFei.class, renew).setup().get();
        Spinner months = screen.findViewById(R.id.activity_car_xu_fei_spin);
        // The month choices arrive asynchronously and fill the spinner's adapter.
        waitFor(() -> months.getAdapter() != null);
        // Pressing pay before a month is chosen only shows a toast.
        screen.findViewById(R.id.activity_car_xu_fei_bt).performClick();
        assertEquals(context.getString(R.string.qingxuanzeyuefen), ShadowToast.getTextOfLatestToast());
        months.setSelection(1); // 1个月
        TextView amount = screen.findViewById(R.id.activity_car_xu_fei_je);
        // One month costs 30.00, and the seeded balance of this user is 200.00.
        waitFor(() -> "30.00".equals(amount.getText().toString()));
        assertEquals("200.00", ((TextView) screen.findViewById(R.id.activity_car_xu_fei_zhje)).getText().toString());
        screen.findViewById(R.id.activity_car_xu_fei_bt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE);

        AtomicReference<ArrayList<CaiWuBean>> records = new AtomicReference<>();
        // Reads the finance records back through the app's model to see the charge.
        User_mode.getCaiWuJiLu("13900000000", new User_mode.OnGetCaiWuJiLuListener() {
            @Override
            public void onGetCaiWuJiLu(boolean isOk, ArrayList list, String msg) {
                records.set(list);
            }

            @Override
            public void netWorkErr() {
            }

            @Override
            public void netConnectTimeOut() {
            }
        });
        waitFor(() -> records.get() != null);
        // The first record is the renewal just made, named by plate and month count.
        assertEquals("续费 京B00002 1个月", records.get().get(0).getSm());
        // The car's service end is now one month from today.
        assertEquals(LocalDate.now().plusMonths(1).toString(), ((ListCarBean) carList("13900000000").get(0)).getOverServiceTime());
    }

    /**
     * Fetches all cars of a user through User_mode, waiting for the reply the same way the car
     * helper does.
     */
    private ArrayList<ListCarBean> carList(String user) {
        AtomicReference<ArrayList<ListCarBean>> cars = new AtomicReference<>();
        User_mode.getAllCarList(context, user, "123456", new User_mode.LoginAllCarListListener() {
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
        return cars.get();
    }

    @Test
    public void renewalBeyondTheBalancePlacesAnUnpaidWeChatOrder() {
        // the balance (0) is short: a WeChat order is placed, and WeChat is not there to pay it
        assertEquals(context.getString(R.string.diaoqiweixinfailed), renewBeyondTheBalance(0));
        // The order stays unpaid, so the car's service end keeps its seeded value.
        assertEquals("2099-12-31", carList("13800000000").get(0).getOverServiceTime());
    }

    @Test
    public void aFailedAlipayRenewalShowsItsStatus() {
        // Position 1 of the payment list fails at Alipay, and the title starts with the failure's
        // resultStatus.
        assertTrue(renewBeyondTheBalance(1).startsWith("支付宝支付失败:resultStatus={"));
    }

    /** Renews the seed user's first car for a month, paying by the way at a position of the list; returns the error shown. */
    private String renewBeyondTheBalance(int way) {
        signIn(context, "13800000000", "123456");
        // The first car of the seeded user is passed to the renewal screen directly.
        Intent renew = new Intent(context, Activity_CarXuFei.class).putExtra(Activity_CarXuFei.CARDATAKEY, carList("13800000000").get(0));
        Activity_CarXuFei screen = Robolectric.buildActivity(Activity_CarXuFei.class, renew).setup().get();
        Spinner months = screen.findViewById(R.id.activity_car_xu_fei_spin);
        waitFor(() -> months.getAdapter() != null);
        // Position 1 of the month spinner is one month, shown as 30.00 once its price loads.
        months.setSelection(1);
        TextView amount = screen.findViewById(R.id.activity_car_xu_fei_je);
        waitFor(() -> "30.00".equals(amount.getText().toString()));
        RecyclerView ways = screen.findViewById(R.id.pay_list_view_rv);
        // The payment list has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null.
        ways.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 1080, 1000);
        ways.findViewHolderForAdapterPosition(way).itemView.performClick();
        screen.findViewById(R.id.activity_car_xu_fei_bt).performClick();
        // Both payment paths end in an error dialog; the test waits for its type to turn to
        // ERROR_TYPE before reading the title.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }
}
