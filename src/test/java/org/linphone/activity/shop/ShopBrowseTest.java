/*
 * Drives the shop's browsing screens under Robolectric, starting each activity, waiting for its
 * asynchronous loads to fill the lists, and then checking the texts in the rows against the goods,
 * categories, merchants and messages the assertions expect. A tap or a search yields an Intent,
 * which the test reads with next and then starts itself. Where a screen reuses itself, the Intent
 * goes back through onNewIntent instead. Lists are read from their bound rows, or straight from
 * the adapter's data through firstGoods where laying them out would ask for another page. The
 * offline test checks that a pull-down refresh still ends.
 */
package org.linphone.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.shop.fragment.ShopMainFragment;
import org.linphone.activity.shop.fragment.ShopProductsFragment;
import org.linphone.mode.Globle_Shop;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the shop: home, categories, search, goods detail with comments, a merchant's goods, messages. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends ShopTestSupport {

    @Test
    public void homeShowsServerTabsAndHotGoods() {
        ShopMainActivity main = start(ShopMainActivity.class);
        ViewPager pager = main.findViewById(R.id.fragment_shop_main_viewpager);
        // The pager gets an adapter only after the tab list has loaded, so a non-null adapter is
        // the sign that the three tabs 推荐, 食品 and 日用 arrived.
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        layout(main);
        assertTrue(texts(main.findViewById(R.id.fragment_shop_main_indicator)).containsAll(java.util.Arrays.asList("推荐", "食品", "日用")));

        RecyclerView hot = main.findViewById(R.id.fragment_shop_home_recycler_view);
        waitUntil("the hot goods", () -> count(hot) == 3);
        View first = row(main, hot, 1);
        assertEquals("矿泉水", text(first, R.id.shop_hot_goods_item_text_title));
        assertEquals("\u00a536.00", text(first, R.id.shop_hot_goods_item_text_jg));

        // Tab pages are child fragments of the home fragment; the 食品 page is the
        // ShopProductsFragment whose splx argument is "1", and its list is found in that page's
        // view.
        ShopMainFragment home = (ShopMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_shop_main_container);
        RecyclerView food = null;
        for (Fragment page : home.getChildFragmentManager().getFragments())
            if (page instanceof ShopProductsFragment && "1".equals(page.getArguments().getString("splx")))
                food = page.getView().findViewById(R.id.fragment_shop_products_rv);
        // food is reassigned inside the loop, so it is copied into a final local that the
        // waitUntil lambda can capture.
        RecyclerView list = food;
        waitUntil("the 食品 tab's goods", () -> count(list) == 2);
        assertEquals("坚果礼盒", text(row(main, list, 0), R.id.shop_hot_goods_item_text_title));

        // a tap on a tab title turns the pager, and the strip marks the tab that shows
        android.widget.TextView foodTab = (android.widget.TextView) withText(main.findViewById(R.id.fragment_shop_main_indicator), "食品");
        foodTab.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The tapped title must turn orange_dark, the colour the strip gives the tab that is
        // showing.
        assertEquals(main.getColor(R.color.orange_dark), foodTab.getCurrentTextColor());
    }

    @Test
    public void categoriesLeadToTheirGoodsSortedByPrice() {
        ShopMainActivity main = start(ShopMainActivity.class);
        // The type radio button switches the main screen to the categories page; its left and
        // right lists each hold two rows once loaded.
        main.findViewById(R.id.activity_shop_main_rb_type).performClick();
        waitUntil("the categories", () -> count(main.findViewById(R.id.fragment_shop_type_recycler_view_left)) == 2
                && count(main.findViewById(R.id.fragment_shop_type_recycler_view_right)) == 2);
        RecyclerView left = main.findViewById(R.id.fragment_shop_type_recycler_view_left);
        RecyclerView right = main.findViewById(R.id.fragment_shop_type_recycler_view_right);
        // Tapping the second left category refills the right list at once, with no wait, so row 0
        // of the right list reads 洗护 on the very next line.
        row(main, left, 1).performClick();
        assertEquals("洗护", text(row(main, right, 0), R.id.shop_type_right_item_text));
        row(main, right, 0).performClick();
        // splx "21" is the code of the tapped subcategory, which the type screen loads its goods
        // by.
        Intent intent = next(main, ShopTypeActivity.class);
        assertEquals("21", intent.getStringExtra("splx"));

        ShopTypeActivity type = start(ShopTypeActivity.class, intent);
        RecyclerView goods = type.findViewById(R.id.activity_shop_type_recycler_view);
        waitUntil("the 洗护 goods", () -> count(goods) == 1);
        assertEquals("洗发水", text(row(type, goods, 0), R.id.shop_type_recycler_item_text_title));

        // A second type screen is opened directly on splx "1", whose two goods are used to test
        // the price sort.
        ShopTypeActivity food = start(ShopTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class).putExtra("splx", "1"));
        RecyclerView foodGoods = food.findViewById(R.id.activity_shop_type_recycler_view);
        waitUntil("the 食品 goods", () -> count(foodGoods) == 2);
        // the order is read from the list's data: laying the list out would ask for its next page meanwhile
        food.findViewById(R.id.activity_shop_type_btn_jg).performClick();
        waitUntil("cheapest first", () -> "矿泉水".equals(firstGoods(foodGoods)));
        // The price button toggles. The first tap puts 矿泉水 first (cheapest), the second puts 坚果礼盒
        // first (dearest).
        food.findViewById(R.id.activity_shop_type_btn_jg).performClick();
        waitUntil("dearest first", () -> "坚果礼盒".equals(firstGoods(foodGoods)));
        // Only once the order has settled is a bound row read, because reading rows lays the list
        // out.
        assertEquals("坚果礼盒", text(row(food, foodGoods, 0), R.id.shop_type_recycler_item_text_title));
    }

    @Test
    public void aNewSearchAfterPagingShowsOnlyTheNewGoods() {
        ShopTypeActivity type = start(ShopTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class).putExtra("splx", "1"));
        RecyclerView goods = type.findViewById(R.id.activity_shop_type_recycler_view);
        waitUntil("the 食品 goods", () -> count(goods) == 2);
        // laid out, the list asks for its next page
        waitUntil("the next page", () -> {
            layout(type);
            // Either footer text proves that the next-page request was made, whether or not more
            // goods came back.
            return withText(goods, "正在加载...") != null || withText(goods, "没有更多数据了") != null;
        });
        // the screen is single-task: a search from the search screen comes back to it
        type.onNewIntent(new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class).putExtra("splx", "21"));
        // The first goods becoming 洗发水 and the count dropping to 1 show that the new search
        // replaced the earlier pages instead of adding to them.
        waitUntil("the 洗护 goods", () -> "洗发水".equals(firstGoods(goods)));
        assertEquals(1, count(goods));
    }

    @Test
    public void theSetDialogShowsThePriceOfTheGoodsShown() {
        // A set 整箱装 priced 72 is added to goods 202 before any screen opens, so that goods' dialog
        // has its own set price to show.
        send(l -> Globle_Shop.sptc_add(RuntimeEnvironment.getApplication(), "202", "整箱装", "72", "10", "", l));
        ShopGoodsDetailActivity detail = start(ShopGoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", 201));
        RecyclerView page = detail.findViewById(R.id.activity_shop_goods_detail_recycler_view);
        waitUntil("the goods", () -> "坚果礼盒".equals(text(row(detail, page, 0), R.id.activity_shop_goods_detail_text_title)));
        detail.findViewById(R.id.activity_shop_goods_detail_btn_add).performClick();
        Dialog sets = ShadowDialog.getLatestDialog();
        // Goods 201's dialog shows ￥99.00, its set price, not the ￥59.90 shown on the detail page.
        assertEquals("￥99.00", text(sets.getWindow().getDecorView(), R.id.dialog_add_shopping_car_text_jg));
        sets.dismiss();

        // another goods of the merchant opens in the same screen (single-top)
        View other = withText(row(detail, page, 0).findViewById(R.id.activity_shop_goods_detail_rv_tj), "矿泉水");
        while (!(other.getParent() instanceof RecyclerView)) other = (View) other.getParent();
        other.performClick();
        // The Intent the tap started is handed back through onNewIntent, as a single-top screen
        // receives it, so the same page list reloads with 矿泉水.
        detail.onNewIntent(next(detail, ShopGoodsDetailActivity.class));
        waitUntil("the other goods", () -> "矿泉水".equals(text(row(detail, page, 0), R.id.activity_shop_goods_detail_text_title)));
        detail.findViewById(R.id.activity_shop_goods_detail_btn_add).performClick();
        // After the switch, the dialog must show 矿泉水's 72 set, not the 99 left over from 坚果礼盒.
        assertEquals("￥72.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_add_shopping_car_text_jg));
    }

    @Test
    public void aPullDownOnAGoodsTabEndsOffline() {
        ShopMainActivity main = start(ShopMainActivity.class);
        ViewPager pager = main.findViewById(R.id.fragment_shop_main_viewpager);
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        ShopMainFragment home = (ShopMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_shop_main_container);
        // products stays null until the 食品 page exists and has a view, so this wait covers the
        // pager creating that page.
        waitUntil("the 食品 tab", () -> products(home) != null);
        RefreshLayout food = products(home).getView().findViewById(R.id.fragment_shop_products_refresh_layout);
        offline();
        food.autoRefresh();
        idle();
        // After offline, the forced refresh must have finished once idle has run the pending work,
        // not be left spinning.
        assertFalse(food.isRefreshing());
    }

    /**
     * Returns the 食品 page (splx "1") only once its view exists, and null before that, so a caller
     * can poll it.
     */
    private static Fragment products(ShopMainFragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments())
            if (page instanceof ShopProductsFragment && "1".equals(page.getArguments().getString("splx")) && page.getView() != null)
                return page;
        return null;
    }

    /**
     * Reads the first goods name from the adapter's data without binding rows, and returns null
     * while the list is empty.
     */
    private static String firstGoods(RecyclerView list) {
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        return data.isEmpty() ? null : ((org.linphone.beans.shop.HotGoodsBean) data.get(0)).getMc();
    }

    @Test
    public void searchFindsGoodsByNameAndKeepsTheSearch() {
        ShopMainActivity main = start(ShopMainActivity.class);
        main.findViewById(R.id.activity_shop_main_text_search).performClick();
        ShopSearchActivity search = start(ShopSearchActivity.class, next(main, ShopSearchActivity.class));
        search.findViewById(R.id.activity_shop_search_btn_search).performClick();
        // An empty search field gives only a toast; no screen is started.
        assertEquals("请输入商品名称", toast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.activity_shop_search_edit_search)).setText("矿泉");
        search.findViewById(R.id.activity_shop_search_btn_search).performClick();
        Intent found = next(search, ShopTypeActivity.class);
        // The typed keyword travels to the type screen as the "mc" extra, which there finds the
        // single goods 矿泉水.
        assertEquals("矿泉", found.getStringExtra("mc"));
        ShopTypeActivity type = start(ShopTypeActivity.class, found);
        RecyclerView goods = type.findViewById(R.id.activity_shop_type_recycler_view);
        waitUntil("the goods found", () -> count(goods) == 1);
        assertEquals("矿泉水", text(row(type, goods, 0), R.id.shop_type_recycler_item_text_title));

        // A new search screen lists 矿泉 at the top of its history, so the earlier search outlived
        // the screen it was made on.
        ShopSearchActivity again = start(ShopSearchActivity.class);
        RecyclerView history = again.findViewById(R.id.activity_shop_search_recycler_view);
        assertEquals("矿泉", text(row(again, history, 0), R.id.shop_search_history_item_text));
    }

    @Test
    public void goodsDetailShowsPriceCommentsAndTheMerchantsGoods() {
        ShopGoodsDetailActivity detail = start(ShopGoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", 201));
        RecyclerView page = detail.findViewById(R.id.activity_shop_goods_detail_recycler_view);
        waitUntil("the goods", () -> "坚果礼盒".equals(text(row(detail, page, 0), R.id.activity_shop_goods_detail_text_title)));
        View header = row(detail, page, 0);
        assertEquals("￥59.90", text(header, R.id.activity_shop_goods_detail_text_jg));
        // The comment count reads "1/2" on the goods header.
        assertEquals("1/2", text(header, R.id.activity_shop_goods_detail_text_pl_count));
        assertEquals("示例商家", text(header, R.id.activity_shop_goods_detail_text_sjmc));
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.activity_shop_goods_detail_rv_tj)).getAdapter().getItemCount());

        header.findViewById(R.id.activity_shop_goods_detail_text_pl_total).performClick();
        Intent intent = next(detail, ShopCommentListActivity.class);
        // The comment list is opened for goods 201, passed as the int extra spid.
        assertEquals(201, intent.getIntExtra("spid", 0));
        ShopCommentListActivity comments = start(ShopCommentListActivity.class, intent);
        // The all count shows 2 and the cp count 1; tapping the cp button narrows the list to that
        // one comment, 包装有破损.
        waitUntil("the counts", () -> "2".equals(text(comments.getWindow().getDecorView(), R.id.activity_shop_comment_list_text_all)));
        assertEquals("1", text(comments.getWindow().getDecorView(), R.id.activity_shop_comment_list_text_cp));
        comments.findViewById(R.id.activity_shop_comment_list_btn_cp).performClick();
        RecyclerView list = comments.findViewById(R.id.activity_shop_comment_list_recycler_view);
        waitUntil("the bad comments", () -> count(list) == 1);
        assertEquals("包装有破损", text(row(comments, list, 0), R.id.shop_comment_recycler_item_text_content));

        // The all button opens the merchant's screen, whose header reads 共3件商品 once loaded.
        header.findViewById(R.id.activity_shop_goods_detail_btn_all).performClick();
        ShopMerchantActivity merchant = start(ShopMerchantActivity.class, next(detail, ShopMerchantActivity.class));
        RecyclerView goods = merchant.findViewById(R.id.activity_shop_merchant_recycler_view);
        waitUntil("the merchant's goods", () -> "共3件商品".equals(text(row(merchant, goods, 0), R.id.activity_shop_merchant_text_count)));
    }

    @Test
    public void goodsThatTheServerDoesNotKnowAreReported() {
        // Goods id 999 is one the server does not know, and the detail screen reports this in a
        // popup containing 商品不存在.
        start(ShopGoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", 999));
        waitUntil("the warning", () -> popup() != null);
        PopupWindow popup = popup();
        assertTrue(texts(popup.getContentView()).contains("商品不存在"));
    }

    @Test
    public void messagesOpenTheirText() {
        ShopMessageActivity messages = start(ShopMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.activity_shop_message_rv);
        waitUntil("the messages", () -> count(list) == 2);
        // Tapping the second message opens its detail screen with that message's title and
        // content.
        row(messages, list, 1).performClick();
        ShopMessageDetailActivity detail = start(ShopMessageDetailActivity.class, next(messages, ShopMessageDetailActivity.class));
        assertEquals("欢迎光临商城", text(detail.getWindow().getDecorView(), R.id.activity_shop_message_detail_text_title));
        assertEquals("新用户下单享包邮。", text(detail.getWindow().getDecorView(), R.id.activity_shop_message_detail_text_content));
    }
}
