/*
 * Runs the app's first-run path under Robolectric against a StubServer loaded from the seed file,
 * printing what each screen shows instead of asserting. The server's base address reaches the app
 * through the lt.api.base system property. Each activity is built from the intent the previous one
 * started. SeedServer.idleUntil runs the main looper until a screen shows the text the next step
 * depends on. The server is stopped in finally, so a failing step still shuts it down.
 */
package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.ltlinphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.LoginActivity;
import org.linphone.activity.PolicyActivity;
import org.linphone.activity.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not a test): starts the server stand-in, then the launcher under Robolectric, and
 * walks the first steps a person takes, printing the texts each screen shows: the policy (accepted), the main screen
 * as a visitor, logging in by phone as the seed user, the main screen with the home menu, and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger yields 0 when lt.port is unset or not a number.
        StubServer server = new StubServer(Integer.getInteger("lt.port", 0), new File("stubs/backend-seed.json"), null).start();
        // Set before any activity is built, so that every request the app makes goes to this
        // server.
        System.setProperty("lt.api.base", server.getBase());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash starts the policy screen for a result. The test builds that screen from
            // the same intent and, after the OK tap, hands RESULT_OK back to the splash itself
            // with receiveResult.
            Intent policyIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
            PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, policyIntent).setup().get();
            show("policy", policy);
            policy.findViewById(R.id.activiry_policy_btn_ok).performClick();
            shadowOf(splash).receiveResult(policyIntent, Activity.RESULT_OK, null);

            // The splash's next started intent opens the main screen with no user logged in.
            LinphoneActivity visitor = Robolectric.buildActivity(LinphoneActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            SeedServer.idleUntil(() -> SeedServer.texts(visitor.getWindow().getDecorView()).contains("首页"));
            show("main screen (visitor)", visitor);

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The phone field is waited for before any text is typed into it.
            SeedServer.idleUntil(() -> login.findViewById(R.id.zhuce_phone) != null);
            ((EditText) login.findViewById(R.id.zhuce_phone)).setText(SeedServer.USER);
            // The captcha code is typed only once the captcha image is shown.
            SeedServer.idleUntil(() -> login.findViewById(R.id.zhuce_img_code).isShown());
            ((EditText) login.findViewById(R.id.zhuce_code)).setText("1234");
            ((CheckBox) login.findViewById(R.id.zhuce_cb)).setChecked(true);
            show("login (phone and captcha filled in)", login);
            login.findViewById(R.id.zhuce_btn_yzm).performClick();
            // The code button turning disabled is taken as the sign that the request for the code
            // was handled.
            SeedServer.idleUntil(() -> !login.findViewById(R.id.zhuce_btn_yzm).isEnabled());
            ((EditText) login.findViewById(R.id.zhuce_yzm)).setText("123456");
            login.findViewById(R.id.zhuce_bt_login).performClick();
            // The login screen finishing marks success, and the intent it started opens the
            // logged-in main screen.
            SeedServer.idleUntil(login::isFinishing);

            LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            SeedServer.idleUntil(() -> SeedServer.texts(home.getWindow().getDecorView()).contains("社区门禁"));
            show("main screen, logged in as " + SeedServer.USER, home);
            ((BottomNavigationView) home.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_mine);
            SeedServer.idleUntil(() -> SeedServer.texts(home.getWindow().getDecorView()).contains("测试用户"));
            show("mine tab", home);
        } finally {
            server.stop();
        }
    }

    private static void show(String step, Activity screen) {
        // Each text from SeedServer.texts is split on "|", escaped because split takes a regex. It
        // is printed trimmed with its newlines turned into spaces, so each text stays on one line,
        // and blank texts are skipped.
        System.out.println("\n=== " + step + " (" + screen.getClass().getSimpleName() + ")");
        for (String text : SeedServer.texts(screen.getWindow().getDecorView()).split("\\|")) {
            if (!text.trim().isEmpty()) System.out.println("  " + text.trim().replace('\n', ' '));
        }
    }
}
