/*
 * Tests door-access screens that are opened directly with Robolectric rather than through the main
 * screen's key tab: the key list activity, the key application form, swipe-card records and card
 * adding. Each test gets a fresh TcWyServer. Only the key list is held in a controller, because it
 * must be destroyed in teardown, before the stub stops, so that its notice timer ends. List sizes
 * are read with UnlockingKeysTest.count, and MaterialDialog lists are picked with the local choose
 * helper.
 */
package org.linphone.activity.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.tc.TcWyServer.dialog;
import static org.linphone.activity.tc.TcWyServer.row;
import static org.linphone.activity.tc.TcWyServer.shows;
import static org.linphone.activity.tc.TcWyServer.text;
import static org.linphone.activity.tc.TcWyServer.toasted;
import static org.linphone.SeedServer.waitFor;
import static org.linphone.activity.unlocking.UnlockingKeysTest.count;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;



import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.tc.TcWyServer;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Door access screens outside the key tab: the key list, adding a key, card records, adding a card. */
@RunWith(RobolectricTestRunner.class)
public class UnlockingScreensTest {
    /**
     * A new stub is made for each test and stopped in stop.
     */
    private TcWyServer mServer;
    /** The key list, destroyed after the test so that its notice timer stops (a tick would set text in the next test). */
    private org.robolectric.android.controller.ActivityController<UnlockingActivity> mKeys;

    @Before
    public void start() throws Exception {
        mServer = new TcWyServer();
    }

    @After
    public void stop() {
        // JUnit creates a new instance for each test, so mKeys is null unless this test opened the
        // key list.
        if (mKeys != null) mKeys.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void theKeyListOpensADoorAndCloses() {
        mKeys = Robolectric.buildActivity(UnlockingActivity.class).setup();
        UnlockingActivity keys = mKeys.get();
        View root = keys.findViewById(android.R.id.content);
        // the installed version differs from the account's: the update prompt first
        assertEquals(View.VISIBLE, keys.findViewById(R.id.activity_unlocking_layout_prompt).getVisibility());
        // The continue button dismisses the update prompt, and the three seeded keys then load.
        keys.findViewById(R.id.activity_unlocking_btn_continue).performClick();
        waitFor(() -> count(root, R.id.activity_unlocking_recycler_view) == 3);
        assertEquals(View.VISIBLE, keys.findViewById(R.id.activity_unlocking_layout_notice).getVisibility());
        // This list has no header row, so adapter position 0 is the first key, unlike the key tab.
        row(root, R.id.activity_unlocking_recycler_view, 0).findViewById(R.id.unlocking_recycler_item_btn_unlocking).performClick();
        // Tapping a key finishes the screen at once, before the door-open record shows up, so the
        // record is waited for after this check.
        assertTrue(keys.isFinishing());
        waitFor(() -> mServer.collection("WY:wy_mj") != null && mServer.collection("WY:wy_mj").size() == 1);
        // The open is stored with the first key's device id.
        assertEquals("SB1001", mServer.collection("WY:wy_mj").get(0).getAsJsonObject().get("sbid").getAsString());
    }

    @Test
    public void aRefreshWithNoKeysLeftEmptiesTheKeyList() {
        mKeys = Robolectric.buildActivity(UnlockingActivity.class).setup();
        UnlockingActivity keys = mKeys.get();
        View root = keys.findViewById(android.R.id.content);
        keys.findViewById(R.id.activity_unlocking_btn_continue).performClick();
        waitFor(() -> count(root, R.id.activity_unlocking_recycler_view) == 3);
        // an account that holds no keys pulls the list again
        Globle_Mode.userBean.setUsername("13900000099");
        // Calling onRefresh directly runs the pull-to-refresh handler without a swipe; the rows
        // loaded before must then be cleared.
        keys.onRefresh(keys.<SmartRefreshLayout>findViewById(R.id.activity_unlocking_refresh_layout));
        waitFor(() -> count(root, R.id.activity_unlocking_recycler_view) == 0);
    }

    /** Picks an entry of the MaterialDialog list shown last. */
    private static void choose(int position) {
        // MaterialDialog exposes a support-library RecyclerView, not an androidx one, so
        // TcWyServer.list cannot lay it out, and it is measured here instead.
        MaterialDialog d = (MaterialDialog) dialog();
        android.support.v7.widget.RecyclerView rv = d.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Without this layout pass the view holder at the position would not exist, and
        // findViewHolderForAdapterPosition would return null.
        rv.layout(0, 0, 1080, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the request started by the choice, such as loading the next level's list, run.
        SeedServer.settle();
    }

    @Test
    public void aKeyIsAddedWithTheRoomsAuthorisationCode() {
        ApplyKeyActivity apply = Robolectric.buildActivity(ApplyKeyActivity.class).setup().get();
        // Lets the screen's first requests finish before the form is tested.
        SeedServer.settle();
        apply.findViewById(R.id.activity_apply_key_btn_submit).performClick();
        // The empty form's message names the missing name field.
        assertTrue(toasted("数据不完整\n姓名不能为空"));

        // The address levels are picked in order, from city down to room, because each level's
        // list depends on the choice above it.
        int[] levels = {R.id.activity_apply_key_layout_city, R.id.activity_apply_key_layout_area, R.id.activity_apply_key_layout_xiaoqu,
                R.id.activity_apply_key_layout_ld, R.id.activity_apply_key_layout_md, R.id.activity_apply_key_layout_fh};
        for (int level : levels) {
            // The click is repeated on each try because the level's entries may still be loading;
            // waitFor stops once the latest dialog has items.
            waitFor(() -> {
                apply.findViewById(level).performClick();
                return ((MaterialDialog) dialog()).getItems() != null && !((MaterialDialog) dialog()).getItems().isEmpty();
            });
            choose(0);
        }
        // Taking the first entry at each level leads to room 102.
        assertEquals("102", text(apply.findViewById(R.id.activity_apply_key_btn_fh)));
        ((EditText) apply.findViewById(R.id.activity_apply_key_edit_name)).setText("张三");
        ((RadioButton) apply.findViewById(R.id.activity_apply_key_rb_code)).setChecked(true);
        ((EditText) apply.findViewById(R.id.activity_apply_key_edit_auth)).setText("1234");
        apply.findViewById(R.id.activity_apply_key_btn_submit).performClick();
        // A wrong authorisation code is refused by the stub with a toast.
        waitFor(() -> toasted("授权码错误"));
        ((EditText) apply.findViewById(R.id.activity_apply_key_edit_auth)).setText("6666");
        apply.findViewById(R.id.activity_apply_key_btn_submit).performClick();
        // With the accepted code the screen finishes, and its success toast is then already
        // queued.
        waitFor(apply::isFinishing);
        assertTrue(toasted("添加成功"));
        // The new key record, found by its fh field, carries the unit's title.
        assertEquals("阳光花园1号楼1单元", mServer.record("WY:key", "fh", "502").get("title").getAsString());
    }

    @Test
    public void swipeCardRecordsAndAddingACard() {
        // The records screen needs an explicit component and the device id in the id extra.
        Intent intent = new Intent().setClassName("com.example.ltlinphone", UnlockingCardJlActivity.class.getName()).putExtra("id", "SB1001");
        UnlockingCardJlActivity records = Robolectric.buildActivity(UnlockingCardJlActivity.class, intent).setup().get();
        View root = records.findViewById(android.R.id.content);
        waitFor(() -> count(root, R.id.activity_unlocking_card_jl_rv) == 2);
        // Row 0 shows the card code of the first record the stub returns.
        assertEquals("E5F6A7B8", text(row(root, R.id.activity_unlocking_card_jl_rv, 0).findViewById(R.id.unlocking_card_jl_item_code)));
        // without a device the screen closes
        assertTrue(Robolectric.buildActivity(UnlockingCardJlActivity.class).setup().get().isFinishing());

        // The add-card screen opens without extras and shows its reader hint.
        UnlockingCardAddActivity add = Robolectric.buildActivity(UnlockingCardAddActivity.class).setup().get();
        assertTrue(shows(add.findViewById(android.R.id.content), "请将门卡放在门禁读卡器上"));
        assertNotNull(add);
    }

    @Test
    public void aFailedRefreshOfTheCardRecordsEndsTheSpinner() {
        Intent intent = new Intent().setClassName("com.example.ltlinphone", UnlockingCardJlActivity.class.getName()).putExtra("id", "SB1001");
        UnlockingCardJlActivity records = Robolectric.buildActivity(UnlockingCardJlActivity.class, intent).setup().get();
        // The first load must succeed, so the property change below affects only the refresh.
        waitFor(() -> count(records.findViewById(android.R.id.content), R.id.activity_unlocking_card_jl_rv) == 2);
        // Port 1 on the loopback address has no listener here; the stub itself keeps running and
        // is still stopped in teardown.
        System.setProperty("lt.api.base", "http://127.0.0.1:1"); // the server cannot be reached
        SmartRefreshLayout refresh = records.findViewById(R.id.activity_unlocking_card_jl_refresh_layout);
        refresh.autoRefresh();
        waitFor(() -> toasted("获取数据失败，请重试"));
        // A failed request must end the spinner as well as toast.
        assertFalse(refresh.isRefreshing());
    }
}
