/*
 * Drives the shop's screens under Robolectric against the server that ShopTestSupport starts
 * before each test, logged in as the seeded user unless a test logs in as the merchant. Each test
 * starts a screen with start, follows the intents it fires with next, and uses waitUntil to poll
 * the main looper until the app's worker threads have posted their answers. Several tests then
 * read back what the server stored through the app's own Globle_Shop calls with fetch, so they
 * check both the screen and the server's data.
 */
package org.linphone.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.WebActivity;
import org.linphone.beans.shop.GoodsDetailBean;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.beans.shop.MineBean;
import org.linphone.mode.Globle_Shop;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop's mine page, becoming a merchant, a merchant's goods and sets, the shop management pages. */
@RunWith(RobolectricTestRunner.class)
public class ShopMerchantTest extends ShopTestSupport {
    /**
     * The Robolectric application, used as the context for direct Globle_Shop calls and as the
     * parent of the cache files written below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the shop main screen, switches to the mine tab and waits until the manage button
     * exists and is visible, taken as the sign that the mine page has been built; callers then
     * read the page through the activity's views.
     */
    private ShopMainActivity mineTab() {
        ShopMainActivity main = start(ShopMainActivity.class);
        main.findViewById(R.id.activity_shop_main_rb_mine).performClick();
        waitUntil("the mine page", () -> main.findViewById(R.id.fragment_shop_mine_btn_manage) != null
                && main.findViewById(R.id.fragment_shop_mine_btn_manage).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void minePageShowsBalanceOrderCountsAndHistory() {
        // The message is discarded, but send still waits for the answer and fails the test on a
        // server error, so this goods-detail request for 203 has completed before the mine tab
        // opens and reads the history list checked below.
        ShopTestSupport.<org.linphone.beans.shop.GoodsDetailBean>send(l -> Globle_Shop.spxx_info_2(app, "203", l));
        ShopMainActivity main = mineTab();
        View page = main.getWindow().getDecorView();
        // The seeded user's balance of 0 is shown with two decimals, and its username is shown as
        // the name.
        assertEquals("¥0.00", text(page, R.id.fragment_shop_mine_text_je));
        assertEquals("13800000000", text(page, R.id.fragment_shop_mine_text_name));
        // One seeded order in each of the two states gives counts of 1, and the dfk counter, with
        // no order behind it, is hidden.
        assertEquals("1", text(page, R.id.fragment_shop_mine_index_dsh));
        assertEquals("1", text(page, R.id.fragment_shop_mine_index_ysh));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_shop_mine_index_dfk).getVisibility());
        // History row 0 must be bound first, which row() forces by laying the activity out at
        // phone size.
        RecyclerView history = main.findViewById(R.id.fragment_shop_mine_recycler_view);
        assertEquals("洗发水", text(row(main, history, 0), R.id.shop_history_recycler_item_text_title));

        // The settings screen is started from the intent the mine tab fired, and its delivery
        // address entry must in turn fire ShopDeliveryAddressActivity, which next only checks
        // without starting it.
        main.findViewById(R.id.fragment_shop_mine_btn_setting).performClick();
        ShopSettingActivity setting = start(ShopSettingActivity.class, next(main, ShopSettingActivity.class));
        setting.findViewById(R.id.activity_shop_setting_text_delivery_address).performClick();
        next(setting, ShopDeliveryAddressActivity.class);
    }

    @Test
    public void aPullDownOnTheMinePageEndsOffline() {
        ShopMainActivity main = mineTab();
        RefreshLayout refresh = main.findViewById(R.id.fragment_shop_mine_refreshlayout);
        // offline() is called only after the page has loaded, so the first load is unaffected and
        // the refresh is the request made under it.
        offline();
        refresh.autoRefresh();
        idle();
        // The refresh must have ended after the failed request, so the page can be pulled again.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aUserRegistersAsMerchantAndGetsTheManagementPage() {
        ShopMainActivity main = mineTab();
        main.findViewById(R.id.fragment_shop_mine_btn_manage).performClick();
        // For a user who is not yet a merchant, the manage button opens the registration form
        // instead of the web page checked at the end.
        ShopManageActivity manage = start(ShopManageActivity.class, next(main, ShopManageActivity.class));
        ((EditText) manage.findViewById(R.id.activity_shop_manage_edit_mc)).setText("小王杂货");
        ((EditText) manage.findViewById(R.id.activity_shop_manage_edit_ms)).setText("日用百货");
        ((EditText) manage.findViewById(R.id.activity_shop_manage_edit_name)).setText("王小明");
        ((EditText) manage.findViewById(R.id.activity_shop_manage_edit_sfz)).setText("1101051949");
        // The first submission carries a 10-character ID number, which the form rejects with a
        // toast; the 18-character one below, ending in X, is accepted.
        manage.findViewById(R.id.activity_shop_manage_btn_submit).performClick();
        assertEquals("身份证格式不正确", toast());

        ((EditText) manage.findViewById(R.id.activity_shop_manage_edit_sfz)).setText("11010519491231002X");
        manage.findViewById(R.id.activity_shop_manage_btn_submit).performClick();
        // Success is shown in a popup window rather than a toast, so the wait scans every text in
        // the latest popup's content.
        waitUntil("the registration", () -> popup() != null
                && texts(popup().getContentView()).contains("商家注册成功"));
        // Reads the user's shop info back from the server, so the test checks that the
        // registration was stored and not only reported.
        MineBean mine = fetch(l -> Globle_Shop.my_shop_2(app, l));
        assertTrue(mine.isSj());

        // The button is clicked inside the wait because the page learns the new merchant status
        // asynchronously; each poll clicks again and inspects the next started intent until one
        // targets WebActivity with this user's management URL.
        waitUntil("the merchant's page", () -> {
            main.findViewById(R.id.fragment_shop_mine_btn_manage).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            return web != null && WebActivity.class.getName().equals(web.getComponent().getClassName())
                    && web.getBundleExtra("url_data").getString("url").endsWith("/web/shop_manage?sj=13800000000");
        });
    }

    @Test
    public void aMerchantAddsGoodsWithAPicture() throws Exception {
        // Logs in as the merchant of the seeded goods, so the goods types load and the new goods
        // belong to that merchant.
        login(MERCHANT);
        // Writes a 40x30 PNG to the cache and hands its path to the image picker that the add
        // screen starts through the lt.gallery.images system property; the file must exist before
        // that picker runs.
        File picture = new File(app.getCacheDir(), "gallery.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("lt.gallery.images", picture.getAbsolutePath());
        AddGoodsActivity add = start(AddGoodsActivity.class);
        Spinner type = add.findViewById(R.id.activity_add_goods_spinner_type);
        Spinner child = add.findViewById(R.id.activity_add_goods_spinner_type_child);
        // The type spinner is filled from the server's answer; the form is used only once both
        // seeded types are present.
        waitUntil("the goods types", () -> type.getAdapter() != null && type.getAdapter().getCount() == 2);
        // Submitting the empty form reports every missing field in one toast, one per line, ending
        // with the missing carousel picture.
        add.findViewById(R.id.activity_add_goods_btn_submit).performClick();
        assertEquals("标题不能为空\n名称不能为空\n库存不能为空\n价格不能为空\n至少添加一张轮播图片", toast());

        ((EditText) add.findViewById(R.id.activity_add_goods_edit_title)).setText("鲜榨橙汁1升");
        ((EditText) add.findViewById(R.id.activity_add_goods_edit_mc)).setText("橙汁");
        ((EditText) add.findViewById(R.id.activity_add_goods_edit_kc)).setText("20");
        ((EditText) add.findViewById(R.id.activity_add_goods_edit_jg)).setText("12.5");
        // The screen is laid out so the child spinner has items to select, then again after the
        // selection so the picture list binds its rows, including the ＋ tile at position 0.
        layout(add);
        child.setSelection(1);
        layout(add);
        RecyclerView show = add.findViewById(R.id.activity_add_goods_recycler_show);
        withText(row(add, show, 0), "＋").performClick();
        // The add tile leads to two screens started for a result one after the other; each is run
        // to completion and its result handed back, and only after both does the list hold one
        // picture.
        runForResult(add);
        runForResult(add);
        assertEquals(1, count(show));
        add.findViewById(R.id.activity_add_goods_btn_submit).performClick();
        waitForToast("添加成功");

        // Searches the merchant's goods for the name just entered; exactly one match means the
        // goods was stored once.
        List<HotGoodsBean> found = fetch(l -> Globle_Shop.spxx_Lst(app, MERCHANT, "1", "12", "橙汁", "id", "true", l));
        assertEquals(1, found.size());
        // The price arrives as 12.5, and the stored picture URL lies under the server's /files/
        // path, so the upload reached the server.
        assertEquals(12.5, found.get(0).getJg(), 0.001);
        assertTrue(found.get(0).getSl2().contains("/files/"));
    }

    @Test
    public void aMerchantEditsGoodsAndTheirSets() {
        // Seeded goods 201 has the stored price 59.90, so waiting for that text in the price field
        // also waits for the detail to load.
        login(MERCHANT);
        EditGoodsActivity edit = start(EditGoodsActivity.class, new Intent(app, EditGoodsActivity.class).putExtra("spid", "201"));
        EditText price = edit.findViewById(R.id.activity_edit_goods_edit_jg);
        waitUntil("the goods", () -> "59.90".equals(price.getText().toString()));
        // Advances the main looper's clock by 300 ms so that work the screen posted with a delay
        // after filling its fields runs before the new price is typed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        price.setText("49.9");
        edit.findViewById(R.id.activity_edit_goods_btn_submit).performClick();
        waitForToast("修改成功");
        // The new price is read back from the server rather than from the screen.
        GoodsDetailBean stored = fetch(l -> Globle_Shop.spxx_info_2(app, "201", l));
        assertEquals(49.9, stored.getJg(), 0.001);

        // The set manager must receive the goods id 201 in its spid extra, and it is started from
        // that same intent; two seeded sets are expected.
        withText(edit.getWindow().getDecorView(), "套餐管理").performClick();
        Intent intent = next(edit, ShopSptcManageActivity.class);
        assertEquals("201", intent.getStringExtra("spid"));
        ShopSptcManageActivity sets = start(ShopSptcManageActivity.class, intent);
        RecyclerView list = sets.findViewById(R.id.activity_shop_sptc_manage_rv);
        waitUntil("the sets", () -> count(list) == 2);
        // The add button is found by its text and opens an AlertDialog form, taken here as the
        // latest dialog.
        withText(sets.getWindow().getDecorView(), "添加").performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the empty form toasts the rule that name and price are both required and
        // leaves the dialog open, so the same form is filled and confirmed again.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请填写套餐名称和价格", toast());
        ((EditText) form.findViewById(R.id.dialog_shop_sptc_edit_mc)).setText("组合装");
        ((EditText) form.findViewById(R.id.dialog_shop_sptc_edit_jg)).setText("79");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list grows from two to three once the server stores the set, and only then is the
        // dialog closed.
        waitUntil("the new set", () -> count(list) == 3);
        assertFalse(form.isShowing());
    }

    @Test
    public void theShopManagementMenuOpensItsPages() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        LinphoneActivity home = start(LinphoneActivity.class);
        RecyclerView menu = home.findViewById(R.id.fragment_main_home_recycler_view);
        // menuItem lays the menu out again on every poll, because its rows are bound only by a
        // layout and its data arrives asynchronously.
        waitUntil("the home menu", () -> menuItem(menu) != null);
        // The text found is a label inside a row; climbing up to the RecyclerView's direct child
        // gives the row view, whose click opens the shop list.
        View item = menuItem(menu);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        ShopListActivity list = start(ShopListActivity.class, next(home, ShopListActivity.class));
        RecyclerView rows = list.findViewById(R.id.activity_shop_list_recycler_view);
        // The shop list has two entries; the second, order management, must open WebActivity with
        // the server's order management page as its URL.
        assertEquals(2, count(rows));
        View row = row(list, rows, 1);
        assertEquals("订单管理", text(row, R.id.shop_list_recycler_item_text_title));
        row.performClick();
        Bundle page = next(list, WebActivity.class).getBundleExtra("url_data");
        assertEquals(server.getBase() + "/web/order_manage", page.getString("url"));
    }

    /** The 商城管理 item of the home menu, laid out tall enough for all its groups. */
    private static View menuItem(RecyclerView menu) {
        // The width matches the phone-size layout used elsewhere; only bound rows are searched, so
        // withText returns null until the label is bound and callers poll.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 20000);
        return withText(menu, "商城管理");
    }
}
