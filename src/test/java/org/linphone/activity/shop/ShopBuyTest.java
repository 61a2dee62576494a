/*
 * Drives the shop's buying screens under Robolectric: favourites, the cart, order confirmation
 * paid from the balance or by WeChat, addresses, the order state lists, refunds and comments.
 * Tests act mostly through the UI and then check the result on screen or by calling Globle_Shop
 * operations directly through send and fetch; for example, mine() reads the account's balance and
 * order counters. The helpers build on one another. buyNow opens a goods through detail and waits
 * for a default address, so address() must run first. unpaidOrder creates a WeChat order through
 * the shop's operations without any screen. The two tests that pay from the balance without
 * login(BUYER) expect 余额不足.
 */
package org.linphone.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.CollectBean;
import org.linphone.beans.shop.MineBean;
import org.linphone.beans.shop.OrderBean;
import org.linphone.beans.shop.ShopCommentsBean;
import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Buying: favourites, the cart, orders paid from the balance or by WeChat, addresses, order states, refunds, comments. */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest extends ShopTestSupport {
    /**
     * One application context, used for Intents and for every direct Globle_Shop call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the detail screen for the goods id and returns only once its header title equals
     * name, so callers always get a screen with data bound.
     */
    private ShopGoodsDetailActivity detail(int id, String name) {
        ShopGoodsDetailActivity detail = start(ShopGoodsDetailActivity.class,
                new Intent(app, ShopGoodsDetailActivity.class).putExtra("id", id));
        RecyclerView page = detail.findViewById(R.id.activity_shop_goods_detail_recycler_view);
        waitUntil(name, () -> name.equals(text(row(detail, page, 0), R.id.activity_shop_goods_detail_text_title)));
        return detail;
    }

    /** The goods bought at once (detail 购买 and the cart dialog), on the confirmation screen. */
    private ShopOrderConfirmationActivity buyNow(int id, String name) {
        ShopGoodsDetailActivity detail = detail(id, name);
        detail.findViewById(R.id.activity_shop_goods_detail_btn_buy).performClick();
        // The detail's buy button opens the set dialog, and the dialog's own buy button leads on
        // to the confirmation screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_shopping_car_btn_buy).performClick();
        ShopOrderConfirmationActivity confirm = start(ShopOrderConfirmationActivity.class, waitForNext(detail, ShopOrderConfirmationActivity.class));
        // Waiting for 李四 means the default address has loaded; without a prior address() this wait
        // would never succeed.
        waitUntil("the default address", () -> "李四".equals(text(confirm.getWindow().getDecorView(), R.id.activity_shop_order_confirmation_text_name)));
        return confirm;
    }

    private void address() {
        // Adds 李四's address with region code 310100, the one buyNow waits for and unpaidOrder
        // uses.
        send(l -> Globle_Shop.sjrdz_Add(app, "李四", "13700000000", "310100", "人民路1号", l));
    }

    /** An order of the goods left unpaid for WeChat Pay, made through the shop's own operations. */
    private void unpaidOrder(String spid) {
        address();
        // gwc_add_2 puts one of spid into the cart for MERCHANT, and its result is passed as the
        // cart reference of the WeChat order below.
        String cart = send(l -> Globle_Shop.gwc_add_2(app, spid, "", "1", MERCHANT, l));
        // The order uses the id of the first address on page "1", which must exist, so address()
        // runs first.
        List<org.linphone.beans.shop.DeliveryAddressBean> addresses = fetch(l -> Globle_Shop.sjrdz_Lst(app, "1", l));
        send(l -> Globle_Shop.ddmx_add_wx_2(app, cart, "微信支付", "无", String.valueOf(addresses.get(0).getId()), "上海", "李四", "137", l));
    }

    private static RecyclerView cart(ShopMainActivity main) {
        return main.findViewById(R.id.fragment_shop_car_recycler_view);
    }

    /**
     * Fetches the account summary read for getDqye, getDfh and getDfk.
     */
    private MineBean mine() {
        return fetch(l -> Globle_Shop.my_shop_2(app, l));
    }

    @Test
    public void favouriteGoodsAreListedAndRemoved() {
        login(BUYER);
        ShopGoodsDetailActivity detail = detail(202, "矿泉水");
        detail.findViewById(R.id.activity_shop_goods_detail_btn_collect).performClick();
        waitForToast("收藏成功");
        List<CollectBean> stored = fetch(l -> Globle_Shop.spsc_Lst(app, "1", l));
        // After the 收藏成功 toast, the stored favourites list starts with goods 202.
        assertEquals(202, stored.get(0).getSpid());

        ShopCollectActivity collect = start(ShopCollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.activity_shop_collect_recycler_view);
        waitUntil("the favourites", () -> count(list) == 1);
        View row = row(collect, list, 0);
        assertEquals("矿泉水", text(row, R.id.shop_collect_recycler_item_text_title));
        row.findViewById(R.id.shop_collect_recycler_item_btn_delete).performClick();
        // The delete button must empty both the screen's list and the list stored on the server.
        waitUntil("the favourite removed", () -> count(list) == 0);
        assertTrue(ShopTestSupport.<List<CollectBean>>fetch(l -> Globle_Shop.spsc_Lst(app, "1", l)).isEmpty());
    }

    @Test
    public void goodsWithASetGoToTheCart() {
        login(BUYER);
        // The main shop screen is built first through an ActivityController, so that the cart
        // button's Intent can reach that same screen through newIntent.
        ActivityController<ShopMainActivity> shop = Robolectric.buildActivity(ShopMainActivity.class).setup();
        ShopGoodsDetailActivity detail = detail(201, "坚果礼盒");
        detail.findViewById(R.id.activity_shop_goods_detail_btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Goods 201 offers exactly one set, so the dialog's radio group has one child.
        assertEquals(1, ((RadioGroup) dialog.findViewById(R.id.dialog_add_shopping_car_radio_group)).getChildCount());
        // The plus button raises the count from 1 to 2; the cart row then shows 2, and the total
        // is 2 × ￥99.00 = ￥198.00.
        dialog.findViewById(R.id.add_reduce_count_btn_add).performClick();
        dialog.findViewById(R.id.dialog_add_shopping_car_btn_buy).performClick();
        waitForToast("加入购物车成功");

        detail.findViewById(R.id.activity_shop_goods_detail_btn_car).performClick();
        shop.newIntent(next(detail, ShopMainActivity.class));
        ShopMainActivity main = shop.get();
        waitUntil("the cart", () -> count(cart(main)) == 1);
        View row = row(main, cart(main), 0);
        assertEquals("坚果礼盒", text(row, R.id.shop_car_recycler_item_text_title));
        assertEquals("【家庭装】", text(row, R.id.shop_car_recycler_item_text_tcmc));
        assertEquals("2", text(row, R.id.add_reduce_count_edit_count));
        row.findViewById(R.id.shop_car_recycler_item_checkbox).performClick();
        // The total appears once the row's checkbox is ticked, as 合计：￥198.00.
        assertEquals("合计：￥198.00", text(main.getWindow().getDecorView(), R.id.fragment_shop_car_text_total));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_shop_car_btn_back).getVisibility());
    }

    @Test
    public void anOrderPaidFromTheBalance() {
        login(BUYER);
        address();
        ShopOrderConfirmationActivity confirm = buyNow(202, "矿泉水");
        // The payable amount is ￥36.00 for one 矿泉水.
        assertEquals("￥36.00", text(confirm.getWindow().getDecorView(), R.id.activity_shop_order_confirmation_text_yfje));
        ((RadioGroup) confirm.findViewById(R.id.activity_shop_order_confirmation_radio_group)).check(R.id.activity_shop_order_confirmation_radio_btn_2);
        confirm.findViewById(R.id.activity_shop_order_confirmation_btn_submit).performClick();
        waitUntil("the payment", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额支付成功"));
        MineBean mine = mine();
        // The balance, 200 in the WeChat test, drops by the 36.00 paid to 164.00, and getDfh
        // counts the order as 1.
        assertEquals("164.00", mine.getDqye());
        assertEquals("1", mine.getDfh());
    }

    @Test
    public void anOrderForWeChatPayStaysUnpaid() {
        login(BUYER);
        address();
        ShopOrderConfirmationActivity confirm = buyNow(202, "矿泉水");
        // Submitting with the payment choice left as it is makes a WeChat order: getDfk becomes
        // "1", the submit button is enabled again once the pay request is done, and the balance
        // stays at "200".
        confirm.findViewById(R.id.activity_shop_order_confirmation_btn_submit).performClick();
        waitUntil("the order", () -> "1".equals(mine().getDfk()));
        waitUntil("the pay request", () -> confirm.findViewById(R.id.activity_shop_order_confirmation_btn_submit).isEnabled());
        assertEquals("200", mine().getDqye());
    }

    @Test
    public void theBalanceMustCoverTheOrder() {
        // No login(BUYER) here, and this account's balance payment is refused.
        address();
        ShopOrderConfirmationActivity confirm = buyNow(202, "矿泉水");
        ((RadioGroup) confirm.findViewById(R.id.activity_shop_order_confirmation_radio_group)).check(R.id.activity_shop_order_confirmation_radio_btn_2);
        confirm.findViewById(R.id.activity_shop_order_confirmation_btn_submit).performClick();
        waitUntil("the warning", () -> popup() != null
                && texts(popup().getContentView()).contains("余额不足"));
        // getDfh stays "0", so the refused payment created no paid order.
        assertEquals("0", mine().getDfh());
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        ShopDeliveryAddressActivity list = start(ShopDeliveryAddressActivity.class);
        list.findViewById(R.id.activity_shop_delivery_address_btn_add).performClick();
        ShopAddAddressActivity add = start(ShopAddAddressActivity.class, next(list, ShopAddAddressActivity.class));
        Spinner province = add.findViewById(R.id.activity_shop_add_address_spinner_province);
        Spinner city = add.findViewById(R.id.activity_shop_add_address_spinner_city);
        waitUntil("the provinces", () -> {
            layout(add);
            return province.getAdapter() != null && province.getAdapter().getCount() == 3 && city.getAdapter() != null;
        });
        add.findViewById(R.id.activity_shop_add_address_btn_submit).performClick();
        // An empty form is refused with all four problems joined by newlines into one toast.
        assertEquals("收货人姓名不能为空\n手机号码不能为空\n请选择省份\n请选择城市", toast());

        ((EditText) add.findViewById(R.id.activity_shop_add_address_edit_name)).setText("李四");
        ((EditText) add.findViewById(R.id.activity_shop_add_address_edit_sj)).setText("13700000000");
        ((EditText) add.findViewById(R.id.activity_shop_add_address_edit_address)).setText("人民路1号");
        org.linphone.SeedServer.finishRequests(); // the screen's loads so far are answered before the pick
        // 上海市 is picked by its text, because its position in the province list is not fixed.
        for (int i = 0; i < province.getAdapter().getCount(); i++)
            if ("上海市".equals(province.getAdapter().getItem(i).toString())) province.setSelection(i);
        waitUntil("the cities", () -> {
            layout(add);
            // Choosing the province reloads the city list, which must hold just 上海市, already
            // selected.
            return city.getAdapter().getCount() == 1 && "上海市".equals(city.getSelectedItem().toString());
        });
        add.findViewById(R.id.activity_shop_add_address_btn_submit).performClick();
        waitForToast("添加收货地址成功");

        RecyclerView rows = list.findViewById(R.id.activity_shop_delivery_address_recycler_view);
        waitUntil("the address", () -> count(rows) == 1);
        View row = row(list, rows, 0);
        assertEquals("李四", text(row, R.id.delivery_address_recycler_view_text_name));
        assertEquals("上海市", text(row, R.id.delivery_address_recycler_view_text_province));
        assertEquals("人民路1号", text(row, R.id.delivery_address_recycler_view_text_address));

        row.findViewById(R.id.delivery_address_recycler_view_btn_edit).performClick();
        // The edit screen opens on the stored address, so its city spinner must come back selected
        // on 上海市 before the street is changed.
        ShopAddAddressActivity edit = start(ShopAddAddressActivity.class, next(list, ShopAddAddressActivity.class));
        Spinner editCity = edit.findViewById(R.id.activity_shop_add_address_spinner_city);
        waitUntil("the address's city", () -> {
            layout(edit);
            return editCity.getSelectedItem() != null && "上海市".equals(editCity.getSelectedItem().toString());
        });
        ((EditText) edit.findViewById(R.id.activity_shop_add_address_edit_address)).setText("人民路2号");
        edit.findViewById(R.id.activity_shop_add_address_btn_submit).performClick();
        waitForToast("编辑成功");
        waitUntil("the edited address", () -> "人民路2号".equals(text(row(list, rows, 0), R.id.delivery_address_recycler_view_text_address)));
        row = row(list, rows, 0);
        row.findViewById(R.id.delivery_address_recycler_view_btn_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the address deleted", () -> count(rows) == 0);
        // The stored list, fetched with an empty page argument, must be empty too, not just the
        // screen.
        assertTrue(ShopTestSupport.<List<org.linphone.beans.shop.DeliveryAddressBean>>fetch(l -> Globle_Shop.sjrdz_Lst(app, "", l)).isEmpty());
    }

    @Test
    public void ordersMoveOnWhenReceivedOrCancelled() {
        ShopOrderDshActivity dsh = start(ShopOrderDshActivity.class);
        RecyclerView list = dsh.findViewById(R.id.activity_shop_order_dsh_recycler_view);
        waitUntil("the orders on their way", () -> count(list) == 1);
        row(dsh, list, 0).findViewById(R.id.shop_order_dsh_item_btn_wlxx).performClick();
        ShopWlActivity wl = start(ShopWlActivity.class, next(dsh, ShopWlActivity.class));
        RecyclerView way = wl.findViewById(R.id.activity_shop_wl_npv);
        waitUntil("the delivery", () -> count(way) == 1);
        // The logistics screen shows a single entry for the order, 矿泉水 x1.
        assertEquals("矿泉水 x1", text(row(wl, way, 0), R.id.shop_wl_recycler_item_text_title));
        // Receipt is confirmed from the same row of the list screen, which is still live after the
        // logistics screen was started.
        row(dsh, list, 0).findViewById(R.id.shop_order_dsh_item_btn_qrsh).performClick();
        waitForToast("确认收货成功");
        waitUntil("the list emptied", () -> count(list) == 0);

        ShopOrderYshActivity ysh = start(ShopOrderYshActivity.class, new Intent(app, ShopOrderYshActivity.class).putExtra("state", "已收货"));
        RecyclerView received = ysh.findViewById(R.id.activity_shop_order_ysh_recycler_view);
        // The received list started with the 已收货 state now shows 2 orders.
        waitUntil("the received orders", () -> count(received) == 2);

        // An unpaid order of goods 203 is made directly, then cancelled from the 待付款 list after
        // confirming in the dialog.
        unpaidOrder("203");
        ShopOrderDfkActivity dfk = start(ShopOrderDfkActivity.class);
        RecyclerView unpaid = dfk.findViewById(R.id.activity_shop_order_dfk_recycler_view);
        waitUntil("the unpaid order", () -> count(unpaid) == 1);
        row(dfk, unpaid, 0).findViewById(R.id.shop_order_dfk_item_btn_cancel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the order cancelled", () -> count(unpaid) == 0);

        ShopOrderActivity all = start(ShopOrderActivity.class);
        RecyclerView orders = all.findViewById(R.id.activity_shop_order_recycler_view);
        waitUntil("all orders", () -> count(orders) == 3);
        // All orders now number 3, and row 0 shows the cancelled one as 已取消.
        assertEquals("已取消", text(row(all, orders, 0), R.id.shop_order_item_text_status));
    }

    @Test
    public void aPendingOrderIsPaidFromTheBalance() {
        login(BUYER);
        unpaidOrder("202");
        List<OrderBean> pending = fetch(l -> Globle_Shop.ddmx_Lst_2(app, "待付款", "1", l));
        // The fetched OrderBean is passed whole as the "data" extra, with state 待付款, to the order
        // detail screen.
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, new Intent(app, ShopOrderDetailActivity.class)
                .putExtra("state", "待付款").putExtra("data", pending.get(0)));
        assertEquals("￥36.00", text(detail.getWindow().getDecorView(), R.id.activity_shop_order_detail_text_je));
        detail.findViewById(R.id.activity_shop_order_detail_btn_yezf).performClick();
        waitUntil("the payment", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额支付成功"));
        // Paying the ￥36.00 pending order leaves 200 − 36 = 164.00, and getDfh becomes "1".
        assertEquals("164.00", mine().getDqye());
        assertEquals("1", mine().getDfh());
    }

    @Test
    public void aPendingOrderNeedsEnoughBalance() {
        unpaidOrder("202");
        List<OrderBean> pending = fetch(l -> Globle_Shop.ddmx_Lst_2(app, "待付款", "1", l));
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, new Intent(app, ShopOrderDetailActivity.class)
                .putExtra("state", "待付款").putExtra("data", pending.get(0)));
        detail.findViewById(R.id.activity_shop_order_detail_btn_yezf).performClick();
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
        // Without login(BUYER) the payment is refused, and getDfk stays "1", so the order remains
        // unpaid.
        assertEquals("1", mine().getDfk());
    }

    @Test
    public void aRefundRequestMovesTheOrderToReturns() {
        // A refund is asked for order 602 with the remark 买错了; the returns list then shows that
        // remark with the 待审核 state.
        ApplyRefundActivity refund = start(ApplyRefundActivity.class, new Intent(app, ApplyRefundActivity.class).putExtra("id", 602));
        ((EditText) refund.findViewById(R.id.activity_apply_refund_edit_bz)).setText("买错了");
        refund.findViewById(R.id.activity_apply_refund_btn_submit).performClick();
        waitForToast("已提交申请");

        ShopOrderThActivity th = start(ShopOrderThActivity.class);
        RecyclerView list = th.findViewById(R.id.activity_shop_order_th_recycler_view);
        waitUntil("the return", () -> count(list) == 1);
        View row = row(th, list, 0);
        assertEquals("买错了", text(row, R.id.shop_order_th_recycler_item_text_sqbz));
        assertEquals("待审核", text(row, R.id.shop_order_th_recycler_item_text_shzt));
    }

    @Test
    public void commentsNeedTextAndAreCountedByGrade() {
        ShopCommentActivity comment = start(ShopCommentActivity.class, new Intent(app, ShopCommentActivity.class).putExtra("id", 201));
        comment.findViewById(R.id.activity_shop_comment_btn_submit).performClick();
        // Submitting with no text is refused with 评论内容不能为空.
        waitForToast("评论内容不能为空");

        // After this one comment with the second grade button, the stored counts read 3 in all and
        // 2 for getHaoping, and the newest entry holds 很新鲜.
        comment.findViewById(R.id.activity_shop_comment_radio_btn_2).performClick();
        ((EditText) comment.findViewById(R.id.activity_shop_comment_edit_content)).setText("很新鲜");
        comment.findViewById(R.id.activity_shop_comment_btn_submit).performClick();
        waitForToast("评论成功");
        ShopCommentsBean stored = fetch(l -> Globle_Shop.sppj_Lst(app, "201", "", "1", l));
        assertEquals("3", stored.getCount());
        assertEquals("2", stored.getHaoping());
        assertEquals("很新鲜", stored.getData().get(0).getPjnr());
    }

    @Test
    public void goodsWithoutPicturesOrNotYetLoadedAreShownWithoutACrash() {
        // The listener sets an AtomicBoolean, which the lambda and the waitUntil method reference
        // can both share.
        AtomicBoolean deleted = new AtomicBoolean();
        Globle_Mode.images_del(app, "303", "wshop", new BaseDataCallbackListener() { // 矿泉水's only gallery picture
            @Override
            public void callBack(boolean isOk, String msg) {
                deleted.set(isOk);
            }

            @Override
            public void networkError() {
            }

            @Override
            public void networkConttionTimeOut() {
            }
        });
        waitUntil("the picture deleted", deleted::get);
        ShopGoodsDetailActivity detail = detail(202, "矿泉水");
        detail.findViewById(R.id.activity_shop_goods_detail_btn_buy).performClick();
        // With its gallery picture gone, 矿泉水's buy dialog must still open and show the goods name.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("矿泉水"));

        offline();
        ShopGoodsDetailActivity empty = start(ShopGoodsDetailActivity.class,
                new Intent(app, ShopGoodsDetailActivity.class).putExtra("id", 202));
        // The screen is opened offline and tapped before any goods data exists; the collect tap
        // must leave the activity running.
        empty.findViewById(R.id.activity_shop_goods_detail_btn_collect).performClick();
        assertFalse(empty.isFinishing());
    }

    @Test
    public void anOrderMadeAsTheNetworkDropsLeavesTheScreenFree() {
        login(BUYER);
        address();
        ShopOrderConfirmationActivity confirm = buyNow(202, "矿泉水");
        confirm.findViewById(R.id.activity_shop_order_confirmation_btn_submit).performClick();
        // The network goes off right after submitting; the failure toast appears, and the
        // ProbarDialog is hidden so the screen can be used again.
        offline();
        waitForToast("网络连接失败，请检查网络设置");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProbarDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submittingAnAddressBeforeTheProvincesLoadAsksForThem() {
        offline();
        // Offline from the start, no provinces ever load, and submitting still gives the same four
        // messages, including 请选择省份 and 请选择城市.
        ShopAddAddressActivity add = start(ShopAddAddressActivity.class);
        add.findViewById(R.id.activity_shop_add_address_btn_submit).performClick();
        assertEquals("收货人姓名不能为空\n手机号码不能为空\n请选择省份\n请选择城市", toast());
    }

    @Test
    public void favouritesKeepTheirSelectionModeAfterADeleteOrAReload() {
        login(BUYER);
        // Two favourites are added directly, so one can be deleted and one remains.
        send(l -> Globle_Shop.spsc_Add(app, "201", l));
        send(l -> Globle_Shop.spsc_Add(app, "202", l));
        ShopCollectActivity collect = start(ShopCollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.activity_shop_collect_recycler_view);
        waitUntil("the favourites", () -> count(list) == 2);
        row(collect, list, 0).findViewById(R.id.shop_collect_recycler_item_btn_delete).performClick();
        waitUntil("the favourite removed", () -> count(list) == 1);
        // 管理 turns on selection mode after the delete, and the bottom bar must show.
        withText(collect.getWindow().getDecorView(), "管理").performClick();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.activity_shop_collect_layout_bottom).getVisibility());

        collect.onRefresh();
        org.linphone.SeedServer.finishRequests();
        // After onRefresh and its answered requests, the reloaded row still shows its checkbox, so
        // selection mode outlives the reload.
        assertEquals(View.VISIBLE, row(collect, list, 0).findViewById(R.id.shop_collect_recycler_item_checkbox).getVisibility());
    }

    @Test
    public void aClearedCountStartsAgainFromOne() {
        login(BUYER);
        ShopGoodsDetailActivity detail = detail(201, "坚果礼盒");
        detail.findViewById(R.id.activity_shop_goods_detail_btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.add_reduce_count_edit_count);
        // A cleared count is taken as 1, so plus gives 2 and minus still leaves 1.
        count.setText("");
        dialog.findViewById(R.id.add_reduce_count_btn_add).performClick();
        assertEquals("2", count.getText().toString());
        count.setText("");
        dialog.findViewById(R.id.add_reduce_count_btn_reduce).performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aPullDownOnTheOrderListsEndsOffline() {
        // The five order list screens share BaseOrangeRefreshActivity; the received list needs the
        // 已收货 state extra.
        BaseOrangeRefreshActivity[] lists = {start(ShopOrderDshActivity.class), start(ShopOrderDfkActivity.class),
                start(ShopOrderDfhActivity.class), start(ShopOrderThActivity.class),
                start(ShopOrderYshActivity.class, new Intent(app, ShopOrderYshActivity.class).putExtra("state", "已收货"))};
        for (BaseOrangeRefreshActivity list : lists) {
            SwipeRefreshLayout swipe = list.findViewById(R.id.base_orange_refresh_layout_refresh);
            // Each screen's own first load must finish before going offline, so that the refresh
            // checked below is the pull-down alone.
            waitUntil("the first page", () -> !swipe.isRefreshing());
        }
        offline();
        for (BaseOrangeRefreshActivity list : lists) {
            SwipeRefreshLayout swipe = list.findViewById(R.id.base_orange_refresh_layout_refresh);
            // setRefreshing(true) plus onRefresh acts as a pull-down; once idle has run, each
            // screen must have stopped its spinner, and the class name in the failure message
            // tells which one did not.
            swipe.setRefreshing(true);
            list.onRefresh();
            idle();
            assertFalse(list.getClass().getSimpleName(), swipe.isRefreshing());
        }
    }
}
