/*
 * Walks the move-car QR code screens under Robolectric against a SeedServer started for each test
 * and stopped after it. Because Robolectric does not launch screens, the tests build each screen
 * with open and pass it the intent taken with next. The seeded server data fixes the counts the
 * tests expect, such as six codes for sale. Every answer from the server arrives later, so each
 * test waits with idleUntil or the toast and dialog helpers before asserting. The helpers input
 * and choose drive the MaterialDialog input dialogs and the list dialogs the screens show.
 */
package org.linphone.activity.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.idleUntil;
import static org.linphone.SeedServer.offline;
import static org.linphone.SeedServer.texts;
import static org.linphone.SeedServer.withText;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.ui.QrPriceDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The move-car QR codes, from the QR home through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QrJobsTest {
    /**
     * Recreated for each test, so changes a test makes (bindings, transfers, settlements) do not
     * carry into the next one.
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
        // setup takes the screen through create, start and resume, so its views exist and its
        // first requests have been sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call removes the oldest recorded start, so two calls return two different intents
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void toast(String text) {
        // Waits until the latest toast matches exactly; an earlier toast with that text does not
        // count.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MaterialDialog materialDialog() {
        // Dialogs often open only after a server answer, so this waits until the newest dialog is
        // a MaterialDialog that is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void input(String text) {
        MaterialDialog dialog = materialDialog();
        dialog.getInputEditText().setText(text);
        // Sets the text before pressing the positive button, because the dialog reads its input
        // when that button is pressed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static View decor(Activity activity) {
        // The decor view covers the whole window, so withText can find buttons outside the content
        // layout, such as those in the toolbar.
        return activity.getWindow().getDecorView();
    }

    /** Picks an option of the picker or selection dialog shown last. */
    private static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use both the platform and the androidx AlertDialog, and they share no
        // getListView type, so each is cast separately.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // A fresh row view is made from the adapter, because performItemClick needs a view and the
        // dialog's rows may not be laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A platform dialog still showing after the click needs its positive button; a dialog that
        // closes on selection needs none.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // An always-true condition, used only to let queued main-thread work run before the caller
        // reads the result.
        idleUntil(() -> true);
    }

    @Test
    public void home_showsTheBanner_andSharesTheApplyLink() {
        QrMainActivity main = open(QrMainActivity.class, new Intent());
        main.findViewById(R.id.activity_qr_main_btn_tj).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share button offers a board whose first choice is WeChat.
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());

        main.findViewById(R.id.activity_qr_main_btn_sell).performClick();
        Intent sell = next(main);
        assertEquals(QrSellActivity.class.getName(), sell.getComponent().getClassName());
        // ewm_home says the user is a first-level seller ("ej" 0) once it has answered
        idleUntil(() -> {
            main.findViewById(R.id.activity_qr_main_btn_sell).performClick();
            return !next(main).getBooleanExtra("ej", true);
        });
    }

    @Test
    public void myCodes_bindPhoneAndPlate_andShowTheCallLog() {
        QrMineActivity mine = open(QrMineActivity.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.activity_qr_mine_recycler);
        // Code 200001 is the user's own code, listed once the server answers.
        idleUntil(() -> texts(rows).contains("200001"));
        rows.getChildAt(0).performClick();
        QrBindActivity bind = open(QrBindActivity.class, next(mine));
        bind.findViewById(R.id.activity_qr_bind_btn_edit_phone).performClick();
        input("13912345678");
        bind.findViewById(R.id.activity_qr_bind_btn_edit_cph).performClick();
        input("京A88888");
        withText(decor(bind), "保存").performClick();
        // Saving phone and plate ends the bind screen with RESULT_OK.
        idleUntil(() -> shadowOf(bind).getResultCode() == Activity.RESULT_OK);

        QrMineActivity again = open(QrMineActivity.class, new Intent());
        RecyclerView rows2 = again.findViewById(R.id.activity_qr_mine_recycler);
        idleUntil(() -> texts(rows2).contains("京A88888"));
        // Reopening the list proves the binding was stored on the server and not only shown on
        // screen.
        assertTrue(texts(rows2).contains("13912345678|京A88888|已激活"));

        rows2.getChildAt(0).findViewById(R.id.qr_mine_item_btn_call_log).performClick();
        Intent log = next(again);
        // The call log receives the code number as an int extra bh.
        assertEquals(200001, log.getIntExtra("bh", 0));
        QrCallLogActivity calls = open(QrCallLogActivity.class, log);
        RecyclerView callRows = calls.findViewById(R.id.activity_qr_call_log_recycler);
        idleUntil(() -> texts(callRows).contains("13500000000"));
        // A long press on a caller asks whether to blacklist the caller; confirming shows the
        // toast.
        callRows.getChildAt(0).performLongClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("已加入黑名单");
    }

    @Test
    public void bindingSomeoneElsesCode_showsTheServersMessage() {
        // Code 100001 with id 601 is not the user's, so the server refuses to bind it with its own
        // message, shown as a toast.
        QrBindActivity bind = open(QrBindActivity.class, new Intent().putExtra("bean",
                new Gson().fromJson("{\"id\":601,\"fybh\":100001}", org.linphone.beans.qr.QrInfoBean.class)));
        withText(decor(bind), "保存").performClick();
        toast("二维码不存在");
        // A refused save keeps the screen open for another try.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void sales_filterSearchTransferAndPrice() {
        // ej false opens the view of a first-level seller, where all six seeded codes are counted.
        QrSellActivity sell = open(QrSellActivity.class, new Intent().putExtra("ej", false));
        TextView count = sell.findViewById(R.id.activity_qr_sell_text_count);
        idleUntil(() -> "6".equals(count.getText().toString()));

        sell.findViewById(R.id.activity_qr_sell_btn_zt).performClick();
        // Option 1 of the status filter narrows the six codes to 3 and shows the manage button.
        choose(1);
        idleUntil(() -> "3".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, sell.findViewById(R.id.activity_qr_sell_btn_manage).getVisibility());

        ((EditText) sell.findViewById(R.id.activity_qr_sell_edit_bh)).setText("100003");
        sell.findViewById(R.id.activity_qr_sell_btn_bh).performClick();
        // A search by number inside the filtered set leaves 1.
        idleUntil(() -> "1".equals(count.getText().toString()));

        // transfer the one code to another account
        sell.findViewById(R.id.activity_qr_sell_btn_manage).performClick();
        RecyclerView rows = sell.findViewById(R.id.activity_qr_sell_rv);
        // Checkboxes appear only after manage mode rebinds the rows, so the test waits for them to
        // show.
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb).isShown());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb)).setChecked(true);
        sell.findViewById(R.id.activity_qr_sell_btn_auth).performClick();
        input("13911112222");
        toast("已转出1个二维码");
        // The transferred code leaves the list, so the count goes from 1 to 0.
        idleUntil(() -> "0".equals(count.getText().toString()));

        // price a code
        sell.findViewById(R.id.activity_qr_sell_btn_clear).performClick();
        // Clearing the search shows 2, consistent with the status filter staying on: its 3 codes
        // less the one transferred.
        idleUntil(() -> "2".equals(count.getText().toString()));
        sell.findViewById(R.id.activity_qr_sell_btn_manage).performClick();
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb).isShown());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb)).setChecked(true);
        sell.findViewById(R.id.activity_qr_sell_btn_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertTrue(price instanceof QrPriceDialog);
        ((EditText) price.getWindow().getDecorView().findViewWithTag("sdxsj1")).setText("30");
        withText(price.getWindow().getDecorView(), "确定").performClick();
        toast("已设置1个二维码");
    }

    /** Offline at the start, then online: the price dialog waits for the filter data that was skipped. */
    @Test
    public void sales_priceAsksForTheSkippedFilterDataFirst() {
        // The network is removed only while the screen opens, so its first load of filter data
        // fails.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        QrSellActivity sell = open(QrSellActivity.class, new Intent().putExtra("ej", false));
        shadowOf(cm).setActiveNetworkInfo(online);
        // A search with the network back reloads the list, but not the skipped filter data.
        sell.findViewById(R.id.activity_qr_sell_btn_bh).performClick();
        TextView count = sell.findViewById(R.id.activity_qr_sell_text_count);
        idleUntil(() -> "6".equals(count.getText().toString()));
        sell.findViewById(R.id.activity_qr_sell_btn_manage).performClick();
        RecyclerView rows = sell.findViewById(R.id.activity_qr_sell_rv);
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb).isShown());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.qr_sell_item_cb)).setChecked(true);
        sell.findViewById(R.id.activity_qr_sell_btn_price).performClick();
        // The first price press opens no dialog; it starts loading the missing filter data.
        assertFalse(ShadowDialog.getLatestDialog() instanceof QrPriceDialog);
        // An always-true condition, so the queued load can finish before the next press.
        idleUntil(() -> true);
        sell.findViewById(R.id.activity_qr_sell_btn_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertTrue(price instanceof QrPriceDialog);
        // With the filter data present, the dialog opens with its price field enabled.
        assertTrue(price.getWindow().getDecorView().findViewWithTag("sdxsj1").isEnabled());
    }

    @Test
    public void total_countsTheSellersCommission_byType() {
        QrSellActivity sell = open(QrSellActivity.class, new Intent().putExtra("ej", false));
        idleUntil(() -> "6".equals(((TextView) sell.findViewById(R.id.activity_qr_sell_text_count)).getText().toString()));
        withText(decor(sell), "统计").performClick();
        QrTotalActivity total = open(QrTotalActivity.class, next(sell));
        TextView count = total.findViewById(R.id.activity_qr_total_text_count);
        TextView je = total.findViewById(R.id.activity_qr_total_text_je);
        idleUntil(() -> "6".equals(count.getText().toString()));
        // All six codes together give a commission of 55.00.
        assertEquals("55.00", je.getText().toString());
        total.findViewById(R.id.activity_qr_total_btn_lx).performClick();
        // Type option 2 matches one code, worth 5.00.
        choose(2);
        idleUntil(() -> "1".equals(count.getText().toString()));
        assertEquals("5.00", je.getText().toString());
    }

    @Test
    public void distributors_listNavigateAddAndEdit() {
        QrDlActivity dl = open(QrDlActivity.class, new Intent());
        RecyclerView rows = dl.findViewById(R.id.activity_qr_dl_rv);
        idleUntil(() -> texts(rows).contains("李四"));
        rows.getChildAt(0).findViewById(R.id.qr_dl_item_btn_dh).performClick();
        Intent guide = next(dl);
        // The navigate button opens the guide screen with the distributor's latitude in cLa.
        assertEquals("org.linphone.activity.BdGuideActivity", guide.getComponent().getClassName());
        assertEquals(39.91, guide.getDoubleExtra("cLa", 0), 1e-6);

        // Location permission lets the add screen fill in the address itself, which the test waits
        // for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dl.findViewById(R.id.activity_qr_dl_btn_add).performClick();
        QrAddDlActivity add = open(QrAddDlActivity.class, next(dl));
        TextView address = add.findViewById(R.id.activity_qr_add_dl_text_address);
        idleUntil(() -> address.getText().length() > 0);
        ((EditText) add.findViewById(R.id.activity_qr_add_dl_edit_username)).setText("13711112222");
        ((EditText) add.findViewById(R.id.activity_qr_add_dl_edit_realname)).setText("赵六");
        add.findViewById(R.id.activity_qr_add_dl_btn_submit).performClick();
        // The unit name is checked before any request is made, so the toast is there at once.
        assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_qr_add_dl_edit_dw)).setText("城西超市");
        add.findViewById(R.id.activity_qr_add_dl_btn_submit).performClick();
        // A complete form is sent and closes the screen once the server accepts it.
        idleUntil(add::isFinishing);

        QrDlActivity again = open(QrDlActivity.class, new Intent());
        RecyclerView rows2 = again.findViewById(R.id.activity_qr_dl_rv);
        idleUntil(() -> texts(rows2).contains("城西超市"));
        rows2.getChildAt(0).performLongClick();
        // The long-press menu's first option opens the add screen in edit mode, filled from the
        // row.
        choose(0);
        QrAddDlActivity edit = open(QrAddDlActivity.class, next(again));
        EditText dw = edit.findViewById(R.id.activity_qr_add_dl_edit_dw);
        assertEquals("城西超市", dw.getText().toString());
        dw.setText("城西便利店");
        edit.findViewById(R.id.activity_qr_add_dl_btn_submit).performClick();
        idleUntil(edit::isFinishing);
        // A new list screen is built, so it loads the edited name from the server.
        QrDlActivity edited = open(QrDlActivity.class, new Intent());
        idleUntil(() -> texts(edited.findViewById(R.id.activity_qr_dl_rv)).contains("城西便利店"));
    }

    @Test
    public void transferARange_toADistributor() {
        QrFxActivity fx = open(QrFxActivity.class, new Intent().putExtra("chren", "13700000001"));
        fx.findViewById(R.id.activity_qr_fx_btn_submit).performClick();
        // An empty range is refused before any request is made.
        assertEquals("请输入编号", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) fx.findViewById(R.id.activity_qr_fx_rb_2)).setChecked(true);
        ((EditText) fx.findViewById(R.id.activity_qr_fx_edit_start)).setText("100001");
        ((EditText) fx.findViewById(R.id.activity_qr_fx_edit_end)).setText("100002");
        fx.findViewById(R.id.activity_qr_fx_btn_submit).performClick();
        toast("已转出2个二维码");

        QrLstActivity lst = open(QrLstActivity.class, new Intent().putExtra("chren", "13700000001").putExtra("sj", SeedServer.USER));
        TextView count = lst.findViewById(R.id.activity_qr_lst_text_count);
        // The distributor's list then holds 4 codes, including the first code of the range.
        idleUntil(() -> "4".equals(count.getText().toString()));
        assertTrue(texts(lst.findViewById(R.id.activity_qr_lst_rv)).contains("100001"));
    }

    @Test
    public void settle_theDistributorsCodes() {
        QrJsActivity js = open(QrJsActivity.class, new Intent().putExtra("chren", "13700000001").putExtra("sj", SeedServer.USER));
        TextView count = js.findViewById(R.id.activity_qr_js_text_count);
        // One unsettled code worth 10.00 belongs to this distributor.
        idleUntil(() -> "1".equals(count.getText().toString()));
        assertEquals("10.00", ((TextView) js.findViewById(R.id.activity_qr_js_text_je)).getText().toString());
        js.findViewById(R.id.activity_qr_js_btn_yjjs).performClick();
        // Settling asks for confirmation in a SweetAlertDialog before anything is sent.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idleUntil(() -> "0".equals(count.getText().toString()));

        QrLstActivity lst = open(QrLstActivity.class, new Intent().putExtra("chren", "13700000001").putExtra("sj", SeedServer.USER));
        TextView lstCount = lst.findViewById(R.id.activity_qr_lst_text_count);
        idleUntil(() -> "2".equals(lstCount.getText().toString()));
        View wjs = lst.findViewById(R.id.activity_qr_lst_rb_wjs);
        // The button is marked pressed so its click counts as the user's; the filter then applies
        // to the loaded rows at once, without waiting.
        wjs.setPressed(true);
        wjs.performClick();
        // After settling, none of the distributor's 2 codes is unsettled.
        assertEquals("0", lstCount.getText().toString());
    }

    @Test
    public void codes_aReloadDropsTheStatusFilter_forTheNextSearch() {
        QrLstActivity lst = open(QrLstActivity.class, new Intent().putExtra("chren", "13700000001").putExtra("sj", SeedServer.USER));
        TextView count = lst.findViewById(R.id.activity_qr_lst_text_count);
        idleUntil(() -> "2".equals(count.getText().toString()));
        View yjs = lst.findViewById(R.id.activity_qr_lst_rb_yjs);
        yjs.setPressed(true);
        yjs.performClick();
        // The pressed state is cleared, so the next change to the buttons does not count as the
        // user's.
        yjs.setPressed(false);
        assertEquals("1", count.getText().toString());
        ((RefreshLayout) lst.findViewById(R.id.activity_qr_lst_refresh_layout)).autoRefresh();
        // A refresh reloads all 2 codes and puts the buttons back on "all".
        idleUntil(() -> "2".equals(count.getText().toString()));
        assertTrue(((RadioButton) lst.findViewById(R.id.activity_qr_lst_rb_qb)).isChecked());
        ((EditText) ((ViewGroup) lst.findViewById(R.id.activity_qr_lst_searchbar)).getChildAt(0)).setText("10000");
        // A search after the reload keeps both codes, because the dropped status filter is not
        // applied again.
        assertEquals("2", count.getText().toString());
    }

    /** A pull-to-refresh without network ends, so the lists can be pulled again. */
    @Test
    public void offline_aPullToRefreshEnds() {
        // Every request made after this fails for lack of network.
        offline();
        Intent codes = new Intent().putExtra("chren", "13700000001").putExtra("sj", SeedServer.USER);
        RefreshLayout dl = open(QrDlActivity.class, new Intent()).findViewById(R.id.activity_qr_dl_refresh_layout);
        RefreshLayout js = open(QrJsActivity.class, codes).findViewById(R.id.activity_qr_js_refresh_layout);
        RefreshLayout lst = open(QrLstActivity.class, codes).findViewById(R.id.activity_qr_lst_refresh_layout);
        QrMineActivity mine = open(QrMineActivity.class, new Intent());
        SwipeRefreshLayout mineSwipe = mine.findViewById(R.id.base_refresh_refresh_layout);
        // The three list screens use SmartRefresh and are pulled with autoRefresh.
        for (RefreshLayout pulled : new RefreshLayout[]{dl, js, lst}) {
            pulled.autoRefresh();
        }
        // The mine screen uses SwipeRefreshLayout, whose pull is reproduced by turning on the
        // spinner and calling onRefresh.
        mineSwipe.setRefreshing(true);
        mine.onRefresh();
        idleUntil(() -> true);
        // Each failed load must end its refresh, or that list could not be pulled again.
        assertFalse(dl.isRefreshing() || js.isRefreshing() || lst.isRefreshing() || mineSwipe.isRefreshing());
    }

    @Test
    public void distributorPhoto_isUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QrPhotoActivity photo = open(QrPhotoActivity.class, new Intent().putExtra("id", 501));
        TextView btn = photo.findViewById(R.id.activity_qr_photo_btn_img_1);
        // The upload button shows only once the distributor's photo data has loaded.
        idleUntil(() -> btn.getVisibility() == View.VISIBLE);
        btn.performClick();
        // The picker is started for a result, and that request is used to send the chosen file
        // back.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes the inline bytes to dl.png so the upload has a real file to send.
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        toast("上传成功");

        QrPhotoActivity again = open(QrPhotoActivity.class, new Intent().putExtra("id", 501));
        TextView btn2 = again.findViewById(R.id.activity_qr_photo_btn_img_1);
        // On a new screen the button reads "修改图片", showing the server now holds the photo.
        idleUntil(() -> "修改图片".equals(btn2.getText().toString()));
    }

    @Test
    public void unifiedPrice_isChangedFromTheTotals_andEmptyIsRefused() {
        QrTotalActivity total = open(QrTotalActivity.class, new Intent().putExtra("ej", false));
        TextView zdjShown = total.findViewById(R.id.activity_qr_total_text_zdj);
        // 20 is the unified price the server holds before the change.
        idleUntil(() -> "20".equals(zdjShown.getText().toString()));
        total.findViewById(R.id.activity_qr_total_btn_manage).performClick();
        Intent intent = shadowOf(total).getNextStartedActivityForResult().intent;
        // The manage button opens the price screen for a result, with isEditXsj true.
        assertTrue(intent.getBooleanExtra("isEditXsj", false));

        QrPriceActivity price = open(QrPriceActivity.class, intent);
        TextView zdj = price.findViewById(R.id.activity_qr_price_text_zdj);
        assertEquals("20", zdj.getText().toString());
        zdj.setText("");
        withText(decor(price), "保存").performClick();
        // An emptied price is refused on the spot, with no request made.
        assertEquals("请填写统一价", ShadowToast.getTextOfLatestToast());

        zdj.performClick();
        // Pressing the price opens an input dialog, which sets the new value 25.
        input("25");
        withText(decor(price), "保存").performClick();
        toast("修改成功");
        assertEquals(Activity.RESULT_OK, shadowOf(price).getResultCode());

        // Robolectric does not return results by itself, so the OK result is handed to the totals
        // screen by hand, which then reloads and shows 25.
        shadowOf(total).receiveResult(intent, Activity.RESULT_OK, null);
        idleUntil(() -> "25".equals(zdjShown.getText().toString()));
    }

    @Test
    public void searchCodes_hidesBackWhileSearching() {
        QrSearchActivity search = open(QrSearchActivity.class, new Intent());
        View back = search.findViewById(R.id.activity_qr_search_btn_back);
        ViewGroup bar = search.findViewById(R.id.activity_qr_search_searchbar);
        bar.getChildAt(0).requestFocus();
        // Focusing the search field hides the back button.
        assertEquals(View.GONE, back.getVisibility());
        bar.getChildAt(1).performClick();
        // Clicking the bar's second child brings the back button back.
        assertEquals(View.VISIBLE, back.getVisibility());
    }
}
