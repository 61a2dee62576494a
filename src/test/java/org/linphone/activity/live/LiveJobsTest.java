/*
 * Runs the live-streaming screens against a SeedServer created for each test. Each test opens
 * LiveMainActivity, waits until the available time reads 120, then follows the started intent into
 * the next activity, which it builds by hand. MaterialDialog prompts are found through
 * ShadowDialog, and idleUntil polls until the server's answer shows. The tests cover the account
 * status, starting and ending a stream, adding and deleting a whitelist number, and buying time,
 * where the payment does not complete and the time stays at 120.
 */
package org.linphone.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.idleUntil;
import static org.linphone.SeedServer.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.PayActivity;
import org.linphone.beans.PayAttach;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Live streaming, from its main screen through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * A fresh server per test, stopped in stop, so the whitelist and orders start each test from
     * the seed.
     */
    private SeedServer server;

    @Before
    public void start() throws Exception {
        server = new SeedServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen's first requests have been sent on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the next started intent, so each call returns a different one; null if the screen
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MaterialDialog materialDialog() {
        // Waits until the newest dialog is a MaterialDialog and is showing, since prompts may
        // appear only after a server answer.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static LiveMainActivity main() {
        LiveMainActivity main = open(LiveMainActivity.class, new Intent());
        // 120 in the available-time field marks the account data as loaded; every test starts from
        // here.
        idleUntil(() -> "120".equals(((TextView) main.findViewById(R.id.activity_live_main_text_kysc)).getText().toString()));
        return main;
    }

    @Test
    public void accountStatus_isShown() {
        LiveMainActivity main = main();
        assertEquals("正常", ((TextView) main.findViewById(R.id.activity_live_main_text_qy)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_live_main_btn_live).getVisibility());
    }

    @Test
    public void startAndEndAStream() {
        LiveMainActivity main = main();
        main.findViewById(R.id.activity_live_main_btn_live).performClick();
        // The payer choice preselects 对方, so confirming passes jflx 0 to the publish screen.
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick(); // who pays: 对方, preselected
        Intent publish = next(main);
        assertEquals(0, publish.getIntExtra("jflx", -1));
        LivePublishActivity live = open(LivePublishActivity.class, publish);
        // The push URL ends with the logged-in user's phone number.
        assertTrue(((TextView) live.findViewById(R.id.activity_live_publish_text_url)).getText().toString().endsWith("/live/13800000000"));
        TextView status = live.findViewById(R.id.activity_live_publish_text_status);
        idleUntil(() -> "直播中".equals(status.getText().toString()));
        live.findViewById(R.id.activity_live_publish_btn_end).performClick();
        // Ending the stream changes the status from "直播中" to "已结束" once the server answers.
        idleUntil(() -> "已结束".equals(status.getText().toString()));
    }

    @Test
    public void whitelist_addAndDelete() {
        LiveMainActivity main = main();
        RecyclerView menu = main.findViewById(R.id.activity_live_main_rv);
        // Child 0 of the menu list opens the whitelist screen.
        menu.getChildAt(0).performClick();
        LiveBmdActivity bmd = open(LiveBmdActivity.class, next(main));
        bmd.findViewById(R.id.activity_live_bmd_btn_add).performClick();
        MaterialDialog add = materialDialog();
        add.getInputEditText().setText("13700000099");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        RecyclerView rows = bmd.findViewById(R.id.activity_live_bmd_rv);
        // The added number appears only after the server accepts it and the list reloads.
        idleUntil(() -> texts(rows).contains("13700000099"));

        // A long press on the first row asks to delete; the new number is assumed to be that row.
        rows.getChildAt(0).performLongClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> !texts(rows).contains("13700000099"));
    }

    @Test
    public void buyStreamingTime_leavesAnUnpaidOrder() {
        LiveMainActivity main = main();
        main.findViewById(R.id.activity_live_main_btn_recharge).performClick();
        LiveRechargeActivity recharge = open(LiveRechargeActivity.class, next(main));
        RecyclerView rows = recharge.findViewById(R.id.activity_live_recharge_rv);
        // Waits for the price list to load before tapping row 1, the 500-minute package.
        idleUntil(() -> texts(rows).contains("500分钟"));
        rows.getChildAt(1).performClick();
        Intent pay = next(recharge);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayAttach bean = pay.getParcelableExtra("bean");
        // Row 1 costs 10.00, and its jglx is carried to the pay screen in the bundle.
        assertEquals("10.00", bean.getTotal_fee());
        assertEquals("1", bean.getBundle().get("jglx"));

        PayActivity screen = open(PayActivity.class, pay);
        screen.findViewById(R.id.activity_pay_btn_pay).performClick();
        // The pay button is disabled while paying and enabled again when the attempt ends.
        idleUntil(() -> screen.findViewById(R.id.activity_pay_btn_pay).isEnabled());
        // WeChat cannot pay here: the time stays as it was
        LiveMainActivity after = main();
        assertEquals("120", ((TextView) after.findViewById(R.id.activity_live_main_text_kysc)).getText().toString());
    }
}
