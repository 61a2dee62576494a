/*
 * Tests the broadband point maps against a KdServer: the coverage map (tapping a marker, filtering
 * by type, measuring distance, place search and navigation), picking an AP box as a result, and a
 * single point's map leading to its uplink's map. The tap helper sends a down and up event pair at
 * one screen point. tapMarker centres the map on a place, lets the loaded points settle and taps
 * there, repeating until the expected text shows. Fine location permission is granted before each
 * test so the map screens can proceed.
 */
package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.kd.KdServer.text;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.BdGuideActivity;
import org.linphone.beans.kd.KdPointBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coverage map (filter, measure, navigate) and the maps of one point and of its uplink. */
@RunWith(RobolectricTestRunner.class)
public class KdMapTest {
    /**
     * These places must be where the server puts points 101 and 102, because tapMarker taps at the
     * centred place and expects that point's name.
     */
    private static final LatLng AP_101 = new LatLng(24.9112, 118.5922);
    private static final LatLng DP_102 = new LatLng(24.9120, 118.5930);
    private KdServer mServer;

    @Before
    public void start() throws Exception {
        mServer = new KdServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /** A finger tap on the map at a screen point. */
    static void tap(View map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the up event comes 50 ms later, so the map sees a
        // short tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Centres the map on the place and taps the marker standing there until the screen shows the text. */
    static void tapMarker(Activity screen, int mapId, LatLng place, int textId, String expected) {
        MapView map = screen.findViewById(mapId);
        waitFor(() -> {
            // each move reloads the points there (a move during a load is dropped, so it is repeated)
            map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(place));
            SeedServer.settle();
            // The tap lands 6 px above the centre so it falls on the marker standing at the
            // centred place.
            tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 6);
            // A false result makes waitFor run the whole move, settle and tap again.
            return expected.equals(text(screen.findViewById(textId)));
        });
    }

    static KdPointBean point(String json) {
        return new Gson().fromJson(json, KdPointBean.class);
    }

    @Test
    public void coverageMapShowsAPointWithItsUplinkFiltersMeasuresAndNavigates() {
        KdPointMapActivity map = Robolectric.buildActivity(KdPointMapActivity.class).setup().get();
        int mapId = R.id.kd_point_map_contain_mapview;
        tapMarker(map, mapId, AP_101, R.id.kd_point_map_contain_text_name, "[101]东海1号AP盒");
        // After its name, the screen fills in the point's uplink and the uplink's "12芯" fibre
        // count.
        waitFor(() -> "[102]东海分纤箱".equals(text(map.findViewById(R.id.kd_point_map_contain_text_sl))));
        assertEquals("12芯", text(map.findViewById(R.id.kd_point_map_contain_text_lx)));

        map.findViewById(R.id.kd_point_map_contain_btn_dh).performClick();
        Intent guide = shadowOf(map).getNextStartedActivity();
        assertEquals(BdGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide intent carries the tapped point's latitude, the same as AP_101.
        assertEquals(24.9112, guide.getDoubleExtra("cLa", 0), 1e-9);
        BdGuideActivity navigation = Robolectric.buildActivity(BdGuideActivity.class, guide).setup().get();
        // The guide screen must still open and report that the phone does not support navigation.
        waitFor(() -> "手机不支持导航".equals(text(navigation.findViewById(R.id.activity_bd_guide_text_status))));

        // type filter: 默认 shows AP boxes; 分纤箱 (the fourth entry) shows the distribution boxes
        ListView types = KdServer.find(map.findViewById(R.id.activity_kd_point_map_dropdownmenu), ListView.class);
        // The type menu has 5 entries, and entry 3 is "分纤箱".
        waitFor(() -> types.getAdapter().getCount() == 5);
        assertEquals("分纤箱", types.getAdapter().getItem(3));
        // Position and id are both 3. With that filter on, the marker at DP_102 shows the
        // distribution box.
        types.performItemClick(null, 3, 3);
        tapMarker(map, mapId, DP_102, R.id.kd_point_map_contain_text_name, "[102]东海分纤箱");

        // measuring: two taps on the map give the distance between them
        map.findViewById(R.id.kd_point_map_contain_btn_map_cj).performClick();
        MapView mapView = map.findViewById(mapId);
        // The two taps are 300 px apart on one horizontal line, 150 px below the centre.
        tap(mapView, mapView.getWidth() / 2f - 150, mapView.getHeight() / 2f + 150);
        tap(mapView, mapView.getWidth() / 2f + 150, mapView.getHeight() / 2f + 150);
        String total = text(map.findViewById(R.id.kd_point_map_contain_text_cj_total));
        // The total must read "合计 N 米" with N a whole number from 1 up, with no leading zero.
        assertTrue(total, total.matches("合计 [1-9]\\d* 米"));
    }

    @Test
    public void placeSearchSuggestsPlacesAndCentresTheMapOnThePickedOne() {
        KdPointMapActivity map = Robolectric.buildActivity(KdPointMapActivity.class).setup().get();
        shadowOf(map).clickMenuItem(R.id.action_search);
        View search = map.findViewById(R.id.activity_kd_point_map_searchview);
        KdServer.find(search, android.widget.EditText.class).setText("开元");
        ListView suggestions = KdServer.find(search, ListView.class);
        // Typing "开元" must give exactly one suggestion before it is picked.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        assertEquals("开元寺", suggestions.getAdapter().getItem(0));
        suggestions.performItemClick(null, 0, 0);
        SeedServer.settle();
        LatLng centre = ((MapView) map.findViewById(R.id.kd_point_map_contain_mapview)).getMap().getMapStatus().target;
        // The map's centre must end up on the picked place, within 1e-6 degrees.
        assertEquals(24.9139, centre.latitude, 1e-6);
        assertEquals(118.5847, centre.longitude, 1e-6);
    }

    @Test
    public void anApBoxIsPickedOnTheMap() {
        KdLocalMapActivity pick = Robolectric.buildActivity(KdLocalMapActivity.class).setup().get();
        // This screen shows the box name without the "[101]" prefix that the coverage map shows.
        tapMarker(pick, R.id.activity_kd_local_map_mapview, AP_101, R.id.activity_kd_local_map_text_name, "东海1号AP盒");
        pick.findViewById(R.id.activity_kd_local_map_btn_submit).performClick();
        Intent result = shadowOf(pick).getResultIntent();
        // Submitting returns the picked box's id 101 and its address in the result intent.
        assertEquals(101, result.getIntExtra("apid", -1));
        assertEquals("泉州市丰泽区东海街道1号", result.getStringExtra("address"));
    }

    @Test
    public void aPointsMapLeadsToItsUplinksMap() {
        KdSingleMapActivity single = Robolectric.buildActivity(KdSingleMapActivity.class,
                new Intent().putExtra("id", "101")).setup().get();
        waitFor(() -> "[101]东海1号AP盒".equals(text(single.findViewById(R.id.activity_kd_single_map_text_name))));
        waitFor(() -> "[102]东海分纤箱".equals(text(single.findViewById(R.id.activity_kd_single_map_text_sl))));
        // Tapping the uplink text starts the uplink map, which is built from that intent.
        single.findViewById(R.id.activity_kd_single_map_text_sl).performClick();
        Intent uplink = shadowOf(single).getNextStartedActivity();
        assertEquals(KdSlMapActivity.class.getName(), uplink.getComponent().getClassName());

        KdSlMapActivity sl = Robolectric.buildActivity(KdSlMapActivity.class, uplink).setup().get();
        // On the uplink map, point 101 can be tapped, and its uplink 102 must show again.
        tapMarker(sl, R.id.activity_kd_sl_map_mapview, AP_101, R.id.activity_kd_sl_map_text_name, "[101]东海1号AP盒");
        waitFor(() -> "[102]东海分纤箱".equals(text(sl.findViewById(R.id.activity_kd_sl_map_text_sl))));
    }
}
