/*
 * Starts a local StubServer from a seed JSON file, points the app at it through the lt.api.base
 * system property and signs in a fixed user by setting the static Globle_Mode.userBean. It also
 * offers static helpers that tests use to pump the Robolectric main looper, collect visible texts
 * and drive the latest MaterialDialog. start must run before a test and stop after it, because the
 * signed-in user and Globle_Fcw.city are static state that every screen under test reads.
 */
package org.linphone.activity.fcw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.robolectric.shadows.ShadowDialog;

/** The stand-in server with the seed user logged in locally, and waits for the screens' background calls. */
public class FcwTestServer {
    private StubServer server;

    public void start() throws Exception {
        server = new StubServer(0, new File("stubs/backend-seed.json"), null).start();
        // The property takes its value from the started server, so the base address is only known
        // after start returns.
        System.setProperty("lt.api.base", server.getBase());
        UserBean user = new UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        // Assigning the static field signs the user in without any login screen; stop clears it
        // again.
        Globle_Mode.userBean = user;
        // Each test begins with an empty city in this static field.
        Globle_Fcw.city = "";
    }

    public void stop() {
        Globle_Mode.userBean = null;
        // This runs before server.stop, so it happens while the server is still answering.
        org.linphone.SeedServer.finishRequests();
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app answers on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 8000 ms of wall-clock time. Each pass idles the looper for 50 ms of
        // simulated time and sleeps 10 ms of real time so background threads can answer, which
        // gives at most about 800 passes.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt becomes an unchecked exception, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the loop lets a callback posted by the last answer run before the
        // final check; the assert fails with "timed out" if the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts of the shown text views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. The walk is depth first, a parent
        // before its children, and EditText contents count because EditText is a TextView.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /**
     * This matches substrings, so it also holds when a view shows a longer text that contains the
     * given text.
     */
    public static boolean shows(View root, String text) {
        for (String t : texts(root))
            if (t.contains(text)) return true;
        return false;
    }

    /** The dialog shown last. */
    public static MaterialDialog dialog() {
        // The cast requires the latest dialog to be a MaterialDialog; any other dialog throws
        // ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog shown last. */
    public static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
    }
}
