/*
 * Gives each office test a fresh server, a logged-in user and helpers to drive and inspect
 * screens. Before each test it starts StubServer on port 0 with the seed file and a state path
 * that does not yet exist, then points the app's API base at that server. It also grants
 * permissions, turns GPS on and logs the seed user in through Globle_Mode.login, saving the
 * returned user locally. After each test it stops the server and deletes the state file. waitFor
 * polls a condition while driving the main looper. stored, storedWith and storedNow read the
 * server's state file, and the remaining helpers find, click and read views, popups, dialogs and
 * toasts.
 */
package org.linphone.activity.oa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.linphone.beans.UserBean;
import org.linphone.inteface.LoginCallBackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.PhoneUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The office and friends tests' start: the stand-in server on a fresh state, the seed user logged in
 * through the app's own Login (as the login screen does), location granted and GPS on.
 */
public abstract class OaTestBase {

    protected StubServer server;
    protected File state;
    protected Application app;

    @Before
    public void startServerAndLogIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // createTempFile followed by delete keeps a unique path but leaves no file there, so the
        // server starts with no saved state.
        state = File.createTempFile("oa-state", ".json");
        state.delete();
        server = new StubServer(0, new File("stubs/backend-seed.json"), state).start();
        System.setProperty(Globle.API_BASE_PROPERTY, server.getBase());
        // Granting these permissions on the shadow application lets the app's permission checks
        // pass without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cleared before logging in, so no user from an earlier test remains in the static field.
        Globle_Mode.userBean = null;
        Globle_Mode.IS_REGIST_COMPANY = true;
        // The one-element array lets the anonymous listener hand back its result. The latch is
        // counted down by all three callbacks, so any outcome ends the wait.
        UserBean[] user = new UserBean[1];
        CountDownLatch done = new CountDownLatch(1);
        String device = PhoneUtils.getDeviceId(app);
        Globle_Mode.login("13800000000", "123456", "Android", "test", device, "", 35, 1, new LoginCallBackListener() {
            @Override
            public void isLogin(boolean isSuccess, UserBean bean, String message) {
                user[0] = bean;
                done.countDown();
            }

            @Override
            public void networkError() {
                done.countDown();
            }

            @Override
            public void networkConttionTimeOut() {
                done.countDown();
            }
        });
        // await returns false after 10 seconds, which makes the test fail instead of hanging on a
        // login that never answers.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A network error or a timeout leaves user[0] null, so this assert separates those
        // outcomes from a successful login.
        assertTrue("the seed user logs in", user[0] != null);
        Globle_Mode.saveUserInfoToLocal(app, user[0]);
        // The user is now held only in the local store; the static field is null again before the
        // test starts its screens.
        Globle_Mode.userBean = null;
    }

    @After
    public void stopServer() {
        org.linphone.SeedServer.finishRequests();
        server.stop();
        // The state path is deleted, and the next test makes a new one.
        state.delete();
        Globle_Mode.userBean = null;
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds of real time. Each round advances the main looper's clock by
        // 100 ms, running every posted or delayed task that falls due. For example, a task delayed
        // by 2 seconds runs after 20 rounds, roughly 0.4 s of real sleep plus the work done on
        // each round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                // The short real sleep gives the app's request threads time to progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so waitFor declares no checked exception
                // and can be called from lambdas.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for: " + what);
    }

    /** The records the server holds in a collection ("OA:khgl"), read from its saved state. */
    protected JsonArray stored(String collection) throws Exception {
        // The whole file is read and parsed as UTF-8 on every call, with no caching, so each call
        // sees the server's latest write.
        JsonElement saved = JsonParser.parseString(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
        // The read is retried only while the parse gives something other than an object. A partly
        // written file that fails to parse throws instead, and storedNow turns that into false.
        while (!saved.isJsonObject()) { // caught while the server rewrites it
            Thread.sleep(20);
            saved = JsonParser.parseString(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
        }
        JsonObject all = saved.getAsJsonObject().getAsJsonObject("collections");
        // A missing collection yields a new empty array, so callers can take its size (0) without
        // a null check.
        return all.has(collection) ? all.getAsJsonArray(collection) : new JsonArray();
    }

    /**
     * Returns the first match in stored order, or null if none matches. Values are compared
     * through getAsString, so a stored number such as 61 matches the string "61".
     */
    protected JsonObject storedWith(String collection, String field, String value) throws Exception {
        for (JsonElement e : stored(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** True once the server holds a record of the collection with that field value. */
    protected boolean storedNow(String collection, String field, String value) {
        try {
            return storedWith(collection, field, value) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The index-th swipe-menu button of a SwipeMenuListView row (the row holds its content, then the buttons). */
    protected static View swipeButton(android.widget.ListView list, int position, int index) {
        // getView with a null convertView builds a new row for the position rather than returning
        // the one on screen. Child 1 of that row is the group that holds the buttons.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return ((ViewGroup) row.getChildAt(1)).getChildAt(index);
    }

    /** The content of the last popup window shown. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next start or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the nearest clickable view holding the shown text. */
    protected static void clickText(View root, String text) {
        // The search is depth-first and returns the first visible TextView whose whole text equals
        // the given text.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idling runs whatever the click posted, such as a popup, dialog or toast, before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View v, String text) {
        // Visibility is checked only on the TextView itself, so the search still descends into
        // hidden groups but skips hidden text views.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    protected static MaterialDialog dialog() {
        // The cast assumes the latest dialog is a MaterialDialog; a dialog of another type fails
        // with ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's input (when it has one) and presses its positive button. */
    protected static void confirm(String input) {
        MaterialDialog d = dialog();
        // Passing null skips the typing, for dialogs that only need confirming.
        if (input != null) d.getInputEditText().setText(input);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // EditText is a TextView, so typed contents are collected too, and so are empty strings.
        // Visibility is checked per TextView, not per ancestor.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
