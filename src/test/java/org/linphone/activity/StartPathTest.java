/*
 * Walks the app's start under Robolectric: the launcher's first-run policy screen, accepting or
 * declining it, and the main screen's bottom tabs for a visitor, for a logged-in user and after
 * the activity is recreated. Tests pass recorded intents from one screen to build the next.
 * Globle_Mode.userBean is shared static state, so it is cleared before every test, and a visitor
 * or user is stored before a main screen is built. The helpers select a tab or read the visible
 * fragment after idling the main looper, so pending work such as fragment changes has run.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.litiangpsw_android.Login;
import com.example.ltlinphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.beans.UserBean;
import org.linphone.fragment.tab.HomeFragment;
import org.linphone.fragment.tab.MineFragment;
import org.linphone.fragment.tab.UnlockingFragment;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: launcher, policy, main screen and its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void noCachedUser() {
        // userBean is static, so a user set by one test, as loggedInTabs does, would otherwise
        // still be seen by the next.
        Globle_Mode.userBean = null;
    }

    /** The tabs ask the server (none runs here) on their own threads; their answers are shown before the next test. */
    @After
    public void tabsRequestsEnd() {
        SeedServer.finishRequests();
    }

    @Test
    public void launcherShowsPolicyThenAcceptingOpensHomeTab() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // On a first start the splash asks for the policy with a result instead of opening the
        // main screen.
        Intent policyIntent = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        assertEquals(PolicyActivity.class.getName(), policyIntent.getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, policyIntent).setup().get();
        TextView content = policy.findViewById(R.id.activiry_policy_text_content);
        assertTrue(content.getText().toString().contains("隐私政策"));
        policy.findViewById(R.id.activiry_policy_btn_ok).performClick();
        // Accepting returns RESULT_OK and closes the policy screen.
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());

        // The policy's result is handed back to the splash by hand, and only then does the splash
        // open the main screen and finish.
        shadowOf(splash.get()).receiveResult(policyIntent, Activity.RESULT_OK, null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LinphoneActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // without a stored user the app goes on as a visitor
        assertEquals("tempuser", Globle_Mode.getLocalUser(splash.get()).getUsername());

        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class, main).setup().get();
        // The main screen opens on the home tab.
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.main_navigation)).getSelectedItemId());
        assertTrue(shownTab(home) instanceof HomeFragment);

        // once accepted, the next start skips the policy
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LinphoneActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThePolicyExitsTheApp() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        SecurityManager old = System.getSecurityManager();
        // This security manager allows every permission but turns System.exit into an exception,
        // so declining can be observed without stopping the test JVM; the old manager is restored
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            policy.findViewById(R.id.activiry_policy_btn_no).performClick();
            // Reached only if the click returns without calling System.exit.
            fail("declining must end the app");
        } catch (SecurityException e) {
            // Status 0 shows the app exits normally.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void visitorTabs_keyNeedsLogin_mineOffersLogin() {
        // A stored visitor, not a user, decides how the tabs behave below.
        VisitorActivity.saveVisitor(RuntimeEnvironment.getApplication());
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.main_navigation);

        // The key tab needs a login, so the selection stays on home and the login screen is
        // started.
        select(nav, R.id.navigation_key);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        select(nav, R.id.navigation_mine);
        assertEquals(R.id.navigation_mine, nav.getSelectedItemId());
        Fragment mine = shownTab(home);
        assertTrue(mine instanceof MineFragment);
        // As a visitor, the mine tab shows its not-logged-in layout.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.fragment_mine_layout_no_login).getVisibility());

        select(nav, R.id.navigation_home);
        assertTrue(shownTab(home) instanceof HomeFragment);
    }

    @Test
    public void loggedInTabs_keyShowsKeys_rcwGoesToGpsLogin() {
        // The user is set both in the static field and in local storage, so either lookup finds a
        // logged-in user.
        UserBean user = new UserBean();
        user.setUsername("13800000000");
        Globle_Mode.userBean = user;
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.main_navigation);

        select(nav, R.id.navigation_key);
        assertEquals(R.id.navigation_key, nav.getSelectedItemId());
        assertTrue(shownTab(home) instanceof UnlockingFragment);

        // The rcw tab is not kept selected; selecting it starts the separate Login activity
        // instead.
        select(nav, R.id.navigation_rcw);
        assertFalse(nav.getSelectedItemId() == R.id.navigation_rcw);
        assertEquals(Login.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestoredMainScreenShowsOneTabAtATime() {
        VisitorActivity.saveVisitor(RuntimeEnvironment.getApplication());
        ActivityController<LinphoneActivity> main = Robolectric.buildActivity(LinphoneActivity.class).setup();
        select(main.get().findViewById(R.id.main_navigation), R.id.navigation_mine);
        main.recreate(); // e.g. after the system ended the app in the background
        select(main.get().findViewById(R.id.main_navigation), R.id.navigation_home);
        // After recreate, the fragments the system restored and any the activity added again share
        // one manager. Counting them checks that only one is visible and that no second
        // HomeFragment was added.
        int shown = 0, homes = 0;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown++;
            if (f instanceof HomeFragment) homes++;
        }
        assertEquals(1, shown);
        assertEquals(1, homes);
        assertTrue(shownTab(main.get()) instanceof HomeFragment);
    }

    /**
     * Selecting an item fires the navigation listener, and idling the main looper then runs what
     * it posted, so the tab change is done on return.
     */
    private static void select(BottomNavigationView nav, int id) {
        nav.setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending fragment changes are applied, then returns the first visible
     * fragment, or null if none is visible.
     */
    private static Fragment shownTab(LinphoneActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
