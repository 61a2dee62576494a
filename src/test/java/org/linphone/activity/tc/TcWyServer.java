package org.linphone.activity.tc;

import static org.linphone.SeedServer.settle;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in server for the car-park, door-access and plate-record tests, started from the seed
 * with the seed user logged in locally; its state file shows what it stored. Also small view helpers.
 */
public final class TcWyServer {
    private final File mState;
    private final StubServer mServer;

    public TcWyServer() throws IOException {
        mState = File.createTempFile("tcwy-state", ".json");
        mState.delete();
        mServer = new StubServer(0, new File("stubs/backend-seed.json"), mState).start();
        System.setProperty("lt.api.base", mServer.getBase());
        Globle_Mode.userBean = new Gson().fromJson(
                "{\"username\":\"13800000000\",\"password\":\"123456\",\"qyid\":1,\"nc\":\"测试用户\"}", UserBean.class);
    }

    public void stop() {
        org.linphone.SeedServer.finishRequests();
        mServer.stop();
        mState.delete();
        Globle_Mode.userBean = null;
    }

    /** A stored collection, e.g. "TC:cljc". */
    public JsonArray collection(String name) {
        for (int i = 0; ; i++) {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(mState.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray(name);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (RuntimeException e) {
                // the server may be writing the file just now
                if (i == 20) throw e;
                settle();
            }
        }
    }

    /** The stored record of a collection whose field has the value, or null. */
    public JsonObject record(String collection, String field, String value) {
        for (JsonElement e : collection(collection)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.has(field) && rec.get(field).getAsString().equals(value)) return rec;
        }
        return null;
    }

    /** A list laid out tall enough for its rows. */
    public static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The row of a list at a position (a header counts as a row). */
    public static View row(View root, int listId, int position) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The content view of a screen. */
    public static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** Whether a toast with the text was shown (a late answer to an earlier screen may toast after it). */
    public static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(text);
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the alert dialog shown last. */
    public static void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the list dialog shown last. */
    public static void pick(int position) {
        Dialog d = dialog();
        ListView lv = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
