/*
 * Drives the attendance screens under Robolectric against the server that OaTestBase starts, and
 * checks two things: what the views show and which records the server saved to its state file.
 * Each test builds an activity from the intent the office menu would send. It then alternates
 * clicks with waitFor polls, because the app's requests finish on other threads. The schedule test
 * runs the place-setting screen between two tries, since the schedule entry is refused until a
 * place record exists. The last test points the API base at an address it treats as unreachable,
 * to cover the failure path.
 */
package org.linphone.activity.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.WebActivity;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.mode.Globle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.ltlinphone.R;

/** Clock in and out, attendance places, statistics with reminders, and the shift schedule page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest extends OaTestBase {

    /** The 考勤 entry as the office menu hands it on ("sub"). */
    private static Intent attendance() {
        // Builds the sub list through Gson, so each SubBean needs no setters. Only the third entry
        // carries a url, and the schedule test later expects that url in the started WebActivity's
        // "url_data" bundle.
        ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub = new Gson().fromJson(
                "[{\"text\":\"地点设置\"},{\"text\":\"考勤统计\"},{\"text\":\"排班设置\",\"url\":\"http://127.0.0.1/web/pbsz\"}]",
                new TypeToken<ArrayList<AllAppBean.MenuBean.ItemBean.SubBean>>() {
                }.getType());
        // The intent has no component yet; each caller adds one with setClass before passing it to
        // Robolectric.
        return new Intent().putParcelableArrayListExtra("sub", sub);
    }

    @Test
    public void clockInAndOut_sendsTheStandInLocationAndShowsTheRecordedTime() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist before any lookup.
        AttendanceActivity a = Robolectric.buildActivity(AttendanceActivity.class,
                attendance().setClass(app, AttendanceActivity.class)).setup().get();
        TextView sb = a.findViewById(R.id.activity_attendance_btn_sb);
        // The button is not visible straight away, so the test polls until it is, advancing the
        // main looper on each round.
        waitFor("the 上班 button", () -> sb.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.activity_attendance_text_location)).getText().toString().contains("泉州"));

        sb.performClick();
        TextView sbState = a.findViewById(R.id.activity_attendance_text_sb);
        waitFor("the 上班 state", () -> sbState.getVisibility() == View.VISIBLE);
        assertTrue(sbState.getText().toString().startsWith("考勤状态：\n上班已签到 "));
        // storedWith returns the first OA:sign record whose kqtype is 上班. The la and lo values are
        // compared as strings, so any change in how the coordinates are formatted fails these
        // asserts.
        JsonObject sign = storedWith("OA:sign", "kqtype", "上班");
        assertEquals("24.911", sign.get("la").getAsString());
        assertEquals("118.592", sign.get("lo").getAsString());
        // The position report may reach the server after the sign-in does. It is therefore polled
        // with storedNow, which answers false instead of throwing when the state file can't be
        // read yet.
        waitFor("the position report", () -> storedNow("OA:huyoudw", "username", "13800000000"));

        TextView xb = a.findViewById(R.id.activity_attendance_btn_xb);
        waitFor("the 下班 button", () -> xb.getVisibility() == View.VISIBLE);
        xb.performClick();
        // If the latest dialog is not titled 提示, no dialog is confirmed and the 下班 state is
        // expected to appear on its own.
        if ("提示".equals(dialog().getTitleView().getText().toString())) {
            confirm(null); // before the end of the shift the app asks first
        }
        TextView xbState = a.findViewById(R.id.activity_attendance_text_xb);
        waitFor("the 下班 state", () -> xbState.getVisibility() == View.VISIBLE);
        assertNotNull(storedWith("OA:sign", "kqtype", "下班"));
    }

    @Test
    public void shiftSchedule_needsAPlaceFirst_thenOpensThePage() throws Exception {
        AttendanceActivity a = Robolectric.buildActivity(AttendanceActivity.class,
                attendance().setClass(app, AttendanceActivity.class)).setup().get();
        // clickText idles the main looper after the click, so the popup opened by 管理 is already
        // showing when popup() reads it.
        clickText(a.getWindow().getDecorView(), "管理");
        clickText(popup(), "排班设置");
        waitFor("the refusal", () -> "考勤地点未设置，请先设置".equals(toast()));
        // nextStarted removes the intent it returns from the queue of started activities. The
        // later schedule check therefore sees only activities started after this point.
        assertEquals(OutworkLocationSettingActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // a place is set on the place screen: the map's point, named in the dialog
        OutworkLocationSettingActivity places = Robolectric.buildActivity(OutworkLocationSettingActivity.class).setup().get();
        ListView list = places.findViewById(R.id.activity_outwork_location_setting_listview);
        MapView map = places.findViewById(R.id.activity_outwork_location_setting_mapview);
        // Submit is pressed only once the map holds location data, because the saved place is the
        // map's point.
        waitFor("the own position on the map", () -> map.getMap().getLocationData() != null);
        places.findViewById(R.id.activity_outwork_location_setting_btn_submit).performClick();
        // confirm types 总部 into the dialog's input and presses its positive button.
        confirm("总部");
        waitFor("the new place in the list", () -> list.getAdapter().getCount() == 1);
        JsonObject place = storedWith("OA:kqdz", "title", "总部");
        // The test never sets kqpc, so "50" is the value the app or the server supplies on its
        // own.
        assertEquals("50", place.get("kqpc").getAsString());

        clickText(a.getWindow().getDecorView(), "管理");
        clickText(popup(), "排班设置");
        // Each poll calls nextStarted, which removes one started intent per call. Any earlier
        // start is dropped until the WebActivity intent with the schedule url appears.
        waitFor("the schedule page", () -> {
            Intent next = nextStarted(a);
            return next != null && WebActivity.class.getName().equals(next.getComponent().getClassName())
                    && "http://127.0.0.1/web/pbsz".equals(next.getBundleExtra("url_data").getString("url"));
        });

        // a place is removed with its swipe button
        swipeButton(list, 0, 0).performClick();
        // The swipe removal has to empty both the shown list and the server's OA:kqdz collection.
        waitFor("the empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, stored("OA:kqdz").size());
    }

    @Test
    public void statistics_showTodaysSignsAndRemindTheAbsent() throws Exception {
        StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitFor("the rows", () -> texts(a.findViewById(R.id.activity_statistics_recycler_view)).contains("张三"));
        // The date button starts on today's date in yyyy-MM-dd form. endsWith is used because the
        // button's text puts other text before the date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(((TextView) a.findViewById(R.id.activity_statistics_btn_date)).getText().toString().endsWith(today));
        assertTrue(texts(a.findViewById(R.id.activity_statistics_recycler_view)).contains("上班：未打卡"));

        // clickText searches the tree in order, so the first 提醒 found is pressed. The click then
        // goes to the nearest ancestor that has a click listener.
        clickText(a.findViewById(R.id.activity_statistics_recycler_view), "提醒");
        waitFor("the reminder", () -> "发送成功".equals(toast()));
        // The reminder is found in OA:msg_send through its bjusername field; msg must hold the
        // fixed text the app sends.
        JsonObject msg = storedWith("OA:msg_send", "bjusername", "13800000001");
        assertEquals("未打卡,请及时打卡！", msg.get("msg").getAsString());
    }

    @Test
    public void statistics_departmentsUnreachable_theDateCanStillBePicked() {
        // This overrides the base address set in startServerAndLogIn, so every request the screen
        // makes goes to an address the test treats as unreachable.
        System.setProperty(Globle.API_BASE_PROPERTY, "http://127.0.0.1:1");
        StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitFor("the failure", () -> "部门获取失败".equals(toast()));
        a.findViewById(R.id.activity_statistics_btn_date).performClick();
        // Idling runs the work the click posted, so the picker fragment has been added before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getFragmentManager().findFragmentByTag(StatisticsActivity.DATE_PICKER_DIALOG_TAG));
    }
}
