/*
 * Drives the settings screens under Robolectric against a local BaseServer that is made fresh for
 * each test and stopped after it. It covers logging out, switching account, clearing the cache,
 * adding the unlock shortcut, opening the policy and about pages, the manual update, and the
 * password form's checks. Each test builds its activities with Robolectric, follows the intents
 * they start, and builds the next screen from each recorded intent, so a flow runs screen by
 * screen. The last test swaps the server for one fed an edited seed that announces an update, then
 * checks that the main screen offers it at start.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.popup;
import static org.linphone.activity.BaseServer.root;
import static org.linphone.activity.BaseServer.shows;
import static org.linphone.activity.BaseServer.text;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.linphone.activity.unlocking.UnlockingActivity;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.pop.StatusPopupWindow;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings (logout, switch account, cache, shortcut, policy, about, update), account and password, the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Holds the edited seed copy that startOffersANewVersionTheServerAnnounces writes; JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Replaced by startOffersANewVersionTheServerAnnounces, so tearDown stops whichever server is
     * current when a test ends.
     */
    private BaseServer server;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the settings activity to the resumed state, and the instance is returned so a
     * test can click its views.
     */
    private HuyouSettingActivity settings() {
        return Robolectric.buildActivity(HuyouSettingActivity.class).setup().get();
    }

    @Test
    public void logoutLeavesAVisitor() {
        // The main screen is built first because the logout is expected to finish it as well as
        // the settings screen.
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        // commit() writes the stored credentials synchronously, so they are in place before the
        // settings screen is created and logged out.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).edit()
                .putString("name", "gps").putString("password", "1").commit();
        HuyouSettingActivity settings = settings();
        settings.findViewById(R.id.activity_huyou_setting_btn_exit_account).performClick();
        assertNull(Globle_Mode.getLocalUser(settings));
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertEquals(VisitorActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        // The name is overwritten with an empty string rather than removed; a removed key would
        // give the null default here instead.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).getString("name", null));

        // The intent the logout started builds the visitor screen, so the flow continues as the
        // app would run it.
        VisitorActivity visitor = Robolectric.buildActivity(VisitorActivity.class, landing).setup().get();
        visitor.findViewById(R.id.activity_visitor_btn_visitor).performClick(); // go on as a visitor
        // Going on as a visitor stores the user tempuser, and the visitor screen then opens the
        // main screen.
        assertEquals("tempuser", Globle_Mode.getLocalUser(visitor).getUsername());
        assertEquals(LinphoneActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchAccountOpensTheLogin() {
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        HuyouSettingActivity settings = settings();
        settings.findViewById(R.id.activity_huyou_setting_btn_switch_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cacheShortcutPolicyAboutAndManualUpdate() throws Exception {
        HuyouSettingActivity settings = settings();
        File cached = new File(settings.getCacheDir(), "picture.jpg");
        // 20000 zero bytes give the cache a non-zero size, so clearing it has something to remove.
        Files.write(cached.toPath(), new byte[20000]);
        settings.findViewById(R.id.activity_huyou_setting_layout_clean_cache).performClick();
        assertFalse(cached.exists());
        // After clearing, the size label still shows some text rather than being left blank.
        assertFalse(text(settings, R.id.activity_huyou_setting_text_cache_size).isEmpty());

        settings.findViewById(R.id.activity_huyou_setting_btn_shortcut).performClick();
        // The list holds every broadcast sent so far, so the shortcut request is taken from its
        // end.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("开锁", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut carries its own intent, and that intent opens UnlockingActivity when the
        // shortcut is tapped.
        Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(UnlockingActivity.class.getName(), open.getComponent().getClassName());

        settings.findViewById(R.id.activity_huyou_setting_btn_policy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        // The policy page is a WebActivity that reads its address from the url key of the url_data
        // bundle.
        assertTrue(policy.getBundleExtra("url_data").getString("url").contains("policy"));

        settings.findViewById(R.id.activity_huyou_setting_layout_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about screen is built from the intent the click started, and its version text must
        // start with the app name.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(text(aboutScreen, R.id.activity_about_text_version).startsWith(aboutScreen.getString(R.string.app_name)));

        // the account names 3.1.0 and this is 3.0.0: the update offers the account's package
        settings.findViewById(R.id.activity_huyou_setting_layout_update).performClick();
        // The manual check shows a MaterialDialog, so the latest dialog is cast to it to read the
        // title and press its buttons.
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本", offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the download request exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request recorded by the shadow DownloadManager must point at the package path
        // the account names.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/web/app.apk"));
        AllenVersionChecker.getInstance().cancelAllMission(); // no mission of this test is left for the next screen that closes
    }

    @Test
    public void passwordChangeChecksItsFields() {
        HuyouSettingActivity settings = settings();
        // Opens account settings and builds that screen from the started intent; the screen shows
        // the seeded phone number as user name.
        settings.findViewById(R.id.activity_huyou_setting_layout_clean_acount_settings).performClick();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("13800000000", text(account, R.id.activity_account_setting_text_username));
        account.findViewById(R.id.activity_account_setting_layout_password).performClick();
        PasswordSettingActivity password = Robolectric.buildActivity(PasswordSettingActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();

        // One screen serves every case, and change overwrites all three fields each time. Empty
        // fields give one message per field, joined by newlines. With 123456 as the current
        // password, as these cases show, a wrong old password, a new one under six characters, a
        // mismatched repeat and a new one equal to the old are each refused. The last, valid
        // change then succeeds.
        assertEquals("原密码不能为空\n新密码不能为空\n确认新密码不能为空", change(password, "", "", ""));
        assertEquals("原密码不正确", change(password, "111111", "abcdef", "abcdef"));
        assertEquals("新密码长度不能少于6个", change(password, "123456", "abc", "abc"));
        assertEquals("新密码输入不一致", change(password, "123456", "abcdef", "abcdeg"));
        assertEquals("新密码与旧密码不能相同", change(password, "123456", "123456", "123456"));
        assertEquals("修改成功", change(password, "123456", "abcdef", "abcdef"));

        // an icon given by setIcon is shown instead of the type's
        new StatusPopupWindow(password).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setIcon(R.drawable.ic_status_fail).showPopupWindow();
        ImageView icon = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.status_pop_img_icon);
        // getCreatedFromResId proves the drawable came from ic_status_fail, not from the success
        // type's own icon.
        assertEquals(R.drawable.ic_status_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Fills the old, new and repeated password fields, submits, and returns the text popup() reads
     * back, which the asserts compare with the expected status message.
     */
    private static String change(PasswordSettingActivity screen, String old, String now, String again) {
        ((EditText) screen.findViewById(R.id.activity_password_setting_edit_old)).setText(old);
        ((EditText) screen.findViewById(R.id.activity_password_setting_edit_new)).setText(now);
        ((EditText) screen.findViewById(R.id.activity_password_setting_edit_verify)).setText(again);
        screen.findViewById(R.id.activity_password_setting_btn_submit).performClick();
        return popup();
    }

    @Test
    public void startOffersANewVersionTheServerAnnounces() throws Exception {
        // The default server is stopped first because a new one is started from the edited seed.
        server.stop();
        File seedDir = tmp.newFolder("stubs");
        File parts = new File(seedDir, "seed");
        parts.mkdirs();
        // Mirrors the stubs layout in the temporary folder, with the seed folder's files beside
        // the edited backend-seed.json.
        for (File part : new File("stubs/seed").listFiles())
            Files.copy(part.toPath(), new File(parts, part.getName()).toPath());
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend-seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject update = seed.getAsJsonObject("singletons").getAsJsonObject("BASE:update");
        // Marks an update as available in the BASE:update singleton and sets the package path the
        // download is checked against.
        update.addProperty("isUpdate", "1");
        update.addProperty("AndroidApk", "<base>/web/app.apk");
        File changed = new File(seedDir, "backend-seed.json");
        Files.write(changed.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server is kept in the field, so tearDown stops it.
        server = new BaseServer(changed);

        // The controller is kept so the main screen can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<LinphoneActivity> main = Robolectric.buildActivity(LinphoneActivity.class).setup();
        // The update dialog appears only after the start-up check gets its answer, so the test
        // waits for it instead of asserting right after setup.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本，请及时更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and it points at the path set in the edited seed.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/web/app.apk"));
        // closing the main screen cancels the download, so no mission of this test is left for the next screen that closes
        main.pause().stop().destroy();
    }
}
