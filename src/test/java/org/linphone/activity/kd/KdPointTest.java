/*
 * Robolectric tests for the map screens that manage network points, with location, camera and
 * storage permissions granted first so no screen stops at a permission request. Each test drives
 * one or more screens. Any screen started for a result is answered by hand, through answer or
 * receiveResult, and what was saved is read back with mServer.record or mServer.collection. The
 * tests cover the cables and cores of point 101, a cable route with an added bend, and a point
 * added through its place, uplink and photo and then edited. They also cover a dedicated-line core
 * added after its options failed to load offline, and a form reset together with an
 * offline-then-online edit of a point's remark.
 */
package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.kd.KdServer.count;
import static org.linphone.activity.kd.KdServer.list;
import static org.linphone.activity.kd.KdServer.root;
import static org.linphone.activity.kd.KdServer.text;
import static org.linphone.SeedServer.waitFor;
import static org.linphone.SeedServer.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.beans.PicsBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The network on the map: cables and cores of a point, cable routes, adding and editing points. */
@RunWith(RobolectricTestRunner.class)
public class KdPointTest {
    private KdServer mServer;

    @Before
    public void start() throws Exception {
        mServer = new KdServer();
        // Granted on the application before any screen is built, so screens that use the location,
        // the camera or files go straight to their work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /** The request the screen opened for a result, answered. */
    static void answer(Activity screen, Intent result) {
        // Takes the request the screen last started for a result and delivers RESULT_OK with the
        // same intent, so its request code matches; call it only after the screen has started such
        // a request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void cablesAndCoresOfAPointAreListedAddedAndEdited() throws Exception {
        // The cable list for point 101 groups cores under cables: one cable with two cores to
        // begin with.
        KdLxActivity cables = Robolectric.buildActivity(KdLxActivity.class, new Intent().putExtra("dwid", 101)).setup().get();
        ExpandableListView elv = cables.findViewById(R.id.activity_kd_lx_elv);
        waitFor(() -> elv.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));

        // a new core on the cable
        KdLxDetailActivity core = Robolectric.buildActivity(KdLxDetailActivity.class, new Intent().putExtra("zlid", 401)).setup().get();
        Spinner states = core.findViewById(R.id.activity_kd_lx_detail_spinner_zt);
        waitFor(() -> states.getAdapter().getCount() == 3);
        ((EditText) core.findViewById(R.id.activity_kd_lx_detail_edit_lxbh)).setText("3");
        // Selection 1 is the second state, and it is stored as the expected text in zt.
        states.setSelection(1);
        core.findViewById(R.id.activity_kd_lx_detail_btn_submit).performClick();
        waitFor(core::isFinishing);
        JsonObject added = mServer.record("KD:kd_lx", "lxbh", "3");
        assertEquals("401", added.get("zlid").getAsString());
        assertEquals("占用", added.get("zt").getAsString());
        // The list is refreshed by hand because the core form sends it no result; after the
        // refresh the cable shows three cores.
        cables.onRefresh();
        waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(0) == 3);

        // a new cable at the point, then its name changed
        KdZlDetailActivity cable = Robolectric.buildActivity(KdZlDetailActivity.class, new Intent().putExtra("dwid", 101)).setup().get();
        waitFor(() -> ((Spinner) cable.findViewById(R.id.activity_kd_zl_detail_spinner_zt)).getAdapter().getCount() == 3);
        ((EditText) cable.findViewById(R.id.activity_kd_zl_detail_edit_bh)).setText("ZL-02");
        ((EditText) cable.findViewById(R.id.activity_kd_zl_detail_edit_name)).setText("2号主缆");
        cable.findViewById(R.id.activity_kd_zl_detail_btn_submit).performClick();
        waitFor(cable::isFinishing);
        // The new cable's id is taken from the stored record, because the form hands nothing back.
        String id = mServer.record("KD:kd_zl", "bh", "ZL-02").get("id").getAsString();
        KdZlDetailActivity rename = Robolectric.buildActivity(KdZlDetailActivity.class,
                new Intent().putExtra("id", Integer.parseInt(id))).setup().get();
        // The edit form fills its fields from the server, so waiting for the name shows the load
        // is done before the field is overwritten.
        waitFor(() -> "2号主缆".equals(text(rename.findViewById(R.id.activity_kd_zl_detail_edit_name))));
        ((EditText) rename.findViewById(R.id.activity_kd_zl_detail_edit_name)).setText("二号主缆");
        rename.findViewById(R.id.activity_kd_zl_detail_btn_submit).performClick();
        waitFor(rename::isFinishing);
        assertEquals("二号主缆", mServer.record("KD:kd_zl", "id", id).get("name").getAsString());
    }

    @Test
    public void aCableRouteIsShownAndABendAdded() throws Exception {
        // KdMapTest.point builds the point passed as "current"; fid 102 names its uplink, so the
        // route runs from 101 toward 102.
        KdZxPathActivity path = Robolectric.buildActivity(KdZxPathActivity.class,
                new Intent().putExtra("current", KdMapTest.point("{\"id\":101,\"la\":24.9112,\"lo\":118.5922,\"lbimg\":\"AP\",\"fid\":\"102\"}")))
                .setup().get();
        // the route runs 101 → bend → 102 → 103; tapping the first point offers to edit its route to the uplink
        com.baidu.mapapi.map.MapView pathMap = path.findViewById(R.id.activity_kd_zx_path_mapview);
        // Centring and tapping are repeated inside the wait because the map may not be sized or
        // drawn yet; once centred on 101, a tap in the middle hits that point and the edit button
        // shows.
        waitFor(() -> {
            pathMap.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(24.9112, 118.5922)));
            KdMapTest.tap(pathMap, pathMap.getWidth() / 2f, pathMap.getHeight() / 2f);
            return path.findViewById(R.id.activity_kd_zx_path_btn_edit_zx).getVisibility() == android.view.View.VISIBLE;
        });
        path.findViewById(R.id.activity_kd_zx_path_btn_edit_zx).performClick();
        // The route screen's start may come later than the click, so the test waits until a start
        // for result is recorded.
        waitFor(() -> shadowOf(path).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(path).getNextStartedActivityForResult().intent;
        assertEquals(KdZxActivity.class.getName(), edit.getComponent().getClassName());

        KdZxActivity route = Robolectric.buildActivity(KdZxActivity.class, edit).setup().get();
        // settle lets the route screen's loads finish before the map is tapped.
        SeedServer.settle();
        com.baidu.mapapi.map.MapView map = route.findViewById(R.id.activity_kd_zx_mapview);
        // A tap a third of the way across adds a bend at that spot; submit then asks for
        // confirmation before saving.
        KdMapTest.tap(map, map.getWidth() / 3f, map.getHeight() / 3f);
        route.findViewById(R.id.activity_kd_zx_btn_submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(route::isFinishing);
        JsonObject saved = null;
        // The loop keeps the collection's last element, taken here as the route just saved.
        for (com.google.gson.JsonElement e : mServer.collection("KD:kd_zx")) saved = e.getAsJsonObject();
        assertEquals("101", saved.get("dwid1").getAsString());
        assertEquals("102", saved.get("dwid2").getAsString());
        // the bend that was there and the new one
        assertEquals(2, saved.get("zx").getAsString().split(";").length);
        assertTrue(saved.get("zx").getAsString().startsWith("24.9115,118.5925;"));
    }

    @Test
    public void aPointIsAddedWithPlaceUplinkAndPhotoThenEdited() throws Exception {
        KdPointMapActivity map = Robolectric.buildActivity(KdPointMapActivity.class).setup().get();
        // The manage button only shows once the map screen is ready; it opens the project form in
        // add mode for the category shown in its title.
        waitFor(() -> map.findViewById(R.id.kd_point_map_contain_btn_manage).getVisibility() == android.view.View.VISIBLE);
        map.findViewById(R.id.kd_point_map_contain_btn_manage).performClick();
        KdProjectSelectActivity form = Robolectric.buildActivity(KdProjectSelectActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals("新增 AP盒", text(form.findViewById(R.id.activity_kd_project_select_text_lb)));

        // the place, picked on the location map
        form.findViewById(R.id.activity_kd_project_add_btn_map).performClick();
        Intent placeRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        // The location screen returns the picked LatLng under "point"; submit is pressed again on
        // each check until the screen finishes.
        KdLocationSelectActivity place = Robolectric.buildActivity(KdLocationSelectActivity.class, placeRequest).setup().get();
        // the fix's place, named after the nearest known place (reverse geocoding)
        waitFor(() -> "地址:福建省泉州市鲤城区中山中路".equals(text(place.findViewById(R.id.activity_kd_location_select_text_address))));
        waitFor(() -> {
            place.findViewById(R.id.activity_kd_location_select_btn_submit).performClick();
            return place.isFinishing();
        });
        Intent picked = shadowOf(place).getResultIntent();
        LatLng here = picked.getParcelableExtra("point");
        // The latitude is a double, so it is compared within 1e-6.
        assertEquals(24.9110, here.latitude, 1e-6);
        // Passing the result back with the original request intent lets the form take the picked
        // place.
        shadowOf(form).receiveResult(placeRequest, Activity.RESULT_OK, picked);
        ((EditText) form.findViewById(R.id.activity_kd_project_add_edit_local)).setText("东海3号AP盒");
        ((EditText) form.findViewById(R.id.activity_kd_project_add_edit_count)).setText("16");
        ((Spinner) form.findViewById(R.id.activity_kd_project_add_spinner_zt)).setSelection(2);
        ((Spinner) form.findViewById(R.id.activity_kd_project_add_spinner_cable)).setSelection(1);

        // the uplink, chosen among the points near the place
        form.findViewById(R.id.activity_kd_project_add_btn_bh_map).performClick();
        // the uplink map opens once the near points are in
        waitForStarted(form, KdSlbhMapActivity.class);
        // The request is taken only after waitForStarted, so it is the uplink map's and not an
        // earlier one.
        Intent uplinkRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        KdSlbhMapActivity uplink = Robolectric.buildActivity(KdSlbhMapActivity.class, uplinkRequest).setup().get();
        Spinner numbers = uplink.findViewById(R.id.activity_kd_slbh_map_spinner_number);
        int at = -1;
        // Entries read as the id in brackets and then the name; the index of point 102 is searched
        // rather than assumed, and at stays -1 if it is absent.
        for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
            if (numbers.getAdapter().getItem(i).toString().equals("(102) 东海分纤箱")) at = i;
        }
        numbers.setSelection(at);
        // Idling the main looper runs the spinner's selection callback before submit, so the
        // chosen point is in the result intent.
        shadowOf(Looper.getMainLooper()).idle();
        uplink.findViewById(R.id.activity_kd_slbh_map_btn_submit).performClick();
        shadowOf(form).receiveResult(uplinkRequest, Activity.RESULT_OK, shadowOf(uplink).getResultIntent());
        assertEquals("102", text(form.findViewById(R.id.activity_kd_project_add_edit_number)));

        // a near photo
        form.findViewById(R.id.activity_kd_project_add_img_near).performClick();
        File photo = new File(form.getCacheDir(), "near.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The selector's answer carries file paths under EXTRA_RESULT; one path gives one row in
        // the near-photo list.
        answer(form, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
        assertEquals(1, count(root(form), R.id.activity_kd_project_add_recycler_near));

        form.findViewById(R.id.activity_kd_project_add_btn_submit).performClick();
        // Submit opens a confirm screen with the form's values; only that screen's submit saves.
        KdProjectConfirmActivity confirm = Robolectric.buildActivity(KdProjectConfirmActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("东海3号AP盒", text(confirm.findViewById(R.id.activity_kd_project_confirm_text_local)));
        confirm.findViewById(R.id.activity_kd_project_confirm_btn_submit).performClick();
        waitFor(confirm::isFinishing);
        // Once the save is done the form is finishing too, so one confirmation closes both
        // screens.
        assertTrue(form.isFinishing());
        JsonObject added = mServer.record("KD:kd_point", "name", "东海3号AP盒");
        // The category is stored as lb 22 and the uplink as fid 102; im1 holds a path containing
        // /files/, not the local cache path of the photo.
        assertEquals("22", added.get("lb").getAsString());
        assertEquals("102", added.get("fid").getAsString());
        assertTrue(added.get("im1").getAsString().contains("/files/"));

        // found by part of its name and edited: a new remark, the photo, count, state and cable kept
        KdProjectSelectActivity again = Robolectric.buildActivity(KdProjectSelectActivity.class,
                form.getIntent()).setup().get();
        ((EditText) again.findViewById(R.id.activity_kd_project_select_edit_search)).setText("3号AP");
        again.findViewById(R.id.activity_kd_project_select_btn_search).performClick();
        waitFor(() -> count(root(again), R.id.activity_kd_project_select_rv_points) == 1);
        list(root(again), R.id.activity_kd_project_select_rv_points).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> count(root(again), R.id.activity_kd_project_add_recycler_near) == 1);
        ((EditText) again.findViewById(R.id.activity_kd_project_add_edit_remark)).setText("16口");
        again.findViewById(R.id.activity_kd_project_add_btn_submit).performClick();
        KdProjectConfirmActivity confirmEdit = Robolectric.buildActivity(KdProjectConfirmActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        confirmEdit.findViewById(R.id.activity_kd_project_confirm_btn_submit).performClick();
        waitFor(confirmEdit::isFinishing);
        JsonObject edited = mServer.record("KD:kd_point", "name", "东海3号AP盒");
        // The remark is saved wrapped in braces with a trailing space, while the fields left alone
        // keep their earlier values: photo path, count 16, and the state and cable picked by
        // index.
        assertEquals("{ 16口 } ", edited.get("ms").getAsString());
        assertEquals(added.get("im1").getAsString(), edited.get("im1").getAsString());
        assertEquals("16", edited.get("rjs").getAsString());
        assertEquals("待建", edited.get("dqzt").getAsString());
        assertEquals("24芯", edited.get("lx").getAsString());
    }

    @Test
    public void aDedicatedLineCoreIsAddedWhenItsOptionsCouldNotLoad() throws Exception {
        // opened offline, the options never load; back online a 专线 core is still added
        KdServer.online(false);
        // Built offline, the core form's option requests fail; back online, the radio button still
        // sets the type and the submit goes through.
        KdLxDetailActivity core = Robolectric.buildActivity(KdLxDetailActivity.class, new Intent().putExtra("zlid", 401)).setup().get();
        KdServer.online(true);
        ((EditText) core.findViewById(R.id.activity_kd_lx_detail_edit_lxbh)).setText("4");
        ((android.widget.RadioButton) core.findViewById(R.id.activity_kd_lx_detail_rb_1)).setChecked(true);
        core.findViewById(R.id.activity_kd_lx_detail_btn_submit).performClick();
        waitFor(core::isFinishing);
        // The dedicated-line type in ywlx comes from the radio choice, since the spinner's options
        // never loaded.
        assertEquals("专线", mServer.record("KD:kd_lx", "lxbh", "4").get("ywlx").getAsString());
    }

    @Test
    public void aNewPointAfterAnEditStartsEmptyAndARetriedEditWrapsTheRemarkOnce() throws Exception {
        KdPointMapActivity map = Robolectric.buildActivity(KdPointMapActivity.class).setup().get();
        waitFor(() -> map.findViewById(R.id.kd_point_map_contain_btn_manage).getVisibility() == android.view.View.VISIBLE);
        map.findViewById(R.id.kd_point_map_contain_btn_manage).performClick();
        KdProjectSelectActivity form = Robolectric.buildActivity(KdProjectSelectActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.activity_kd_project_select_edit_search)).setText("东海1号");
        form.findViewById(R.id.activity_kd_project_select_btn_search).performClick();
        // Searching by name finds point 101's entry, and picking it fills the form for editing.
        waitFor(() -> count(root(form), R.id.activity_kd_project_select_rv_points) == 1);
        list(root(form), R.id.activity_kd_project_select_rv_points).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) form.findViewById(R.id.activity_kd_project_add_edit_count)).setText("16");
        // a category tapped: the new point's form keeps nothing of the edited one
        list(root(form), R.id.activity_kd_project_select_rv_lb).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first category starts a new point, and the count typed for the edited point
        // must not carry over.
        assertEquals("", text(form.findViewById(R.id.activity_kd_project_add_edit_count)));

        // an edit tried offline, then again: the remark is wrapped once
        Intent edit = new Intent().putExtra("type", "edit").putExtra("id", 101).putExtra("dx", "0").putExtra("lb", "22")
                .putExtra("name", "东海1号AP盒").putExtra("ms", "9口").putExtra("fid", "102").putExtra("dqzt", "在用")
                .putParcelableArrayListExtra("im1", new ArrayList<PicsBean>()).putParcelableArrayListExtra("im2", new ArrayList<PicsBean>())
                .putIntegerArrayListExtra("delIds", new ArrayList<>());
        // The intent is an edit of point 101 with no photos and no deletions, so the confirm
        // screen can be opened without the form.
        KdProjectConfirmActivity confirm = Robolectric.buildActivity(KdProjectConfirmActivity.class, edit).setup().get();
        KdServer.online(false);
        // The offline submit fails; the online retry must still send the remark wrapped once, not
        // the already wrapped remark wrapped again.
        confirm.findViewById(R.id.activity_kd_project_confirm_btn_submit).performClick();
        KdServer.online(true);
        confirm.findViewById(R.id.activity_kd_project_confirm_btn_submit).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("{ 9口 } ", mServer.record("KD:kd_point", "id", "101").get("ms").getAsString());
    }
}
