/*
 * Drives the parking screens under Robolectric against a local BbParkServer and checks both what
 * the screens show and what the server has stored afterwards. Each test gets a fresh server in
 * start and loses it in stop. The helpers payFor and ordersWithOneMore open the car-park list or
 * the order list and wait until their adapters hold the expected rows. Screens load
 * asynchronously, so every check after a click waits with waitFor before reading toasts, views or
 * server records.
 */
package org.linphone.activity.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.broadband.BbParkServer.list;
import static org.linphone.activity.broadband.BbParkServer.row;
import static org.linphone.activity.broadband.BbParkServer.text;
import static org.linphone.activity.broadband.BbParkServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.broadband.BbParkServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Parking: finding a car park, booking and paying a space, the orders (leaving, paying an overstay, navigating). */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {
    /**
     * Replaced by ordersWithOneMore, so stop always shuts down whichever server is current.
     */
    private BbParkServer mServer;

    @Before
    public void start() throws Exception {
        // 100 is the user's balance: a 10 booking later leaves 90, and a 300 month is refused.
        mServer = new BbParkServer(100);
    }

    @After
    public void stop() {
        // Stops the current server, which may be the reseeded one from ordersWithOneMore rather
        // than the one built in start.
        mServer.stop();
    }

    /** The car-park list, and the pay screen that its row at position opens. */
    private ParkPayActivity payFor(int position) {
        ParkHomeActivity home = Robolectric.buildActivity(ParkHomeActivity.class).setup().get();
        int listId = R.id.activity_park_home_recycler_view;
        // Rows must be loaded and laid out before findViewHolderForAdapterPosition can return a
        // holder to click.
        waitFor(() -> list(home, listId).getAdapter().getItemCount() == 3);
        list(home, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the started screen instead of launching it, so its intent is taken
        // here and used to build the pay screen by hand.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(ParkPayActivity.CKDD, pay.getStringExtra("ddtype"));
        return Robolectric.buildActivity(ParkPayActivity.class, pay).setup().get();
    }

    /** The orders screen, the server holding one more order of the user, leaving at lksj, at la/lo. */
    private ParkOrderActivity ordersWithOneMore(String la, String lo, String lksj) throws Exception {
        // The default server is stopped before the reseeded one starts, so the two never run at
        // the same time; the balance stays 100.
        mServer.stop();
        // The values of la, lo and lksj go straight into the JSON, so an empty la and lo gives an
        // order with no position.
        mServer = new BbParkServer(100, "{\"collections\":{\"TC:dd\":[{\"id\":302,\"username\":\"13800000000\",\"ckid\":\"201\","
                + "\"ckbh\":\"A02\",\"sf\":\"福建省\",\"cs\":\"泉州市\",\"xq\":\"丰泽区\",\"dsdx\":\"东海广场地下停车场\",\"la\":\"" + la
                + "\",\"lo\":\"" + lo + "\",\"ddje\":5,\"bz\":\"闽C12346\",\"zffs\":\"余额\",\"ddsj\":\"2025-01-01 08:00:00\",\"lksj\":\"" + lksj
                + "\",\"sfss\":\"0\"}]}}");
        ParkOrderActivity orders = Robolectric.buildActivity(ParkOrderActivity.class).setup().get();
        // Two rows: the added order 302 in row 0 and the order the server already holds in row 1.
        waitFor(() -> list(orders, R.id.ddListView).getAdapter().getItemCount() == 2);
        return orders;
    }

    @Test
    public void aRowShownAgainCountsDownWhatIsLeft() throws Exception {
        // Uses the same pattern as the server's ddsj and lksj fields, so the app can parse it.
        String inTwoHours = LocalDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        ParkOrderActivity orders = ordersWithOneMore("24.8812", "118.6720", inTwoHours);
        // After 30 simulated minutes, a two-hour wait should show at most 7200 − 1800 = 5400 s
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Rebinding row 0 shows it again, and its countdown must continue from the time left
        // rather than start over.
        list(orders, R.id.ddListView).getAdapter().notifyItemChanged(0);
        list(orders, R.id.ddListView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] left = text(row(orders, R.id.ddListView, 0, R.id.activity_park_order_list_item_text_downcount)).split(":");
        // Parses H:M:S into seconds, e.g. "1:29:59" gives 3600 + 1740 + 59 = 5399, inside the
        // accepted 4800–5400 range.
        long seconds = Long.parseLong(left[0]) * 3600 + Long.parseLong(left[1]) * 60 + Long.parseLong(left[2]);
        assertTrue("left " + seconds + " s", seconds > 4800 && seconds <= 5400);
    }

    @Test
    public void navigationWithoutAPositionOrAnEngineLeavesTheOrdersUsable() throws Exception {
        ParkOrderActivity orders = ordersWithOneMore("", "", "2025-01-01 10:00:00");
        row(orders, R.id.ddListView, 0, R.id.my_ddlist_lin_daohang).performClick();
        // Row 0 has an empty position, so its toast appears at once without waiting.
        assertEquals("位置数据异常", ShadowToast.getTextOfLatestToast());

        // Row 1 has a position, but no navigation engine is present here, so the phone is reported
        // as unsupported.
        row(orders, R.id.ddListView, 1, R.id.my_ddlist_lin_daohang).performClick();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.shoujibuzhichidaohang).equals(ShadowToast.getTextOfLatestToast()));
        // No popup window may be left showing, because it would cover the order list.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void carParksAreListedAndLeadToPayingAndOrders() {
        ParkHomeActivity home = Robolectric.buildActivity(ParkHomeActivity.class).setup().get();
        int listId = R.id.activity_park_home_recycler_view;
        waitFor(() -> list(home, listId).getAdapter().getItemCount() == 3);
        // Row 0 is space C08 and row 2 is the hourly space priced at 5 a unit.
        assertEquals("C08号车位", text(row(home, listId, 0, R.id.park_home_list_item_text_ckbh)));
        assertEquals("福建省泉州市丰泽区泉秀路东海广场", text(row(home, listId, 2, R.id.park_home_list_item_text_address)));
        assertEquals("5元", text(row(home, listId, 2, R.id.park_home_list_item_text_price)));
        // The order button opens the order list.
        home.findViewById(R.id.activity_park_home_btn_order).performClick();
        assertEquals(ParkOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSpaceIsBookedAndPaidFromTheBalance() {
        // a month costs 300 and the balance is 100: the server refuses
        ParkPayActivity monthly = payFor(0);
        // The monthly space costs 300, above the balance of 100.
        waitFor(() -> text(monthly, R.id.je).equals("300"));
        assertEquals("月", text(monthly, R.id.dingdan_detail_ckdjdw));
        monthly.findViewById(R.id.ljzf_bt).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment must leave no order for that space.
        assertEquals(null, mServer.record("TC:dd", "ckbh", "C08"));

        // Row 2 is space A01, whose default is one hour at 5.
        ParkPayActivity hourly = payFor(2);
        waitFor(() -> text(hourly, R.id.je).equals("5"));
        assertEquals("1小时", text(hourly, R.id.dingdan_detail_lksj));
        hourly.findViewById(R.id.dingdan_detail_lksj).performClick();
        MaterialDialog durations = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's list is never laid out in Robolectric, so it is measured and laid out by
        // hand before its holders can be found.
        durations.getRecyclerView().measure(0, 0);
        durations.getRecyclerView().layout(0, 0, 1000, 4000);
        // Picking the second duration raises the amount from 5 to 10.
        durations.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("10", text(hourly, R.id.je));
        ((EditText) hourly.findViewById(R.id.activity_park_pary_edit_bz)).setText("闽C88888");
        hourly.findViewById(R.id.ljzf_bt).performClick();
        // A successful balance payment closes the pay screen.
        waitFor(hourly::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ParkOrderActivity.class.getName(), shadowOf(hourly).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = mServer.record("TC:dd", "ckbh", "A01");
        assertEquals(10.0, order.get("ddje").getAsDouble(), 0.001);
        assertEquals("闽C88888", order.get("bz").getAsString());
        assertEquals("0", order.get("sfss").getAsString());
        // The balance drops from 100 by the order's 10 to 90.
        assertEquals(90.0, mServer.collection("users").get(0).getAsJsonObject().get("dqye").getAsDouble(), 0.001);
    }

    @Test
    public void weChatPaymentMakesAnUnpaidOrder() {
        // Row 1 is the daily space at 30.
        ParkPayActivity daily = payFor(1);
        waitFor(() -> text(daily, R.id.je).equals("30"));
        daily.findViewById(R.id.activity_park_pary_layout_item_wxzf).performClick();
        daily.findViewById(R.id.ljzf_bt).performClick();
        // The WeChat path creates a payment request on the server instead of an order.
        waitFor(() -> mServer.record("OA:pay", "op", "WxOrder") != null);
        JsonObject pay = mServer.record("OA:pay", "op", "WxOrder");
        assertEquals("30", pay.get("total_fee").getAsString());
        assertEquals("0", pay.get("zt").getAsString());
        // The space's id 202 travels in attach, which is what ties the payment to the space.
        assertTrue(pay.get("attach").getAsString().contains("\"ck_id\":\"202\""));
        // Until WeChat pays, no order exists for space B12.
        assertEquals(null, mServer.record("TC:dd", "ckbh", "B12"));
    }

    @Test
    public void ordersAreLeftPaidForAndNavigated() {
        ParkPayActivity hourly = payFor(2);
        waitFor(() -> text(hourly, R.id.je).equals("5"));
        // Booking A01 for 5 from the balance gives the list a second order.
        hourly.findViewById(R.id.ljzf_bt).performClick();
        waitFor(hourly::isFinishing);

        ParkOrderActivity orders = Robolectric.buildActivity(ParkOrderActivity.class).setup().get();
        int listId = R.id.ddListView;
        waitFor(() -> list(orders, listId).getAdapter().getItemCount() == 2);
        // The new order is row 0 and the older order 301 is row 1.
        assertEquals("5.0", text(row(orders, listId, 0, R.id.My_ddlist_ddje)));
        assertEquals("福建省泉州市丰泽区泉秀路东海广场(东海广场地下停车场A01号)", text(row(orders, listId, 1, R.id.My_ddlist_cheku_address)));

        // navigation: no engine here, so the phone is said not to support it
        row(orders, listId, 1, R.id.my_ddlist_lin_daohang).performClick();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.shoujibuzhichidaohang).equals(ShadowToast.getTextOfLatestToast()));

        // leaving before the booked time settles the order
        String id = text(row(orders, listId, 0, R.id.My_ddlist_ddh));
        // Leaving before lksj marks the order settled (sfss "1") and hides its leave button.
        row(orders, listId, 0, R.id.activity_park_order_list_item_btn_lk).performClick();
        waitFor(() -> "1".equals(mServer.record("TC:dd", "id", id).get("sfss").getAsString()));
        waitFor(() -> row(orders, listId, 0, R.id.activity_park_order_list_item_btn_lk).getVisibility() != View.VISIBLE);
        assertEquals("离场成功", ShadowToast.getTextOfLatestToast());

        // the old order has overstayed: leaving asks for the extra fee through WeChat, and it stays unpaid
        row(orders, listId, 1, R.id.activity_park_order_list_item_btn_lk).performClick();
        // Order 301 is past its time, so leaving creates an unpaid extra fee of at least 5 and
        // leaves the order unsettled.
        waitFor(() -> mServer.record("TC:pay", "dd_id", "301") != null);
        JsonObject fee = mServer.record("TC:pay", "dd_id", "301");
        assertEquals("0", fee.get("zt").getAsString());
        assertTrue(Double.parseDouble(fee.get("total_fee").getAsString()) >= 5);
        assertEquals("0", mServer.record("TC:dd", "id", "301").get("sfss").getAsString());
    }
}
