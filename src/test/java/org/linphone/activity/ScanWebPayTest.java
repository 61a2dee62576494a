package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.list;
import static org.linphone.activity.BaseServer.root;
import static org.linphone.activity.BaseServer.row;
import static org.linphone.activity.BaseServer.settle;
import static org.linphone.activity.BaseServer.text;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.recharge.QRResultActivity;
import org.linphone.beans.PayAttach;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scanning a code (scan-login, visitor check, code for the caller, a picture of the album), the web app's bridge, paying an order, transaction records. */
@RunWith(RobolectricTestRunner.class)
public class ScanWebPayTest {
    private BaseServer server;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    @After
    public void tearDown() {
        System.clearProperty("lt.qr.scan");
        System.clearProperty("lt.gallery.images");
        server.stop();
    }

    private static QRScanActivity scan(int flag, String code) {
        System.setProperty("lt.qr.scan", code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScanActivity.class);
        if (flag > 0) intent.putExtra("flag", flag);
        return Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
    }

    private JsonObject logged(String collection, String op) throws Exception {
        JsonObject entry = server.record(collection, "op", op);
        return entry == null ? null : entry.getAsJsonObject("fields");
    }

    @Test
    public void scanLoginSendsTheCodeAndReturnsACodeToItsCaller() throws Exception {
        QRScanActivity login = scan(3, "uuid-2024");
        assertEquals("扫码登录", text(login, R.id.choose_qrcde_text_title));
        waitFor(login::isFinishing);
        assertEquals("uuid-2024", logged("OA:log", "qrcode_yz").get("uuid").getAsString());

        QRScanActivity forCaller = scan(0, "6901234567890");
        waitFor(forCaller::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forCaller).getResultCode());
        assertEquals("6901234567890", shadowOf(forCaller).getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void aCodeIsReadFromAnAlbumPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class).setup().get(); // the camera sees nothing
        pickFromAlbum(scan, null);
        waitFor(() -> "无法识别二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());

        pickFromAlbum(scan, "6901234567890");
        waitFor(scan::isFinishing);
        assertEquals("6901234567890", shadowOf(scan).getResultIntent().getStringExtra("barcode"));
    }

    /** Picks, through the scan screen's menu, an album picture showing the code (none: a blank one). */
    private static void pickFromAlbum(QRScanActivity scan, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) if (code.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        File picture = new File(scan.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("lt.gallery.images", picture.getPath());
        scan.findViewById(R.id.choose_qrcde_btn_more).performClick();
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_item_text_title).getParent()).performClick(); // 从相册选择
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        Activity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
    }

    @Test
    public void visitorCheckShowsTheKeyAndRecordsTheVisitor() throws Exception {
        QRScanActivity check = scan(2, System.getProperty("lt.api.base") + "/web/fkfx_add_v3?id=101");
        assertEquals("来访验证", text(check, R.id.choose_qrcde_text_title));
        waitFor(check::isFinishing);
        Intent next = shadowOf(check).getNextStartedActivity();
        QRResultActivity result = Robolectric.buildActivity(QRResultActivity.class, next).setup().get();
        waitFor(() -> result.findViewById(R.id.activity_qr_result_layout_bottom).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(result, R.id.activity_qr_result_text_fkxm));
        assertEquals("送快递", text(result, R.id.activity_qr_result_text_fksx));
        assertEquals("13800000000", text(result, R.id.activity_qr_result_text_name));

        result.findViewById(R.id.activity_qr_result_btn_submit).performClick();
        assertEquals("请填写访客证件姓名和号码", ShadowToast.getTextOfLatestToast());
        ((EditText) result.findViewById(R.id.activity_qr_result_edit_fkzjxm)).setText("张三");
        ((EditText) result.findViewById(R.id.activity_qr_result_edit_fkzjhm)).setText("110101199001011234");
        result.findViewById(R.id.activity_qr_result_btn_submit).performClick();
        waitFor(result::isFinishing);
        JsonObject let = server.record("WY:fkfx", "id", "101");
        assertEquals("101", let.get("id").getAsString());
        assertEquals("1", let.get("bahs").getAsString());
        assertEquals("110101199001011234", let.get("fkzjhm").getAsString());

        QRResultActivity unknown = Robolectric.buildActivity(QRResultActivity.class,
                new Intent().putExtra("result", "999999")).setup().get();
        waitFor(() -> text(unknown, R.id.activity_qr_result_text_title).startsWith("无效的访客码"));
        assertEquals(View.GONE, unknown.findViewById(R.id.activity_qr_result_layout_bottom).getVisibility());
    }

    @Test
    public void theScanScreenOpensAndClosesBeforeTheCameraIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        ActivityController<QRScanActivity> scan = Robolectric.buildActivity(QRScanActivity.class).setup();
        assertFalse(scan.get().isFinishing()); // it waits for the camera permission
        scan.pause().stop().destroy();
    }

    private static android.webkit.WebView systemWebView(View root) {
        if (root instanceof android.webkit.WebView) return (android.webkit.WebView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void webAppGetsTheUserAndUsesTheNativeBridge() throws Exception {
        Bundle data = new Bundle();
        data.putString("url", System.getProperty("lt.api.base") + "/web/menu5");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url_data", data)).setup().get();
        android.webkit.WebView page = systemWebView(root(web));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/web/menu5?username=13800000000&password=123456"));
        WebActivity.JavascriptInterfaceImpl bridge = (WebActivity.JavascriptInterfaceImpl) shadowOf(page).getJavascriptInterface("ltlinphone");

        bridge.startFunction("barcode");
        Intent scanIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        shadowOf(web).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("barcode", "6901234567890"));
        assertEquals("javascript:barcode('6901234567890');", shadowOf(page).getLastLoadedUrl());

        bridge.startFunctionArg("clipboard", "LT2024");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LT2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String order = "{\"total_fee\":\"9.90\",\"body\":\"会员\",\"attach\":{\"hyh\":\"13800000000\"},\"url\":\"" + System.getProperty("lt.api.base") + "/web/paid\"}";
        bridge.startFunctionArg("weipay", URLEncoder.encode(order, "utf-8"));
        waitFor(() -> {
            try {
                return server.record("OA:pay", "body", "会员") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("9.90", server.record("OA:pay", "body", "会员").get("total_fee").getAsString());
        EventBus.getDefault().post(new UpdateWxpayCallbackEvent()); // WeChat's answer returns to the page's own URL
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/web/paid"));
    }

    @Test
    public void theBridgePassesQuotesAndHyphensOnWhole() throws Exception {
        Bundle data = new Bundle();
        data.putString("url", System.getProperty("lt.api.base") + "/web/menu5");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url_data", data)).setup().get();
        android.webkit.WebView page = systemWebView(root(web));
        WebActivity.JavascriptInterfaceImpl bridge = (WebActivity.JavascriptInterfaceImpl) shadowOf(page).getJavascriptInterface("ltlinphone");

        bridge.startFunction("barcode");
        Intent scanIntent = shadowOf(web).getNextStartedActivity();
        shadowOf(web).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("barcode", "Tom's 100%"));
        assertEquals("javascript:barcode('Tom\\u0027s 100\\u0025');", shadowOf(page).getLastLoadedUrl());

        bridge.startFunctionArg("clipboard", "LT-2024-01");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LT-2024-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String order = "{\"total_fee\":\"19.90\",\"body\":\"会员-季卡\",\"attach\":{\"hyh\":\"13800000000\"},\"url\":\"\"}";
        bridge.startFunctionArg("weipay", URLEncoder.encode(order, "utf-8"));
        waitFor(() -> {
            try {
                return server.record("OA:pay", "body", "会员-季卡") != null;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void payingAnOrderByWeChatOrAlipayLeavesItUnpaid() throws Exception {
        Activity noOrder = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertTrue(noOrder.isFinishing());

        HashMap<String, String> more = new HashMap<>();
        more.put("month", "3");
        PayAttach bean = new PayAttach("HY", "13800000000", "续费", "会员续费", "30.00", more);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("30.00", text(pay, R.id.activity_pay_text_je));
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        waitFor(() -> {
            try {
                return server.record("OA:pay", "body", "会员续费") != null;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject order = server.record("OA:pay", "body", "会员续费");
        assertEquals("30.00", order.get("total_fee").getAsString());
        assertTrue(order.get("attach").getAsString().contains("\"month\":\"3\""));
        assertEquals("0", order.get("zt").getAsString());
        waitFor(() -> pay.findViewById(R.id.activity_pay_btn_pay).isEnabled());

        pay.findViewById(R.id.activity_pay_layout_item2).performClick(); // Alipay
        pay.findViewById(R.id.activity_pay_btn_pay).performClick();
        waitFor(() -> {
            try {
                return server.record("OA:pay", "op", "ZfbOrder") != null;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject alipay = server.record("OA:pay", "op", "ZfbOrder");
        assertEquals("30.00", alipay.get("total_fee").getAsString());
        assertEquals("0", alipay.get("zt").getAsString());
        waitFor(() -> pay.findViewById(R.id.activity_pay_btn_pay).isEnabled());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // Alipay can't pay here
    }

    @Test
    public void transactionRecordsShowTheBalanceAndFilterByType() {
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.activity_transaction_records_recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 2
                && records.findViewById(R.id.activity_transaction_records_layout_ye).getVisibility() == View.VISIBLE
                && BaseServer.shows(root(records).getRootView(), "筛选"));
        assertEquals("0.0", text(records, R.id.activity_transaction_records_text_ye));
        assertEquals("商城购物", ((TextView) row(rv, 0).findViewById(R.id.broadband_financing_record_list_item_text_bz)).getText().toString());
        assertEquals("-35.5", ((TextView) row(rv, 0).findViewById(R.id.broadband_financing_record_list_item_text_je)).getText().toString());
        assertEquals("+100.0", ((TextView) row(rv, 1).findViewById(R.id.broadband_financing_record_list_item_text_je)).getText().toString());

        row(rv, 0).performClick();
        MaterialDialog detail = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(detail.getContentView().getText().toString().contains("金额:￥35.50"));
        detail.dismiss();

        clickText(root(records).getRootView(), "筛选");
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView types = sheet.findViewById(R.id.bottom_sheet_dialog_custom_recycler_view);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            TextView type = row(types, i).findViewById(R.id.bottom_sheet_dialog_custom_item_text);
            if (type.getText().toString().equals("消费")) type.performClick();
        }
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        assertEquals("商城购物", ((TextView) row(rv, 0).findViewById(R.id.broadband_financing_record_list_item_text_bz)).getText().toString());
    }

    @Test
    public void transactionRecordsLoadTheNextPageBelowTheFirst() throws Exception {
        File dir = Files.createTempDirectory("records-seed").toFile();
        File parts = new File(dir, "seed");
        parts.mkdir();
        Files.copy(new File("stubs/backend-seed.json").toPath(), new File(dir, "backend-seed.json").toPath());
        for (File part : new File("stubs/seed").listFiles()) Files.copy(part.toPath(), new File(parts, part.getName()).toPath());
        StringBuilder records = new StringBuilder();
        for (int i = 1; i <= 25; i++)
            records.append(i > 1 ? "," : "").append(String.format("{\"id\":%d,\"username\":\"13800000000\",\"lxmc\":\"消费\",\"pt\":\"商城\",\"lx\":\"2\",\"je\":1.0,\"bz\":\"购物%d\",\"adddate\":\"2024-02-01 10:00:00\"}", 900 + i, i));
        Files.write(new File(parts, "zz-test.json").toPath(), ("{\"collections\":{\"OA:ltcw\":[" + records + "]}}").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BaseServer(new File(dir, "backend-seed.json"));

        TransactionRecordsActivity page = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        RecyclerView rv = page.findViewById(R.id.activity_transaction_records_recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list(rv).getAdapter()).getData().size() == 27); // a page of 20 and, at its end, the next
        assertEquals("购物25", ((TextView) row(rv, 0).findViewById(R.id.broadband_financing_record_list_item_text_bz)).getText().toString());
        assertEquals("微信充值", ((TextView) row(rv, 26).findViewById(R.id.broadband_financing_record_list_item_text_bz)).getText().toString());
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            settle();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }
}
