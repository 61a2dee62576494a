/*
 * Drives the phone login screen against the test server. Typing a number brings up a captcha
 * picture. A correct captcha with the agreement box ticked sends an SMS code, and submitting that
 * code either creates an account or logs into an existing one. Each test starts a fresh server and
 * clears the user in memory. It saves a visitor first, so every case begins as that visitor, and
 * requestSms must run before submit.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.popup;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register or log in by phone: captcha picture, SMS code, then the account the server gives back. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BaseServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
        // Drops any user held in memory by an earlier test, so no logged-in user carries over.
        Globle_Mode.userBean = null;
        // The refused-code test later expects the local user to still be tempuser, the visitor
        // stored here.
        VisitorActivity.saveVisitor(RuntimeEnvironment.getApplication());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test waits for the phone field before any helper touches the screen's views.
        waitFor(() -> login.findViewById(R.id.zhuce_phone) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Phone number, captcha code, SMS code request; answers whether the SMS code was sent. */
    private void requestSms(String phone, String captcha) {
        ((EditText) login.findViewById(R.id.zhuce_phone)).setText(phone);
        // Entering the number makes the captcha picture appear, and the captcha is typed only once
        // it is visible.
        waitFor(() -> login.findViewById(R.id.zhuce_img_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.zhuce_code)).setText(captcha);
        ((CheckBox) login.findViewById(R.id.zhuce_cb)).setChecked(true);
        login.findViewById(R.id.zhuce_btn_yzm).performClick();
    }

    private void submit(String sms) {
        // An enabled login button together with a disabled SMS button is taken as the sign that
        // the code went out, which is why submit must follow requestSms.
        waitFor(() -> login.findViewById(R.id.zhuce_bt_login).isEnabled() && !login.findViewById(R.id.zhuce_btn_yzm).isEnabled());
        ((EditText) login.findViewById(R.id.zhuce_yzm)).setText(sms);
        login.findViewById(R.id.zhuce_bt_login).performClick();
    }

    @Test
    public void newNumberRegistersAndOpensTheMainScreen() throws Exception {
        requestSms("13900000001", "1234");
        submit("123456");
        waitFor(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(LinphoneActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13900000001", Globle_Mode.getLocalUser(login).getUsername());
        // The new number must also exist in the server's users collection, not only as the local
        // user.
        assertNotNull(server.record("users", "username", "13900000001"));
    }

    @Test
    public void knownNumberLogsIntoItsAccount() {
        requestSms("13800000000", "1234");
        submit("123456");
        waitFor(() -> login.isFinishing());
        // 13800000000 is already an account on the server, so its nickname comes back instead of a
        // new user being created.
        assertEquals("13800000000", Globle_Mode.getLocalUser(login).getUsername());
        assertEquals("测试用户", Globle_Mode.getLocalUser(login).getNc());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        requestSms("13900000002", "1234");
        submit("000000");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        // A refused code leaves the visitor as the local user and creates no server user.
        assertEquals("tempuser", Globle_Mode.getLocalUser(login).getUsername());
        assertNull(server.record("users", "username", "13900000002"));
    }

    @Test
    public void wrongCaptchaSendsNoSms() {
        requestSms("13900000003", "9999");
        waitFor(() -> "图形验证码错误".equals(popup()));
        // After a wrong captcha the SMS button stays enabled, showing that no code was sent.
        assertTrue(login.findViewById(R.id.zhuce_btn_yzm).isEnabled());
    }
}
