/*
 * Drives the broadband installation screens against a KdServer created for each test, then checks
 * what the server wrote to its state file under "KD:kd_pd", "KD:kd_user" and "KD:log". Each test
 * builds activities with Robolectric, taps their views, answers pickers and started-for-result
 * activities by hand, and polls with waitFor until an asynchronous answer shows in the UI or in a
 * stored record. The server must exist before any screen is built, because its constructor sets
 * lt.api.base and Globle_Mode.userBean; stopping it deletes the state and clears that user. The
 * last test switches connectivity off while a screen opens, to show that a typed code is still
 * bound.
 */
package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.kd.KdServer.count;
import static org.linphone.activity.kd.KdServer.list;
import static org.linphone.activity.kd.KdServer.openPicker;
import static org.linphone.activity.kd.KdServer.pick;
import static org.linphone.activity.kd.KdServer.root;
import static org.linphone.activity.kd.KdServer.text;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.ltlinphone.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.kd.fragment.KdTaskFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Installation tasks: the lists by state and the actions on a task (ONT, AP, set-top box, repair, details). */
@RunWith(RobolectricTestRunner.class)
public class KdTaskTest {
    /**
     * A new server per test starts again from stubs/backend-seed.json with an empty state file, so
     * no test sees another's stored changes.
     */
    private KdServer mServer;

    @Before
    public void start() throws Exception {
        // Created before any activity so the API base property and the logged-in user are already
        // in place when screens are built.
        mServer = new KdServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no screen in these tests stops at a permission request,
        // including the bind screen's location-based AP list and its photo picker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Finishes outstanding requests before the server shuts down, then deletes the state file
        // and sets the global user back to null.
        mServer.stop();
    }

    /** Taps the tag with the text in a task row's menu. */
    private static void tapTag(View row, String label) {
        // The row's flow layout holds one view per action tag; text() casts each child to
        // TextView, so any other child type would throw.
        ViewGroup tags = row.findViewById(R.id.kd_task_recycler_item_flowlayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Matching is exact on the displayed text, so the label must be written just as the
            // row shows it.
            if (text(tags.getChildAt(i)).equals(label)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child's text matches, so a missing or renamed tag fails here rather
        // than the test silently tapping nothing.
        throw new AssertionError("no tag " + label);
    }

    /** Waits for the server's answer and out the status popup, which closes the screen after its success message. */
    private static void closePopup(Activity screen) {
        // Each poll advances the main looper by 500 ms, so delayed work such as the popup's timed
        // close can run; the wait ends once the activity is finishing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        });
    }

    /**
     * True once the order with this id has the field; record returns null for an unknown order and
     * the state file may be half-written, so any exception counts as not stored yet and the caller
     * keeps polling.
     */
    private boolean stored(String orderId, String field) {
        try {
            return mServer.record("KD:kd_pd", "id", orderId).has(field);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void tasksAreListedByStateAndABoxIsBoundToTheFirst() throws Exception {
        // The task screen holds one fragment per state, told apart by its "param1" argument.
        KdTaskActivity tasks = Robolectric.buildActivity(KdTaskActivity.class).setup().get();
        View dispatched = null;
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the "派单中" fragment; getArguments() is assumed non-null for every
            // fragment the manager holds.
            if ("派单中".equals(f.getArguments().getString("param1"))) dispatched = f.getView();
        }
        // Copied to a final local because the waitFor lambda can capture only effectively final
        // variables.
        final View page = dispatched;
        // Two orders are listed in this state; the row at position 1 is order 201, for 张三.
        waitFor(() -> count(page, R.id.fragment_kd_task_rv) == 2);
        View row = list(page, R.id.fragment_kd_task_rv).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("张三", text(row.findViewById(R.id.kd_task_recycler_item_text_client_name)));
        tapTag(row, "绑定光猫");
        // The bind screen is started for a result and gets the order id as an int extra, -1 being
        // the absent default.
        Intent bind = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(201, bind.getIntExtra("id", -1));

        KdBindCatActivity screen = Robolectric.buildActivity(KdBindCatActivity.class, bind).setup().get();
        screen.findViewById(R.id.activity_kd_bind_cat_btn_submit).performClick();
        // With nothing chosen, submit stops at the AP box check.
        assertEquals("请选择AP盒", ShadowToast.getTextOfLatestToast());
        // the AP boxes within 100 m of here, newest first: 104 (74 m, too far to splice), 101 (29 m)
        openPicker(screen.findViewById(R.id.activity_kd_bind_cat_btn_ap), 2);
        // Position 1 is box 101, the one near enough; its name then replaces the button text.
        pick(1);
        assertEquals("东海1号AP盒", text(screen.findViewById(R.id.activity_kd_bind_cat_btn_ap)));
        // The cable picker also fills from the server, with two entries; the first is taken.
        openPicker(screen.findViewById(R.id.activity_kd_bind_cat_btn_cable), 2);
        pick(0);
        screen.findViewById(R.id.activity_kd_bind_cat_img_photo).performClick();
        Intent photoRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "splice.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x40 blank bitmap compressed at quality 90 gives a real JPEG file on disk for the
            // screen to upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Returned in MultiImageSelector's result list, the form the photo request expects back.
        shadowOf(screen).receiveResult(photoRequest, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
        // the ONT, chosen from the stock
        screen.findViewById(R.id.activity_kd_bind_cat_btn_lx).performClick();
        Intent stockRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The stock list runs as its own activity, built from the very intent the bind screen
        // started.
        KdSelectCatActivity stock = Robolectric.buildActivity(KdSelectCatActivity.class, stockRequest).setup().get();
        waitFor(() -> count(root(stock), R.id.activity_kd_select_cat_rv) == 2);
        list(root(stock), R.id.activity_kd_select_cat_rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping row 0 set the stock screen's result, which is handed back to the bind screen by
        // hand since no real activity stack exists.
        shadowOf(screen).receiveResult(stockRequest, Activity.RESULT_OK, shadowOf(stock).getResultIntent());
        assertEquals("ZTEGC0000002", text(screen.findViewById(R.id.activity_kd_bind_cat_edit_code)));
        screen.findViewById(R.id.activity_kd_bind_cat_btn_submit).performClick();
        // The submit answers asynchronously; polls the state file until order 201 gains an ontsn
        // field.
        waitFor(() -> stored("201", "ontsn"));
        JsonObject order = mServer.record("KD:kd_pd", "id", "201");
        assertEquals("ZTEGC0000002", order.get("ontsn").getAsString());
        assertEquals("101", order.get("apid").getAsString());
        // The uploaded photo is stored on the order as a server path containing "/files/".
        assertTrue(order.get("apimg").getAsString().contains("/files/"));
    }

    @Test
    public void anOntIsReplacedAndAnAccountMovedToAnotherAp() throws Exception {
        KdChangeCatActivity cat = Robolectric.buildActivity(KdChangeCatActivity.class,
                new Intent().putExtra("username", "qz0100")).setup().get();
        cat.findViewById(R.id.activity_kd_change_cat_btn_submit).performClick();
        // An empty device code is refused with a toast.
        assertEquals("请填写设备号", ShadowToast.getTextOfLatestToast());
        ((EditText) cat.findViewById(R.id.activity_kd_change_cat_edit_code)).setText("ZTEGC0000002");
        cat.findViewById(R.id.activity_kd_change_cat_btn_submit).performClick();
        // The success popup closes the screen, so once it is finishing the new ONT has been
        // stored.
        closePopup(cat);
        // The replacement is kept as newontsn on the account's record in "KD:kd_user".
        assertEquals("ZTEGC0000002", mServer.record("KD:kd_user", "username", "qz0100").get("newontsn").getAsString());

        KdChangeApActivity ap = Robolectric.buildActivity(KdChangeApActivity.class,
                new Intent().putExtra("username", "qz0100")).setup().get();
        // The current AP loads first and is shown as "[id]name": box 101.
        waitFor(() -> "[101]东海1号AP盒".equals(text(ap.findViewById(R.id.activity_kd_change_ap_text_old_ap))));
        openPicker(ap.findViewById(R.id.activity_kd_change_ap_btn_ap), 2);
        // Entry 0 is box 104, the newest, so the account moves from 101 to 104.
        pick(0);
        ap.findViewById(R.id.activity_kd_change_ap_btn_submit).performClick();
        // This screen finishes itself after success; closePopup is not needed.
        waitFor(ap::isFinishing);
        assertEquals("104", mServer.record("KD:kd_user", "username", "qz0100").get("apid").getAsString());
        KdDetailActivity detail = Robolectric.buildActivity(KdDetailActivity.class, new Intent().putExtra("username", "qz0100")).setup().get();
        // A freshly opened detail screen shows box 104's name, so the move is read back from the
        // server.
        waitFor(() -> "东海2号AP盒".equals(text(detail.findViewById(R.id.activity_kd_detail_text_ap))));
    }

    @Test
    public void aSetTopBoxIsBoundARepairClosedAndAnAccountShown() throws Exception {
        KdEquipmentBindingActivity stb = Robolectric.buildActivity(KdEquipmentBindingActivity.class,
                new Intent().putExtra("flag", 818).putExtra("azg", "王工")).setup().get();
        Spinner macs = stb.findViewById(R.id.activity_kd_equipment_binding_spinner);
        // The MAC list loads asynchronously; the adapter is null until then, hence the null check
        // before the count of 3.
        waitFor(() -> macs.getAdapter() != null && macs.getAdapter().getCount() == 3);
        // Index 2 is the entry whose MAC, 00:1A:2B:3C:4D:01, the log records below.
        macs.setSelection(2);
        stb.findViewById(R.id.activity_kd_equipment_binding_btn_submit).performClick();
        closePopup(stb);
        // The binding is recorded as the first entry of "KD:log", with op kd_tv_bind and the MAC
        // among its fields.
        JsonObject logged = mServer.collection("KD:log").get(0).getAsJsonObject();
        assertEquals("kd_tv_bind", logged.get("op").getAsString());
        assertEquals("00:1A:2B:3C:4D:01", logged.getAsJsonObject("fields").get("mac").getAsString());

        KdRepairActivity repair = Robolectric.buildActivity(KdRepairActivity.class, new Intent().putExtra("id", 202)).setup().get();
        Spinner kinds = repair.findViewById(R.id.activity_kd_repair_spinner_type);
        // Four fault kinds load from the server; left at its default selection the spinner counts
        // as no choice.
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4);
        repair.findViewById(R.id.activity_kd_repair_btn_submit).performClick();
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        // Index 1 is the fault kind the server stores as tsid 33.
        kinds.setSelection(1);
        ((EditText) repair.findViewById(R.id.activity_kd_repair_edit_ms)).setText("更换尾纤");
        repair.findViewById(R.id.activity_kd_repair_btn_submit).performClick();
        waitFor(repair::isFinishing);
        JsonObject order = mServer.record("KD:kd_pd", "id", "202");
        // Closing the repair sets order 202's zt to "已完成" and stores the kind and description.
        assertEquals("已完成", order.get("zt").getAsString());
        assertEquals("33", order.get("tsid").getAsString());
        assertEquals("更换尾纤", order.get("ms").getAsString());

        KdDetailActivity detail = Robolectric.buildActivity(KdDetailActivity.class,
                new Intent().putExtra("username", "qz0100")).setup().get();
        waitFor(() -> "东海1号AP盒".equals(text(detail.findViewById(R.id.activity_kd_detail_text_ap))));
        // The detail screen also shows the account's label code, KD0100.
        assertEquals("KD0100", ((TextView) detail.findViewById(R.id.activity_kd_detail_text_bq)).getText().toString());
    }

    @Test
    public void aTypedBoxCodeIsBoundWhenTheBoxListCouldNotLoad() throws Exception {
        // opened offline, the box list never loads; back online the typed code is bound
        KdServer.online(false);
        KdEquipmentBindingActivity stb = Robolectric.buildActivity(KdEquipmentBindingActivity.class,
                new Intent().putExtra("flag", 818).putExtra("azg", "王工")).setup().get();
        // Restores the saved network info so the submit that follows can reach the server.
        KdServer.online(true);
        ((EditText) stb.findViewById(R.id.activity_kd_equipment_binding_edit_code)).setText("00:1A:2B:3C:4D:09");
        stb.findViewById(R.id.activity_kd_equipment_binding_btn_submit).performClick();
        closePopup(stb);
        // The log's first entry holds exactly the typed MAC.
        assertEquals("00:1A:2B:3C:4D:09", mServer.collection("KD:log").get(0).getAsJsonObject()
                .getAsJsonObject("fields").get("mac").getAsString());
    }
}
