/*
 * Tests the second-version camera screens against a SeedServer: the device list, its per-row "管理"
 * popup menu for renaming and sharing, the share list and its add or edit screen, recordings by
 * day, the camera tab fragment with its history screen, and the RTMP player. devices() opens the
 * list and waits for its three rows. menu() opens a row's popup and clicks an entry in the
 * ListView found inside it. playYesterdayAt23 walks a history-style screen to yesterday's 23:00
 * clip and is shared by the history and RTMP tests. Within one test the server keeps what earlier
 * requests changed, so a share made as one user shows up after Globle_Mode.userBean is switched to
 * the other account.
 */
package org.linphone.activity.jk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.jk.DeviceScreens.next;
import static org.linphone.activity.jk.DeviceScreens.open;
import static org.linphone.activity.jk.DeviceScreens.pass;
import static org.linphone.activity.jk.DeviceScreens.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.jk.DeviceScreens;
import org.linphone.activity.jk.JkFullscreenActivity;
import org.linphone.beans.UserBean;
import org.linphone.fragment.tab.JkFragment;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Cameras, second version: own and shared cameras, renaming, sharing, recordings by day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Jk2Test {
    private SeedServer server;

    @Before
    public void setUp() throws Exception {
        server = new SeedServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Jk2DeviceActivity devices() {
        Jk2DeviceActivity main = open(Jk2DeviceActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.activity_jk_main_recycler);
        // After this wait, callers can use findViewHolderForAdapterPosition for rows 0 to 2 at
        // once.
        SeedServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return main;
    }

    private static RecyclerView cameras(Activity main) {
        return main.findViewById(R.id.activity_jk_main_recycler);
    }

    /** Picks an entry (0 修改名称, 1 分享) of the "管理" menu of a camera row. */
    private static void menu(Activity main, int row, int entry) {
        // Presses the row's "more" button. Idling the main looper lets the popup window show
        // before it is read.
        cameras(main).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.jk_list_item_btn_more).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The entry index is passed as both position and id. The popup is the latest one the
        // application has seen.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, entry, entry);
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * ListView found, or null if there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** 视频监控: own cameras can be managed, the shared one only watched; a camera opens its recordings. */
    @Test
    public void listOwnAndSharedCameras() {
        Jk2DeviceActivity main = devices();
        assertEquals("1、大门|管理|2、车库|管理|3、仓库|", SeedServer.texts(cameras(main)));
        cameras(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent record = DeviceScreens.started(main, JkRecordActivity.class);
        assertEquals(3, record.getIntExtra("id", -1));
        // The default true means this assertion passes only if the extra is present and false,
        // which marks a camera that is shared, not owned.
        assertFalse(record.getBooleanExtra("isMind", true));
        // The -1 defaults fail the checks unless the list really puts the camera id and its
        // recording days into the intent.
        assertEquals(3, record.getIntExtra("lxts", -1));
        assertEquals("仓库", record.getStringExtra("name"));
    }

    /** 修改名称: an empty name is refused; a new one is stored and the list shows it. */
    @Test
    public void renameCamera() {
        Jk2DeviceActivity main = devices();
        menu(main, 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // Entry 0 starts the edit screen for a result, so the list can reload when it returns.
        Jk2DeviceInfoEditActivity screen = open(Jk2DeviceInfoEditActivity.class, edit.intent);
        EditText name = screen.findViewById(R.id.activity_jk2_device_info_edit_edit_name);
        assertEquals("大门", name.getText().toString());
        name.setText("");
        screen.findViewById(R.id.activity_jk2_device_info_edit_btn_submit).performClick();
        // The toast is read right after the click with no idling, so the empty name is refused
        // before any request is made.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("前门");
        screen.findViewById(R.id.activity_jk2_device_info_edit_btn_submit).performClick();
        SeedServer.idleUntil(() -> "成功".equals(DeviceScreens.popup()));
        // Two seconds is longer than the 1.5 s the status popup stays open, after which the edit
        // screen must be finishing.
        pass(2000);
        assertTrue(screen.isFinishing());
        // The edit screen's result is delivered by hand with RESULT_OK. That makes the list
        // reload, and its first row then shows the new name.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, null);
        SeedServer.idleUntil(() -> SeedServer.texts(cameras(main)).startsWith("1、前门|"));
    }

    /** 分享: share with an account (refusing a short or unknown one), edit the share, the other account sees the camera, delete it. */
    @Test
    public void shareCameraWithAccount() {
        Jk2DeviceActivity main = devices();
        menu(main, 0, 1);
        Jk2ShareActivity shares = next(main, Jk2ShareActivity.class);
        RecyclerView list = shares.findViewById(R.id.activity_jk2_share_rv);
        // A share list with no entries shows "暂无数据".
        SeedServer.idleUntil(() -> SeedServer.texts(list).contains("暂无数据"));

        shares.findViewById(R.id.activity_jk2_share_btn_add).performClick();
        Jk2AddShareActivity add = next(shares, Jk2AddShareActivity.class);
        EditText account = add.findViewById(R.id.activity_jk2_add_share_edit_username);
        account.setText("123");
        add.findViewById(R.id.activity_jk2_add_share_btn_submit).performClick();
        // After the short account the submit button is still enabled, so a second attempt can be
        // made at once.
        assertTrue(add.findViewById(R.id.activity_jk2_add_share_btn_submit).isEnabled());
        account.setText("13600000000");
        add.findViewById(R.id.activity_jk2_add_share_btn_submit).performClick();
        // An account of the right length that the server does not know is refused with a toast
        // after the request.
        SeedServer.idleUntil(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));

        account.setText("13900000000");
        ((EditText) add.findViewById(R.id.activity_jk2_add_share_edit_xm)).setText("李四");
        // Ticking this box gives the share the playback right that the list shows as "可看回放".
        add.findViewById(R.id.activity_jk2_cb_hf).performClick();
        add.findViewById(R.id.activity_jk2_add_share_btn_submit).performClick();
        SeedServer.idleUntil(() -> SeedServer.texts(list).contains("李四|13900000000|"));
        assertTrue(SeedServer.texts(list).contains("可看回放"));
        pass(2000);
        // After the popup time has passed, the add screen must be finishing and back on the share
        // list.
        assertTrue(add.isFinishing());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jk2_share_item_btn_more).performClick();
        DeviceScreens.pick("编辑");
        Jk2AddShareActivity edit = next(shares, Jk2AddShareActivity.class);
        // In edit mode the account field cannot take focus, so only the name and the right can
        // change.
        assertFalse(edit.findViewById(R.id.activity_jk2_add_share_edit_username).isFocusable());
        ((EditText) edit.findViewById(R.id.activity_jk2_add_share_edit_xm)).setText("老李");
        // Clicking the box again clears the playback right, so "可看回放" must be gone after the save.
        edit.findViewById(R.id.activity_jk2_cb_hf).performClick();
        edit.findViewById(R.id.activity_jk2_add_share_btn_submit).performClick();
        SeedServer.idleUntil(() -> SeedServer.texts(list).contains("老李|"));
        assertFalse(SeedServer.texts(list).contains("可看回放"));

        UserBean other = new UserBean();
        other.setUsername("13900000000");
        other.setPassword("123456");
        // From here on, the screens send their requests as the other account.
        Globle_Mode.userBean = other;
        Jk2DeviceActivity theirs = open(Jk2DeviceActivity.class, new Intent());
        SeedServer.idleUntil(() -> cameras(theirs).getChildCount() == 2);
        // That account sees its own "仓库" with "管理" and the shared "大门" without it, so sharing
        // added the camera to this list.
        assertEquals("1、仓库|管理|2、大门|", SeedServer.texts(cameras(theirs)));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jk2_share_item_btn_more).performClick();
        DeviceScreens.pick("删除");
        // Deleting asks for confirmation first, and the list is empty again once the share is
        // removed.
        DeviceScreens.confirm();
        SeedServer.idleUntil(() -> SeedServer.texts(list).contains("暂无数据"));
    }

    /** Recordings by day: the live stream is asked for, a day back lists that day's clips by hour, a clip plays full screen and downloads. */
    @Test
    public void recordingsByDay() {
        Jk2DeviceActivity main = devices();
        cameras(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        JkRecordActivity record = next(main, JkRecordActivity.class);
        assertEquals("大门", record.getSupportActionBar().getTitle());
        // The live button goes GONE once the live stream has been requested.
        SeedServer.idleUntil(() -> record.findViewById(R.id.activity_jk_record_btn_live).getVisibility() == View.GONE);

        record.findViewById(R.id.lt_date_picker_btn_prev).performClick();
        RecyclerView clips = record.findViewById(R.id.activity_jk_record_rv);
        // The previous day's adapter holds 48 items. row(clips, 3) also waits until row 3 is laid
        // out, since it is clicked next.
        SeedServer.idleUntil(() -> clips.getAdapter().getItemCount() == 48 && row(clips, 3) != null);
        // The list opens with the 00:00 and 01:00 rows. Row 3 is the 01:00 clip, whose file name
        // ends in "01.mp4" below.
        assertTrue(SeedServer.texts(clips).startsWith("00:00|00:00|10:00|01:00|01:00|10:00|"));

        row(clips, 3).performClick();
        // The playing mark shows on the clip that is now playing.
        assertEquals(View.VISIBLE, row(clips, 3).findViewById(R.id.jk_record_item_2_img_playing).getVisibility());
        record.findViewById(R.id.activity_jk_record_btn_fullscreen).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(yesterday.getTime());
        Intent full = DeviceScreens.started(record, JkFullscreenActivity.class);
        assertTrue(full.getStringExtra("url"), full.getStringExtra("url").endsWith("/web/rec/cam001/" + day + "01.mp4"));
        // A recorded clip goes to full screen with "sound" "0".
        assertEquals("0", full.getStringExtra("sound"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the downloader's own service runs in this process here
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // Binding the downloader's service then gets the binder of a service built in this
        // process.
        record.findViewById(R.id.activity_jk_record_btn_download).performClick();
        DeviceScreens.confirm();
        // DeviceScreens.waitFor advances the clock on each poll, which the downloader's posted
        // callbacks need before the "download finished" popup shows.
        DeviceScreens.waitFor(() -> "下载完成，已保存到相册".equals(DeviceScreens.popup()));
    }

    /** Opens yesterday's clips of a history screen and plays the one of 23:00. */
    private static String playYesterdayAt23(Activity screen, int picker, int list) {
        RecyclerView groups = screen.findViewById(list);
        DeviceScreens.waitFor(() -> groups.getAdapter() != null);
        // The current adapter is kept so the wait below can tell when the previous day's list has
        // replaced today's.
        RecyclerView.Adapter<?> today = groups.getAdapter();
        screen.findViewById(picker).findViewById(R.id.lt_date_picker_btn_prev).performClick();
        // Yesterday has 24 hour groups. Checking that the adapter object changed stops today's
        // list, if it also had 24 items, from being taken for yesterday's.
        DeviceScreens.waitFor(() -> groups.getAdapter() != today && groups.getAdapter().getItemCount() == 24);
        // Row 0 is the 23:00 group holding one recording, so groups run from the latest hour down.
        assertEquals("23:00|1个录像|", SeedServer.texts(row(groups, 0)));
        row(groups, 0).performClick();
        // Tapping the group opens it and adds its one clip under it, so the count goes from 24 to
        // 25.
        DeviceScreens.waitFor(() -> groups.getAdapter().getItemCount() == 25);
        assertEquals("23:00:00|", SeedServer.texts(row(groups, 1)));
        row(groups, 1).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The path the played clip's URL must end with, for example "/web/rec/cam001/D23.mp4" for
        // yesterday's date D in yyyyMMdd form.
        return "/web/rec/cam001/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(yesterday.getTime()) + "23.mp4";
    }

    /** The camera tab: a camera opens its live page and its clips of a day by hour; a clip plays, full screen too; an offline camera says so and closes. */
    @Test
    public void cameraTabWithHistory() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment right away, so its list view can be looked up on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JkFragment()).commitNow();
        RecyclerView tab = host.findViewById(R.id.fragment_jk_recycler);
        // Waits until the third row is laid out before the tab's texts are read.
        row(tab, 2);
        assertEquals("1、大门|管理|2、车库|管理|3、仓库|", SeedServer.texts(tab));

        row(tab, 0).performClick();
        Intent open = DeviceScreens.started(host, Jk2HistoryActivity.class);
        assertEquals("cam001", open.getStringExtra("sxtbh"));
        // The first camera is opened with its number "cam001" and "hf" "1".
        assertEquals("1", open.getStringExtra("hf"));
        Jk2HistoryActivity history = open(Jk2HistoryActivity.class, open);
        // The date picker becomes visible once the history screen has loaded the camera.
        DeviceScreens.waitFor(() -> history.findViewById(R.id.activity_jk2_history_datepicker).getVisibility() == View.VISIBLE);
        String clip = playYesterdayAt23(history, R.id.activity_jk2_history_datepicker, R.id.activity_jk2_history_rv);
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_jk2_history_btn_return).getVisibility());
        // While a clip plays, the return and download buttons are shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_jk2_history_btn_download).getVisibility());
        history.findViewById(R.id.activity_jk2_history_btn_fullscreen).performClick();
        assertTrue(DeviceScreens.started(history, JkFullscreenActivity.class).getStringExtra("url").endsWith(clip));
        history.findViewById(R.id.activity_jk2_history_btn_return).performClick();
        // Going back to live hides the return button again.
        assertEquals(View.GONE, history.findViewById(R.id.activity_jk2_history_btn_return).getVisibility());

        row(tab, 1).performClick();
        Jk2HistoryActivity offline = next(host, Jk2HistoryActivity.class);
        // The second camera is offline, so the history screen shows "离线" in a status popup.
        DeviceScreens.waitFor(() -> "离线".equals(DeviceScreens.popup()));
        pass(2000);
        // After the popup time has passed, the screen closes by itself.
        assertTrue(offline.isFinishing());
    }

    /** The RTMP player: live stream of an online camera, then a clip of a day and back to live; full screen gets what plays. */
    @Test
    public void rtmpLiveAndClips() {
        // These are the extras a list row would send: id, camera number, ownership, playback right
        // and 7 days of recordings.
        Intent intent = new Intent().putExtra("id", 1).putExtra("sxtbh", "cam001").putExtra("isMind", true).putExtra("hf", "1").putExtra("lxts", 7);
        JkRtmpPlayerActivity player = open(JkRtmpPlayerActivity.class, intent);
        // The progress bar is visible while the live stream of the online camera is being loaded.
        DeviceScreens.waitFor(() -> player.findViewById(R.id.activity_jk_rtmp_player_layout_probar).getVisibility() == View.VISIBLE);
        player.findViewById(R.id.activity_jk_rtmp_player_btn_fullscreen).performClick();
        // Before any clip is picked, full screen gets the live URL ending in /live/cam001.flv.
        assertTrue(DeviceScreens.started(player, JkRtmpFullscreenActivity.class).getStringExtra("url").endsWith("/live/cam001.flv"));

        String clip = playYesterdayAt23(player, R.id.activity_jk_rtmp_player_datepicker, R.id.activity_jk_rtmp_player_rv);
        assertEquals(View.VISIBLE, player.findViewById(R.id.activity_jk_rtmp_player_btn_return).getVisibility());
        player.findViewById(R.id.activity_jk_rtmp_player_btn_fullscreen).performClick();
        Intent full = DeviceScreens.started(player, JkRtmpFullscreenActivity.class);
        assertTrue(full.getStringExtra("url").endsWith(clip));
        // A clip goes to full screen with "sound" "0", unlike the live view.
        assertEquals("0", full.getStringExtra("sound"));
        open(JkRtmpFullscreenActivity.class, full);
        player.findViewById(R.id.activity_jk_rtmp_player_btn_return).performClick();
        // Going back to live hides the return button again.
        assertEquals(View.GONE, player.findViewById(R.id.activity_jk_rtmp_player_btn_return).getVisibility());
    }
}
