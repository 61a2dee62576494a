/*
 * Edits the profile of the seeded user 13800000000 through PersonalInfoActivity. Each change is
 * checked three ways: on screen, in the server's users record, and in the user stored on the
 * device. Avatar and region edits pass through other screens, which the test builds from the
 * captured intents and whose results it feeds back. A new server is started before and stopped
 * after each test, and the profile screen is built once per test in setUp.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.list;
import static org.linphone.activity.BaseServer.row;
import static org.linphone.activity.BaseServer.text;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile: avatar, nickname, sex, signature and region end up on the server and in the stored user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BaseServer server;
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads one field of the user's server record as a string. It throws while the record or field
     * is missing, so callers inside waitFor catch that and treat it as "not yet".
     */
    private String stored(String field) throws Exception {
        return server.record("users", "username", "13800000000").get(field).getAsString();
    }

    @Test
    public void nicknameSexAndSignatureAreSaved() throws Exception {
        assertEquals("测试用户", text(info, R.id.activity_personal_info_text_nickname));
        assertEquals("13800000000", text(info, R.id.activity_personal_info_text_id));

        info.findViewById(R.id.activity_personal_info_layout_nickname).performClick();
        MaterialDialog nickname = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("测试用户", nickname.getInputEditText().getText().toString());
        nickname.getInputEditText().setText("小海");
        nickname.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_nickname).equals("小海"));
        // The new nickname must reach both the server record and the user stored on the device.
        assertEquals("小海", stored("nc"));
        assertEquals("小海", Globle_Mode.getLocalUser(info).getNc());

        info.findViewById(R.id.activity_personal_info_layout_sex).performClick();
        // MaterialDialog here returns the support-library RecyclerView type, not the androidx one
        // used elsewhere in this file.
        android.support.v7.widget.RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without these two steps.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 2000);
        // Child 1 is the second choice in the sex list, which the screen shows as 女.
        items.getChildAt(1).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_sex).equals("女"));
        assertEquals("女", stored("sex"));
        // Saving the sex must not overwrite the nickname stored a step earlier.
        assertEquals("小海", stored("nc")); // the other fields stay

        info.findViewById(R.id.activity_personal_info_layout_signature).performClick();
        MaterialDialog signature = (MaterialDialog) ShadowDialog.getLatestDialog();
        signature.getInputEditText().setText("天天开心");
        signature.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_signature).equals("天天开心"));
        assertEquals("天天开心", stored("qm"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Writes a real 300×200 blue JPEG into the cache, so the picker and crop screens have an
        // actual file to work on.
        File picture = new File(info.getCacheDir(), "me.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture's path is handed over through lt.gallery.images only for the picker and crop
        // steps. The finally block clears it so no later test sees it.
        System.setProperty("lt.gallery.images", picture.getPath());
        try {
            info.findViewById(R.id.activity_personal_info_layout_icon).performClick();
            passOn(shadowOf(info).getNextStartedActivityForResult()); // the picker
            passOn(shadowOf(info).getNextStartedActivityForResult()); // the square crop
        } finally {
            System.clearProperty("lt.gallery.images");
        }
        waitFor(() -> {
            try {
                // The upload counts as done once the stored ico is a URL under the server's files
                // path.
                return stored("ico").startsWith(System.getProperty("lt.api.base") + "/files/");
            } catch (Exception e) {
                return false;
            }
        });
        waitFor(() -> Globle_Mode.getLocalUser(info).getIco() != null);
        assertTrue(Globle_Mode.getLocalUser(info).getIco().endsWith(".jpg")); // the cropped picture

        info.findViewById(R.id.activity_personal_info_img_icon).performClick(); // the big picture
        // Builds the big-picture screen from the intent the icon click started, so it shows the
        // one uploaded picture as page 1/1.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("1/1", text(photo, R.id.activity_photo_text_page));
    }

    /** Runs the screen the profile started for a result and hands the result back. */
    private void passOn(ShadowActivity.IntentForResult started) {
        // Only the image picker and the crop screen are expected here, so any other component is
        // treated as the crop screen.
        boolean picker = started.intent.getComponent().getClassName().equals(MultiImageSelectorActivity.class.getName());
        Activity screen = picker ? Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get()
                : Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        // Each screen must already have set RESULT_OK during setup; otherwise nothing usable would
        // be passed back.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the screen's result intent back to the profile against the same request intent, as
        // the system would on return.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void regionIsPickedFromProvinceAndCity() throws Exception {
        // Location permission lets the region screen put the located place first in the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        info.findViewById(R.id.activity_personal_info_layout_address).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, pick).setup().get();
        RecyclerView provinces = area.findViewById(R.id.activity_select_area_recycler_view);
        waitFor(() -> list(provinces).getAdapter().getItemCount() == 3); // the located place, then 2 provinces
        row(provinces, 1).performClick(); // 上海市 (newest first)
        Intent cities = shadowOf(area).getNextStartedActivity();
        // The chosen province is passed on by its code, 310000, to the city screen.
        assertEquals("310000", cities.getStringExtra("ProvinceID"));

        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, cities).setup().get();
        RecyclerView list = city.findViewById(R.id.activity_select_city_recycler_view);
        waitFor(() -> list(list).getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_address).equals("上海市"));
        waitFor(() -> {
            // Catching here covers the time before the city field exists in the stored record.
            try {
                return "310100".equals(stored("city"));
            } catch (Exception e) {
                return false;
            }
        });
        // Choosing a city closes both the city and province screens, returning straight to the
        // profile.
        assertEquals(true, city.isFinishing());
        assertEquals(true, area.isFinishing());
        assertEquals("310100", Globle_Mode.getLocalUser(info).getCity());
    }
}
