/*
 * Checks the mine tab of the home screen and the screens its rows open, each against a fresh test
 * server started before and stopped after every test. Row clicks are checked through the intents
 * Robolectric records instead of by running the target screens. Screens that need the server are
 * built directly and then checked by waiting on views, toasts or dialogs, and by reading back the
 * server's stored records. Payment and dialing stop at the intent or order record, since no WeChat
 * app or phone call exists under Robolectric.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.root;
import static org.linphone.activity.BaseServer.settle;
import static org.linphone.activity.BaseServer.shows;
import static org.linphone.activity.BaseServer.text;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.example.ltlinphone.wxapi.WXPayEntryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the screens of its rows: feedback, company, customer service, share, top-up, follow. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private BaseServer server;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the screen
     * started since the previous call; null means nothing was started.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheUserAndEachRowOpensItsScreen() {
        // Granted before building the home screen, so the test runs with camera and storage
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_mine);
        // Runs the pending main-looper work of the tab switch, so the mine fragment's views exist
        // before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("测试用户", text(home, R.id.fragment_mine_text_nickname));
        assertEquals("ID:13800000000", text(home, R.id.fragment_mine_text_username));
        // Discards intents started while the home screen was set up, so the first row check sees
        // only that row's click.
        shadowOf(home).clearNextStartedActivities();

        // LinkedHashMap keeps the rows in the order they are put, so clicks and checks run in that
        // fixed order.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.fragment_mine_layout_mine, PersonalInfoActivity.class);
        rows.put(R.id.fragment_mine_layout_cz, WechatPayActivity.class);
        rows.put(R.id.fragment_mine_layout_code, WechatAttentionActivity.class);
        rows.put(R.id.fragment_mine_layout_settings, HuyouSettingActivity.class);
        rows.put(R.id.fragment_mine_layout_share, ShareActivity.class);
        rows.put(R.id.fragment_mine_layout_callback, CallbackActivity.class);
        rows.put(R.id.fragment_mine_layout_manager, CompanyManageActivity.class);
        rows.put(R.id.fragment_mine_btn_call, CustomerServiceActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            home.findViewById(row.getKey()).performClick();
            assertEquals(row.getValue().getName(), opened(home));
        }
        home.findViewById(R.id.fragment_mine_layout_fcw_manager).performClick();
        // This screen is compared by its class name as a string rather than through a class
        // reference.
        assertEquals("org.linphone.activity.fcw.FcwManageActivity", opened(home));
        home.findViewById(R.id.fragment_mine_btn_qrcode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        // The QR button passes flag 3, the same flag the scan-login case in ScanWebPayTest uses.
        assertEquals(3, scan.getIntExtra("flag", -1));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        CallbackActivity callback = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        callback.findViewById(R.id.activity_callback_btn_submit).performClick();
        // Submitting with no text only shows a toast and sends nothing.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) callback.findViewById(R.id.activity_callback_edit_content)).setText("希望增加夜间模式");
        callback.findViewById(R.id.activity_callback_btn_submit).performClick();
        waitFor(callback::isFinishing);
        // Looks up the stored feedback by its content in the OA:yjfk collection. A null result
        // means the submit never reached the server.
        JsonObject stored = server.record("OA:yjfk", "fknr", "希望增加夜间模式");
        assertNotNull(stored);
        assertEquals("13800000000", stored.get("username").getAsString());
    }

    @Test
    public void companyIsShownRenamedAndItsCancelNeedsThePassword() throws Exception {
        CompanyManageActivity manage = Robolectric.buildActivity(CompanyManageActivity.class).setup().get();
        waitFor(() -> text(manage, R.id.activity_company_manage_text_name).equals("示例企业"));
        assertEquals("ID:1", text(manage, R.id.activity_company_manage_text_id));

        manage.findViewById(R.id.activity_company_manage_btn_alert).performClick();
        Intent alert = shadowOf(manage).getNextStartedActivity();
        // Builds the rename screen from the intent the manage screen produced, so it receives
        // whatever extras that screen put on it.
        CompanyAlertNameActivity rename = Robolectric.buildActivity(CompanyAlertNameActivity.class, alert).setup().get();
        rename.findViewById(R.id.activity_company_alert_name_btn).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.activity_company_alert_name_edit)).setText("新企业名称");
        rename.findViewById(R.id.activity_company_alert_name_btn).performClick();
        waitFor(rename::isFinishing);
        assertEquals("新企业名称", server.record("OA:qyinfo", "username", "13800000000").get("qymc").getAsString());
        // A second manage screen reloads from the server, proving the rename was stored and not
        // just shown.
        CompanyManageActivity again = Robolectric.buildActivity(CompanyManageActivity.class).setup().get();
        waitFor(() -> text(again, R.id.activity_company_manage_text_name).equals("新企业名称"));

        again.findViewById(R.id.activity_company_manage_btn_cancel).performClick();
        MaterialDialog cancel = (MaterialDialog) ShadowDialog.getLatestDialog();
        // 654321 is not this account's password, so the cancel is refused with a toast and the
        // company stays.
        cancel.getInputEditText().setText("654321");
        cancel.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the request started by the dialog finish before the toast is read.
        settle();
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceDialsTheHotline() {
        // With CALL_PHONE held, confirming the dialog starts ACTION_CALL directly instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.activity_customer_service_layout_call).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("5550100", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void shareShowsTheDownloadCodesAndSharesTheLink() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The Android download code image is filled in after loading, so the test waits for it
        // before checking the iOS one.
        waitFor(() -> ((ImageView) share.findViewById(R.id.activity_share_img_android)).getDrawable() != null);
        assertNotNull(((ImageView) share.findViewById(R.id.activity_share_img_ios)).getDrawable());
        assertEquals("3.0.0", text(share, R.id.activity_share_text_latest_version));
        share.findViewById(R.id.activity_share_btn_android_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the apk link built from the lt.api.base property, the same
        // base the test server is reached at.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(System.getProperty("lt.api.base") + "/web/app.apk"));
    }

    @Test
    public void topUpOrdersByWeChatAndReturnsOnlyOncePaid() throws Exception {
        // The pay screen stays open after the failed WeChat launch, which lets the later payment
        // answer reach it.
        ActivityController<WechatPayActivity> controller = Robolectric.buildActivity(WechatPayActivity.class).setup();
        WechatPayActivity pay = controller.get();
        waitFor(() -> text(pay, R.id.activity_wechat_pay_text_ye).equals("0.00"));
        pay.findViewById(R.id.activity_wechat_pay_btn_pay).performClick();
        // With no amount entered, paying only shows a toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        // The 50 button fills the amount field with 50, which the order then records as 50.00.
        pay.findViewById(R.id.activity_wechat_pay_btn_50).performClick();
        assertEquals("50", ((EditText) pay.findViewById(R.id.activity_wechat_pay_edit_money)).getText().toString());
        pay.findViewById(R.id.activity_wechat_pay_btn_pay).performClick();
        waitFor(() -> "调起微信失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.record("OA:pay", "op", "WxOrder");
        assertEquals("50.00", order.get("total_fee").getAsString());
        // zt 0 is the order's state before any payment answer.
        assertEquals("0", order.get("zt").getAsString());
        assertFalse(pay.isFinishing()); // WeChat never answered: unpaid

        // WeChat's answer, as it would reach the app (set paid here, in the test only)
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // In the WeChat SDK an errCode of 0 is a successful payment.
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(shows(root(entry), "支付成功"));
        // The answer delivered to the entry screen closes the still-open pay screen with RESULT_OK
        // and the paid amount of 50.00.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("50.00", shadowOf(pay).getResultIntent().getStringExtra("money"));
    }

    @Test
    public void followOpensWeChatWhenItIsThere() {
        WechatAttentionActivity follow = Robolectric.buildActivity(WechatAttentionActivity.class).setup().get();
        assertTrue(shows(root(follow), "关注公众号"));
        follow.findViewById(R.id.activity_wechat_attention_btn_open).performClick();
        // No WeChat app exists here, so the button shows a toast and starts no screen.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(follow).getNextStartedActivity());
    }
}
