/*
 * Exercises the friends and moments screens under Robolectric against the seeded server inherited
 * from OaTestBase. Each test builds an activity, waits for background answers with waitFor, then
 * drives views, dialogs and screens started for a result. It then checks views, toasts and the
 * server records that storedWith finds. Results from child screens are delivered by hand with
 * receiveResult, using the Intent the parent started, so the child screen's finish is not needed.
 * Several tests stop the server partway through to reach failure paths. moments reads a user's
 * moments with the same Globle_Mode call the app uses, so detail screens receive real beans.
 */
package org.linphone.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.oa.OaTestBase;
import org.linphone.activity.shop.ShopMerchantActivity;
import org.linphone.beans.oa.AddressBean;
import org.linphone.beans.friends.FriendBean;
import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.fragment.FriendsListFragment;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Finding people and friend requests, a friend's detail, moments: reading, posting, liking, commenting, deleting. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends OaTestBase {

    private FriendBean friend(String hyhy) {
        // Only hyhy is set and every other field keeps its default, so screens given this bean
        // must load the rest, which the tests wait for.
        FriendBean bean = new FriendBean();
        bean.setHyhy(hyhy);
        return bean;
    }

    @Test
    public void friendsList_showsTheAgreedFriendsAndOpensOne() {
        // no screen of the code hosts the list; a plain activity holds it here
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendsListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.activity_friends_list_recycler);
        waitFor("the friend", () -> texts(list).contains("张三"));
        clickText(list, "张三");
        Intent detail = nextStarted(host);
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The chosen friend reaches the detail screen as a parcelable FriendBean under "friend",
        // identified by hyhy.
        assertEquals("13800000001", ((FriendBean) detail.getParcelableExtra("friend")).getHyhy());
    }

    @Test
    public void searchAUserAndSendAFriendRequest() throws Exception {
        AddFriendActivity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.activity_add_friend_edit_search);
        edit.setText("13999999999");
        // Clicking the content layout runs the lookup for the number currently in the box.
        search.findViewById(R.id.activity_add_friend_layout_content).performClick();
        TextView result = search.findViewById(R.id.activity_add_friend_text_result);
        waitFor("the not-found answer", () -> result.getVisibility() == View.VISIBLE);
        // An unknown number shows the not-found text and keeps the screen open; a known number
        // opens the person's page and finishes the search screen.
        assertEquals("不存在", result.getText().toString());

        edit.setText("13800000002");
        search.findViewById(R.id.activity_add_friend_layout_content).performClick();
        waitFor("the person's page", () -> search.isFinishing());
        Intent person = nextStarted(search);
        assertEquals(FriendDetailActivity.class.getName(), person.getComponent().getClassName());

        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, person).setup().get();
        TextView add = detail.findViewById(R.id.activity_friend_detail_btn_add_friend);
        TextView name = detail.findViewById(R.id.activity_friend_detail_text_name);
        // Both conditions are awaited together, so the click reaches a screen whose details have
        // arrived.
        waitFor("the add button and the name", () -> add.getVisibility() == View.VISIBLE && "李四".equals(name.getText().toString()));
        add.performClick();
        // confirm receives the text for the dialog's input here, and null for the delete dialogs
        // below that have no input.
        confirm("我是测试用户");
        waitFor("the request", () -> detail.isFinishing());
        // storedWith finds the OA:hytxl record whose hyhy matches, so this reads the request
        // message from fjxx as the server stored it.
        assertEquals("我是测试用户", storedWith("OA:hytxl", "hyhy", "13800000002").get("fjxx").getAsString());

        FriendDetailActivity again = Robolectric.buildActivity(FriendDetailActivity.class, person).setup().get();
        TextView pending = again.findViewById(R.id.activity_friend_detail_btn_add_friend);
        // A second detail screen for the same person shows the pending text once the request is
        // stored.
        waitFor("the pending request", () -> "申请中...".equals(pending.getText().toString()));
    }

    @Test
    public void searchOpensTheIdThatWasLookedUp() {
        AddFriendActivity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.activity_add_friend_edit_search);
        edit.setText("13800000002");
        // The click starts the lookup for the number in the box; the edit that follows changes the
        // box before the answer returns.
        search.findViewById(R.id.activity_add_friend_layout_content).performClick();
        // typed on while the lookup runs; the page was opened for the new box text
        edit.setText("1380000000");
        waitFor("the person's page", () -> search.isFinishing());
        // The hyhy of the started page must be the number that was looked up, not the shorter text
        // typed afterwards.
        assertEquals("13800000002", nextStarted(search).getStringExtra("hyhy"));
    }

    @Test
    public void remarkBeforeTheDetailsArrive_waitsForThem() {
        // Stopping the server first means the detail screen cannot get its data, so the remark
        // item is reached while the details are missing.
        server.stop();
        FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, new Intent(app, FriendDetailActivity.class)
                .putExtra("isLoadById", true).putExtra("hyhy", "13800000001")).setup().get();
        // This is called after the screen has been built and started its load, and before the menu
        // is used.
        org.linphone.SeedServer.finishRequests();
        ImageView more = null;
        // The loop keeps the last ImageView among the toolbar's touchables and treats it as the
        // more button; if there is none, more stays null and the click throws.
        for (View v : a.findViewById(R.id.base_toolbar).getTouchables()) if (v instanceof ImageView) more = (ImageView) v;
        more.performClick();
        // crashed while the details were missing
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置备注");
        // toast() reads the latest toast at once, so the refusal must appear synchronously during
        // the click.
        assertEquals("等待加载", toast());
    }

    @Test
    public void friendDetail_remarkShortNumberShopAndDelete() throws Exception {
        // The bean carries only hyhy, so the name, nickname and address come from the load awaited
        // below.
        Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friend", friend("13800000001"));
        FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.activity_friend_detail_text_name);
        TextView shortNumber = a.findViewById(R.id.activity_friend_detail_btn_short_number);
        waitFor("the friend's details", () -> "张三".equals(name.getText().toString()) && shortNumber.getVisibility() == View.VISIBLE);
        assertEquals("昵称：张三", ((TextView) a.findViewById(R.id.activity_friend_detail_text_nickname)).getText().toString());
        assertEquals("上海", ((TextView) a.findViewById(R.id.activity_friend_detail_text_address)).getText().toString());

        a.findViewById(R.id.activity_friend_detail_btn_remark).performClick();
        confirm("老张");
        // After confirm, the name view shows the new remark, and the stored record's bz field
        // holds it.
        waitFor("the new remark", () -> "老张".equals(name.getText().toString()));
        assertEquals("老张", storedWith("OA:hytxl", "hyhy", "13800000001").get("bz").getAsString());

        // Before a short number exists the button offers to set one. After saving, it shows the
        // number with a prefix, and the server keeps it in OA:ksbh under xxh for the row whose zsh
        // is this friend.
        assertEquals("设置短号", shortNumber.getText().toString());
        shortNumber.performClick();
        confirm("12");
        waitFor("the short number", () -> "短号:12".equals(shortNumber.getText().toString()));
        assertEquals("12", storedWith("OA:ksbh", "zsh", "13800000001").get("xxh").getAsString());

        a.findViewById(R.id.activity_friend_detail_btn_shop2).performClick();
        Intent shop = nextStarted(a);
        assertEquals(ShopMerchantActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen receives the friend's hyhy as sjid.
        assertEquals("13800000001", shop.getStringExtra("sjid"));

        ImageView more = null;
        for (View v : a.findViewById(R.id.base_toolbar).getTouchables()) if (v instanceof ImageView) more = (ImageView) v;
        more.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除好友");
        confirm(null);
        waitFor("the deletion", () -> a.isFinishing());
        // Deleting the friend removes the OA:hytxl record, so storedWith returns null.
        assertNull(storedWith("OA:hytxl", "hyhy", "13800000001"));

        // the remark of someone who is no longer a friend is refused by the server
        FriendDetailActivity stale = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        TextView staleName = stale.findViewById(R.id.activity_friend_detail_text_name);
        // A new screen built from the same Intent still loads the details; the remark saved next
        // must then end in the failure toast.
        waitFor("the details", () -> "张三".equals(staleName.getText().toString()));
        stale.findViewById(R.id.activity_friend_detail_btn_remark).performClick();
        confirm("老张");
        waitFor("the refusal", () -> "修改失败".equals(toast()));
    }

    @Test
    public void aPersonsMoments_areListedAndOpen() {
        FriendBean zhang = friend("13800000001");
        zhang.setNc("张三");
        // Both nc and bz are set to the same name, so the list shows it whichever field the screen
        // reads.
        zhang.setBz("张三");
        PersonalFriendsCircleActivity a = Robolectric.buildActivity(PersonalFriendsCircleActivity.class,
                new Intent(app, PersonalFriendsCircleActivity.class).putExtra("data", zhang)).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_personal_friends_circle_recycler_view);
        waitFor("the moment", () -> texts(list).contains("今天去爬山了"));
        assertTrue(texts(list).contains("张三"));
        // findViewById on the RecyclerView returns the first row's content layout, and clicking it
        // opens the photo viewer.
        list.findViewById(R.id.activity_personal_friends_circle_item_layout_content).performClick();
        Intent photos = nextStarted(a);
        assertEquals(FriendsCirclePhotoActivity.class.getName(), photos.getComponent().getClassName());
        FriendsCirclePhotoActivity photo = Robolectric.buildActivity(FriendsCirclePhotoActivity.class, photos).setup().get();
        // The moment has one picture, so the page text is 1/1.
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.activity_friends_circle_photo_text_page)).getText().toString());
    }

    @Test
    public void anotherPersonWithoutMoments_replacesTheList() {
        ActivityController<PersonalFriendsCircleActivity> c = Robolectric.buildActivity(PersonalFriendsCircleActivity.class,
                new Intent(app, PersonalFriendsCircleActivity.class).putExtra("data", friend("13800000001"))).setup();
        RecyclerView list = c.get().findViewById(R.id.activity_personal_friends_circle_recycler_view);
        waitFor("the moment", () -> texts(list).contains("今天去爬山了"));
        // newIntent delivers the second person to the existing screen instead of building a new
        // one, so the adapter must drop the first person's data.
        c.newIntent(new Intent(app, PersonalFriendsCircleActivity.class).putExtra("data", friend("13800000002")));
        org.linphone.SeedServer.finishRequests();
        // the first person's moment stayed under the second one's header
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void postAMomentWithAPictureAndAPlace() throws Exception {
        AddFriendsCircleActivity a = Robolectric.buildActivity(AddFriendsCircleActivity.class).setup().get();
        clickText(a.getWindow().getDecorView(), "发送");
        // Sending empty text is refused with an immediate toast, before any picture is chosen.
        assertEquals("内容不能为空", toast());

        ((EditText) a.findViewById(R.id.activity_add_friends_circle_edit_content)).setText("新动态");
        // the picture: the add tile offers 视频 and 照片
        a.findViewById(R.id.activity_add_friends_circle_recycler_view).getTouchables().get(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片");
        // getNextStartedActivityForResult gives the Intent together with its request code; passing
        // that same Intent to receiveResult lets Robolectric route the result to the matching
        // request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File pic = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A decodable 16 by 16 PNG is written, so the picked path points at a real image file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(pic.getAbsolutePath());
        // The chosen paths come back as a string list under select_result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        // the place: the nearby-places screen answers with the first place
        a.findViewById(R.id.activity_add_friends_circle_btn_location).performClick();
        Intent poiIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        FriendsCirclePOIActivity poi = Robolectric.buildActivity(FriendsCirclePOIActivity.class, poiIntent).setup().get();
        RecyclerView places = poi.findViewById(R.id.activity_friends_circle_poi_recycler_view);
        // The test waits until the list holds more than one item, then clicks its first row.
        waitFor("the nearby places", () -> places.getAdapter().getItemCount() > 1);
        places.getChildAt(0).performClick();
        // The places screen's own result Intent is relayed to the posting screen, which then shows
        // the place on its location button.
        shadowOf(a).receiveResult(poiIntent, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        // The place text is read back from the button, so the stored record is compared with what
        // the screen displayed.
        String place = ((TextView) a.findViewById(R.id.activity_add_friends_circle_btn_location)).getText().toString();

        clickText(a.getWindow().getDecorView(), "发送");
        waitFor("the moment is posted", () -> a.isFinishing());
        JsonObject moment = storedWith("OA:pyq", "nr", "新动态");
        assertEquals(place, moment.get("zdywz").getAsString());
        // The stored img is a URL under the server's /files/ path, which shows the picture was
        // uploaded rather than its local path stored.
        assertTrue(moment.get("img").getAsString().startsWith(server.getBase() + "/files/"));
        // The stored la must start with 24.9.
        assertTrue(moment.get("la").getAsString().startsWith("24.9"));
    }

    @Test
    public void aPostThatFails_keepsTheScreenTheTextAndThePictureOrder() throws Exception {
        AddFriendsCircleActivity a = Robolectric.buildActivity(AddFriendsCircleActivity.class).setup().get();
        EditText content = a.findViewById(R.id.activity_add_friends_circle_edit_content);
        content.setText("发不出去");
        RecyclerView grid = a.findViewById(R.id.activity_add_friends_circle_recycler_view);
        grid.getTouchables().get(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        // Two pictures are picked, so the grid's order can be compared after the failure.
        for (int i = 0; i < 2; i++) {
            File pic = File.createTempFile("pic", ".png");
            try (FileOutputStream out = new FileOutputStream(pic)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            chosen.add(pic.getAbsolutePath());
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        // The server stops only after the pictures are attached, so only the send meets the
        // network failure.
        server.stop();
        clickText(a.getWindow().getDecorView(), "发送");
        waitFor("the network error", () -> "networkError".equals(toast()));
        // the screen closed as if posted, and the grid turned round
        assertFalse(a.isFinishing());
        assertEquals("发不出去", content.getText().toString());
        // The adapter data must equal the chosen paths element by element, in the same order.
        assertEquals(chosen, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData());
    }

    @Test
    public void aVideoWithoutText_thatCannotPlayOrUpload_leavesTheScreenUsable() throws Exception {
        AddFriendsCircleActivity a = Robolectric.buildActivity(AddFriendsCircleActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.activity_add_friends_circle_recycler_view);
        grid.getTouchables().get(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        Intent record = shadowOf(a).getNextStartedActivityForResult().intent;
        File broken = File.createTempFile("broken", ".mp4");
        // addException makes ShadowMediaPlayer throw an IOException when this path is set as a
        // data source, so the player cannot use the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IOException("unreadable"));
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("file", broken.getAbsolutePath()));
        // a blank player took the grid's place
        assertEquals("视频无法播放", toast());
        // After the playback failure the grid must stay visible, so another clip can be picked.
        assertEquals(View.VISIBLE, grid.getVisibility());

        grid.getTouchables().get(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        record = shadowOf(a).getNextStartedActivityForResult().intent;
        File video = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A short file is written, and addMediaInfo registers a 1000 ms duration with no
        // preparation delay for its path, so the shadow player accepts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("file", video.getAbsolutePath()));
        // The server is stopped after the clip is attached, so only the upload during send fails.
        server.stop();
        // no text: the video was refused as empty; a failed upload left the progress dialog up
        clickText(a.getWindow().getDecorView(), "发送");
        waitFor("the failed upload", () -> "转换失败".equals(toast()));
        // After the failure toast, the latest dialog must be dismissed and the screen must still
        // be open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cameraGrantedLater_thenAPlaceTurnedOff() throws Exception {
        // Camera is denied while the screen is built, so the screen requests it. Granting it and
        // then calling onRequestPermissionsResult with the last request code simulates the user
        // allowing it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AddFriendsCircleActivity a = Robolectric.buildActivity(AddFriendsCircleActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // the screen was built a second time: two send buttons
        assertEquals(1, Collections.frequency(texts(a.findViewById(R.id.base_toolbar)), "发送"));

        ((EditText) a.findViewById(R.id.activity_add_friends_circle_edit_content)).setText("不带位置");
        // The first result supplies this place with isShowLocation true; the second result turns
        // the place off with isShowLocation false and no poi.
        AddressBean place = new AddressBean();
        place.setAddress("清源山");
        place.setLa("24.95");
        place.setLo("118.60");
        a.findViewById(R.id.activity_add_friends_circle_btn_location).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("isShowLocation", true).putExtra("poi", place));
        a.findViewById(R.id.activity_add_friends_circle_btn_location).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("isShowLocation", false));
        clickText(a.getWindow().getDecorView(), "发送");
        waitFor("the moment is posted", () -> a.isFinishing());
        // the place turned off was still sent
        JsonObject moment = storedWith("OA:pyq", "nr", "不带位置");
        // With the place turned off, zdywz must be empty and la must be "0.0", which is a zero
        // double written as text.
        assertEquals("", moment.get("zdywz").getAsString());
        assertEquals("0.0", moment.get("la").getAsString());
    }

    @Test
    public void postAVideoMomentAndPlayIt() throws Exception {
        AddFriendsCircleActivity a = Robolectric.buildActivity(AddFriendsCircleActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.activity_add_friends_circle_edit_content)).setText("小视频");
        a.findViewById(R.id.activity_add_friends_circle_recycler_view).getTouchables().get(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        Intent record = shadowOf(a).getNextStartedActivityForResult().intent;
        // The video option starts the recording screen for a result.
        assertEquals(ActivityVideoLuZhi.class.getName(), record.getComponent().getClassName());
        // the recording screen records while its button is held and hands back the file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityVideoLuZhi camera = Robolectric.buildActivity(ActivityVideoLuZhi.class, record).setup().get();
        View hold = camera.findViewById(R.id.activity_video_lu_zhi_bt);
        // A down event at time 0 and an up event at 500 ms simulate holding the button for half a
        // second; the release must end with RESULT_OK and an .mp4 path.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("file").endsWith(".mp4"));
        // The file passed to the posting screen is a separate temp clip with registered media
        // info, not the recorder's file.
        File video = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("file", video.getAbsolutePath()));
        // Once a playable clip arrives, the surface view preview must be visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_add_friends_circle_surfaceview).getVisibility());

        clickText(a.getWindow().getDecorView(), "发送");
        waitFor("the video moment", () -> a.isFinishing());
        // The stored av must be a URL under the server's /files/ path, and the player must receive
        // it unchanged.
        String av = storedWith("OA:pyq", "nr", "小视频").get("av").getAsString();
        assertTrue(av.startsWith(server.getBase() + "/files/"));

        // The detail screen is built from the first of the seed user's moments as the server
        // returns them.
        FriendsCircleBean mine = moments("13800000000").get(0);
        FriendsCircleDetailActivity detail = Robolectric.buildActivity(FriendsCircleDetailActivity.class,
                new Intent(app, FriendsCircleDetailActivity.class).putExtra("data", mine)).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_friends_circle_detail_layout_video).getVisibility());
        detail.findViewById(R.id.activity_friends_circle_detail_img_video).performClick();
        Intent play = nextStarted(detail);
        // The detail screen passes the av URL unchanged to the player under URLKEY, and the player
        // gives it to its VideoView.
        assertEquals(av, play.getStringExtra(Activity_PlayVideo.URLKEY));
        Activity_PlayVideo player = Robolectric.buildActivity(Activity_PlayVideo.class, play).setup().get();
        assertEquals(av, shadowOf((VideoView) player.findViewById(R.id.activity_play_video_videoview)).getVideoURIString());
    }

    @Test
    public void recordingWithoutStorage_handsBackNoFile() {
        // With storage unmounted, releasing the button must finish the screen with RESULT_CANCELED
        // and no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ActivityVideoLuZhi camera = Robolectric.buildActivity(ActivityVideoLuZhi.class).setup().get();
        View hold = camera.findViewById(R.id.activity_video_lu_zhi_bt);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // crashed on the missing file
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void momentDetail_likeCommentPlaceAndDelete() throws Exception {
        // The first seeded friend's moment is read from the server, so the detail screen starts
        // from a real bean that includes its comments.
        FriendsCircleBean zhangs = moments("13800000001").get(0);
        FriendsCircleDetailActivity a = Robolectric.buildActivity(FriendsCircleDetailActivity.class,
                new Intent(app, FriendsCircleDetailActivity.class).putExtra("data", zhangs)).setup().get();
        assertTrue(texts(a.findViewById(R.id.activity_friends_circle_detail_recycler_comment)).contains("风景不错"));

        a.findViewById(R.id.activity_friends_circle_detail_btn_comment).performClick();
        // popup() and clickText are inherited; the like is chosen by its label in the popup opened
        // by the comment button.
        clickText(popup(), "点赞");
        TextView praise = a.findViewById(R.id.activity_friends_circle_detail_list_praise);
        waitFor("the like", () -> praise.getText().toString().contains("测试用户"));
        // A like is stored as an OA:pyqpj record with pjlx 0, while a comment is found by its pjnr
        // text.
        assertEquals("0", storedWith("OA:pyqpj", "pjlx", "0").get("pjlx").getAsString());

        ((EditText) a.findViewById(R.id.activity_friends_circle_detail_edit_content)).setText("真好看");
        a.findViewById(R.id.activity_friends_circle_detail_btn_send).performClick();
        RecyclerView comments = a.findViewById(R.id.activity_friends_circle_detail_recycler_comment);
        waitFor("the comment", () -> texts(comments).contains("真好看"));
        assertNotNull(storedWith("OA:pyqpj", "pjnr", "真好看"));

        a.findViewById(R.id.activity_friends_circle_detail_text_address).performClick();
        Intent where = nextStarted(a);
        assertEquals(FriendLocationActivity.class.getName(), where.getComponent().getClassName());
        Robolectric.buildActivity(FriendLocationActivity.class, where).setup();

        // one's own moment can be deleted
        CountDownLatch posted = new CountDownLatch(1);
        // The seed user's moment is added directly through Globle_Mode.pyq_add with no pictures,
        // not through the posting screen. The latch counts down only in callBack, so a network
        // error makes the await below fail after 10 s.
        Globle_Mode.pyq_add(app, new ArrayList<>(), "我的动态", "24.9", "118.6", "", "", "", new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean ok, String msg) {
                posted.countDown();
            }

            @Override
            public void networkError() {
            }

            @Override
            public void networkConttionTimeOut() {
            }
        });
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        FriendsCircleDetailActivity mine = Robolectric.buildActivity(FriendsCircleDetailActivity.class,
                new Intent(app, FriendsCircleDetailActivity.class).putExtra("data", moments("13800000000").get(0))).setup().get();
        mine.findViewById(R.id.activity_friends_circle_detail_btn_delete).performClick();
        confirm(null);
        waitFor("the deletion", () -> mine.isFinishing());
        // The success text must be the latest toast once the screen finishes.
        assertEquals("删除成功", toast());
        assertNull(storedWith("OA:pyq", "nr", "我的动态"));
    }

    @Test
    public void momentDetail_withoutLikes_showsAndScrollsItsComments() throws Exception {
        FriendsCircleBean zhangs = moments("13800000001").get(0);
        // The bean goes through a Gson JSON tree so it can be edited: dz is removed and 40 copies
        // of the first pl entry are appended. pl must therefore hold at least one comment, or
        // get(0) throws.
        JsonObject json = new Gson().toJsonTree(zhangs).getAsJsonObject();
        json.remove("dz");
        JsonArray pl = json.getAsJsonArray("pl");
        for (int i = 0; i < 40; i++) pl.add(pl.get(0));
        // crashed on the missing like list
        FriendsCircleDetailActivity many = Robolectric.buildActivity(FriendsCircleDetailActivity.class,
                new Intent(app, FriendsCircleDetailActivity.class).putExtra("data", new Gson().fromJson(json, FriendsCircleBean.class))).setup().get();
        assertEquals(View.VISIBLE, many.findViewById(R.id.activity_friends_circle_detail_layout_comment).getVisibility());
        // Without dz the like list is hidden, while the comment area stays visible.
        assertEquals(View.GONE, many.findViewById(R.id.activity_friends_circle_detail_list_praise).getVisibility());
        // a drag scrolls down the comments (the touch listener kept every move from the ScrollView)
        View scroll = many.findViewById(R.id.activity_friends_circle_detail_scrollview);
        // The finger goes down at y 400 and moves from 360 to 100 in 20-pixel steps, which is 14
        // moves at times 40 to 300. It lifts at y 100 after dragging 300 pixels upward, and this
        // must scroll the view down.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 360; y >= 100; y -= 20) scroll.dispatchTouchEvent(MotionEvent.obtain(0, 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(scroll.getScrollY() > 0);

        // the first comment on a moment without comments and likes shows the comment area
        zhangs.getPl().clear();
        // With pl emptied, the comment area must start hidden on this screen.
        FriendsCircleDetailActivity first = Robolectric.buildActivity(FriendsCircleDetailActivity.class,
                new Intent(app, FriendsCircleDetailActivity.class).putExtra("data", zhangs)).setup().get();
        View area = first.findViewById(R.id.activity_friends_circle_detail_layout_comment);
        assertEquals(View.GONE, area.getVisibility());
        ((EditText) first.findViewById(R.id.activity_friends_circle_detail_edit_content)).setText("第一条");
        first.findViewById(R.id.activity_friends_circle_detail_btn_send).performClick();
        org.linphone.SeedServer.finishRequests();
        // After sending, the area must become visible without a reload, while the like list stays
        // hidden.
        assertEquals(View.VISIBLE, area.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.activity_friends_circle_detail_list_praise).getVisibility());
    }

    /** A person's moments as the app reads them (pyq_lst_dyh). */
    private List<FriendsCircleBean> moments(String who) throws Exception {
        // A one-element array lets the anonymous listener hand back the JSON, because a captured
        // local must be effectively final.
        String[] json = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        Globle_Mode.pyq_lst_dyh(app, who, 15, 1, new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean ok, String data) {
                json[0] = data;
                done.countDown();
            }

            @Override
            public void networkError() {
                // Errors count down as well, so the await returns and json[0] stays null. Gson
                // then returns null, and the caller's get(0) throws.
                done.countDown();
            }

            @Override
            public void networkConttionTimeOut() {
                done.countDown();
            }
        });
        // Waits up to 10 s; a listener that never answers fails this assert.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return new Gson().fromJson(json[0], new TypeToken<List<FriendsCircleBean>>() {
        }.getType());
    }
}
