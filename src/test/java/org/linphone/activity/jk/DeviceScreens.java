package org.linphone.activity.jk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.linphone.SeedServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the camera, switch, face and doctor tests share: opening what a screen started (for a result too) and letting time pass. */
public final class DeviceScreens {
    private DeviceScreens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen the caller started last, which must be of the given type. */
    public static Intent started(Activity caller, Class<?> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the caller started last. */
    public static <T extends Activity> T next(Activity caller, Class<T> type) {
        return open(type, started(caller, type));
    }

    /** Runs the screen the caller started for a result and hands its result back (for screens that answer at once). */
    public static <T extends Activity> T forResult(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T screen = open(type, request.intent);
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Waits for the condition while the clock runs (layout passes, timers and the downloader's posts need it). */
    public static void waitFor(BooleanSupplier condition) {
        SeedServer.idleUntil(() -> {
            pass(20);
            return condition.getAsBoolean();
        });
    }

    /** The row of a list at a position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message of the status popup shown last, or null. */
    public static String popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.status_pop_text_prompt)).getText().toString();
    }

    /** Picks an entry of the list dialog shown last. */
    public static void pick(String entry) {
        ViewGroup items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 800, items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++)
            if (SeedServer.texts(items.getChildAt(i)).contains(entry)) {
                items.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no entry " + entry);
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Puts a picture in the gallery, taps the screen's picture view and lets the screen pick the picture there and crop it. */
    public static void pickAndCropPicture(Activity screen, int pictureView) throws IOException {
        File picture = new File(screen.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("lt.gallery.images", picture.getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        screen.findViewById(pictureView).performClick();
        forResult(screen, MultiImageSelectorActivity.class);
        forResult(screen, UCropActivity.class);
    }

    /** Lets the clock run, e.g. until a status popup closes by itself (1.5 s). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
