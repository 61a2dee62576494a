/*
 * Robolectric tests that drive the broadband screens against a BbParkServer stub whose seed user
 * starts with a balance of 500. Each test builds an activity, triggers clicks, dialogs or activity
 * results, and uses waitFor to pump the main looper until the worker-thread reply reaches the
 * views. Tests then assert both on what the screens show and on the records the stub wrote to its
 * state file. Two tests replace the server with one seeded with an extra collection part. The
 * lt.idcard and lt.camera.image system properties feed fixed card data and a camera picture to the
 * screens that read them.
 */
package org.linphone.activity.broadband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.broadband.BbParkServer.list;
import static org.linphone.activity.broadband.BbParkServer.picture;
import static org.linphone.activity.broadband.BbParkServer.popup;
import static org.linphone.activity.broadband.BbParkServer.row;
import static org.linphone.activity.broadband.BbParkServer.text;
import static org.linphone.activity.broadband.BbParkServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.broadband.auth.AuthFaceActivity;
import org.linphone.activity.kd.KdServer;
import org.linphone.activity.kd.KdTaskActivity;
import org.linphone.activity.broadband.auth.AuthIDCardActivity;
import org.linphone.activity.broadband.auth.FaceLivenessExpActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Broadband: the user's accounts, renewal, real-name photos, bills, traffic and money records. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandJobsTest {
    /**
     * Recreated before every test and stopped after it; a test that restarts the stub must assign
     * the new instance here so that stop() in the teardown stops the right one.
     */
    private BbParkServer mServer;

    @Before
    public void start() throws Exception {
        // Balance 500 puts the seed user between the 280 quarter renewal, which succeeds, and the
        // 1000 year renewal, which is refused.
        mServer = new BbParkServer(500);
        // Grants these permissions up front so the photo and camera screens go straight to their
        // pickers instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Only the card-and-face test sets this property, but it is cleared after every test so
        // the card data cannot leak into a later test.
        System.clearProperty("lt.idcard");
        mServer.stop();
    }

    @Test
    public void accountsShowBalanceArrearsAndRealNameState() {
        // The intent KdServer builds as the home screen would; the renewal test opens the same
        // screen without it.
        Intent fromHome = KdServer.fromHome("宽带管理", BroadbandMainActivity.class);
        BroadbandMainActivity main = Robolectric.buildActivity(BroadbandMainActivity.class, fromHome).setup().get();
        int listId = R.id.activity_broadband_main_recycler_view;
        // Waits until both seed accounts have reached the adapter; asserting earlier would see an
        // empty list because the reply arrives on a worker thread.
        waitFor(() -> list(main, listId).getAdapter().getItemCount() == 2);
        // The 500 seed balance, shown with two decimals.
        assertEquals("500.00", text(main, R.id.activity_broadband_main_text_ye));
        assertEquals("30.00", text(main, R.id.activity_broadband_main_text_qf));
        assertEquals("qz0301", text(row(main, listId, 0, R.id.broad_main_recycler_item_text_username)));
        assertEquals("停机", text(row(main, listId, 1, R.id.broad_main_recycler_item_text_state)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_broadband_main_btn_smrz).getVisibility());

        ((EditText) main.findViewById(R.id.activity_broadband_main_edit_search)).setText("开元");
        // Setting the search text filters the list synchronously, with no server round trip, so it
        // is asserted without waitFor.
        assertEquals(1, list(main, listId).getAdapter().getItemCount());
        assertEquals("qz0302", text(row(main, listId, 0, R.id.broad_main_recycler_item_text_username)));

        main.findViewById(R.id.activity_broadband_main_btn_smrz).performClick();
        // The real-name button starts the authentication screen for a result, passing the
        // submission state as the status extra.
        Intent auth = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BroadbandAuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("未提交", auth.getStringExtra("status"));
    }

    @Test
    public void renewalPaysFromTheBalanceAndExtendsTheAccount() throws Exception {
        BroadbandMainActivity main = Robolectric.buildActivity(BroadbandMainActivity.class).setup().get();
        int listId = R.id.activity_broadband_main_recycler_view;
        waitFor(() -> list(main, listId).getAdapter().getItemCount() == 2);
        // The manage button of the first row opens the renewal screen for that row's account.
        row(main, listId, 0, R.id.unlocking_recycler_item_btn_manage).performClick();
        Intent renewIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("qz0301", renewIntent.getStringExtra("account"));

        // a year costs 1000 and the balance is 500: the server refuses and the account stays as it is
        BroadbandRenewActivity year = renew(renewIntent, 2, "立即续费：1000元");
        // The refusal appears as a status popup, and the activity stays open so the user can pick
        // another term.
        waitFor(() -> "余额不足，请先充值".equals(popup()));
        assertFalse(year.isFinishing());
        // The stored expiry is unchanged because the refused payment wrote nothing.
        assertEquals("2026-06-30 23:59:59", mServer.record("KD:kd_zh", "username", "qz0301").get("disable_time").getAsString());

        // Index 1 is the three-month choice at 280, which the 500 balance covers.
        BroadbandRenewActivity quarter = renew(renewIntent, 1, "立即续费：280元");
        waitFor(quarter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quarter).getResultCode());
        Calendar until = Calendar.getInstance();
        Date old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-06-30 23:59:59");
        // Renewal extends from the later of now and the current expiry: if the account has not
        // expired yet, the three months are added to its expiry.
        if (old.after(until.getTime())) until.setTime(old);
        // Calendar.MONTH adds calendar months and clamps the day to the length of the target month
        // when needed.
        until.add(Calendar.MONTH, 3);
        String expected = new SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
        // Only the date part is compared, so the time of day the server writes does not matter.
        assertTrue(mServer.record("KD:kd_zh", "username", "qz0301").get("disable_time").getAsString().startsWith(expected));
        // 500 less 280 leaves 220 for the seed user, the first entry of users.
        assertEquals(220.0, mServer.collection("users").get(0).getAsJsonObject().get("dqye").getAsDouble(), 0.001);
        // The payment is also written to the money records collection, with the amount and the
        // note for three months.
        assertEquals("280", mServer.record("KD:kd_ltcw", "bz", "续费3个月").get("je").getAsString());

        // Hands the renewal result back to the account screen, which reloads the balance and the
        // list; the test waits for the new 220.00.
        shadowOf(main).receiveResult(renewIntent, Activity.RESULT_OK, null);
        waitFor(() -> text(main, R.id.activity_broadband_main_text_ye).equals("220.00"));
        assertTrue(text(row(main, listId, 0, R.id.broad_main_recycler_item_text_disable_time)).startsWith(expected));
    }

    /** The renewal screen with one of its choices picked and confirmed. */
    private static BroadbandRenewActivity renew(Intent intent, int choice, String button) {
        // A separate renewal activity is built for each attempt, so the refused attempt's screen
        // stays open while the next one is used.
        BroadbandRenewActivity renew = Robolectric.buildActivity(BroadbandRenewActivity.class, intent).setup().get();
        Spinner spinner = renew.findViewById(R.id.activity_broadband_renew_spinner);
        // The three terms load from the server; the button text depends on them, so selection
        // waits for the load.
        waitFor(() -> spinner.getCount() == 3);
        assertEquals(View.GONE, renew.findViewById(R.id.activity_broadband_renew_probar).getVisibility()); // the busy indicator, once loaded
        // Passing false applies the selection without animation, which fires the item listener
        // that rewrites the submit button with the price.
        spinner.setSelection(choice, false);
        waitFor(() -> text(renew, R.id.activity_broadband_renew_btn_submit).equals(button));
        renew.findViewById(R.id.activity_broadband_renew_btn_submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return renew;
    }

    @Test
    public void realNamePhotosAreChosenAndSubmitted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandAuthenticationActivity.class).putExtra("status", "未提交");
        BroadbandAuthenticationActivity auth = Robolectric.buildActivity(BroadbandAuthenticationActivity.class, intent).setup().get();
        auth.findViewById(R.id.activity_broadband_authentication_btn_submit).performClick();
        // With no photos chosen, one toast lists all three missing photos on separate lines and
        // nothing is sent.
        assertEquals("证件正面照未选择\n证件反面照未选择\n手持证件照未选择", ShadowToast.getTextOfLatestToast());

        int[] sides = {R.id.activity_broadband_authentication_layout_front, R.id.activity_broadband_authentication_layout_behind,
                R.id.activity_broadband_authentication_layout_people};
        // Each photo area starts the picker for a result; the result carries the chosen file path
        // in the select_result list, as the picker returns it.
        for (int side : sides) {
            auth.findViewById(side).performClick();
            Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
            shadowOf(auth).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("side")))));
        }
        // The refresh button for the hand-held photo appears only after that photo has been
        // chosen.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.activity_broadband_authentication_btn_refresh_people).getVisibility());
        auth.findViewById(R.id.activity_broadband_authentication_btn_submit).performClick();
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        JsonObject stored = mServer.record("OA:smrz", "username", "13800000000");
        // The three photos are stored in one base64 field joined by commas, so splitting gives
        // three parts.
        assertEquals(3, stored.get("base64").getAsString().split(",").length);

        // the account screen now shows the submission under review
        BroadbandMainActivity main = Robolectric.buildActivity(BroadbandMainActivity.class).setup().get();
        // A new account screen reads the stored submission, so the real-name button now passes the
        // under-review status.
        waitFor(() -> list(main, R.id.activity_broadband_main_recycler_view).getAdapter().getItemCount() == 2);
        main.findViewById(R.id.activity_broadband_main_btn_smrz).performClick();
        Intent review = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("审核中", review.getStringExtra("status"));
        BroadbandAuthenticationActivity pending = Robolectric.buildActivity(BroadbandAuthenticationActivity.class, review).setup().get();
        assertEquals("您的实名认证已在审核中", text(pending, R.id.activity_broadband_authentication_text_status));
    }

    @Test
    public void dailyAndMonthlyBills() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandEverymonthBillActivity.class).putExtra("account", "qz0301");
        BroadbandEverymonthBillActivity months = Robolectric.buildActivity(BroadbandEverymonthBillActivity.class, intent).setup().get();
        // The prompt becomes visible once the first load returns, which marks the screen as ready
        // for the year dialog.
        waitFor(() -> months.findViewById(R.id.activity_broadband_everymonth_bill_text_prompt).getVisibility() == View.VISIBLE);

        months.findViewById(R.id.activity_broadband_everymonth_bill_btn_calendar).performClick();
        MaterialDialog years = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks the year by its text, since its position in the dialog's list is not fixed.
        int which = years.getItems().indexOf("2025");
        // The dialog's list is laid out by hand because view holders do not exist until layout has
        // run, and findViewHolderForAdapterPosition would return null.
        years.getRecyclerView().measure(0, 0);
        years.getRecyclerView().layout(0, 0, 1000, 4000);
        // Clicking the row selects the year; the positive button then loads that year's monthly
        // bills.
        years.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
        years.getActionButton(DialogAction.POSITIVE).performClick();
        int listId = R.id.activity_broadband_everymonth_bill_recycler_view;
        // The two seeded months of that year, in the order the server returns them.
        waitFor(() -> list(months, listId).getAdapter().getItemCount() == 2);
        assertEquals("2025-03", text(row(months, listId, 0, R.id.broadband_everymonth_bill_list_item_text_date)));
        assertEquals("￥6.66", text(row(months, listId, 0, R.id.broadband_everymonth_bill_list_item_text_fy)));
        assertEquals("￥3.33", text(row(months, listId, 1, R.id.broadband_everymonth_bill_list_item_text_fy)));

        list(months, listId).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row click starts the daily bill screen with a plain start, not for a result.
        Intent dayIntent = shadowOf(months).getNextStartedActivity();
        BroadbandEverydayBillActivity days = Robolectric.buildActivity(BroadbandEverydayBillActivity.class, dayIntent).setup().get();
        int dayList = R.id.activity_broadband_everyday_bill_recycler_view;
        waitFor(() -> list(days, dayList).getAdapter().getItemCount() >= 3);
        // The start date field shows the month and day without zero padding, unlike the dates in
        // the rows.
        assertEquals("2025-3-1", text(days, R.id.activity_broadband_everyday_bill_text_date_start));
        assertEquals("2025-03-01", text(row(days, dayList, 0, R.id.broadband_everyday_bill_list_item_text_date)));
        assertEquals("2168MB", text(row(days, dayList, 0, R.id.broadband_everyday_bill_list_item_text_total)));
        assertEquals("￥3.33", text(row(days, dayList, 1, R.id.broadband_everyday_bill_list_item_text_fy)));
    }

    @Test
    public void dailyBillsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        StringBuilder days = new StringBuilder();
        // Builds 25 daily records for an account of their own, ids 901 to 925, one per day of the
        // month.
        for (int d = 1; d <= 25; d++)
            days.append(d > 1 ? "," : "").append(String.format("{\"id\":%d,\"username\":\"qz0399\",\"swday\":\"2025-05-%02d\",\"ud\":\"1MB\",\"fy\":\"1.00\",\"sfqf\":\"已付\"}", 900 + d, d));
        // The default stub is stopped before a new one is created with the extra part, because
        // both set the same lt.api.base property and the same logged-in user.
        mServer.stop();
        // The extra part is written into a copy of the seed as its own file, so only this server
        // instance holds these records.
        mServer = new BbParkServer(500, "{\"collections\":{\"KD:kd_raddate\":[" + days + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandEverydayBillActivity.class).putExtra("date", "2025-05").putExtra("account", "qz0399");
        BroadbandEverydayBillActivity bills = Robolectric.buildActivity(BroadbandEverydayBillActivity.class, intent).setup().get();
        int listId = R.id.activity_broadband_everyday_bill_recycler_view;
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(bills, listId).getAdapter()).getData().size() == 25); // a page of 20 and, at its end, the next
        // Position 24 exists only once the second page has been appended, and it holds the 25th
        // day.
        assertEquals("2025-05-25", text(row(bills, listId, 24, R.id.broadband_everyday_bill_list_item_text_date)));
    }

    @Test
    public void trafficChartOfAPickedDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandEverydayRecordActivity.class).putExtra("account", "qz0301");
        BroadbandEverydayRecordActivity record = Robolectric.buildActivity(BroadbandEverydayRecordActivity.class, intent).setup().get();
        LineChartView chart = record.findViewById(R.id.activity_broadband_everyday_record_line_chart_view);
        record.findViewById(R.id.activity_broadband_everyday_record_btn_calendar).performClick();
        BbParkServer.settle();
        // The picker is a framework-fragment dialog found by the tag the screen gives it; settle
        // first runs the click so it has been added.
        DatePickerDialog picker = (DatePickerDialog) record.getFragmentManager().findFragmentByTag("kd_everyday_record_date_picker");
        // Calls the listener directly rather than clicking the dialog. The month argument is
        // zero-based, so 2 means the third month.
        picker.getOnDateSetListener().onDateSet(picker, 2025, 2, 1);
        assertEquals("2025-3-1", text(record, R.id.activity_broadband_everyday_record_text_date_top));
        // Waits for one line with four points; the chart is filled when the day's records arrive.
        waitFor(() -> chart.getLineChartData().getLines().size() == 1 && chart.getLineChartData().getLines().get(0).getValues().size() == 4);
        StringBuilder points = new StringBuilder();
        for (PointValue p : chart.getLineChartData().getLines().get(0).getValues())
            points.append((int) p.getX()).append(':').append((int) p.getY()).append(' ');
        // Each point is written as x:y in whole numbers with a trailing space; four points give
        // the string compared here.
        assertEquals("0:0 8:320 12:940 20:908 ", points.toString());
    }

    @Test
    public void financialRecordsOfTheChosenDays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandFinancingRecordActivity.class).putExtra("account", "qz0301");
        BroadbandFinancingRecordActivity records = Robolectric.buildActivity(BroadbandFinancingRecordActivity.class, intent).setup().get();
        // The prompt being visible marks the end of the first load, before any date is picked.
        waitFor(() -> records.findViewById(R.id.activity_broadband_financing_record_text_promp).getVisibility() == View.VISIBLE);

        records.findViewById(R.id.activity_broadband_financing_record_text_date_start).performClick();
        BbParkServer.settle();
        DatePickerDialog picker = (DatePickerDialog) records.getFragmentManager().findFragmentByTag("kd_financing_record_date_pick");
        // Sets the start date with the zero-based month 2; the screen then reloads the records
        // from that date.
        picker.getOnDateSetListener().onDateSet(picker, 2025, 2, 1);
        int listId = R.id.activity_broadband_financing_record_recycler_view;
        // At least two records remain from the seed, so further records do not break the test.
        waitFor(() -> list(records, listId).getAdapter().getItemCount() >= 2);
        assertEquals("续费1个月", text(row(records, listId, 0, R.id.broadband_financing_record_list_item_text_bz)));
        // Amounts carry a sign, so a renewal payment shows as -100 and a top-up as +200.
        assertEquals("-100", text(row(records, listId, 0, R.id.broadband_financing_record_list_item_text_je)));
        assertEquals("+200", text(row(records, listId, 1, R.id.broadband_financing_record_list_item_text_je)));
    }

    @Test
    public void financialRecordsLoadTheNextPageBelowTheFirst() throws Exception {
        StringBuilder records = new StringBuilder();
        // 25 top-up records with notes numbered by day, so each row can be identified by its note.
        for (int d = 1; d <= 25; d++)
            records.append(d > 1 ? "," : "").append(String.format("{\"id\":%d,\"username\":\"qz0399\",\"adddate\":\"2025-05-%02d 10:00:00\",\"bz\":\"充值%d\",\"je\":\"1\",\"lx\":\"1\"}", 900 + d, d, d));
        mServer.stop();
        // As with the daily bills, the server is replaced with a seed holding only this account's
        // extra records.
        mServer = new BbParkServer(500, "{\"collections\":{\"KD:kd_ltcw\":[" + records + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadbandFinancingRecordActivity.class).putExtra("account", "qz0399");
        BroadbandFinancingRecordActivity page = Robolectric.buildActivity(BroadbandFinancingRecordActivity.class, intent).setup().get();
        page.findViewById(R.id.activity_broadband_financing_record_text_date_start).performClick();
        BbParkServer.settle();
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("kd_financing_record_date_pick");
        picker.getOnDateSetListener().onDateSet(picker, 2025, 2, 1);
        int listId = R.id.activity_broadband_financing_record_recycler_view;
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list(page, listId).getAdapter()).getData().size() == 25); // a page of 20 and, at its end, the next
        // Records come newest first: the last day's record is row 0 and the first day's is row 24,
        // after the second page of 5 follows the first page of 20.
        assertEquals("充值25", text(row(page, listId, 0, R.id.broadband_financing_record_list_item_text_bz)));
        assertEquals("充值1", text(row(page, listId, 24, R.id.broadband_financing_record_list_item_text_bz)));
    }

    @Test
    public void customerIsVerifiedByCardAndFace() throws Exception {
        // an install task not yet verified: its first tag, 实名认证, opens the card screen with the task's live and phone
        KdTaskActivity tasks = Robolectric.buildActivity(KdTaskActivity.class).setup().get();
        View page = null;
        // Finds the tab fragment whose param1 argument matches; page stays null if no tab has it,
        // and the next line would then fail.
        for (Fragment f : tasks.getSupportFragmentManager().getFragments())
            if ("派单中".equals(f.getArguments().getString("param1"))) page = f.getView();
        RecyclerView rows = page.findViewById(R.id.fragment_kd_task_rv);
        // The adapter's data, not its item count, is checked so that header rows do not count.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        // Laid out by hand so that the row view holders exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The tag is the first child of the flow layout in the second task row, the task that has
        // not been verified yet.
        View tag = ((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.kd_task_recycler_item_flowlayout)).getChildAt(0);
        assertEquals("实名认证", text(tag));
        tag.performClick();
        Intent readIntent = shadowOf(tasks).getNextStartedActivityForResult().intent;
        // The live extra is the task's value, passed on by the tag click.
        assertEquals("1", readIntent.getStringExtra("live"));
        AuthIDCardActivity reader = Robolectric.buildActivity(AuthIDCardActivity.class, readIntent).setup().get();
        // The reader screen needs the Bluetooth adapter switched on before it will search for a
        // device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // the reader of lt.idcard holds the card: reading asks first for the reader's device, then reads the card
        System.setProperty("lt.idcard", "张三|男|汉|19900101|泉州市丰泽区东海街道1号|350500199001011234|泉州市公安局丰泽分局|2020.01.01-2040.01.01|" + picture("avatar"));
        // The first click finds no chosen device, so it only opens the device dialog.
        reader.findViewById(R.id.activity_auth_id_card_btn_read).performClick();
        MaterialDialog devices = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("设备查找", devices.getTitleView().getText().toString());
        // The dialog lists one device, shown by its address.
        assertEquals("[00:15:83:00:00:01]", devices.getItems().toString());
        devices.getRecyclerView().measure(0, 0);
        devices.getRecyclerView().layout(0, 0, 1000, 2000);
        // Clicking the row picks the device; the second click on read then reads the card.
        devices.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The card data comes from lt.idcard as nine pipe-separated fields, the last of them a
        // picture path.
        reader.findViewById(R.id.activity_auth_id_card_btn_read).performClick();
        waitFor(() -> text(reader, R.id.activity_auth_id_card_text_name).equals("张三"));
        assertEquals("1990", text(reader, R.id.activity_auth_id_card_text_year));
        assertEquals("泉州市公安局丰泽分局", text(reader, R.id.activity_auth_id_card_text_policy));
        // Next stays disabled after the read until both card photos and the agreement picture are
        // given.
        assertFalse(reader.findViewById(R.id.activity_auth_id_card_btn_next).isEnabled());
        // the card's front and back, taken with the ID-card camera (here the picture of lt.camera.image), and the agreement
        System.setProperty("lt.camera.image", picture("front"));
        // Each side starts the ID-card camera for a result; the camera activity is built for real
        // and its result intent is handed back to the reader.
        for (int side : new int[] {R.id.activity_auth_id_card_layout_photo_front, R.id.activity_auth_id_card_layout_photo_back}) {
            reader.findViewById(side).performClick();
            Intent shot = shadowOf(reader).getNextStartedActivityForResult().intent;
            Activity cardCamera = Robolectric.buildActivity(com.wildma.idcardcamera.camera.CameraActivity.class, shot).setup().get();
            // The result code and data are whatever the camera activity set, so a failure in it
            // reaches the reader unchanged.
            shadowOf(reader).receiveResult(shot, shadowOf(cardCamera).getResultCode(), shadowOf(cardCamera).getResultIntent());
        }
        // Cleared at once so the picture does not stay set for later camera starts.
        System.clearProperty("lt.camera.image");
        // The agreement picture comes from the same kind of picker as the real-name photos, with
        // the select_result list.
        reader.findViewById(R.id.activity_auth_id_card_layout_photo_xy).performClick();
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("xy")))));
        // With both card photos and the agreement picture given, next starts the face screen for a
        // result.
        reader.findViewById(R.id.activity_auth_id_card_btn_next).performClick();

        // the face check, with what the card screen hands on
        Intent faceIntent = shadowOf(reader).getNextStartedActivityForResult().intent;
        // The face screen gets the task's phone from the intent and shows it in the phone field.
        AuthFaceActivity face = Robolectric.buildActivity(AuthFaceActivity.class, faceIntent).setup().get();
        assertEquals("13900000001", text(face, R.id.activity_auth_face_edit_phone));
        face.findViewById(R.id.activity_auth_face_btn_submit).performClick();
        // Submitting before any face is taken only shows a popup; nothing is stored.
        assertEquals("未采集人脸", popup());

        // Runs pending main-looper work from the popup before the next click.
        BbParkServer.settle();
        face.findViewById(R.id.activity_auth_face_btn_face).performClick();
        Intent livenessIntent = shadowOf(face).getNextStartedActivityForResult().intent;
        FaceLivenessExpActivity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, livenessIntent).setup().get();
        liveness.findViewById(R.id.activity_face_liveness_exp_btn_capture).performClick();
        Intent camera = shadowOf(liveness).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // The camera answers with a bitmap in the data extra, the small-picture form of an image
        // capture result, after which the liveness screen finishes with RESULT_OK.
        shadowOf(liveness).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());

        // The face screen gets no data back, only RESULT_OK, and then runs its check on a worker
        // thread.
        shadowOf(face).receiveResult(livenessIntent, Activity.RESULT_OK, null);
        waitFor(() -> text(face, R.id.activity_auth_face_text).equals("验证成功"));
        assertEquals("重新采集", text(face, R.id.activity_auth_face_btn_face));
        assertTrue(face.findViewById(R.id.activity_auth_face_btn_submit).isEnabled());
        face.findViewById(R.id.activity_auth_face_btn_submit).performClick();
        // The submit runs on a worker thread, so the test waits for the record, keyed by uid,
        // before reading it.
        waitFor(() -> mServer.record("OA:smrz", "uid", "13900000001") != null);
        JsonObject stored = mServer.record("OA:smrz", "uid", "13900000001");
        assertEquals("张三", stored.get("name").getAsString());
        assertEquals("350500199001011234", stored.get("cardNo").getAsString());
        // The stored base64 field splits on commas into four parts.
        assertEquals(4, stored.get("base64").getAsString().split(",").length);
        // The card avatar is stored as a path under /files/ on the stub, not as inline data.
        assertTrue(stored.get("avatar").getAsString().contains("/files/"));
    }
}
