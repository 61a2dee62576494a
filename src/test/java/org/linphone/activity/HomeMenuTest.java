/*
 * Tests the home tab of LinphoneActivity and the aroma device screen against a new BaseServer per
 * test. The server is started in setUp and stopped in tearDown, which lets pending requests finish
 * first. Lists are laid out at a fixed size by BaseServer.list so their rows get bound. waitFor
 * runs the main looper until the app's worker-thread answers appear. Menu items are found by text
 * in the adapter's data and clicked through their row views. Started intents, dialogs and toasts
 * show where a tap led, and the server's state file shows what the app stored.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.BaseServer.list;
import static org.linphone.activity.BaseServer.row;
import static org.linphone.activity.BaseServer.settle;
import static org.linphone.activity.BaseServer.shows;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.fcw_v2.FcwV2HomeActivity;
import org.linphone.activity.xx.XxHomeActivity;
import org.linphone.beans.HomeMenuBean2;
import org.linphone.fragment.tab.HomeFragment;
import org.linphone.ui.banner.Banner;
import org.linphone.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: the server's menu groups and ads, where a menu item leads; the aroma devices behind 香薰. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private BaseServer server;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
    }

    @After
    public void tearDown() {
        // stop also clears Globle_Mode.userBean and deletes the state file, so no test sees
        // another's login or stored records.
        server.stop();
    }

    private LinphoneActivity home() {
        LinphoneActivity home = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        // Each test waits until the menu adapter holds more than three items before reading or
        // tapping it.
        waitFor(() -> menu(home).getAdapter().getItemCount() > 3);
        return home;
    }

    private static RecyclerView menu(LinphoneActivity home) {
        // list() measures and lays the list out at 1080x6000 on each call, so every call to menu()
        // binds the rows that are now visible.
        return list(home.findViewById(R.id.fragment_main_home_recycler_view));
    }

    /** Taps the item of the menu with that text. */
    private static void tap(LinphoneActivity home, String text) {
        RecyclerView groups = menu(home);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) groups.getAdapter();
        // The adapter's data holds only the groups, but its positions count header views first. So
        // with one header, group 2 sits at adapter position 3.
        for (int g = 0; g < adapter.getData().size(); g++) {
            HomeMenuBean2.MBean group = (HomeMenuBean2.MBean) adapter.getData().get(g);
            for (int i = 0; i < group.getData().size(); i++) {
                if (group.getData().get(i).getText().equals(text)) {
                    // item is a copy of i because the lambda below needs an effectively final
                    // value, and the loop variable is not.
                    int position = g + adapter.getHeaderLayoutCount(), item = i;
                    // The group's row must be bound before its inner list exists, and the inner
                    // row must be bound before it can be clicked; settle then runs what the click
                    // posted.
                    waitFor(() -> list(groups).findViewHolderForAdapterPosition(position) != null);
                    RecyclerView items = row(groups, position).findViewById(R.id.fragment_home_item_layout_recycler);
                    waitFor(() -> list(items).findViewHolderForAdapterPosition(item) != null);
                    row(items, i).performClick();
                    settle();
                    return;
                }
            }
        }
        // No group holds an item with that text.
        throw new AssertionError("no menu item " + text);
    }

    private static String text(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.xx_sbpt_item_text)).getText().toString();
    }

    @Test
    public void homeShowsTheServersMenuAndAds() {
        LinphoneActivity home = home();
        // The first layout binds the rows, settle lets them post their updates, and the second
        // menu() call lays them out again before the text checks.
        menu(home);
        settle();
        View tab = menu(home);
        assertTrue(shows(tab, "社区服务"));
        assertTrue(shows(tab, "生活服务"));
        assertTrue(shows(tab, "社区门禁"));
        assertTrue(shows(tab, "宽带工单"));
        assertTrue(shows(tab, "香薰"));

        Banner banner = home.findViewById(R.id.fragment_main_home_banner);
        // The banner gets an exact 1080x400 size so its pager creates its page views. Two pages
        // match the two ads, and tapping the first opens WebActivity with that ad's address.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        ((ViewGroup) pager).getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("url_data").getString("url").endsWith("/web/ad1.png"));
    }

    /** A menu kept from an earlier start shows first; the server's menu and ads then replace it on screen. */
    @Test
    public void theServersMenuReplacesAKeptOne() {
        // A menu is stored under HOME_MENU_DATA before the home screen starts: one ad and one
        // group, 旧菜单. Gson's fromJson parses leniently, so the unquoted names and single quotes
        // are accepted.
        SPUtils.putMenuList(RuntimeEnvironment.getApplication(), HomeFragment.HOME_MENU_DATA, new Gson().fromJson(
                "{retun_code:500,adv:[{img:'old.png',xt:'old.png'}],menu:[{text:'旧菜单',data:[]}]}", HomeMenuBean2.class));
        LinphoneActivity home = home();
        Banner banner = home.findViewById(R.id.fragment_main_home_banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        // Two pages instead of the kept single ad, and the kept group is gone.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(shows(menu(home), "社区门禁"));
        assertFalse(shows(menu(home), "旧菜单"));
    }

    /** Taps 同意 on the device-info dialog, then gives the system's answer to the request. */
    private static void answerDeviceInfo(LinphoneActivity home, boolean grant) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // 同意 starts the system permission request for a result. The grant is recorded before the
        // answer is delivered, so any check the app makes then sees it. The result codes 0 and -1
        // are the platform's granted and denied values.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(home).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{"android.permission.READ_PHONE_STATE"})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1}));
    }

    @Test
    public void aRefusedDeviceInfoPermissionPointsToTheSettings() {
        LinphoneActivity home = home();
        // The first tap on 商城 raises the device-info dialog rather than opening a screen.
        tap(home, "商城");
        answerDeviceInfo(home, false);
        settle();
        // After a refusal, the newest dialog's text starts with 权限已被禁止.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("权限已被禁止"));
    }

    @Test
    public void menuItemsOpenTheirScreensOnceDeviceInfoIsAllowed() {
        LinphoneActivity home = home();
        tap(home, "商城");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // asks for the device-info permission first
        // Nothing is started before consent.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // 同意 asks the system; once it grants, the SDKs start (the map key is fetched)
        org.linphone.mode.Globle.BAIDU_MAP_AK = "";
        answerDeviceInfo(home, true);
        waitFor(() -> !org.linphone.mode.Globle.BAIDU_MAP_AK.isEmpty());
        tap(home, "商城");
        assertEquals("org.linphone.activity.shop.ShopMainActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, "物业缴费");
        // getNextStartedActivity removes the intent it returns, so each check sees the intent
        // started by the tap just before it.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("url_data").getString("url").endsWith("/web/wyjf"));
        tap(home, "香薰");
        assertEquals(XxHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, "房产");
        assertEquals(FcwV2HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, "来访验证");
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2, scan.getIntExtra("flag", -1)); // the visitor check
    }

    @Test
    public void aromaDevices_startAMode_rename_share() throws Exception {
        // The aroma screen is built directly rather than through the home menu.
        XxHomeActivity xx = Robolectric.buildActivity(XxHomeActivity.class).setup().get();
        RecyclerView devices = xx.findViewById(R.id.activity_xx_home_recycler);
        // Two devices are expected. Only the first shows its more button, so the rename and share
        // steps below use row 0.
        waitFor(() -> devices.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(devices, 0).findViewById(R.id.xx_home_item_btn_more).getVisibility());
        assertFalse(row(devices, 1).findViewById(R.id.xx_home_item_btn_more).getVisibility() == View.VISIBLE); // shared with me

        row(devices, 0).performClick();
        // Tapping a device opens a dialog whose custom view is the list of modes; the test waits
        // for that dialog to be the newest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        RecyclerView modes = (RecyclerView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("檀香（补充中）", text(row(modes, 0)));
        assertFalse(row(modes, 0).findViewById(R.id.xx_sbpt_item_text).isEnabled()); // a mode being refilled
        assertEquals("薰衣草", text(row(modes, 2)));
        // Choosing 薰衣草 asks for a time, and 45 is entered.
        row(modes, 2).findViewById(R.id.xx_sbpt_item_text).performClick();
        MaterialDialog time = (MaterialDialog) ShadowDialog.getLatestDialog();
        time.getInputEditText().setText("45");
        time.getActionButton(DialogAction.POSITIVE).performClick();
        // The open request runs on a worker, so the state file is polled. A read that throws
        // counts as not stored yet, and polling goes on until the timeout.
        waitFor(() -> {
            try {
                return server.record("IOT:open", "sbid", "101") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The stored open record carries the device id 101 in both sbid and ptid, and mrsc holds
        // the 45 entered.
        JsonObject open = server.record("IOT:open", "sbid", "101");
        assertEquals("101", open.get("sbid").getAsString());
        assertEquals("101", open.get("ptid").getAsString());
        assertEquals("45", open.get("mrsc").getAsString());

        manage(devices, 0);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("卧室香薰机");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        // The row title changes only after the server's answer, and then the stored device record
        // holds the new name in sbmc.
        waitFor(() -> ((android.widget.TextView) row(devices, 0).findViewById(R.id.xx_home_item_text_title)).getText().toString().equals("卧室香薰机"));
        assertEquals("卧室香薰机", server.record("IOT:xxsb", "sbid", "101").get("sbmc").getAsString());

        share(devices, "13611112222"); // no such account
        // The app's toast says 该账号不存在, the reply for an account that does not exist.
        waitFor(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        share(devices, "13700000000");
        waitFor(() -> {
            try {
                return server.record("IOT:xxgxsb", "uid", "13700000000") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Opening the shares entry again shows the list, which must end up with exactly the
        // account just added.
        RecyclerView shares = list((RecyclerView) ((MaterialDialog) manage(devices, 1)).getCustomView());
        waitFor(() -> shares.getAdapter().getItemCount() == 1);
        assertEquals("13700000000", ((android.widget.TextView) row(shares, 0).findViewById(R.id.iot_share_list_item_text_username)).getText().toString());
    }

    /** Shares the first device with an account through its manage menu's shares and 添加. */
    private static void share(RecyclerView devices, String account) {
        ((MaterialDialog) manage(devices, 1)).getActionButton(DialogAction.POSITIVE).performClick();
        // The shares dialog's positive button opens the input dialog for the account.
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getInputEditText().setText(account);
        add.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks an entry of a device's manage menu (0 rename, 1 shares) and returns the dialog that opens next. */
    private static Dialog manage(RecyclerView devices, int entry) {
        // The more button of row 0 is always used; entry is the child index in the menu dialog's
        // list. That list is laid out at 1080x2000 so its children exist. It is the
        // support-library RecyclerView type that MaterialDialog returns, not the androidx one.
        row(devices, 0).findViewById(R.id.xx_home_item_btn_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView items = ((MaterialDialog) menu).getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 2000);
        items.getChildAt(entry).performClick();
        // Waits until a new dialog has replaced the menu as the newest, which is the one returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != menu);
        return ShadowDialog.getLatestDialog();
    }
}
