package org.linphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.StubServer;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server started with the seed data, and the seed user logged in locally. */
public final class SeedServer {
    public static final String USER = "13800000000";
    private final StubServer server;

    public SeedServer() throws IOException {
        server = new StubServer(0, new File("stubs/backend-seed.json"), null).start();
        System.setProperty("lt.api.base", server.getBase());
        UserBean user = new UserBean();
        user.setUsername(USER);
        user.setPassword("123456");
        Globle_Mode.userBean = user;
    }

    /** Takes the device off the network: NetUtils then finds no active connection. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public void stop() {
        finishRequests();
        server.stop();
    }

    /** Lets the screens' requests be answered and shown before a server stops, so that none lands in the next test. */
    public static void finishRequests() {
        long end = System.currentTimeMillis() + 10000;
        do {
            while (requestRunning() && System.currentTimeMillis() < end) {
                pause();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestRunning() && System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper until the condition holds. The app asks the server on its own threads
     * and fills its lists there before it posts the redraw, so the looper runs only while no such
     * request is under way.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            while (requestRunning() && System.currentTimeMillis() < end) {
                pause();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            pause();
        }
    }

    /** Runs the main looper until the condition holds (the app answers on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            pause();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the newest screen the activity started is of the given class (Robolectric keeps its earlier starts below it). */
    public static void waitForStarted(Activity activity, Class<?> screen) {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Lets a worker that changed a screen's data post its view update, and runs it. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && t.isAlive()) {
                StackTraceElement[] stack = t.getStackTrace();
                if (stack.length == 0 && t.getName().startsWith("Thread-")) {
                    return true; // started, and not yet in its run()
                }
                for (StackTraceElement e : stack) {
                    if (e.getClassName().startsWith("org.linphone.mode.Globle")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first text view of the tree showing exactly the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view tree, joined by "|", to check what a screen shows. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
