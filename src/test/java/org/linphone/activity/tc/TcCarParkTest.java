/*
 * Drives the car-park operator screens under Robolectric against a TcWyServer made before each
 * test and stopped after it, clicking real views and reading both the screens and the server's
 * stored records. Each test builds its activities from intents made by tcIntent or captured from a
 * screen that started them, and waits with waitFor for loads and saves that finish asynchronously.
 * Robolectric only records started activities and results, so tests build the next screen from the
 * captured intent and hand results back with receiveResult. Counts, plates and totals asserted
 * here are the data the server starts with, changed only by the steps of the same test.
 */
package org.linphone.activity.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.linphone.activity.tc.TcWyServer.dialog;
import static org.linphone.activity.tc.TcWyServer.list;
import static org.linphone.activity.tc.TcWyServer.pick;
import static org.linphone.activity.tc.TcWyServer.root;
import static org.linphone.activity.tc.TcWyServer.row;
import static org.linphone.activity.tc.TcWyServer.shows;
import static org.linphone.activity.tc.TcWyServer.text;
import static org.linphone.activity.tc.TcWyServer.toasted;
import static org.linphone.SeedServer.waitFor;
import static org.linphone.SeedServer.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.parkingwang.keyboard.view.InputView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Car-park operator: choosing a car park, its dashboard, cars on site, plates, the entry/exit log, fees and income. */
@RunWith(RobolectricTestRunner.class)
public class TcCarParkTest {
    /**
     * Server of the current test: created in start, stopped in stop, and read through record to
     * check what a screen stored.
     */
    private TcWyServer mServer;

    @Before
    public void start() throws Exception {
        // Built before every test, so each test's activities talk to an instance of its own.
        mServer = new TcWyServer();
    }

    @After
    public void stop() {
        // Runs after each test even when it failed, so a server is never left running into the
        // next test.
        mServer.stop();
    }

    /**
     * Counts the items in the adapter's data list, not the row views laid out on screen, so it
     * reflects filtering done on that data. It casts to BaseQuickAdapter and so only fits lists
     * using that adapter. TcManageTest reuses it.
     */
    static int count(Activity screen, int listId) {
        return ((BaseQuickAdapter<?, ?>) list(root(screen), listId).getAdapter()).getData().size();
    }

    static Intent tcIntent(Class<?> screen) {
        // Explicit intent by class name in the app package, with qyid and tccid both "1", the ids
        // the tc screens read. The settings test finds the car park's records under this tccid.
        return new Intent().setClassName("com.example.ltlinphone", screen.getName()).putExtra("qyid", "1").putExtra("tccid", "1");
    }

    /** Confirms the warning dialog shown last (SweetAlertDialog). */
    static void confirmWarning() {
        // The confirm button is looked up by the SweetAlert library's own id, because the dialog's
        // views are not part of the app's R.
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Called so the work started by the confirm click can finish before the caller checks its
        // effects.
        SeedServer.settle();
    }

    @Test
    public void choosingACarParkOpensItsDashboardWithTheRoleMenuAndUsage() {
        TcMainActivity main = Robolectric.buildActivity(TcMainActivity.class).setup().get();
        // Two car parks are expected in the list once it has loaded.
        waitFor(() -> count(main, R.id.activity_tc_main_rv) == 2);
        assertEquals("阳光停车场", text(row(root(main), R.id.activity_tc_main_rv, 0).findViewById(R.id.tc_main_item_text_title)));
        row(root(main), R.id.activity_tc_main_rv, 0).findViewById(R.id.tc_main_item_btn_manage).performClick();
        // The manage button only records the start; the dashboard is then built by hand from this
        // captured intent.
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        assertEquals(TcTccActivity.class.getName(), dashboard.getComponent().getClassName());

        TcTccActivity tcc = Robolectric.buildActivity(TcTccActivity.class, dashboard).setup().get();
        // The first car park's operator gets seven menu entries, and they are there right after
        // setup, while the usage tip below only arrives later.
        assertEquals(7, count(tcc, R.id.activity_tc_tcc_rv));
        // One used and 99 free spaces, which add up to the 100 spaces the settings test reads as
        // kysl.
        waitFor(() -> text(tcc.findViewById(R.id.activity_tc_tcc_text_tip)).contains("已用车位数:  1"));
        assertTrue(text(tcc.findViewById(R.id.activity_tc_tcc_text_tip)).contains("空闲车位数:  99"));
        // Menu entry 1 opens the cars on site, and the intent passes this car park's tccid on.
        row(root(tcc), R.id.activity_tc_tcc_rv, 1).performClick();
        Intent cars = shadowOf(tcc).getNextStartedActivity();
        assertEquals(TcCarActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("1", cars.getStringExtra("tccid"));

        // a clerk of the second car park only sees the income
        row(root(main), R.id.activity_tc_main_rv, 1).performClick();
        // Here the whole row is clicked rather than its manage button, and it still opens a
        // dashboard, which for this role holds only income statistics.
        TcTccActivity clerk = Robolectric.buildActivity(TcTccActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(1, count(clerk, R.id.activity_tc_tcc_rv));
        assertEquals("收入统计", text(row(root(clerk), R.id.activity_tc_tcc_rv, 0).findViewById(R.id.app_list_recycler_item_text)));
    }

    @Test
    public void carsOnSiteAreAddedFilteredRemovedAndShowTheirLastRecord() throws Exception {
        TcCarActivity cars = Robolectric.buildActivity(TcCarActivity.class, tcIntent(TcCarActivity.class)).setup().get();
        // One car is on site at the start.
        waitFor(() -> count(cars, R.id.activity_tc_car_rv) == 1);

        // add the monthly car: the plate keyboard, the server's time and a photo
        cars.findViewById(R.id.activity_tc_car_btn_add).performClick();
        // The intent is kept so the same one can be passed to receiveResult on cars once the add
        // screen has finished.
        Intent addIntent = shadowOf(cars).getNextStartedActivityForResult().intent;
        TcAddCljcActivity add = Robolectric.buildActivity(TcAddCljcActivity.class, addIntent).setup().get();
        // The entry time comes from the server asynchronously; waiting for it keeps the later
        // substring from running on an empty text.
        waitFor(() -> !text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)).isEmpty());
        ((InputView) add.findViewById(R.id.activity_tc_add_cljc_inputview)).updateNumber("闽C88888");
        // Camera and storage permissions are granted to the app before the photo cell is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(root(add), R.id.activity_tc_add_cljc_rv);
        // The add-photo cell is found by its "＋" text, a full-width plus sign.
        org.linphone.SeedServer.withText(root(add), "＋").performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        // Decodes a fixed Base64 text with flag 0 (DEFAULT) and writes it to car.png, so the pick
        // result points to a real file.
        Files.write(picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        // The file path is returned as a one-element list under select_result, as if picked in the
        // gallery.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture.getPath()))));
        // an entry time of its own: the time picker set to the full hour
        String entered = text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)).substring(0, 14) + "00:00";
        add.findViewById(R.id.activity_tc_add_cljc_btn_custom).performClick();
        // The custom button shows an AlertDialog whose view holds NumberPickers; children 4 and 5
        // are set to 0, which the expected value treats as minute and second.
        android.app.AlertDialog time = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup fields = (android.view.ViewGroup) shadowOf(time).getView();
        ((android.widget.NumberPicker) fields.getChildAt(4)).setValue(0);
        ((android.widget.NumberPicker) fields.getChildAt(5)).setValue(0);
        // settle lets the picked time reach the text view before it is compared.
        time.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        SeedServer.settle();
        assertEquals(entered, text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)));
        add.findViewById(R.id.activity_tc_add_cljc_btn_confirm).performClick();
        // Confirming saves and closes the screen, so isFinishing marks the end of the save.
        waitFor(add::isFinishing);
        // The stored record has a base64 field that contains /files/, and its jrsj is the picked
        // time rather than the server's.
        assertTrue(mServer.record("TC:cljc", "cph", "闽C88888").get("base64").getAsString().contains("/files/"));
        assertEquals(entered, mServer.record("TC:cljc", "cph", "闽C88888").get("jrsj").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's result is handed to cars by hand; cars then reloads and lists two cars.
        shadowOf(cars).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> count(cars, R.id.activity_tc_car_rv) == 2);
        // The third radio button names the discount cars with their count of 1.
        assertEquals("优惠车1", text(cars.findViewById(R.id.activity_tc_car_rb_3)));
        ((android.widget.RadioButton) cars.findViewById(R.id.activity_tc_car_rb_3)).setChecked(true);
        // Checking it filters the list down to one row, the monthly car just added.
        assertEquals(1, count(cars, R.id.activity_tc_car_rv));
        assertEquals("月租", text(row(root(cars), R.id.activity_tc_car_rv, 0).findViewById(R.id.tc_cljc_item_text_sfyz)));

        // its last record opens the entry/exit detail
        row(root(cars), R.id.activity_tc_car_rv, 0).performClick();
        // the detail opens once the plate's last record is in
        waitForStarted(cars, TcSrrzDetailActivity.class);
        // The detail screen loads its record on its own; the plate text showing up means the
        // record arrived.
        TcSrrzDetailActivity detail = Robolectric.buildActivity(TcSrrzDetailActivity.class, shadowOf(cars).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail.findViewById(R.id.activity_tc_srrz_detail_text_cph)).equals("闽C88888"));
        // The entry picture is visible, since this record was saved with a photo.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.activity_tc_srrz_detail_img_jr).getVisibility());

        // remove it by hand: it leaves the car park without a fee
        row(root(cars), R.id.activity_tc_car_rv, 0).performLongClick();
        // Option 1 of the long-press menu removes the car, after the warning is confirmed.
        pick(1);
        confirmWarning();
        // The 全部 label falling back to 1 shows the list reloaded after the removal.
        waitFor(() -> text(cars.findViewById(R.id.activity_tc_car_rb_1)).equals("全部1"));
        // The on-site record is deleted, and a log record with the remark 手动移除 is written for the
        // plate.
        assertNull(mServer.record("TC:cljc", "cph", "闽C88888"));
        assertEquals("手动移除", mServer.record("TC:jcrz", "cph", "闽C88888").get("bz").getAsString());
    }

    @Test
    public void aMisreadPlateIsCorrected() throws Exception {
        // Record 41 and its plate come in the intent, and the plate input starts with that plate.
        Intent intent = tcIntent(TcCheckPlateActivity.class).putExtra("id", "41").putExtra("cph", "闽C12345");
        TcCheckPlateActivity check = Robolectric.buildActivity(TcCheckPlateActivity.class, intent).setup().get();
        InputView plate = check.findViewById(R.id.activity_tc_check_plate_inputview);
        assertEquals("闽C12345", plate.getNumber());
        plate.updateNumber("闽C12346");
        check.findViewById(R.id.activity_tc_check_plate_btn_confirm).performClick();
        confirmWarning();
        waitFor(check::isFinishing);
        // The correction reaches both on-site record 41 and log record 51.
        assertEquals("闽C12346", mServer.record("TC:cljc", "id", "41").get("cph").getAsString());
        assertEquals("闽C12346", mServer.record("TC:jcrz", "id", "51").get("cph").getAsString());
    }

    @Test
    public void aCarLeavesWithItsFeeAndTheLogAndIncomeShowIt() throws Exception {
        TcJcrzActivity log = Robolectric.buildActivity(TcJcrzActivity.class, tcIntent(TcJcrzActivity.class)).setup().get();
        // Two log entries at the start; row 1 is an entry (进) that has no exit yet.
        waitFor(() -> count(log, R.id.activity_tc_jcrz_rv) == 2);
        assertEquals("进", text(row(root(log), R.id.activity_tc_jcrz_rv, 1).findViewById(R.id.tc_jcrz_item_text_flag)));

        // the exit: the car on site and its fee
        log.findViewById(R.id.activity_tc_jcrz_btn_add).performClick();
        Intent outIntent = shadowOf(log).getNextStartedActivityForResult().intent;
        TcAddJcrzActivity out = Robolectric.buildActivity(TcAddJcrzActivity.class, outIntent).setup().get();
        // The spinner lists the cars on site, and one car is expected once it has loaded.
        waitFor(() -> ((Spinner) out.findViewById(R.id.activity_tc_add_jcrz_spinner)).getCount() == 1);
        // Without a fee the confirm is refused with a toast and the screen stays open.
        out.findViewById(R.id.activity_tc_add_jcrz_btn_confirm).performClick();
        assertTrue(toasted("请输入收费金额"));
        ((EditText) out.findViewById(R.id.activity_tc_add_jcrz_edit_total)).setText("20");
        out.findViewById(R.id.activity_tc_add_jcrz_btn_confirm).performClick();
        waitFor(out::isFinishing);
        shadowOf(log).receiveResult(outIntent, Activity.RESULT_OK, null);
        // Once the result is handed back, the log reloads and row 1 turns into an exit (出) with
        // its fee shown as 20元.
        waitFor(() -> text(row(root(log), R.id.activity_tc_jcrz_rv, 1).findViewById(R.id.tc_jcrz_item_text_flag)).equals("出"));
        assertEquals("20元", text(row(root(log), R.id.activity_tc_jcrz_rv, 1).findViewById(R.id.tc_jcrz_item_text_zfje)));

        // income of today and in all, and the list behind it
        TcTotalActivity total = Robolectric.buildActivity(TcTotalActivity.class, tcIntent(TcTotalActivity.class)).setup().get();
        // Today's income is the 20.00 just charged; the all-time figure of 30.00 adds a further
        // 10, matching the 10元 exit the log test shows.
        waitFor(() -> text(total.findViewById(R.id.activity_tc_total_text_total)).equals("20.00"));
        total.findViewById(R.id.activity_tc_total_rb_all).performClick();
        waitFor(() -> text(total.findViewById(R.id.activity_tc_total_text_total)).equals("30.00"));
        assertEquals("总收入:", text(total.findViewById(R.id.activity_tc_total_text_ms)));
        total.findViewById(R.id.activity_tc_total_btn_detail_lst).performClick();
        // The detail button starts the income list, built here from the captured intent; it holds
        // two records, with 20.00 in row 0.
        TcIncomeActivity income = Robolectric.buildActivity(TcIncomeActivity.class, shadowOf(total).getNextStartedActivity()).setup().get();
        waitFor(() -> count(income, R.id.activity_tc_income_rv) == 2);
        assertEquals("20.00", text(row(root(income), R.id.activity_tc_income_rv, 0).findViewById(R.id.tc_srrz_item_text_zfje)));
    }

    @Test
    public void aRemovedCarGetsItsFeeSetInTheLog() throws Exception {
        // Row 1 of this log is the removal; row 0 is the earlier exit.
        TcJcrzActivity log = logAfterRemovingTheCar();
        row(root(log), R.id.activity_tc_jcrz_rv, 1).performLongClick();
        // Option 0 of the long-press menu opens a MaterialDialog with an input for the fee.
        pick(0);
        MaterialDialog fee = (MaterialDialog) dialog();
        fee.getInputEditText().setText("12");
        fee.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits on the server side until log record 51 holds total 12.
        waitFor(() -> "12".equals(jcrz51Total()));
        // The row keeps showing the plate after the fee is set.
        assertTrue(shows(root(log), "闽C12345"));
    }

    /** The one car parked is removed by hand, then the log opens with its exit and the removal. */
    private TcJcrzActivity logAfterRemovingTheCar() {
        TcCarActivity cars = Robolectric.buildActivity(TcCarActivity.class, tcIntent(TcCarActivity.class)).setup().get();
        waitFor(() -> count(cars, R.id.activity_tc_car_rv) == 1);
        row(root(cars), R.id.activity_tc_car_rv, 0).performLongClick();
        pick(1);
        confirmWarning();
        // The removal empties the list of cars on site.
        waitFor(() -> count(cars, R.id.activity_tc_car_rv) == 0);

        TcJcrzActivity log = Robolectric.buildActivity(TcJcrzActivity.class, tcIntent(TcJcrzActivity.class)).setup().get();
        // The log then shows the earlier exit and the removal.
        waitFor(() -> count(log, R.id.activity_tc_jcrz_rv) == 2);
        return log;
    }

    private String jcrz51Total() {
        // Null while the record lacks total, so the waitFor in the fee test keeps polling instead
        // of failing.
        com.google.gson.JsonObject rec = mServer.record("TC:jcrz", "id", "51");
        return rec.has("total") ? rec.get("total").getAsString() : null;
    }

    @Test
    public void aRefreshKeepsTheChosenTypeOfCars() {
        TcCarActivity cars = Robolectric.buildActivity(TcCarActivity.class, tcIntent(TcCarActivity.class)).setup().get();
        waitFor(() -> count(cars, R.id.activity_tc_car_rv) == 1);
        ((android.widget.RadioButton) cars.findViewById(R.id.activity_tc_car_rb_3)).setChecked(true);
        // No discount car is on site at first, so the filter shows no rows.
        assertEquals(0, count(cars, R.id.activity_tc_car_rv));
        RefreshLayout refresh = cars.findViewById(R.id.activity_tc_car_refresh_layout);
        // autoRefresh starts a reload; waiting until it ends lets the reloaded data be checked.
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The filter survives the reload: still no rows, while the 全部 label still counts the one
        // car.
        assertEquals(0, count(cars, R.id.activity_tc_car_rv));
        assertEquals("全部1", text(cars.findViewById(R.id.activity_tc_car_rb_1)));
    }

    @Test
    public void theLogShowsAnExitsChargeAndARemovedCarsRemark() {
        TcJcrzActivity log = logAfterRemovingTheCar();
        android.view.View exit = row(root(log), R.id.activity_tc_jcrz_rv, 0);
        assertEquals("闽C54321", text(exit.findViewById(R.id.tc_jcrz_item_text_cph)));
        // The exit row shows its charge of 10元 and the layout holding it is shown.
        assertEquals("10元", text(exit.findViewById(R.id.tc_jcrz_item_text_total)));
        assertTrue(exit.findViewById(R.id.tc_jcrz_item_layout_total).isShown());
        // The removal shows its remark somewhere in the log.
        assertTrue(shows(root(log), "手动移除"));
    }

    @Test
    public void anEntryTimeCanBePickedWithoutTheServersTime() {
        // With the server offline the entry time stays empty, but the picker's default time can
        // still fill it.
        offline();
        TcAddCljcActivity add = Robolectric.buildActivity(TcAddCljcActivity.class, tcIntent(TcAddCljcActivity.class)).setup().get();
        assertEquals("", text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)));
        add.findViewById(R.id.activity_tc_add_cljc_btn_custom).performClick();
        android.app.AlertDialog time = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        time.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        SeedServer.settle();
        assertTrue(!text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)).isEmpty());
    }

    @Test
    public void pullsToRefreshEndOffline() {
        offline();
        Activity cars = Robolectric.buildActivity(TcCarActivity.class, tcIntent(TcCarActivity.class)).setup().get();
        Activity log = Robolectric.buildActivity(TcJcrzActivity.class, tcIntent(TcJcrzActivity.class)).setup().get();
        // The income list also needs lx; 全部 is passed.
        Activity income = Robolectric.buildActivity(TcIncomeActivity.class, tcIntent(TcIncomeActivity.class).putExtra("lx", "全部")).setup().get();
        Activity parks = Robolectric.buildActivity(TcMainActivity.class).setup().get();
        Activity blacklist = Robolectric.buildActivity(TcHmdActivity.class, tcIntent(TcHmdActivity.class)).setup().get();
        Activity review = Robolectric.buildActivity(TcClshActivity.class, tcIntent(TcClshActivity.class)).setup().get();
        List<RefreshLayout> pulled = List.of(cars.findViewById(R.id.activity_tc_car_refresh_layout),
                log.findViewById(R.id.activity_tc_jcrz_refresh_layout), income.findViewById(R.id.activity_tc_income_refresh_layout),
                parks.findViewById(R.id.activity_tc_main_refresh_layout), blacklist.findViewById(R.id.activity_tc_hmd_refresh_layout),
                review.findViewById(R.id.fragment_tc_dsh_refresh_layout));
        // Every refresh must end even though all requests fail; a single settle is expected to
        // finish all six.
        for (RefreshLayout layout : pulled) layout.autoRefresh();
        SeedServer.settle();
        for (RefreshLayout layout : pulled) assertTrue(!layout.isRefreshing());
    }

    @Test
    public void aBlacklistedCarIsRefusedEntry() throws Exception {
        TcAddCljcActivity add = Robolectric.buildActivity(TcAddCljcActivity.class, tcIntent(TcAddCljcActivity.class)).setup().get();
        // Waiting for the server time first means the confirm is not refused for an empty time.
        waitFor(() -> !text(add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)).isEmpty());
        ((InputView) add.findViewById(R.id.activity_tc_add_cljc_inputview)).updateNumber("闽C66666");
        add.findViewById(R.id.activity_tc_add_cljc_btn_confirm).performClick();
        // A blacklisted plate is refused: a toast, no on-site record, the screen stays open and
        // keeps its entry time.
        waitFor(() -> toasted("该车辆已列入黑名单"));
        assertNull(mServer.record("TC:cljc", "cph", "闽C66666"));
        assertTrue(!add.isFinishing());
        assertTrue(((TextView) add.findViewById(R.id.activity_tc_add_cljc_text_jrsj)).getText().length() > 0);
    }
}
