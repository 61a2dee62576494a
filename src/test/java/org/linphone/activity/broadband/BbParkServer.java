package org.linphone.activity.broadband;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server for the broadband, park and recharge tests, started from the seed (the seed
 * user's balance set by the test when it pays from it), with that user logged in locally; its state
 * file shows what it stored.
 */
public final class BbParkServer {
    private final File mState;
    private final StubServer mServer;

    public BbParkServer() throws IOException {
        this(0);
    }

    public BbParkServer(double balance) throws IOException {
        this(balance, null);
    }

    /** With the seed user's balance (dqye) set, in a copy of the seed, when it is not 0; and one more seed part (JSON), when given. */
    public BbParkServer(double balance, String morePart) throws IOException {
        File seed = new File("stubs/backend-seed.json");
        if (balance != 0 || morePart != null) {
            File dir = Files.createTempDirectory("bbpark-seed").toFile();
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            json.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("dqye", balance);
            seed = new File(dir, "backend-seed.json");
            Files.write(seed.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
            File parts = new File(dir, "seed");
            parts.mkdir();
            for (File part : new File("stubs/seed").listFiles())
                Files.copy(part.toPath(), new File(parts, part.getName()).toPath());
            if (morePart != null) Files.write(new File(parts, "zz-test.json").toPath(), morePart.getBytes(StandardCharsets.UTF_8));
        }
        mState = File.createTempFile("bbpark-state", ".json");
        mState.delete();
        mServer = new StubServer(0, seed, mState).start();
        System.setProperty("lt.api.base", mServer.getBase());
        UserBean user = new UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        Globle_Mode.userBean = user;
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
    }

    public void stop() {
        org.linphone.SeedServer.finishRequests();
        mServer.stop();
        mState.delete();
        System.clearProperty("lt.api.base");
        Globle_Mode.userBean = null;
    }

    /** A stored collection, e.g. "TC:dd", or "users" (read again while the server is writing the file). */
    public JsonArray collection(String name) {
        for (int attempt = 0; ; attempt++) {
            try {
                if (!mState.exists()) return new JsonArray();
                JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(mState.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray list = name.equals("users") ? state.getAsJsonArray("users") : state.getAsJsonObject("collections").getAsJsonArray(name);
                return list == null ? new JsonArray() : list;
            } catch (IOException | RuntimeException e) {
                if (attempt == 20) throw new IllegalStateException(e);
                settle();
            }
        }
    }

    /** The last stored record of a collection whose field has the value, or null. */
    public JsonObject record(String collection, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : collection(collection)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.has(field) && rec.get(field).getAsString().equals(value)) found = rec;
        }
        return found;
    }

    /** A small picture file, as the gallery or camera would give. */
    public static String picture(String name) throws IOException {
        File file = File.createTempFile("pic-" + name, ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The message of the status popup shown last (StatusPopupWindow). */
    public static String popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : text(popup.getContentView().findViewById(R.id.status_pop_text_prompt));
    }

    /** The rows a list shows (its adapter's item count less header, when laid out). */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** A view of the row at the adapter position of a laid-out list. */
    public static View row(Activity activity, int listId, int position, int viewId) {
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Runs the main looper until the condition holds (the app answers on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
    public static void settle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
