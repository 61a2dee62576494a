package org.linphone.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server for the base tests, started from the seed (or a changed copy of it), with the
 * seed user 13800000000 logged in locally; its state file shows what it stored.
 */
final class BaseServer {
    private final File mState;
    private final StubServer mServer;

    BaseServer() throws IOException {
        this(new File("stubs/backend-seed.json"));
    }

    BaseServer(File seed) throws IOException {
        mState = File.createTempFile("base-state", ".json");
        mState.delete();
        mServer = new StubServer(0, seed, mState).start();
        System.setProperty("lt.api.base", mServer.getBase());
        UserBean user = new UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        user.setNc("测试用户");
        user.setAndroidVer("3.1.0"); // the version and package that the login answer names
        user.setAndroidApk(mServer.getBase() + "/web/app.apk");
        Globle_Mode.userBean = user;
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
    }

    void stop() {
        org.linphone.SeedServer.finishRequests();
        mServer.stop();
        mState.delete();
        Globle_Mode.userBean = null;
    }

    /** A stored collection, e.g. "OA:yjfk"; an empty one when nothing was stored there. */
    JsonArray collection(String name) throws IOException {
        if (!mState.exists()) return new JsonArray();
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(mState.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray list = name.equals("users") ? state.getAsJsonArray("users") : state.getAsJsonObject("collections").getAsJsonArray(name);
        return list == null ? new JsonArray() : list;
    }

    /** The stored record of a collection whose field has the value, or null. */
    JsonObject record(String collection, String field, String value) throws IOException {
        for (JsonElement e : collection(collection)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.has(field) && rec.get(field).getAsString().equals(value)) return rec;
        }
        return null;
    }

    /** The content view of a screen. */
    static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The texts of the shown text views under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    static boolean shows(View root, String text) {
        for (String t : texts(root))
            if (t.contains(text)) return true;
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the status popup shown last (StatusPopupWindow). */
    static String popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.status_pop_text_prompt)).getText().toString();
    }

    /** A list laid out tall enough for its rows. */
    static RecyclerView list(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The row view of a list, laid out. */
    static View row(RecyclerView rv, int position) {
        return list(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the condition holds (the app answers on worker threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets a worker post its view update, and runs it. */
    static void settle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
