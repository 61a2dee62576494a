package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.linphone.SeedServer.settle;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import backend.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.linphone.SeedServer;
import org.linphone.activity.LinphoneActivity;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The stand-in server for the kd tests, started from the seed with the seed user logged in
 * locally; its state file shows what it stored.
 */
public final class KdServer {
    private final File mState;
    private final StubServer mServer;

    KdServer() throws IOException {
        mState = File.createTempFile("kd-state", ".json");
        mState.delete();
        mServer = new StubServer(0, new File("stubs/backend-seed.json"), mState).start();
        System.setProperty("lt.api.base", mServer.getBase());
        Globle_Mode.userBean = new Gson().fromJson("{\"username\":\"13800000000\",\"password\":\"123456\"}", UserBean.class);
    }

    void stop() {
        org.linphone.SeedServer.finishRequests();
        mServer.stop();
        mState.delete();
        Globle_Mode.userBean = null;
    }

    /** Takes the device off the network, or back on. */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) sNetwork = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? sNetwork : null);
    }

    private static NetworkInfo sNetwork;

    /** A stored collection, e.g. "KD:kd_pd" (read again while the server is writing the file). */
    JsonArray collection(String name) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(mState.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray(name);
            } catch (RuntimeException e) {
                if (attempt == 20) throw e;
                settle();
            }
        }
    }

    /** The stored record of a collection whose field has the value, or null. */
    JsonObject record(String collection, String field, String value) throws IOException {
        for (com.google.gson.JsonElement e : collection(collection)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.has(field) && rec.get(field).getAsString().equals(value)) return rec;
        }
        return null;
    }

    /** The screen that the home menu's item with the text starts, tapped by the logged-in user who allowed device info. */
    public static Intent fromHome(String item, Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Globle_Mode.saveUserInfoToLocal(app, Globle_Mode.userBean);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        int menu = R.id.fragment_main_home_recycler_view;
        waitFor(() -> SeedServer.withText(list(root(home), menu), item) != null);
        View tile = SeedServer.withText(list(root(home), menu), item);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A list laid out tall enough for its rows. */
    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static int count(View root, int listId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getData().size();
    }

    static View row(View root, int listId, int position, int viewId) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the button until it opens a new picker with that many entries (its data comes from the server). */
    static void openPicker(View button, int entries) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> {
            button.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != before && dialog.getListView().getCount() == entries;
        });
    }

    /** Picks an entry of the picker dialog that is showing and confirms it. */
    static void pick(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (root.getClass() == type) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The content view of a screen. */
    static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
