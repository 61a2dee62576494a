/*
 * Drives the key tab of the main screen against the TcWyServer stub. Each test starts the stub,
 * builds LinphoneActivity, switches the bottom navigation to the key tab and waits for three keys
 * before acting. Tests tap buttons on key rows and build any started intent's activity with
 * Robolectric by hand. They then check toasts, dialogs and the records the stub wrote to its state
 * file. Teardown destroys the activity before stopping the stub. The count and findEdit helpers
 * are shared with UnlockingScreensTest.
 */
package org.linphone.activity.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.tc.TcWyServer.dialog;
import static org.linphone.activity.tc.TcWyServer.list;
import static org.linphone.activity.tc.TcWyServer.pick;
import static org.linphone.activity.tc.TcWyServer.row;
import static org.linphone.activity.tc.TcWyServer.text;
import static org.linphone.activity.tc.TcWyServer.toasted;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextSwitcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.tc.TcWyServer;
import org.linphone.fragment.tab.UnlockingFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Door access from the key tab: keys, notices, opening a door or a switch, sharing, video. */
@RunWith(RobolectricTestRunner.class)
public class UnlockingKeysTest {
    /**
     * A new stub for each test, made in start and stopped in stop.
     */
    private TcWyServer mServer;
    /**
     * Kept so that stop can take the activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<LinphoneActivity> mController;
    private LinphoneActivity mMain;
    /**
     * The key tab fragment's view, which every helper below searches; it stays null if no
     * UnlockingFragment is attached.
     */
    private View mTab;

    @Before
    public void start() throws Exception {
        // Creating the stub sets the lt.api.base property and the logged-in Globle_Mode.userBean,
        // so it must come before the activity is set up.
        mServer = new TcWyServer();
        mController = Robolectric.buildActivity(LinphoneActivity.class).setup();
        mMain = mController.get();
        ((BottomNavigationView) mMain.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_key);
        // Lets the tab switch finish, so the fragment is attached when the fragment list is
        // scanned below.
        SeedServer.settle();
        // If several UnlockingFragment instances were attached, the last one in the manager's list
        // would be used.
        for (androidx.fragment.app.Fragment f : mMain.getSupportFragmentManager().getFragments())
            if (f instanceof UnlockingFragment) mTab = f.getView();
        // The tests expect the seed user to hold three keys, and waiting for exactly that many
        // means the list has loaded before any row is tapped.
        waitFor(() -> keys() == 3);
    }

    @After
    public void stop() {
        mController.pause().stop().destroy(); // ends the key tab's notice timer, which would tick into the next test
        // The stub is stopped after the activity; its stop also clears the logged-in user.
        mServer.stop();
    }

    /**
     * Counts the adapter's data items, not the laid-out rows; a BaseQuickAdapter header is not
     * part of getData, so the banner row is not counted.
     */
    private int keys() {
        return ((BaseQuickAdapter<?, ?>) list(mTab, R.id.fragment_unlocking_recycler_view).getAdapter()).getData().size();
    }

    /** A view of the key at a position (the banner and notices are row 0). */
    private View key(int position, int id) {
        // Adapter positions are shifted by one for the header, so key 0 is adapter position 1. The
        // 6000-pixel-tall layout in list makes that row's view holder exist; if it did not,
        // findViewHolderForAdapterPosition would return null.
        return row(mTab, R.id.fragment_unlocking_recycler_view, position + 1).findViewById(id);
    }

    @Test
    public void keysAndNoticesAreListedAndADoorOpens() throws Exception {
        // The rows follow the seed's key order, so the first key is the estate's east gate.
        assertEquals("阳光花园东门", text(key(0, R.id.unlocking_recycler_item_text_title)));
        TextSwitcher notices = mTab.findViewById(R.id.fragment_unlocking_switcher);
        // The switcher rotates through the notices, so either seed notice may be current when it
        // is read.
        waitFor(() -> text(notices.getCurrentView()).contains("停水通知") || text(notices.getCurrentView()).contains("物业费"));

        key(0, R.id.unlocking_recycler_item_btn_unlocking).performClick();
        assertFalse(key(0, R.id.unlocking_recycler_item_btn_unlocking).isEnabled()); // the tapped key's button waits
        // The toast text is the key's title followed by the success message; toasted idles the
        // main looper, so the reply gets handled while waitFor retries.
        waitFor(() -> toasted("阳光花园东门 开门成功"));
        key(1, R.id.unlocking_recycler_item_btn_unlocking).performClick();
        waitFor(() -> toasted("阳光花园1号楼1单元 开门成功"));
        // One door-open record is stored for each tap: one for key 0 and one for key 1.
        assertEquals(2, mServer.collection("WY:wy_mj").size());

        // the power switch of the car-park light
        CompoundButton power = (CompoundButton) key(2, R.id.unlocking_recycler_item_switch);
        // The key at index 2 carries a power switch, which must be visible before it can be
        // toggled.
        assertEquals(View.VISIBLE, power.getVisibility());
        // Checking the switch fires its change listener, which sends the switch-on request; the
        // stub then stores zt 1 on that key.
        power.setChecked(true);
        waitFor(() -> toasted("已开启"));
        // record compares values with getAsString, so ID "3" matches whether the stub stored it as
        // a number or as a string.
        assertEquals(1, mServer.record("WY:key", "ID", "3").get("zt").getAsInt());
    }

    @Test
    public void aVisitorLinkAndAParkingShareAreSentBySms() throws Exception {
        // The share button opens a chooser dialog. Entry 1 sends an SMS and entry 0 goes through
        // WeChat, as the last part of this test shows.
        key(0, R.id.unlocking_recycler_item_btn_share).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        pick(1);
        // getNextStartedActivity removes the intent it returns, so later calls see only later
        // starts.
        Intent sms = shadowOf(mMain).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").contains("访客开门：阳光花园东门"));
        // The stub stores the visitor share under the door's device id.
        assertNotNull(mServer.record("WY:fkfx", "sbid", "SB1001"));

        key(0, R.id.unlocking_recycler_item_btn_tc).performClick();
        // The collection is null until the first parking share is stored, so it is checked for
        // null before its size is read.
        waitFor(() -> mServer.collection("TC:tcfx") != null && mServer.collection("TC:tcfx").size() == 1);
        waitFor(() -> dialog() != null && dialog().isShowing());
        pick(1);
        assertTrue(shadowOf(mMain).getNextStartedActivity().getStringExtra("sms_body").contains("阳光停车场"));

        // WeChat is not installed here: the share reports its failure
        key(0, R.id.unlocking_recycler_item_btn_tc).performClick();
        // Each press stores a new parking share, so this second press brings the count to 2 even
        // though sending it then fails.
        waitFor(() -> mServer.collection("TC:tcfx").size() == 2);
        waitFor(() -> dialog() != null && dialog().isShowing());
        // Entry 0 is the WeChat share.
        pick(0);
        waitFor(() -> toasted("分享失败"));
    }

    @Test
    public void aDoorWithAVisitorRegisterAsksForTheVisitor() throws Exception {
        // The second key has a visitor register, so its share button starts WyFkfxInfoActivity
        // instead of opening the chooser.
        key(1, R.id.unlocking_recycler_item_btn_share).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(WyFkfxInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started intents itself, so the visitor form is built from
        // the captured intent.
        WyFkfxInfoActivity info = Robolectric.buildActivity(WyFkfxInfoActivity.class, intent).setup().get();
        ((EditText) info.findViewById(R.id.activity_wy_fkfx_info_edit_fkxm)).setText("访客甲");
        info.findViewById(R.id.activity_wy_fkfx_info_btn_submit).performClick();
        // Only the name is filled in, so validation toasts at once on the tap; no wait is needed.
        assertTrue(toasted("证件号码不能为空"));
        ((EditText) info.findViewById(R.id.activity_wy_fkfx_info_edit_fkzjhm)).setText("350500199001011234");
        ((EditText) info.findViewById(R.id.activity_wy_fkfx_info_edit_fksx)).setText("送快递");
        info.findViewById(R.id.activity_wy_fkfx_info_btn_submit).performClick();
        // After a successful submit, the link text carries the id of the new visitor record.
        waitFor(() -> text(info.findViewById(R.id.activity_wy_fkfx_info_text_url)).contains("/web/fkfx_add_v3?id="));
        // The stored record, found by the visitor's name, holds the ID number that was typed.
        assertEquals("350500199001011234", mServer.record("WY:fkfx", "fkxm", "访客甲").get("fkzjhm").getAsString());
    }

    @Test
    public void theDoorVideoPlaysInADialog() {
        // The video button starts the video dialog activity with the stream address in its url
        // extra.
        key(0, R.id.unlocking_recycler_item_btn_video).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertTrue(intent.getStringExtra("url").endsWith("/live/sb1001"));
        // The dialog activity is built from the captured intent so that its own views can be
        // driven.
        UnlockingVideoDialogActivity video = Robolectric.buildActivity(UnlockingVideoDialogActivity.class, intent).setup().get();
        // no camera stream can be reached here: the player reports it
        waitFor(() -> toasted("视频连接失败"));
        // The fullscreen button toggles its label, which then offers to leave fullscreen.
        video.findViewById(R.id.activity_unlocking_video_dialog_btn_fullscreen).performClick();
        assertEquals("退出全屏", text(video.findViewById(R.id.activity_unlocking_video_dialog_text_fullscreen)));
        video.findViewById(R.id.activity_unlocking_video_dialog_btn_back).performClick();
        // The back button finishes the dialog activity.
        assertTrue(video.isFinishing());
    }

    @Test
    public void theOwnerManagesTheDoorAndItsMembers() throws Exception {
        // The first key's manage button opens the door-owner screen for that door.
        key(0, R.id.unlocking_recycler_item_btn_gl).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        UnlockingCyManageActivity manage = Robolectric.buildActivity(UnlockingCyManageActivity.class, intent).setup().get();
        View root = manage.findViewById(android.R.id.content);
        // The seed gives this door one member.
        waitFor(() -> count(root, R.id.activity_unlocking_cy_manage_rv) == 1);
        // The screen shows the door's device id.
        assertEquals("SB1001", text(manage.findViewById(R.id.activity_unlocking_cy_manage_text_zdh)));

        // a new member: the phone is required
        manage.findViewById(R.id.activity_unlocking_cy_manage_btn_add).performClick();
        // The add screen is started for a result, so the result has to be handed back by hand
        // below.
        Intent addIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        UnlockingCyAddActivity add = Robolectric.buildActivity(UnlockingCyAddActivity.class, addIntent).setup().get();
        // onSubmit is called directly with a null view, and with no phone entered it must toast.
        add.onSubmit(null);
        assertTrue(toasted("手机号码不能为空"));
        ((EditText) add.findViewById(R.id.activity_unlocking_cy_add_edit_sjhm)).setText("13900000009");
        ((EditText) add.findViewById(R.id.activity_unlocking_cy_add_edit_nickname)).setText("小红");
        add.onSubmit(null);
        // The add screen finishes only after the stub accepts the member.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not deliver results between activities, so the same intent is passed
        // back; the manage screen then reloads its members.
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
        // The new member and the seeded one make two rows.
        waitFor(() -> count(root, R.id.activity_unlocking_cy_manage_rv) == 2);
        // the member now holds the key
        assertEquals("13900000009", mServer.record("WY:key", "sjhm", "13900000009").get("sjhm").getAsString());

        // rename the new member, then remove the other one
        row(root, R.id.activity_unlocking_cy_manage_rv, 0).findViewById(R.id.unlocking_cy_manage_item_btn_upd).performClick();
        // The prompt's EditText is not reachable by id, so findEdit searches the dialog's decor
        // view for it.
        android.app.AlertDialog input = (android.app.AlertDialog) dialog();
        findEdit(input.getWindow().getDecorView()).setText("小红红");
        input.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The row is looked up again on each try, because the list rebinds after the reload.
        waitFor(() -> text(row(root, R.id.activity_unlocking_cy_manage_rv, 0).findViewById(R.id.unlocking_cy_manage_item_nc)).equals("小红红"));
        // Row 1 is the seeded member; delete asks for confirmation, and the positive button
        // confirms it.
        row(root, R.id.activity_unlocking_cy_manage_rv, 1).findViewById(R.id.unlocking_cy_manage_item_btn_del).performClick();
        ((android.app.AlertDialog) dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(root, R.id.activity_unlocking_cy_manage_rv) == 1);
        // Removing the member also removes the key record stored for that member's phone.
        assertEquals(null, mServer.record("WY:key", "sjhm", "13900000001"));

        // rename the door: the key list shows the new name
        manage.findViewById(R.id.activity_unlocking_cy_manage_btn_mc_edit).performClick();
        android.app.AlertDialog name = (android.app.AlertDialog) dialog();
        findEdit(name.getWindow().getDecorView()).setText("阳光花园正门");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(manage.findViewById(R.id.activity_unlocking_cy_manage_text_mc)).equals("阳光花园正门"));
        // The new name is stored as the title of key ID 1, the first key.
        assertEquals("阳光花园正门", mServer.record("WY:key", "ID", "1").get("title").getAsString());
    }

    @Test
    public void theHouseholdOwnerGrantsDoorsToMembers() throws Exception {
        // The second key's manage button starts the household members screen rather than the
        // door-owner screen.
        key(1, R.id.unlocking_recycler_item_btn_gl).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(UnlockingMembersManageActivity.class.getName(), intent.getComponent().getClassName());
        UnlockingMembersManageActivity members = Robolectric.buildActivity(UnlockingMembersManageActivity.class, intent).setup().get();
        View root = members.findViewById(android.R.id.content);
        // The seed holds one household member for this key.
        waitFor(() -> count(root, R.id.activity_unlocking_members_manage_listview) == 1);
        assertEquals("李四", text(row(root, R.id.activity_unlocking_members_manage_listview, 0).findViewById(R.id.unlocking_members_manage_recycler_item_text_name)));

        // Adding a member opens a form dialog with name and phone fields and a list of doors to
        // grant.
        members.findViewById(R.id.activity_unlocking_members_manage_btn_add).performClick();
        android.app.AlertDialog form = (android.app.AlertDialog) dialog();
        ((EditText) form.findViewById(R.id.unlocking_members_add_dialog_edit_name)).setText("王五");
        ((EditText) form.findViewById(R.id.unlocking_members_add_dialog_edit_phone)).setText("13900000010");
        form.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // A form with no door switched on is refused with a toast, and the dialog stays up.
        assertTrue(toasted("请选择授权的门"));
        // The door list lives inside the dialog, so row is given the dialog's root view, because
        // the activity's views do not contain it.
        View doors = form.findViewById(R.id.activity_unlocking_accredit_recycler_view);
        ((CompoundButton) row(doors.getRootView(), R.id.activity_unlocking_accredit_recycler_view, 1)
                .findViewById(R.id.unlocking_accredit_recycler_item_switch)).setChecked(true);
        // After the switch on row 1 is turned on, the same positive button submits the form.
        form.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(root, R.id.activity_unlocking_members_manage_listview) == 2);
        // The member's stored key carries the granted door's title, the car-park light's door,
        // which shows which door row 1 is.
        assertEquals("地下车库照明", mServer.record("WY:key", "sjhm", "13900000010").get("title").getAsString());
    }

    /**
     * Sizes the adapter's data after list has laid the recycler out; package-private so
     * UnlockingScreensTest can use it.
     */
    static int count(View root, int listId) {
        return ((BaseQuickAdapter<?, ?>) list(root, listId).getAdapter()).getData().size();
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if the
     * tree has none.
     */
    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
