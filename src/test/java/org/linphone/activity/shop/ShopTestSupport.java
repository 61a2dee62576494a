package org.linphone.activity.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.linphone.beans.UserBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in server (seed with the shop part) started for each test, a user logged in locally,
 * and waits for the app's worker threads to post their results.
 */
abstract class ShopTestSupport {
    static final String BUYER = "13700000000";   // shop seed: balance 200
    static final String MERCHANT = "13900000000"; // shop seed: the merchant of the seeded goods
    static final String SEED_USER = "13800000000"; // balance 0, orders 601 (待收货) and 602 (已收货)

    StubServer server;
    /** The screens started by the test, destroyed after it so that none hears the next test's events. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/backend-seed.json"), null).start();
        System.setProperty("lt.api.base", server.getBase());
        login(SEED_USER);
    }

    @After
    public void stopServer() {
        org.linphone.SeedServer.finishRequests();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        server.stop();
        Globle_Mode.userBean = null;
    }

    static void login(String username) {
        UserBean user = new UserBean();
        user.setUsername(username);
        user.setPassword("123456");
        Globle_Mode.userBean = user;
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the activity started, which must be of the given class. */
    static Intent next(Activity activity, Class<?> expected) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        return intent;
    }

    /** Waits until the activity has started a screen, which must be of the given class. */
    static Intent waitForNext(Activity activity, Class<?> expected) {
        waitUntil(expected.getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, expected);
    }

    /** Runs the screen that the activity started for a result (a stand-in picker or cropper) and hands its result back. */
    static void runForResult(Activity activity) {
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", asked);
        Class<? extends Activity> type;
        try {
            type = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity picker = Robolectric.buildActivity(type, asked.intent).setup().get();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first view showing the text. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (done.getAsBoolean()) {
                settle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lets answers that were on their way be handed to the main thread (the screens change their lists off it). */
    static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the screen out at phone size, so that lists bind their rows. */
    static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The row view of a data position of a list (lists with a header count it). */
    static View row(Activity activity, RecyclerView list, int adapterPosition) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        assertNotNull("row " + adapterPosition + " not shown", holder);
        return holder.itemView;
    }

    /** The number of rows of data a list shows (headers and the load-more row aside); 0 while it has no adapter. */
    static int count(RecyclerView list) {
        if (list == null || list.getAdapter() == null) return 0;
        if (list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter)
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        return list.getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Calls one of the app's shop operations and waits for its data (what the server stored). */
    @SuppressWarnings("unchecked")
    static <T> T fetch(Consumer<NormalDataCallbackListener<T>> operation) {
        return (T) answer(operation)[1];
    }

    /** The message of a successful operation (e.g. the id of a new cart entry). */
    static <T> String send(Consumer<NormalDataCallbackListener<T>> operation) {
        return (String) answer(operation)[0];
    }

    private static <T> Object[] answer(Consumer<NormalDataCallbackListener<T>> operation) {
        AtomicReference<Object> answer = new AtomicReference<>();
        operation.accept(new NormalDataCallbackListener<T>() {
            @Override
            public void onSuccess(String msg, T data) {
                answer.set(new Object[]{msg, data});
            }

            @Override
            public void onError(String msg) {
                answer.set(msg);
            }
        });
        waitUntil("the server's answer", () -> answer.get() != null);
        if (answer.get() instanceof String) fail("server error: " + answer.get());
        return (Object[]) answer.get();
    }
}
