/*
 * Drives the car-park management screens under Robolectric: discount-car requests and their
 * review, the blacklist, the gate devices and the car-park settings. Each test gets a TcWyServer
 * of its own and reuses count and tcIntent from TcCarParkTest. Each action is checked twice, on
 * the screen and in the server's stored records read through record or the field helper. Dialog
 * buttons are pressed on the AlertDialog from dialog() or through press, and waitFor polls until
 * asynchronous loads and saves show up.
 */
package org.linphone.activity.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.tc.TcCarParkTest.count;
import static org.linphone.activity.tc.TcCarParkTest.tcIntent;
import static org.linphone.activity.tc.TcWyServer.dialog;
import static org.linphone.activity.tc.TcWyServer.press;
import static org.linphone.activity.tc.TcWyServer.root;
import static org.linphone.activity.tc.TcWyServer.row;
import static org.linphone.activity.tc.TcWyServer.text;
import static org.linphone.activity.tc.TcWyServer.toasted;
import static org.linphone.SeedServer.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car-park operator: discount cars and their review, the blacklist, the gates and the settings. */
@RunWith(RobolectricTestRunner.class)
public class TcManageTest {
    /**
     * Server of the current test; read through record and field to check what was stored.
     */
    private TcWyServer mServer;

    @Before
    public void start() throws Exception {
        // A new server before each test.
        mServer = new TcWyServer();
    }

    @After
    public void stop() {
        // Stopped after each test, even when it failed.
        mServer.stop();
    }

    @Test
    public void aDeclaredCarIsReviewedAndBecomesADiscountCar() throws Exception {
        // The car park name goes to the screen along with clsb and gssb set to "1"; the first list
        // shows discount cars, one at the start.
        Intent intent = tcIntent(TcYhclActivity.class).putExtra("mc", "阳光停车场").putExtra("clsb", "1").putExtra("gssb", "1");
        TcYhclActivity yhcl = Robolectric.buildActivity(TcYhclActivity.class, intent).setup().get();
        waitFor(() -> count(yhcl, R.id.activity_tc_yhcl_rv) == 1);
        assertEquals("闽C88888", text(row(root(yhcl), R.id.activity_tc_yhcl_rv, 0).findViewById(R.id.tc_clxx_item_text_cph)));

        // declare a car: an empty plate is refused, then the request is stored and listed as mine
        yhcl.findViewById(R.id.activity_tc_yhcl_layout_clsb).performClick();
        AlertDialog form = (AlertDialog) dialog();
        // Confirming the empty form is refused with a toast, and the same dialog is filled in and
        // confirmed again.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toasted("车牌号码不能为空"));
        ((EditText) form.findViewById(R.id.tc_shrz_add_dialog_edit_nr)).setText("闽c11111");
        ((EditText) form.findViewById(R.id.tc_shrz_add_dialog_edit_czxm)).setText("赵六");
        ((EditText) form.findViewById(R.id.tc_shrz_add_dialog_edit_dqsj)).setText("2030-01-01 00:00:00");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the list has switched to TcClsbAdapter, the list of requests, and shows the
        // one new request.
        waitFor(() -> TcWyServer.list(root(yhcl), R.id.activity_tc_yhcl_rv).getAdapter() instanceof org.linphone.adapter.tc.TcClsbAdapter
                && count(yhcl, R.id.activity_tc_yhcl_rv) == 1);
        assertEquals("车辆", text(row(root(yhcl), R.id.activity_tc_yhcl_rv, 0).findViewById(R.id.tc_shrz_item_text_lx)));
        assertEquals("待审核", text(row(root(yhcl), R.id.activity_tc_yhcl_rv, 0).findViewById(R.id.tc_shrz_item_text_zt)));

        // the review: the car park's main screen opens the pending requests, passing one removes it
        TcMainActivity main = Robolectric.buildActivity(TcMainActivity.class).setup().get();
        // The review area of the main screen starts TcClshActivity, built next from the captured
        // intent.
        main.findViewById(R.id.activity_tc_main_layout_sh).performClick();
        TcClshActivity review = Robolectric.buildActivity(TcClshActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The first fragment is the pending list; rows are looked up in its view, while count
        // searches the activity root.
        Fragment pending = review.getSupportFragmentManager().getFragments().get(0);
        // Two requests are pending: the new one and one that was already there.
        waitFor(() -> count(review, R.id.fragment_tc_dsh_rv) == 2);
        assertEquals("闽C11111", text(row(pending.getView(), R.id.fragment_tc_dsh_rv, 0).findViewById(R.id.tc_clsh_item_text_nr)));
        row(pending.getView(), R.id.fragment_tc_dsh_rv, 0).findViewById(R.id.tc_clsh_item_btn_pass).performClick();
        // Passing a request removes it from the pending list and marks it 通过 in the server.
        waitFor(() -> count(review, R.id.fragment_tc_dsh_rv) == 1);
        assertTrue(toasted("审核通过"));
        assertEquals("通过", mServer.record("TC:shrz", "nr", "闽C11111").get("zt").getAsString());

        // the passed car is a discount car, and the reviewed list shows it
        ((android.widget.RadioButton) yhcl.findViewById(R.id.activity_tc_yhcl_rb_clxx)).setChecked(true);
        // The clxx list of discount cars now holds two, the passed plate among them.
        waitFor(() -> count(yhcl, R.id.activity_tc_yhcl_rv) == 2);
        ((android.widget.RadioButton) yhcl.findViewById(R.id.activity_tc_yhcl_rb_ysh)).setChecked(true);
        // The ysh list of reviewed requests shows the passed one with its state and reviewer.
        waitFor(() -> count(yhcl, R.id.activity_tc_yhcl_rv) == 1);
        assertEquals("通过", text(row(root(yhcl), R.id.activity_tc_yhcl_rv, 0).findViewById(R.id.tc_ysh_item_text_shzt)));
        assertEquals("13800000000", text(row(root(yhcl), R.id.activity_tc_yhcl_rv, 0).findViewById(R.id.tc_ysh_item_text_shr)));
    }

    @Test
    public void twoRequestsReviewedInQuickSuccessionBothLeaveThePendingList() throws Exception {
        // Only clsb is passed; no car park name is given.
        TcYhclActivity yhcl = Robolectric.buildActivity(TcYhclActivity.class, tcIntent(TcYhclActivity.class).putExtra("clsb", "1")).setup().get();
        yhcl.findViewById(R.id.activity_tc_yhcl_layout_clsb).performClick();
        AlertDialog form = (AlertDialog) dialog();
        ((EditText) form.findViewById(R.id.tc_shrz_add_dialog_edit_nr)).setText("闽c11111");
        ((EditText) form.findViewById(R.id.tc_shrz_add_dialog_edit_dqsj)).setText("2030-01-01 00:00:00");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The review screen is only opened once the server holds the new request, so it lists two.
        waitFor(() -> mServer.record("TC:shrz", "nr", "闽C11111") != null);

        TcClshActivity review = Robolectric.buildActivity(TcClshActivity.class, tcIntent(TcClshActivity.class)).setup().get();
        android.view.View pending = review.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> count(review, R.id.fragment_tc_dsh_rv) == 2);
        // Both row views are taken before any click, so the second click still reaches its row
        // while the list may already be removing the first.
        android.view.View first = row(pending, R.id.fragment_tc_dsh_rv, 0), second = row(pending, R.id.fragment_tc_dsh_rv, 1);
        // the second is rejected after the first is passed, before the list shows that
        first.findViewById(R.id.tc_clsh_item_btn_pass).performClick();
        // Waits for the server's answer without letting the screen handle it, so the second click
        // comes before the list shows the first result.
        answered(text(first.findViewById(R.id.tc_clsh_item_text_nr)), "通过");
        second.findViewById(R.id.tc_clsh_item_btn_reject).performClick();
        answered(text(second.findViewById(R.id.tc_clsh_item_text_nr)), "不通过");
        // In the end both requests must leave the pending list.
        waitFor(() -> count(review, R.id.fragment_tc_dsh_rv) == 0);
    }

    /** Waits, without running the screens' posted work, until the server stored the review and answered it. */
    private void answered(String nr, String zt) throws InterruptedException {
        // Up to 500 checks 20 ms apart, about 10 seconds; it gives up without an error and leaves
        // the final waitFor to catch an answer that never came.
        for (int i = 0; i < 500 && !zt.equals(field("TC:shrz", "nr", nr, "zt")); i++) Thread.sleep(20);
        // A further pause after the stored state matches, giving the screen's request time to get
        // its answer.
        Thread.sleep(200);
    }

    @Test
    public void plateIsBlacklistedSearchedAndRemoved() throws Exception {
        TcHmdActivity hmd = Robolectric.buildActivity(TcHmdActivity.class, tcIntent(TcHmdActivity.class).putExtra("mc", "阳光停车场")).setup().get();
        // One blacklisted plate at the start.
        waitFor(() -> count(hmd, R.id.activity_tc_hmd_rv) == 1);
        hmd.findViewById(R.id.activity_tc_hmd_btn_add).performClick();
        AlertDialog form = (AlertDialog) dialog();
        ((EditText) form.findViewById(R.id.tc_two_input_dialog_edit_1)).setText("闽c99999");
        ((EditText) form.findViewById(R.id.tc_two_input_dialog_edit_2)).setText("多次逃费");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(hmd, R.id.activity_tc_hmd_rv) == 2);
        // The header joins the car park name from the intent with the count of 2.
        assertEquals("阳光停车场  共2辆", text(hmd.findViewById(R.id.activity_tc_hmd_text_count)));
        // The new plate is listed first and upper-cased.
        assertEquals("闽C99999", text(row(root(hmd), R.id.activity_tc_hmd_rv, 0).findViewById(R.id.tc_hmd_item_text_cph)));
        assertEquals("多次逃费", text(row(root(hmd), R.id.activity_tc_hmd_rv, 0).findViewById(R.id.tc_hmd_item_text_bz)));

        // The search bar's edit field is reached by tree search; 666 leaves only the plate that
        // contains it.
        findEdit(hmd.findViewById(R.id.activity_tc_hmd_searchbar)).setText("666");
        waitFor(() -> count(hmd, R.id.activity_tc_hmd_rv) == 1);
        // Clearing the search lists both plates again.
        findEdit(hmd.findViewById(R.id.activity_tc_hmd_searchbar)).setText("");
        waitFor(() -> count(hmd, R.id.activity_tc_hmd_rv) == 2);

        row(root(hmd), R.id.activity_tc_hmd_rv, 0).performLongClick();
        // Long press asks for confirmation; the positive button deletes the plate on the server.
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> count(hmd, R.id.activity_tc_hmd_rv) == 1);
        assertNull(mServer.record("TC:hmd", "cph", "闽C99999"));
    }

    @Test
    public void gatesAreOpenedSwitchedAndSet() throws Exception {
        TcDeviceActivity devices = Robolectric.buildActivity(TcDeviceActivity.class, tcIntent(TcDeviceActivity.class)).setup().get();
        waitFor(() -> count(devices, R.id.activity_tc_device_rv) == 2);
        // Row order is not assumed: the entry gate is whichever row's type reads 入.
        int entry = text(row(root(devices), R.id.activity_tc_device_rv, 0).findViewById(R.id.tc_zjsb_item_text_lx)).equals("入") ? 0 : 1;
        // Automatic opening starts switched on (是).
        assertEquals("是", text(row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_text_km)));

        // automatic opening off
        row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_btn_kz).performClick();
        waitFor(() -> text(row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_text_km)).equals("否"));

        // open by hand for a plate: the gate-opening record is kept
        row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_btn_open).performClick();
        AlertDialog form = (AlertDialog) dialog();
        ((EditText) form.findViewById(R.id.tc_two_input_dialog_edit_1)).setText("闽c20202");
        ((EditText) form.findViewById(R.id.tc_two_input_dialog_edit_2)).setText("访客");
        // A manual opening stores a TC:kz record under the upper-cased plate.
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> toasted("开闸成功"));
        assertNotNull(mServer.record("TC:kz", "cph", "闽C20202"));

        // the gate's power switch
        CompoundButton power = row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_switch_iot);
        // The switch is put into pressed state before the click, as during a touch.
        power.setPressed(true);
        power.performClick();
        // The power switch stores state 1 on gate record 11.
        waitFor(() -> "1".equals(field("TC:zjsb", "id", "11", "state")));
        assertTrue(toasted("操作成功"));

        // the display: both fields are needed
        row(root(devices), R.id.activity_tc_device_rv, entry).findViewById(R.id.tc_zjsb_item_btn_setting).performClick();
        // Confirming the display dialog with both fields empty is refused with a toast.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(toasted("行号和显示内容不能为空"));
    }

    @Test
    public void settingsAreShownAndSaved() throws Exception {
        TcSetupActivity setup = Robolectric.buildActivity(TcSetupActivity.class, tcIntent(TcSetupActivity.class)).setup().get();
        // Waiting for wjcjljg to show 10 means the settings have loaded.
        waitFor(() -> text(setup.findViewById(R.id.activity_tc_setup_text_wjcjljg)).equals("10"));
        CompoundButton noRecord = setup.findViewById(R.id.activity_tc_setup_switch_wjcjlsfkz);
        assertTrue(!noRecord.isChecked());
        assertEquals("100", text(setup.findViewById(R.id.activity_tc_setup_text_kysl)));
        // Turning the switch on stores wjcjlsfkz as "1" for this car park.
        noRecord.performClick();
        waitFor(() -> "1".equals(field("TC:setup", "tccid", "1", "wjcjlsfkz")));

        setup.findViewById(R.id.activity_tc_setup_layout_kysl).performClick();
        AlertDialog input = (AlertDialog) dialog();
        // The dialog's input is taken from the focused view, with a tree search when nothing has
        // focus.
        EditText edit = (EditText) input.getWindow().getDecorView().findFocus();
        if (edit == null) edit = findEdit(input.getWindow().getDecorView());
        edit.setText("80");
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> text(setup.findViewById(R.id.activity_tc_setup_text_kysl)).equals("80"));
        // Saving 80 updates both the screen and the car park record's kysl.
        assertEquals("80", field("TC:tcc", "id", "1", "kysl"));
    }

    private String field(String coll, String key, String value, String field) {
        // Reads the field from the record that record returns; null when there is no record or no
        // such field, so lambdas can compare with "1".equals(...) safely.
        com.google.gson.JsonObject rec = mServer.record(coll, key, value);
        return rec == null || !rec.has(field) ? null : rec.get(field).getAsString();
    }

    private static EditText findEdit(android.view.View v) {
        // Depth-first search in child order for the first EditText under v, v itself included;
        // null when there is none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
