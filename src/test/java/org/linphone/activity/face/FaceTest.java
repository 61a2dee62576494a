/*
 * Drives the face screens under Robolectric against a local SeedServer, whose stored faces persist
 * across every activity a test opens, so a change made on one screen is checked by opening
 * another. Screens are reached through their launcher buttons, or by replaying the intent the
 * caller started for a result; the child's result code is then handed back so the caller reloads.
 * Waits poll for the asynchronous replies before anything is asserted.
 */
package org.linphone.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.jk.DeviceScreens.confirm;
import static org.linphone.activity.jk.DeviceScreens.next;
import static org.linphone.activity.jk.DeviceScreens.open;
import static org.linphone.activity.jk.DeviceScreens.row;
import static org.linphone.activity.jk.DeviceScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.jk.DeviceScreens;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Face entries: the home page, the list with delete, enrolling and editing a face. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FaceTest {
    /**
     * Created for each test and stopped after it, so every test starts from the same seeded faces.
     */
    private SeedServer server;

    @Before
    public void setUp() throws Exception {
        server = new SeedServer();
    }

    @After
    public void tearDown() {
        // Cleared after each test so a gallery property set during one test does not reach the
        // next.
        System.clearProperty("lt.gallery.images");
        server.stop();
    }

    private static FaceMainActivity faces(FaceHomeActivity home) {
        home.findViewById(R.id.activity_face_home_btn_face_manage).performClick();
        return next(home, FaceMainActivity.class);
    }

    /** 人脸识别 shows that the user has a face enrolled; deleting it empties the list and the home page says none is. */
    @Test
    public void homeThenListAndDelete() {
        FaceHomeActivity home = open(FaceHomeActivity.class, new Intent());
        // The item layout turns visible only once the server's reply arrives, so the test polls
        // for it before checking that the empty text is hidden.
        waitFor(() -> home.findViewById(R.id.activity_face_home_layout_item).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.activity_face_home_text_none).getVisibility());

        FaceMainActivity main = faces(home);
        RecyclerView list = main.findViewById(R.id.activity_face_main_recycler);
        // The expected text is the row's texts in order, each followed by a bar: the seeded name,
        // then the phone number.
        assertEquals("张三|13800000000|", SeedServer.texts(row(list, 0)));
        row(list, 0).performLongClick();
        DeviceScreens.pick("删除");
        // The bottom layout shows once the list is empty, which marks that the delete reply has
        // been applied.
        waitFor(() -> main.findViewById(R.id.activity_face_main_layout_bottom).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据|", SeedServer.texts(list));

        // A new home activity reloads from the server, so this proves the deletion was stored and
        // not only removed from the list.
        FaceHomeActivity after = open(FaceHomeActivity.class, new Intent());
        waitFor(() -> after.findViewById(R.id.activity_face_home_text_none).getVisibility() == View.VISIBLE);
    }

    /** Enrolling (from a door key's add-face, whose company has no face yet): a picture and a name are needed; the new face is stored for that company and listed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void enrolFace() throws Exception {
        // The extras select the company with id 2, which has no face yet, so the list first shows
        // its empty state.
        FaceMainActivity main = open(FaceMainActivity.class, new Intent().putExtra("facesb", "fsb02").putExtra("qyid", "2"));
        waitFor(() -> main.findViewById(R.id.activity_face_main_layout_bottom).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.activity_face_main_btn_add).performClick();
        // The add button starts the enrol screen for a result; its intent is replayed so the new
        // activity gets the same extras, and kept so the result can be matched back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        FaceAddActivity add = open(FaceAddActivity.class, request.intent);
        View submit = SeedServer.withText(add.findViewById(R.id.base_toolbar), "提交");
        submit.performClick();
        // With neither picture nor name, both problems come in one toast, joined by a line break.
        assertEquals("未添加人脸图片\n姓名不能为空", ShadowToast.getTextOfLatestToast());

        DeviceScreens.pickAndCropPicture(add, R.id.activity_face_add_icon);
        ((EditText) add.findViewById(R.id.activity_face_add_edit_name)).setText("王五");
        submit.performClick();
        waitFor(add::isFinishing);
        // Handing the add screen's result code back through the original request intent is what
        // makes the list reload and show the new face.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
        RecyclerView faces = main.findViewById(R.id.activity_face_main_recycler);
        waitFor(() -> SeedServer.texts(faces).equals("王五|13800000000|"));
    }

    /** Editing a face: a new name (entered in its dialog) is stored and listed. */
    @Test
    public void editFace() {
        FaceMainActivity main = faces(open(FaceHomeActivity.class, new Intent()));
        RecyclerView list = main.findViewById(R.id.activity_face_main_recycler);
        row(list, 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        FaceEditActivity edit = open(FaceEditActivity.class, request.intent);
        edit.findViewById(R.id.activity_face_edit_btn_edit_name).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("张三丰");
        // Both confirming the dialog and pressing the toolbar's submit are done before the edit
        // screen is expected to finish.
        confirm();
        SeedServer.withText(edit.findViewById(R.id.base_toolbar), "提交").performClick();
        waitFor(edit::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> SeedServer.texts(list).equals("张三丰|13800000000|"));
        assertTrue(edit.isFinishing());
    }
}
