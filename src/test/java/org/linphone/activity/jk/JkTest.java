/*
 * Tests the first-version camera screens against a SeedServer: the camera list with its ad banner,
 * the live player, playback by day, the recordings calendar and full screen. Each next screen is
 * built from the intent its caller started, through DeviceScreens.next or started. A result from
 * the calendar is handed back by hand with receiveResult. Some waits count laid-out child rows, so
 * these tests depend on the tall screen set by the Config qualifier. A fresh server per test keeps
 * the seeded cameras the same in every test.
 */
package org.linphone.activity.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.jk.DeviceScreens.next;
import static org.linphone.activity.jk.DeviceScreens.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Cameras, first version: the list with ads, the live view, playback by day and time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class JkTest {
    private SeedServer server;

    @Before
    public void setUp() throws Exception {
        server = new SeedServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 视频监控 lists the user's cameras and the one shared with him, below the ads; a camera opens its live view, which can go to playback. */
    @Test
    public void listCamerasThenWatchLive() {
        JkMainActivity main = open(JkMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.activity_jk_main_recycler);
        // Texts are joined with "|". Rows 1 and 2 carry "管理" because they are the user's own
        // cameras; row 3, the shared one, has none.
        SeedServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("1、大门|管理|2、车库|管理|3、仓库|", SeedServer.texts(list));
        // The banner's first child is its ViewPager, and one page means one ad.
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.activity_jk_main_banner)).getChildAt(0);
        assertEquals(1, ads.getAdapter().getCount());

        // Row 0 is the camera "大门", and the player's action bar must show that name.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        JkPlayerActivity player = next(main, JkPlayerActivity.class);
        assertEquals("大门", player.getSupportActionBar().getTitle());
        // The voice button must be visible for this camera.
        assertEquals(View.VISIBLE, player.findViewById(R.id.activity_jk_player_btn_voice).getVisibility());
        // the stand-in player reaches no stream: the screen says so
        SeedServer.idleUntil(() -> "播放失败,请重试".equals(ShadowToast.getTextOfLatestToast()));

        player.findViewById(R.id.activity_jk_player_btn_repeat).performClick();
        JkRepeatActivity repeat = next(player, JkRepeatActivity.class);
        assertEquals("录像回放", repeat.getSupportActionBar().getTitle());
    }

    /** Playback: a day back, then a day picked in the calendar (marked for the days the camera keeps), then full screen. */
    @Test
    public void playBackByDayAndTime() {
        JkMainActivity main = open(JkMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.activity_jk_main_recycler);
        SeedServer.idleUntil(() -> list.getChildCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        JkPlayerActivity player = next(main, JkPlayerActivity.class);
        player.findViewById(R.id.activity_jk_player_btn_repeat).performClick();
        JkRepeatActivity repeat = next(player, JkRepeatActivity.class);

        // Playback opens on the day of ten minutes ago. For example, at 00:05 on 3月2日 the label
        // reads 3月1日. MONTH is zero-based, hence the +1.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MINUTE, -10);
        TextView date = repeat.findViewById(R.id.activity_jk_repeat_text_date);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日", date.getText().toString());
        // The "next day" button is hidden while the latest day is shown.
        assertEquals(View.INVISIBLE, repeat.findViewById(R.id.activity_jk_repeat_btn_date_add).getVisibility());

        repeat.findViewById(R.id.activity_jk_repeat_btn_date_reduce).performClick();
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime());
        TextView url = repeat.findViewById(R.id.activity_jk_repeat_text);
        // For a day D in yyyyMMdd form, the URL must end in
        // /web/rec/cam001?starttime=DtHHMMSSz&endtime=Dt235959z: any six-digit start time, and the
        // end at the last second of that day.
        assertTrue(url.getText().toString(), url.getText().toString().matches(".*/web/rec/cam001\\?starttime=" + yesterday + "t\\d{6}z&endtime=" + yesterday + "t235959z"));
        // Now that an earlier day is shown, the "next day" button must be visible again.
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.activity_jk_repeat_btn_date_add).getVisibility());

        repeat.findViewById(R.id.activity_jk_repeat_btn_date).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(repeat).getNextStartedActivityForResult();
        // The calendar is started for a result and gets "lxts" 7, the number of days this camera
        // keeps recordings for.
        assertEquals(7, pick.intent.getIntExtra("lxts", 0));
        JkCalendarActivity calendar = open(JkCalendarActivity.class, pick.intent);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // A day with recordings shows its number, a line break and "录". Tapping today's cell
        // finishes the calendar with the picked day as its result.
        SeedServer.withText(calendar.findViewById(R.id.activity_jk_calendar_calendarView), today + "\n录").performClick();
        assertTrue(calendar.isFinishing());
        // Robolectric does not deliver the result by itself, so the calendar's code and intent are
        // handed to the playback screen here.
        shadowOf(repeat).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        String todayStr = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
        assertTrue(url.getText().toString().contains("starttime=" + todayStr + "t"));

        // dragging the time ruler 240 px to the right (30 minutes at its zoom) plays from half an hour earlier
        String from = url.getText().toString().replaceAll(".*starttime=\\d{8}t(\\d{6})z.*", "$1");
        View ruler = repeat.findViewById(R.id.activity_jk_repeat_timerulerview);
        // The down event is at x 100 and the up event at x 340, which is the 240 px drag.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 340, 10, 0));
        SimpleDateFormat hms = new SimpleDateFormat("HHmmss", Locale.CHINA);
        // The time the URL should show is the old start time parsed as HHmmss minus 30 × 60000 ms.
        // For example, 083000 becomes 080000.
        String to = hms.format(new java.util.Date(hms.parse(from, new java.text.ParsePosition(0)).getTime() - 30 * 60000L));
        assertTrue(url.getText().toString(), url.getText().toString().contains("starttime=" + todayStr + "t" + to + "z"));

        repeat.findViewById(R.id.activity_jk_repeat_btn_fullscreen).performClick();
        Intent full = DeviceScreens.started(repeat, JkFullscreenActivity.class);
        assertTrue(full.getStringExtra("url").contains("starttime=" + todayStr + "t"));
        // Full screen gets the playing URL and "sound" "1".
        assertEquals("1", full.getStringExtra("sound"));
        Activity fullscreen = open(JkFullscreenActivity.class, full);
        fullscreen.findViewById(R.id.activity_jk_fullscreen_btn_back).performClick();
        assertTrue(fullscreen.isFinishing());
    }

    /** A day without recordings in the calendar is refused; a camera that keeps none opens no calendar. */
    @Test
    public void calendarRefusesDaysWithoutRecordings() {
        // A camera with "lxts" 0 closes the calendar at once and shows a toast saying there are no
        // recordings.
        JkCalendarActivity none = open(JkCalendarActivity.class, new Intent().putExtra("lxts", 0));
        assertTrue(none.isFinishing());
        assertEquals("没有录像记录", ShadowToast.getTextOfLatestToast());

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 1);
        JkCalendarActivity calendar = open(JkCalendarActivity.class, new Intent().putExtra("lxts", 1));
        // This check only runs when tomorrow falls in the current month, since only then is
        // tomorrow's cell in the month that is shown. With "lxts" 1 tomorrow has no recordings, so
        // tapping it must leave the calendar open.
        if (later.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            SeedServer.withText(calendar.findViewById(R.id.activity_jk_calendar_calendarView), String.valueOf(later.get(Calendar.DAY_OF_MONTH))).performClick();
            assertTrue(!calendar.isFinishing());
        }
    }
}
