/*
 * Tests the doctor list and doctor registration screens against SeedServer, using DeviceScreens to
 * open activities, follow the next started one and drive the picture picker. registerDoctor goes
 * through the form's checks in order (avatar, then name), submits with spinner choices from the
 * server's lists, and reads the new doctor back from a new list screen.
 * aCancelledCropLeavesNoAvatar checks that cancelling the crop leaves the avatar missing. The
 * gallery property set by that test is cleared in tearDown.
 */
package org.linphone.activity.ys;

import static org.junit.Assert.assertEquals;
import static org.linphone.activity.jk.DeviceScreens.next;
import static org.linphone.activity.jk.DeviceScreens.open;
import static org.linphone.activity.jk.DeviceScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.jk.DeviceScreens;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Doctors: registering one (an avatar and a name are needed, unit, department and title come from the server's lists). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class YsTest {
    /**
     * A new seed server for each test, stopped in tearDown.
     */
    private SeedServer server;

    @Before
    public void setUp() throws Exception {
        server = new SeedServer();
    }

    @After
    public void tearDown() {
        // Clears the gallery path set by aCancelledCropLeavesNoAvatar, so later tests do not pick
        // it up.
        System.clearProperty("lt.gallery.images");
        server.stop();
    }

    @Test
    public void registerDoctor() throws Exception {
        YsListActivity list = open(YsListActivity.class, new Intent());
        RecyclerView doctors = list.findViewById(R.id.activity_ys_list_rv);
        // SeedServer.texts joins the row texts into one bar-separated string, and the whole string
        // must match, so the seed lists exactly one doctor.
        waitFor(() -> SeedServer.texts(doctors).equals("李医生|主任医师|内科|中医院|擅长:心血管疾病|专家|"));

        // The register entry is found by its text in the toolbar.
        SeedServer.withText(list.findViewById(R.id.base_toolbar), "注册").performClick();
        YsRegistActivity regist = next(list, YsRegistActivity.class);
        Spinner dw = regist.findViewById(R.id.activity_ys_regist_spinner_dw);
        // The unit spinner is filled from the server; submitting before it loads would test an
        // empty form.
        waitFor(() -> dw.getAdapter() != null && dw.getAdapter().getCount() == 2);
        regist.findViewById(R.id.activity_ys_regist_btn_submit).performClick();
        // The avatar is checked first, so an empty form reports the missing avatar; the toast is
        // read without a wait because validation runs on the tap.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        // Picks and crops a picture for the avatar, so the next submit gets past the avatar check.
        DeviceScreens.pickAndCropPicture(regist, R.id.activity_ys_regist_img_avatar);
        regist.findViewById(R.id.activity_ys_regist_btn_submit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) regist.findViewById(R.id.activity_ys_regist_edit_name)).setText("赵医生");
        // These indexes lead to the unit, department and title that the new list row shows.
        dw.setSelection(1);
        ((Spinner) regist.findViewById(R.id.activity_ys_regist_spinner_ks)).setSelection(2);
        ((Spinner) regist.findViewById(R.id.activity_ys_regist_spinner_zc)).setSelection(2);
        regist.findViewById(R.id.activity_ys_regist_btn_submit).performClick();
        // The screen finishes only after the server accepts the doctor.
        waitFor(regist::isFinishing);

        // A new list screen loads from the server again, so it shows the stored doctor.
        YsListActivity again = open(YsListActivity.class, new Intent());
        RecyclerView shown = again.findViewById(R.id.activity_ys_list_rv);
        // startsWith is used because the seeded doctor follows the new one; the skill text is
        // empty, since none was entered.
        waitFor(() -> SeedServer.texts(shown).startsWith("赵医生|主治医师|儿科|中医院|擅长:||"));
    }

    @Test
    public void aCancelledCropLeavesNoAvatar() throws Exception {
        YsRegistActivity regist = open(YsRegistActivity.class, new Intent());
        File picture = new File(regist.getCacheDir(), "gallery.png");
        // Writes a small blank PNG into the app's cache for the gallery to offer.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picture's path is published through lt.gallery.images, which tearDown clears.
        System.setProperty("lt.gallery.images", picture.getAbsolutePath());
        // Granting both permissions up front means the avatar click does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        regist.findViewById(R.id.activity_ys_regist_img_avatar).performClick();
        // Completes the picker step, so the next started activity is the crop screen.
        DeviceScreens.forResult(regist, MultiImageSelectorActivity.class);
        // the picture is picked, then its crop is cancelled
        shadowOf(regist).receiveResult(shadowOf(regist).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) regist.findViewById(R.id.activity_ys_regist_edit_name)).setText("赵医生");
        regist.findViewById(R.id.activity_ys_regist_btn_submit).performClick();
        // With the crop cancelled, no avatar is set, so the avatar check still fails even though a
        // name is given.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
    }
}
