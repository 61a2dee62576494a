/*
 * Tests signing in to the tracking part and its home screen: the login form, the saved account
 * list, signing in from the app's main screen with the app's own account, and the home's balance,
 * ads and menu. Each test starts a fresh local server through GpswTestSupport; tearDown also
 * clears the app's static user so a test that sets it does not leak into the next one. Tests drive
 * views through Robolectric and wait on asynchronous replies with waitFor, reading saved state
 * back from shared preferences and GpswAccountManager.
 */
package com.example.litiangpsw_android;

import static com.example.litiangpsw_android.GpswTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.ui.Activity_CarList;
import com.example.litiangpsw_android.ui.Activity_WebView;
import com.example.litiangpsw_android.utils.GpswAccountManager;
import com.example.litiangpsw_android.utils.SimpleUserBean;
import com.example.ltlinphone.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.WechatAttentionActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/** Jobs: log in to the GPS account (saved sign-in, switch account) and the GPS home (ads, balance, menu). */
@RunWith(RobolectricTestRunner.class)
public class GpswLoginHomeTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = GpswTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The app's static user is set by some tests and would otherwise carry into the next one.
        org.linphone.mode.Globle_Mode.userBean = null;
        server.stop();
    }

    /**
     * Fills the login form and presses the button, returning at once; callers wait for the outcome
     * themselves.
     */
    private Login typeAndLogin(String name, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_ed_user)).setText(name);
        ((EditText) login.findViewById(R.id.activity_login_ed_psw)).setText(password);
        login.findViewById(R.id.activity_login_bt).performClick();
        return login;
    }

    @Test
    public void loginOpensHomeAndRemembersTheSignIn() {
        Login login = typeAndLogin("13800000000", "123456");
        // Login finishes itself after a successful sign-in and starts the GPS home.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(GpswHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", Globle.getUser(context).getUserID());
        // The name, password and isSave flag live in the Login.PREFS_NAME preferences.
        SharedPreferences saved = context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("13800000000", saved.getString("name", ""));
        // The account manager keeps the password too; it is what the account popup offers.
        assertEquals("123456", new GpswAccountManager(context).get("13800000000").getPassword());

        // the next start fills in the saved sign-in
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.activity_login_ed_user)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.activity_login_ed_psw)).getText().toString());
    }

    /** 卫星定位 on the home menu signs in with the app's account and saves it; the tracking tab then signs in with the saved one. */
    @Test
    public void mainScreenSignsInToTrackingWithTheAppAccountThenTheSavedOne() {
        // Sets the app's account both in the static field and in local storage, so the main screen
        // and the later Login flow both find it.
        org.linphone.beans.UserBean user = new org.linphone.beans.UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        org.linphone.mode.Globle_Mode.userBean = user;
        org.linphone.mode.Globle_Mode.saveUserInfoToLocal(context, user);
        // Granted first, as the main screen requests this permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        LinphoneActivity main = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.fragment_main_home_recycler_view);
        // The menu is filled asynchronously, so each poll measures and lays it out again before
        // looking for the 卫星定位 item.
        waitFor(() -> {
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 1080, 8000);
            return SeedServer.withText(menu, "卫星定位") != null;
        });
        View item = SeedServer.withText(menu, "卫星定位");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GpswHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the item signed in with the app's account and stored tracking user 1.
        assertEquals("1", Globle.getUser(context).getUserID());
        assertEquals("123456", context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).getString("password", ""));

        // Clearing the stored tracking user makes the tracking tab sign in again, this time from
        // the saved password.
        Globle.setUserInfo(context, null);
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_rcw);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GpswHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000000", Globle.getUser(context).getUserName());
    }

    /** Signing in with the app's account keeps no empty account; a row tapped after a delete fills in that row's account. */
    @Test
    public void accountListAfterSigningInWithTheAppAccountAndADelete() {
        org.linphone.beans.UserBean user = new org.linphone.beans.UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        org.linphone.mode.Globle_Mode.saveUserInfoToLocal(context, user);
        // isSave is forced to false; the auto sign-in must turn it back on.
        context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isSave", false).commit();
        // With the app's account saved, Login signs in on its own and finishes.
        Login auto = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(auto::isFinishing);
        GpswAccountManager accounts = new GpswAccountManager(context);
        // The auto sign-in adds nothing to the account list.
        assertEquals(0, accounts.getAll().size());
        assertTrue(context.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isSave", false));

        accounts.add(new SimpleUserBean("13900000000", "654321"));
        accounts.add(new SimpleUserBean("13800000000", "123456"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.activity_login_ed_user).performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView rows = popup.getListView();
        // The test expects the last added account in row 0: deleting it leaves 13900000000 as row
        // 0, and tapping row 0 fills that account's name and password.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.adapter_gpsw_account_delete).performClick();
        popup.performItemClick(0);
        assertEquals("13900000000", ((EditText) login.findViewById(R.id.activity_login_ed_user)).getText().toString());
        assertEquals("654321", ((EditText) login.findViewById(R.id.activity_login_ed_psw)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // An empty password is refused with a toast before any request.
        Login login = typeAndLogin("13800000000", "");
        assertEquals(context.getString(R.string.usinfonotnull), ShadowToast.getTextOfLatestToast());

        login = typeAndLogin("13800000000", "bad");
        // A wrong password is answered by the server, so the test waits for its toast.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in neither opens the home nor stores a user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Globle.getUser(context));
    }

    @Test
    public void homeShowsBalanceAdsAndOpensItsMenu() {
        GpswTestSupport.signIn(context, "13900000000", "123456");
        GpswHomeActivity home = Robolectric.buildActivity(GpswHomeActivity.class).setup().get();
        // The seeded balance of this user is 200.
        assertEquals("200", ((TextView) home.findViewById(R.id.fragment_home_home_dqye)).getText().toString());
        assertEquals("ID:13900000000", ((TextView) home.findViewById(R.id.fragment_home_home_id)).getText().toString());
        waitFor(() -> Globle_Mode.configBean != null);
        // The banner's first child is the ViewPager that holds the ads.
        ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.activity_gpsw_home_banner)).getChildAt(0);
        // The seeded config holds two ads.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);

        RecyclerView menu = home.findViewById(R.id.activity_gpsw_home_rv);
        assertEquals(7, menu.getAdapter().getItemCount());
        // Expected screen per menu position; the null positions are not clicked.
        String[] expected = {Activity_CarList.class.getName(), null, null, null, Activity_WebView.class.getName(),
                WechatAttentionActivity.class.getName(), Login.class.getName()};
        for (int i : new int[]{0, 4, 5, 6}) {
            // Measured and laid out again before each click, so the holder at the position exists
            // when it is looked up.
            menu.measure(0, 0);
            menu.layout(0, 0, 1080, 1920);
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(expected[i], started.getComponent().getClassName());
            // The help item opens the web page for the signed-in team on the server's local port,
            // whatever that port is.
            if (i == 4)
                assertTrue(started.getStringExtra(Activity_WebView.OPENURLKEY).matches("http://127.0.0.1:\\d+/web/help\\?teamID=13900000000"));
        }
        assertTrue(home.isFinishing()); // 切换账号 leaves the old home
    }
}
