/*
 * Walks the EV charging screens under Robolectric against a BbParkServer made for each test, with
 * camera and storage permissions granted before any screen is built. Most tests start at
 * RechargeHomeActivity and reach a charger through scan, which follows the intents from the home
 * to QRScanActivity and on to RechargeActivity; waitFor holds until the server's replies reach the
 * views. Results are checked both on screen and in the server's records, read with record by
 * collection, field and value, so a step such as stopping a charge is proved by the stored status
 * and not only by the view.
 */
package org.linphone.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.broadband.BbParkServer.list;
import static org.linphone.activity.broadband.BbParkServer.row;
import static org.linphone.activity.broadband.BbParkServer.text;
import static org.linphone.activity.broadband.BbParkServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.QRScanActivity;
import org.linphone.activity.broadband.BbParkServer;
import org.linphone.beans.unlocking.RechargeVipBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** EV charging: the home with current charges and bought hours, scanning a charger to start, the history, buying time. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
    /**
     * One test stops this instance and assigns one built from its own JSON, so stop ends whichever
     * instance is current.
     */
    private BbParkServer mServer;

    @Before
    public void start() throws Exception {
        mServer = new BbParkServer();
        // Granted before any screen is built, so screens that check camera or storage permission
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /** The charger screen that scanning the code opens from the charging home. */
    private RechargeActivity scan(RechargeHomeActivity home, String code) {
        // Checks that the home hands flag 1 to the scanner, then skips the camera by calling
        // onScanQRCodeSuccess with the code, and builds the charger screen from the intent the
        // scanner starts.
        home.findViewById(R.id.activity_recharge_home_btn_scan).performClick();
        Intent scanIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, scanIntent.getIntExtra("flag", -1));
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scanIntent).setup().get();
        scanner.onScanQRCodeSuccess(code);
        Intent charger = shadowOf(scanner).getNextStartedActivity();
        return Robolectric.buildActivity(RechargeActivity.class, charger).setup().get();
    }

    @Test
    public void homeShowsChargesAndBoughtHours() {
        RechargeHomeActivity home = Robolectric.buildActivity(RechargeHomeActivity.class).setup().get();
        // The header's charge count and bought hours come from the server, so the count is awaited
        // before the hours are read.
        waitFor(() -> text(home, R.id.recharge_status_header_view_text_cdcs).equals("1次"));
        assertEquals("2小时", text(home, R.id.recharge_status_header_view_text_cdsc));
        // The empty view's scan button being shown means the list of current charges starts out
        // empty.
        assertTrue(home.findViewById(R.id.empty_view_qr_btn).isShown());

        home.findViewById(R.id.recharge_status_header_view_btn_vip).performClick();
        Intent vipIntent = shadowOf(home).getNextStartedActivity();
        // The VIP button hands the bought-hour cards to RechargeVipActivity as a parcelable list
        // under data, and the first card names the company.
        ArrayList<RechargeVipBean> cards = vipIntent.getParcelableArrayListExtra("data");
        assertEquals("阳光物业", cards.get(0).getQymc());
        RechargeVipActivity vip = Robolectric.buildActivity(RechargeVipActivity.class, vipIntent).setup().get();
        assertEquals(View.GONE, vip.findViewById(R.id.activity_recharge_vip_text_none).getVisibility());
        // the card stack shows each card; a tap opens the card's detail
        waitFor(() -> vip.findViewById(R.id.text_list_card_text_title) != null);
        assertEquals("1、阳光物业", text(vip, R.id.text_list_card_text_title));
        vip.findViewById(R.id.frame_list_card_item).performClick();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.container_list_content).getVisibility());
    }

    @Test
    public void scanningAChargerStartsAndEndsCharging() {
        RechargeHomeActivity home = Robolectric.buildActivity(RechargeHomeActivity.class).setup().get();
        waitFor(() -> text(home, R.id.recharge_status_header_view_text_cdcs).equals("1次"));

        // An unknown code puts the not-found text in the address field and leaves start disabled.
        RechargeActivity unknown = scan(home, "XYZ");
        waitFor(() -> text(unknown, R.id.activity_recharge_text_dz).equals("未找到该充电桩"));
        assertTrue(!unknown.findViewById(R.id.activity_recharge_btn_start).isEnabled());

        // no hours bought at this company's charger
        RechargeActivity other = scan(home, "CDZ0002");
        waitFor(() -> text(other, R.id.activity_recharge_text_dz).equals("东海花园2号充电桩"));
        // Start answers with a toast asking to buy hours first, and the test waits for that exact
        // text.
        other.findViewById(R.id.activity_recharge_btn_start).performClick();
        waitFor(() -> "可用时长不足，请先购买时长".equals(ShadowToast.getTextOfLatestToast()));

        RechargeActivity charger = scan(home, "CDZ0001");
        waitFor(() -> text(charger, R.id.activity_recharge_text_dz).equals("阳光小区1号充电桩"));
        assertEquals(3, list(charger, R.id.activity_recharge_recycler_view).getAdapter().getItemCount());
        charger.findViewById(R.id.activity_recharge_btn_start).performClick();
        // A successful start finishes the charger screen; back on the home, the count goes from 1
        // to 2, a dialog confirms the start and the new charge is the second row, index 1, with a
        // charging status.
        waitFor(charger::isFinishing);
        int listId = R.id.activity_recharge_home_recycler_view;
        waitFor(() -> text(home, R.id.recharge_status_header_view_text_cdcs).equals("2次"));
        assertEquals("已开始充电", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals("充电中", text(row(home, listId, 1, R.id.recharge_status_recycler_item_text_zt)));

        // Stopping from that row is checked in the server: the CD:cd record for charger CDZ0001
        // turns to finished, the home's hours go from 2 to 3, and the card's diff in CD:cd_vip
        // then reads 9.
        row(home, listId, 1, R.id.recharge_status_recycler_item_btn_stop).performClick();
        waitFor(() -> "已完成".equals(mServer.record("CD:cd", "ckid", "CDZ0001").get("zt").getAsString()));
        waitFor(() -> text(home, R.id.recharge_status_header_view_text_cdsc).equals("3小时"));
        assertEquals("9", mServer.record("CD:cd_vip", "carno", "CK0001").get("diff").getAsString());
    }

    @Test
    public void historyOfTheChosenDays() {
        RechargeDetailListActivity detail = Robolectric.buildActivity(RechargeDetailListActivity.class).setup().get();
        waitFor(() -> detail.findViewById(R.id.activity_recharge_detail_list_text_prompt_none).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_recharge_detail_list_text_date_start).performClick();
        // BbParkServer.settle runs before the lookup so the dialog fragment added by the click is
        // present.
        BbParkServer.settle();
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag(RechargeDetailListActivity.DATE_PICKER_DIALOG_TAG);
        // The date is set through the picker's listener rather than its views; the list then loads
        // and its first row shows the finished charge.
        picker.getOnDateSetListener().onDateSet(picker, 2025, 2, 1);
        int listId = R.id.activity_recharge_detail_list_recyclerview;
        waitFor(() -> detail.findViewById(R.id.activity_recharge_detail_list_text_prompt_none).getVisibility() == View.GONE);
        assertEquals("阳光小区1号充电桩", text(row(detail, listId, 0, R.id.recharge_status_recycler_item_text_dz)));
        assertEquals("已完成", text(row(detail, listId, 0, R.id.recharge_status_recycler_item_text_zt)));
    }

    @Test
    public void alternativeScreen_handsOnOnlyTheBoughtHours() {
        // The alternative main screen shows the same count and passes a list of exactly one card
        // to the vip screen.
        RechargeMainActivity main = Robolectric.buildActivity(RechargeMainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.activity_recharge_main_text_count).equals("1次"));
        main.findViewById(R.id.activity_recharge_main_btn_vip).performClick();
        ArrayList<RechargeVipBean> cards = shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra("data");
        assertEquals(1, cards.size());
        assertEquals("阳光物业", cards.get(0).getQymc());
    }

    @Test
    public void endingAChargeInTheHistory_leavesItsDaysPickable() throws Exception {
        // The default server is replaced by one holding a single running charge for charger
        // CDZ0001, so the history list has a row with a stop button from the start.
        mServer.stop();
        // 3600000 ms is one hour, so adddate is an hour before now in the yyyy-MM-dd HH:mm:ss
        // format.
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000L));
        mServer = new BbParkServer(0, "{\"collections\": {\"CD:cd\": [{\"id\": 502, \"username\": \"13800000000\", \"ckid\": \"CDZ0001\","
                + " \"dz\": \"阳光小区1号充电桩\", \"zt\": \"充电中\", \"adddate\": \"" + started + "\"}]}}");
        RechargeDetailListActivity detail = Robolectric.buildActivity(RechargeDetailListActivity.class).setup().get();
        int listId = R.id.activity_recharge_detail_list_recyclerview;
        waitFor(() -> detail.findViewById(R.id.activity_recharge_detail_list_text_prompt_none).getVisibility() == View.GONE);
        // Stopping from the history must set record 502 to finished and still leave the start-date
        // field working, which the picker lookup confirms.
        row(detail, listId, 0, R.id.recharge_status_recycler_item_btn_stop).performClick();
        waitFor(() -> "已完成".equals(mServer.record("CD:cd", "id", "502").get("zt").getAsString()));
        detail.findViewById(R.id.activity_recharge_detail_list_text_date_start).performClick();
        BbParkServer.settle();
        assertNotNull(detail.getFragmentManager().findFragmentByTag(RechargeDetailListActivity.DATE_PICKER_DIALOG_TAG));
    }

    @Test
    public void buyingTimeMakesAnUnpaidWeChatOrder() {
        RechargeHomeActivity home = Robolectric.buildActivity(RechargeHomeActivity.class).setup().get();
        RechargeActivity charger = scan(home, "CDZ0001");
        waitFor(() -> list(charger, R.id.activity_recharge_recycler_view).getAdapter().getItemCount() == 3);
        charger.findViewById(R.id.activity_recharge_btn_buy).performClick();
        Intent payIntent = shadowOf(charger).getNextStartedActivity();
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, payIntent).setup().get();
        assertEquals("购买时长:1小时", text(pay, R.id.activity_recharge_pay_btn_submit));
        // Picking the second price row changes the submit label from 1 to 60 hours; confirming the
        // dialog then places the order.
        row(pay, R.id.activity_recharge_pay_recycler_view, 1, R.id.activity_recharge_recycler_item_text).performClick();
        assertEquals("购买时长:60小时", text(pay, R.id.activity_recharge_pay_btn_submit));
        pay.findViewById(R.id.activity_recharge_pay_btn_submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The order is read back from the server: a WxOrder with status 0 whose attach carries the
        // charger and the 60 hours, and the card's diff in CD:cd_vip reads 10.
        waitFor(() -> mServer.record("OA:pay", "op", "WxOrder") != null);
        JsonObject order = mServer.record("OA:pay", "op", "WxOrder");
        assertEquals("100.0", order.get("total_fee").getAsString());
        assertTrue(order.get("attach").getAsString().contains("\"ckid\":\"CDZ0001\",\"hour\":\"60\""));
        assertEquals("0", order.get("zt").getAsString());
        assertEquals("10", mServer.record("CD:cd_vip", "carno", "CK0001").get("diff").getAsString());
    }
}
