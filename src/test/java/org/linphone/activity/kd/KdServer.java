package org.linphone.activity.kd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;

/**
 * The stand-in server for the kd tests, started from the seed with the seed user logged in
 * locally; its state file shows what it stored.
 */
final class KdServer {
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
        mServer.stop();
        mState.delete();
        Globle_Mode.userBean = null;
    }

    /** A stored collection, e.g. "KD:kd_pd". */
    JsonArray collection(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(mState.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray(name);
    }

    /** The stored record of a collection whose field has the value, or null. */
    JsonObject record(String collection, String field, String value) throws IOException {
        for (com.google.gson.JsonElement e : collection(collection)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.has(field) && rec.get(field).getAsString().equals(value)) return rec;
        }
        return null;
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

    /** Lets a worker that changed a screen's data post its view update, and runs it. */
    static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
