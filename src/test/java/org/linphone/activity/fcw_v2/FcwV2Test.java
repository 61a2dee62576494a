/*
 * Drives the second property module's screens under Robolectric against the seeded server. Each
 * test opens activities with an Intent, uses waitFor until the background answers reach the views,
 * then clicks views and checks the Intents, toasts, dialogs and popups that result. Screens are
 * built directly instead of being followed, so next both asserts which screen would start and
 * supplies the Intent that open builds it from. setUp and tearDown start and stop the server
 * around every test, so each test begins signed in against the same seed data. The 2000dp-tall
 * qualifier lets more list rows be laid out, so findViewHolderForAdapterPosition can find them.
 */
package org.linphone.activity.fcw_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.linphone.activity.fcw.FcwTestServer.press;
import static org.linphone.activity.fcw.FcwTestServer.shows;
import static org.linphone.activity.fcw.FcwTestServer.texts;
import static org.linphone.activity.fcw.FcwTestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.PhotoActivity;
import org.linphone.activity.fcw.FcwManageActivity;
import org.linphone.activity.fcw.FcwTestServer;
import org.linphone.activity.fcw.ServiceTermsActivity;
import org.linphone.beans.fcw_v2.ParamBean;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.city.CityList_Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The second property module: home, filtered lists, detail with favourite, contact and report, records and requests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FcwV2Test {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final FcwTestServer server = new FcwTestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so loads begun in those
        // callbacks are already running when open returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View root(Activity activity) {
        // This is the frame that holds the layout set by setContentView, so text in the window
        // decor outside it is not searched.
        return activity.findViewById(android.R.id.content);
    }

    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws NullPointerException. Callers therefore wait for the row's text before
        // clicking it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen can be checked only once and a later call sees the next one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void toast(String text) {
        // This compares the whole text of the latest toast, not a substring, and it waits because
        // the toast comes after a background answer.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // When no popup has been shown yet, this returns a string that contains nothing, so
        // contains checks fail and waitFor keeps polling.
        return popup == null ? "" : String.join(" ", texts(popup.getContentView()));
    }

    /** The first view under root showing exactly this text. */
    private static View find(View root, String text) {
        // Unlike shows, this needs an exact match on the whole text, and it also searches
        // invisible views.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void propertyHome_showsCityAndLatest_andSearchesAnEstateWithHistory() {
        // With a null Intent, Robolectric builds a default Intent for the screen.
        FcwV2HomeActivity home = open(FcwV2HomeActivity.class, null);
        waitFor(() -> shows(root(home), "东海湾两房出租") && shows(root(home), "东海湾三室精装急售"));
        assertTrue(shows(root(home), "泉州市"));
        // The home list is also checked for absence, so a load that showed every seeded listing
        // would fail here.
        assertFalse(shows(root(home), "中山花园三房"));

        home.findViewById(R.id.main_fm_home_zhufang).performClick();
        Intent rent = next(home, FcwV2PyActivity.class);
        // The rent tile passes its filter as a parcelable ParamBean under "param", with lx set to
        // the rent value.
        assertEquals("出租", ((ParamBean) rent.getParcelableExtra("param")).getLx());
        home.findViewById(R.id.main_fm_home_manage).performClick();
        next(home, FcwManageActivity.class);

        home.findViewById(R.id.main_fm_home_search).performClick();
        // The search screen is built from the exact Intent that home started, so it sees the
        // extras the app passed.
        FcwV2SearchActivity search = open(FcwV2SearchActivity.class, next(home, FcwV2SearchActivity.class));
        ((EditText) search.findViewById(R.id.activity_fcw_v2_search_edit_key)).setText("东海");
        // No search button is pressed; setting the text alone must make the result appear.
        waitFor(() -> shows(root(search), "东海花园"));
        row(search, R.id.activity_fcw_v2_search_recycler_result, 0).performClick();
        Intent list = next(search, FcwV2PyActivity.class);
        // The chosen estate reaches the list screen as ParamBean's xq field, and the checks below
        // confirm the list is narrowed to that estate.
        assertEquals("东海湾", ((ParamBean) list.getParcelableExtra("param")).getXq());

        FcwV2PyActivity py = open(FcwV2PyActivity.class, list);
        waitFor(() -> shows(root(py), "东海湾两房出租"));
        assertTrue(shows(root(py), "东海湾三室精装急售"));
        assertFalse(shows(root(py), "万达单身公寓"));

        // A fresh search screen shows the estate picked above as history, so the history outlives
        // the first screen; clear must then remove it.
        FcwV2SearchActivity again = open(FcwV2SearchActivity.class, null);
        waitFor(() -> shows(root(again), "东海湾"));
        again.findViewById(R.id.activity_fcw_v2_search_btn_clear).performClick();
        waitFor(() -> !shows(root(again), "东海湾"));

        // publishing, like managing, is only for a signed-in user
        Globle_Mode.clearLogin(home);
        home.findViewById(R.id.main_fm_home_xf).performClick();
        // assertNull means no screen was started at all, not just a different one.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cityPickerStoresTheCity() {
        CityList_Activity cities = open(CityList_Activity.class, null);
        waitFor(() -> shows(root(cities), "厦门"));
        assertTrue(shows(root(cities), "当前城市:泉州市"));
        row(cities, R.id.activity_city_list_recycler, 1).performClick();
        // The picker finishes with result code 1 and the bare city name under "City", while
        // getLocalCityStrs returns the longer stored form.
        assertEquals(1, shadowOf(cities).getResultCode());
        assertEquals("厦门", shadowOf(cities).getResultIntent().getStringExtra("City"));
        // Emptying this field first means the value checked next cannot come from it, so it must
        // come from where the picker stored the city.
        Globle_Fcw.city = "";
        assertEquals("厦门市", Globle_Fcw.getLocalCityStrs(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void filteredRentList_narrowsByTheFilterMenu() {
        ParamBean param = new ParamBean();
        param.setLx("出租");
        // The rent type is carried twice: in the ParamBean's lx and in the separate czcs extra.
        FcwV2PyActivity py = open(FcwV2PyActivity.class, new Intent().putExtra("param", param).putExtra("czcs", "出租"));
        waitFor(() -> shows(root(py), "东海湾两房出租") && shows(root(py), "万达单身公寓"));
        assertFalse(shows(root(py), "东海湾三室精装急售"));
        // Two seeded listings must stay out of the rent list before any filter is applied.
        assertFalse(shows(root(py), "我的中山花园单间"));

        // The filter tab is found by its label. Its options load asynchronously into
        // menu_tab_recycler_2, which is why the test waits before picking one.
        find(py.findViewById(R.id.menu_tab_layout_tab), "户型").performClick();
        waitFor(() -> find(py.findViewById(R.id.menu_tab_recycler_2), "一室") != null);
        find(py.findViewById(R.id.menu_tab_recycler_2), "一室").performClick();
        // The choice takes effect only on submit; the list then reloads, the non-matching listing
        // drops out and the matching one stays.
        py.findViewById(R.id.menu_tab_btn_submit).performClick();
        waitFor(() -> !shows(root(py), "东海湾两房出租"));
        assertTrue(shows(root(py), "万达单身公寓"));
    }

    @Test
    public void listingDetail_favouriteMapAndPaidContactCall() {
        // The detail screen takes id as an int extra; the report test below shows the same listing
        // reaching the report screen as the String fyid.
        FcwV2DetailActivity detail = open(FcwV2DetailActivity.class, new Intent().putExtra("id", 103));
        // Waiting for the contact-price text means the detail answer has been bound before the
        // other fields are read.
        waitFor(() -> shows(root(detail), "查看联系方式需10积分"));
        assertTrue(shows(root(detail), "东海湾"));
        assertTrue(shows(root(detail), "2500"));

        Banner photos = detail.findViewById(R.id.activity_fcw_v2_detail_banner);
        // The banner is measured and laid out explicitly at 1080 by 400 pixels, so its first page
        // view exists with a size before it is clicked.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 400);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
        PhotoActivity photo = open(PhotoActivity.class, next(detail, PhotoActivity.class));
        // With one photo the page text is the index plus one over the count, which gives 1/1.
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.activity_photo_text_page)).getText().toString());

        detail.findViewById(R.id.activity_fcw_v2_detail_text_local).performClick();
        Intent map = next(detail, FcwV2MapActivity.class);
        // The la extra travels as a String, not a double.
        assertEquals("24.9087", map.getStringExtra("la"));
        // The permission is granted before the map screen is built, so that screen starts with
        // fine location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FcwV2MapActivity mapScreen = open(FcwV2MapActivity.class, map);
        assertTrue(shows(root(mapScreen), "泉州市丰泽区东海湾"));

        View collect = detail.getWindow().getDecorView().findViewById(R.id.activity_fcw_v2_detail_btn_collect);
        collect.performClick();
        // waitFor polls isEnabled so the favourites screen opened next is built only once the
        // collect button is usable again.
        waitFor(collect::isEnabled);
        FcwV2CollectActivity favourites = open(FcwV2CollectActivity.class, null);
        waitFor(() -> shows(root(favourites), "东海湾两房出租"));

        detail.findViewById(R.id.activity_fcw_v2_detail_btn_detail).performClick();
        // press clicks the positive button of the latest MaterialDialog, which here confirms the
        // points payment.
        press(DialogAction.POSITIVE);
        toast("积分支付成功");
        waitFor(() -> shows(root(detail), "已购买"));
        detail.findViewById(R.id.activity_fcw_v2_detail_btn_call).performClick();
        // This test grants no CALL_PHONE and expects ACTION_DIAL, while the member test grants it
        // and expects ACTION_CALL.
        press(DialogAction.POSITIVE);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        FcwV2PurchasedActivity bought = open(FcwV2PurchasedActivity.class, null);
        waitFor(() -> shows(root(bought), "东海湾两房出租"));
        FcwV2JfRecordActivity points = open(FcwV2JfRecordActivity.class, null);
        // The 10-point purchase appears in the points record as an entry that names listing 103,
        // with the amount -10.
        waitFor(() -> shows(root(points), "查看房源103联系方式"));
        assertTrue(shows(root(points), "-10"));
    }

    @Test
    public void vipMemberCallsTheOwnerDirectly() {
        ServiceTermsActivity terms = open(ServiceTermsActivity.class, new Intent().putExtra(ServiceTermsActivity.HTML_URL_KEY, "about:blank"));
        // Contact is an inner class, so it is created through the terms screen instance. The toast
        // wait that follows shows that its start finishes asynchronously.
        terms.new Contact().start();
        toast("升级成功");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FcwV2DetailActivity detail = open(FcwV2DetailActivity.class, new Intent().putExtra("id", 104));
        View call = detail.findViewById(R.id.activity_fcw_v2_detail_btn_call);
        // The call button's visibility is the signal that the detail is ready, so the click waits
        // for it.
        waitFor(() -> call.getVisibility() == View.VISIBLE);
        call.performClick();
        press(DialogAction.POSITIVE);
        // peekNextStartedActivity leaves the Intent queued, so the wait can poll it and the next
        // line then takes it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }

    @Test
    public void shortOfPoints_offersTheRecharge() {
        FcwV2DetailActivity detail = open(FcwV2DetailActivity.class, new Intent().putExtra("id", 104));
        // Listing 104 costs 100 points and the seed user has 50, so the button opens the shortfall
        // dialog instead of the payment dialog. Its positive button passes the balance "50" to the
        // recharge screen as the String dqjf.
        waitFor(() -> shows(root(detail), "查看联系方式需100积分"));
        detail.findViewById(R.id.activity_fcw_v2_detail_btn_detail).performClick();
        assertEquals("积分不足", FcwTestServer.dialog().getTitleView().getText().toString());
        press(DialogAction.POSITIVE);
        Intent recharge = next(detail, FcwV2RechargeActivity.class);
        assertEquals("50", recharge.getStringExtra("dqjf"));
    }

    @Test
    public void favouritesAreRemovedTogether() {
        // Two listings are favourited one after another. Each waits for its button to become
        // usable before the next one starts, so their requests do not overlap.
        for (int id : new int[]{101, 103}) {
            FcwV2DetailActivity detail = open(FcwV2DetailActivity.class, new Intent().putExtra("id", id));
            waitFor(() -> shows(root(detail), "查看联系方式"));
            View collect = detail.getWindow().getDecorView().findViewById(R.id.activity_fcw_v2_detail_btn_collect);
            collect.performClick();
            waitFor(collect::isEnabled);
        }
        FcwV2CollectActivity favourites = open(FcwV2CollectActivity.class, null);
        waitFor(() -> shows(root(favourites), "东海湾两房出租") && shows(root(favourites), "东海湾三室精装急售"));
        find(favourites.getWindow().getDecorView(), "管理").performClick();
        CheckBox all = favourites.findViewById(R.id.activity_fcw_v2_collect_checkbox);
        // The box is marked pressed before it is checked, so a listener that tests isPressed
        // treats the change as a touch.
        all.setPressed(true);
        all.setChecked(true);
        View delete = favourites.findViewById(R.id.activity_fcw_v2_collect_btn_delete);
        // The click is held back until the delete button is enabled.
        waitFor(delete::isEnabled);
        delete.performClick();
        press(DialogAction.POSITIVE);
        toast("删除成功");
        waitFor(() -> !shows(root(favourites), "东海湾两房出租") && !shows(root(favourites), "东海湾三室精装急售"));
    }

    @Test
    public void reportAListing() {
        FcwV2DetailActivity detail = open(FcwV2DetailActivity.class, new Intent().putExtra("id", 103));
        waitFor(() -> shows(root(detail), "查看联系方式"));
        detail.getWindow().getDecorView().findViewById(R.id.activity_fcw_v2_detail_btn_jb).performClick();
        Intent intent = next(detail, FcwV2ReportActivity.class);
        // The report screen gets the listing id as the String fyid, even though the detail screen
        // was opened with an int id.
        assertEquals("103", intent.getStringExtra("fyid"));
        FcwV2ReportActivity report = open(FcwV2ReportActivity.class, intent);
        waitFor(() -> shows(root(report), "虚假房源"));
        report.findViewById(R.id.activity_fcw_v2_report_btn_submit).performClick();
        // A submit with no reason chosen is refused by an immediate toast, so no waitFor is
        // needed.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        View reason = find(root(report), "虚假房源");
        // As with the select-all box, the reason is pressed before it is clicked, so it looks like
        // a touch.
        reason.setPressed(true);
        reason.performClick();
        ((EditText) report.findViewById(R.id.activity_fcw_v2_report_edit_content)).setText("照片是网图");
        report.findViewById(R.id.activity_fcw_v2_report_btn_submit).performClick();
        toast("成功");
        // After a successful report, the screen finishes itself.
        assertTrue(report.isFinishing());

        FcwV2JcjbActivity jcjb = open(FcwV2JcjbActivity.class, new Intent().putExtra("id", "103"));
        // The check is limited to the jc recycler, so matching text elsewhere on the screen cannot
        // satisfy it; the id extra here is a String.
        waitFor(() -> shows(jcjb.findViewById(R.id.activity_fcw_v2_jcjb_recycler_jc), "图片与房源不符"));
    }

    @Test
    public void rentAndBuyRequests_browsePublishAndDeleteMine() {
        QzqgListActivity list = open(QzqgListActivity.class, null);
        waitFor(() -> shows(root(list), "东海附近") && shows(root(list), "古城学区"));
        // The dropdown menu builds its list views itself, so a depth-first walk finds the first
        // ListView under it.
        ListView types = firstList(list.findViewById(R.id.activity_qzqg_list_dropdownmenu));
        // A null view with position 1 and id 1 picks the second type. Afterwards one seeded
        // request must disappear while the other stays.
        types.performItemClick(null, 1, 1);
        waitFor(() -> !shows(root(list), "古城学区"));
        assertTrue(shows(root(list), "东海附近"));

        QzqgPublishActivity publish = open(QzqgPublishActivity.class, null);
        publish.findViewById(R.id.activity_qzqg_publish_btn_submit).performClick();
        // An empty form is refused with a popup rather than a toast, so the popup's texts are
        // read.
        assertTrue(popupText().contains("未选择需求"));
        ((Spinner) publish.findViewById(R.id.activity_qzqg_publish_spinner_lx)).setSelection(1);
        ((Spinner) publish.findViewById(R.id.activity_qzqg_publish_spinner_yhsf)).setSelection(1);
        ((Spinner) publish.findViewById(R.id.activity_qzqg_publish_spinner_hx)).setSelection(2);
        ((Spinner) publish.findViewById(R.id.activity_qzqg_publish_spinner_dq)).setSelection(2);
        // edits and values are parallel arrays: entry i of values fills the field at entry i of
        // edits, so both must keep the same length and order.
        int[] edits = {R.id.activity_qzqg_publish_edit_wz, R.id.activity_qzqg_publish_edit_mj1, R.id.activity_qzqg_publish_edit_mj2,
                R.id.activity_qzqg_publish_edit_jg1, R.id.activity_qzqg_publish_edit_jg2, R.id.activity_qzqg_publish_edit_lxr,
                R.id.activity_qzqg_publish_edit_lxdh};
        String[] values = {"丰泽万达旁", "50", "80", "1500", "2000", "刘先生", "13700000000"};
        for (int i = 0; i < edits.length; i++)
            ((EditText) publish.findViewById(edits[i])).setText(values[i]);
        ((SwitchCompat) publish.findViewById(R.id.activity_qzqg_publish_switch_sfjszj)).setChecked(true);
        publish.findViewById(R.id.activity_qzqg_publish_btn_submit).performClick();
        waitFor(() -> popupText().contains("发布成功"));

        QzqgMineActivity mine = open(QzqgMineActivity.class, null);
        waitFor(() -> shows(root(mine), "丰泽万达旁"));
        // The two price fields are shown joined as low-high, then two spaces and the unit, so 1500
        // and 2000 give the text checked here.
        assertTrue(shows(root(mine), "1500-2000  元"));
        // A seeded request from the browse list must not appear in this list.
        assertFalse(shows(root(mine), "东海附近"));
        // Each row's more button opens a ListPopupWindow. Item 0 removes the request, as the wait
        // for its text to vanish confirms.
        row(mine, R.id.activity_qzqg_mine_recycler, 0).findViewById(R.id.qzqg_mine_item_btn_more).performClick();
        ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        menu.performItemClick(0);
        waitFor(() -> !shows(root(mine), "丰泽万达旁"));
    }

    private static ListView firstList(View view) {
        // Returns the first ListView in depth-first order, or null if there is none, in which case
        // the caller's performItemClick throws.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void recordsAndRequestListsStopSpinningWhenOffline() {
        // offline runs before any screen opens, and each screen's progress bar must then be gone.
        offline();
        FcwV2ScbRecordActivity scb = open(FcwV2ScbRecordActivity.class, null);
        // There is no waitFor here: the bar must already be gone right after setup.
        assertEquals(View.GONE, scb.findViewById(R.id.activity_fcw_v2_scb_record_probar).getVisibility());
        FcwV2JfRecordActivity points = open(FcwV2JfRecordActivity.class, null);
        assertEquals(View.GONE, points.findViewById(R.id.activity_fcw_v2_jf_record_probar).getVisibility());
        QzqgMineActivity mine = open(QzqgMineActivity.class, null);
        assertEquals(View.GONE, mine.findViewById(R.id.activity_qzqg_mine_probar).getVisibility());

        QzqgListActivity requests = open(QzqgListActivity.class, null);
        ParamBean param = new ParamBean();
        param.setLx("出租");
        FcwV2PyActivity rent = open(FcwV2PyActivity.class, new Intent().putExtra("param", param).putExtra("czcs", "出租"));
        for (SmartRefreshLayout refresh : new SmartRefreshLayout[]{requests.findViewById(R.id.activity_new_house_refresh_layout),
                rent.findViewById(R.id.activity_fcw_v2_py_refresh_layout)}) {
            // autoRefresh starts a refresh in code; the wait fails with "timed out" if the failed
            // load never stops the spinner.
            refresh.autoRefresh();
            waitFor(() -> !refresh.isRefreshing());
        }
    }

    @Test
    public void tabbedPagerShowsRecommendedListingsAndNewHouses() {
        FcwV2MainActivity main = open(FcwV2MainActivity.class, null);
        // The pager's tabs fill from separate answers, so the wait covers both a recommended
        // listing and a new house.
        waitFor(() -> shows(root(main), "东海湾两房出租") && shows(root(main), "海丝新城"));
        main.findViewById(R.id.activity_fcw_v2_main_btn_py).performClick();
        next(main, FcwV2PyActivity.class);
    }
}
