/*
 * Exercises the first property module's screens under Robolectric against FcwTestServer, which is
 * started before and stopped after every test so balances, points and listings begin at the same
 * seeded values. Each test opens an activity, acts on its views, then reopens the same screen to
 * confirm that the change was stored by the server rather than only drawn. Screens started by
 * another are built from the intent popped by next, and results are handed back with receiveResult
 * so the caller reloads. Since replies arrive asynchronously, checks mostly poll through waitFor
 * or toast; direct asserts follow only input checks that raise their toast at once.
 */
package org.linphone.activity.fcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.linphone.activity.fcw.FcwTestServer.press;
import static org.linphone.activity.fcw.FcwTestServer.shows;
import static org.linphone.activity.fcw.FcwTestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.fcw_v2.FcwV2RechargeActivity;
import org.linphone.activity.fcw_v2.FcwV2ScbActivity;
import org.linphone.activity.fcw_v2.FcwV2ScbRecordActivity;
import org.linphone.beans.fcw.UserFangYuanBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.fragment.FcwHomeFragment;
import org.linphone.fragment.FcwToNewHouseFragment;
import org.linphone.ui.city.DatabaseHelper;
import org.linphone.ui.ddm.DropDownMenu;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.nereo.multi_image_selector.MultiImageSelector;

/** The first property module: management centre, own listings, publishing, browsing, search, port and member upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FcwTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own server instance.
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
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views are laid out on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View root(Activity activity) {
        // The content view holds the whole layout the activity set, so text checks on it see every
        // element of the screen.
        return activity.findViewById(android.R.id.content);
    }

    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // only works for rows already on screen; the tall-screen qualifier leaves room for them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Takes the most recent started intent off the queue and fails if it targets another
        // screen; with no started activity the null intent throws here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void toast(String text) {
        // Waits rather than asserts, because toasts for server replies appear only after the reply
        // is handled.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void managementCentre_showsPointsAndScb_buysPointsWithBalance() {
        FcwManageActivity manage = open(FcwManageActivity.class, null);
        // Points, coin and listing count all come from the server, so the first is polled and the
        // others are then already shown.
        waitFor(() -> shows(root(manage), "积分:50"));
        assertTrue(shows(root(manage), "搜巢币:20"));
        assertTrue(shows(root(manage), "已发布2条房源"));

        manage.findViewById(R.id.main_fm_im_re_zhcz_cs).performClick();
        FcwV2RechargeActivity recharge = open(FcwV2RechargeActivity.class, next(manage, FcwV2RechargeActivity.class));
        waitFor(() -> shows(root(recharge), "账户余额:500") && shows(root(recharge), "500积分"));
        assertTrue(shows(root(recharge), "当前积分:50"));
        recharge.findViewById(R.id.activity_fcw_v2_recharge_btn_pay).performClick();
        // Paying before choosing an amount is refused at once, so the toast is asserted without
        // waiting.
        assertEquals("请选择充值积分", ShadowToast.getTextOfLatestToast());
        // Row 1 of the options is the one priced at 45; choosing it fills in the price.
        row(recharge, R.id.activity_fcw_v2_recharge_recycler, 1).findViewById(R.id.multi_select_item_text).performClick();
        assertTrue(shows(root(recharge), "￥45"));
        recharge.findViewById(R.id.activity_fcw_v2_recharge_btn_pay).performClick();
        toast("充值成功");
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());

        FcwManageActivity again = open(FcwManageActivity.class, null);
        // A fresh management screen must show 550, the seeded 50 points plus the 500 just bought.
        waitFor(() -> shows(root(again), "积分:550"));
    }

    @Test
    public void memberCentreSavesContact_scbExchangesForPointsAndIsRecorded() {
        FcwManageActivity manage = open(FcwManageActivity.class, null);
        waitFor(() -> shows(root(manage), "搜巢币:20"));
        manage.findViewById(R.id.main_fm_im_top).performClick();
        MemberCenterActivity member = open(MemberCenterActivity.class, next(manage, MemberCenterActivity.class));
        waitFor(() -> shows(root(member), "普通会员"));
        member.findViewById(R.id.activity_member_center_btn_save).performClick();
        // Both name and phone are required; with both empty the save is refused at once.
        assertEquals("请填写姓名和手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) member.findViewById(R.id.activity_member_center_edit_name)).setText("王五");
        ((EditText) member.findViewById(R.id.activity_member_center_edit_handset)).setText("13812345678");
        member.findViewById(R.id.activity_member_center_btn_save).performClick();
        toast("保存成功");
        // Reopened with no intent, the screen loads the saved name back from the server.
        MemberCenterActivity reopened = open(MemberCenterActivity.class, null);
        waitFor(() -> "王五".equals(((EditText) reopened.findViewById(R.id.activity_member_center_edit_name)).getText().toString()));

        manage.findViewById(R.id.activity_fcw_manage_layout_scb).performClick();
        FcwV2ScbActivity scb = open(FcwV2ScbActivity.class, next(manage, FcwV2ScbActivity.class));
        waitFor(() -> shows(root(scb), "1搜巢币可兑换10积分"));
        ((EditText) scb.findViewById(R.id.activity_fcw_v2_scb_edit_dh)).setText("30");
        scb.findViewById(R.id.activity_fcw_v2_scb_btn_dh).performClick();
        toast("搜巢币不足");
        ((EditText) scb.findViewById(R.id.activity_fcw_v2_scb_edit_dh)).setText("2");
        scb.findViewById(R.id.activity_fcw_v2_scb_btn_dh).performClick();
        toast("兑换成功");
        // After exchanging 2 coins the balance is 20 − 2 = 18.
        assertEquals("18", ((TextView) scb.findViewById(R.id.activity_fcw_v2_scb_text_scb)).getText().toString());

        manage.findViewById(R.id.activity_fcw_manage_layout_scb_record).performClick();
        FcwV2ScbRecordActivity record = open(FcwV2ScbRecordActivity.class, next(manage, FcwV2ScbRecordActivity.class));
        // At 1 coin to 10 points the 2 coins give 20 points, and the record lists that exchange
        // next to the seeded registration gift entry.
        waitFor(() -> shows(root(record), "兑换20积分"));
        assertTrue(shows(root(record), "注册赠送"));
    }

    @Test
    public void mySaleListings_shelveRefreshEditPriceDelete() {
        MySaleActivity sale = open(MySaleActivity.class, null);
        waitFor(() -> shows(root(sale), "我的东海湾三房"));
        View item = row(sale, R.id.activity_my_sale_recycler_view, 0);
        // The first listing starts on shelf, so its toggle offers to take it off; one click flips
        // the label.
        assertEquals("下架", ((TextView) item.findViewById(R.id.main_fm_im_wdfz_sxj_tx)).getText().toString());
        item.findViewById(R.id.main_fm_im_wdfz_sxj_tx).performClick();
        waitFor(() -> "上架".equals(((TextView) row(sale, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_sxj_tx)).getText().toString()));

        row(sale, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_sx_tx).performClick();
        // One manual refresh uses the first of the two allowed.
        waitFor(() -> shows(root(sale), "手动刷新1/2"));

        row(sale, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_ed).performClick();
        // The price edit opens a MaterialDialogs input; its text is set and the positive action
        // pressed as a user would.
        FcwTestServer.dialog().getInputEditText().setText("200");
        press(DialogAction.POSITIVE);
        waitFor(() -> "200".equals(((TextView) row(sale, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_item_jg)).getText().toString()));

        // A fresh screen shows that price, refresh count and shelf state were all stored on the
        // server.
        MySaleActivity reopened = open(MySaleActivity.class, null);
        waitFor(() -> shows(root(reopened), "我的东海湾三房"));
        assertEquals("200", ((TextView) row(reopened, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_item_jg)).getText().toString());
        assertTrue(shows(root(reopened), "手动刷新1/2"));
        assertEquals("上架", ((TextView) row(reopened, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_sxj_tx)).getText().toString());

        row(reopened, R.id.activity_my_sale_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_de).performClick();
        press(DialogAction.POSITIVE);
        waitFor(() -> !shows(root(reopened), "我的东海湾三房"));
        MySaleActivity empty = open(MySaleActivity.class, null);
        // With the only listing gone, a new screen shows the no-data add button.
        waitFor(() -> empty.findViewById(R.id.main_fm_im_wdfz_cs_bt_nodata_addfz).getVisibility() == View.VISIBLE);
    }

    @Test
    public void publishRentListingFromMyRent_thenScheduleItsRefresh() {
        MyRentActivity rent = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(rent), "我的中山花园单间"));
        // This add button starts the publish form for rentals, marked by the fylb extra "cz".
        rent.findViewById(R.id.main_fm_im_wdfz_bt_nodata_addfz).performClick();
        Intent publish = next(rent, IssueSaleRentActivity.class);
        assertEquals("cz", publish.getStringExtra("fylb"));
        IssueSaleRentActivity issue = open(IssueSaleRentActivity.class, publish);
        Spinner qy = issue.findViewById(R.id.activity_issue_sale_rent_sp_qy);
        // The area spinner's adapter is set only after its options load, so the form is ready once
        // it is non-null.
        waitFor(() -> qy.getAdapter() != null);

        issue.findViewById(R.id.activity_issue_to_btn_submit).performClick();
        // An empty form is refused with the title as the reported missing field.
        assertEquals("请填写房源标题", ShadowToast.getTextOfLatestToast());

        // the estate comes from the estate picker
        issue.findViewById(R.id.activity_issue_sale_rent_text_xq).performClick();
        // Tapping the estate field starts the estate picker for a result; the intent is kept to
        // route the answer back.
        Intent pick = next(issue, AddressSelectActivity.class);
        AddressSelectActivity address = open(AddressSelectActivity.class, pick);
        ((EditText) address.findViewById(R.id.xiaoqu_select_ed_xiaoqu)).setText("东海");
        // Typing a key filters the estates; the test waits for the match to load.
        waitFor(() -> shows(root(address), "东海花园"));
        row(address, R.id.xiaoqu_select_list, 0).performClick();
        address.findViewById(R.id.activity_address_select_btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Intent picked = shadowOf(address).getResultIntent();
        assertEquals("丰泽区", picked.getStringExtra("qy"));
        // Feeding the picker's result back sets the area spinner to the district it returned.
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("丰泽区", qy.getSelectedItem().toString());

        ((EditText) issue.findViewById(R.id.activity_issue_sale_rent_edit_title)).setText("东海湾精装一室");
        ((Spinner) issue.findViewById(R.id.activity_issue_sale_rent_sp_hx)).setSelection(1);
        ((EditText) issue.findViewById(R.id.activity_issue_sale_rent_edit_mj)).setText("50");
        ((EditText) issue.findViewById(R.id.activity_issue_sale_rent_edit_jg)).setText("1800");
        ((EditText) issue.findViewById(R.id.activity_issue_to_edit_phone)).setText("13800000000");
        // setSelection(1) above picks the second room type, which the list later shows as 一室.
        issue.findViewById(R.id.activity_issue_to_btn_submit).performClick();
        toast("发布成功，等待审核");
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());

        MyRentActivity mine = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(mine), "东海湾精装一室"));
        // New listings show as awaiting approval.
        assertTrue(shows(root(mine), "待审"));
        assertTrue(shows(root(mine), "一室"));

        row(mine, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_yysx).performClick();
        Intent schedule = next(mine, SubscribeRefreshActivity.class);
        // The refresh screen gets the listing itself as a serializable extra, not just its id.
        assertEquals("东海湾精装一室", ((UserFangYuanBean) schedule.getSerializableExtra("bean")).getTitle());
        SubscribeRefreshActivity refresh = open(SubscribeRefreshActivity.class, schedule);
        waitFor(() -> shows(root(refresh), "预约刷新每次0.5元"));
        refresh.findViewById(R.id.activity_subscribe_refresh_btn_submit).performClick();
        assertEquals("请填写天数和每天刷新次数", ShadowToast.getTextOfLatestToast());
        ((EditText) refresh.findViewById(R.id.activity_subscribe_refresh_edit_day)).setText("3");
        ((EditText) refresh.findViewById(R.id.activity_subscribe_refresh_edit_cs)).setText("2");
        refresh.findViewById(R.id.activity_subscribe_refresh_btn_price).performClick();
        // Three days at two refreshes a day is six refreshes; at 0.5 each the total is 3.
        waitFor(() -> shows(root(refresh), "共需支付3元"));
        refresh.findViewById(R.id.activity_subscribe_refresh_btn_submit).performClick();
        toast("预约成功");
        MyRentActivity after = open(MyRentActivity.class, null);
        // The reopened rent list shows the 3-day schedule.
        waitFor(() -> shows(root(after), "已预约3天"));
    }

    @Test
    public void manualRefreshStopsAtTwo() {
        MyRentActivity rent = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(rent), "手动刷新0/2"));
        // Each click raises the manual count by one; the loop waits for each label in turn so no
        // click overlaps a pending reply.
        for (String label : new String[]{"手动刷新1/2", "手动刷新2/2"}) {
            row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_sx_tx).performClick();
            waitFor(() -> shows(root(rent), label));
        }
        row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_sx_tx).performClick();
        // The third click is refused at once, with no wait.
        assertEquals("手动刷新次数已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topRentListingIsRecommendedFromTheBalance() {
        MyRentActivity rent = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(rent), "推荐置顶"));
        row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_zd).performClick();
        press(DialogAction.POSITIVE);
        // The recommend dialog refuses a missing day count first.
        assertEquals("天数不能为空", ShadowToast.getTextOfLatestToast());
        row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_zd).performClick();
        // FcwTestServer.dialog gives the open dialog, whose custom view holds the days and price
        // fields.
        View form = FcwTestServer.dialog().getCustomView();
        ((EditText) form.findViewById(R.id.dialog_recommend_layout_edit_day)).setText("3");
        ((EditText) form.findViewById(R.id.dialog_recommend_layout_edit_jg)).setText("600");
        press(DialogAction.POSITIVE);
        // 600 is more than the 500 balance, so the purchase is refused.
        toast("余额不足");
        row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_zd).performClick();
        ((EditText) form.findViewById(R.id.dialog_recommend_layout_edit_jg)).setText("30");
        press(DialogAction.POSITIVE);
        toast("推荐成功");
        MyRentActivity again = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(again), "推荐中(3天)"));
        MemberCenterActivity member = open(MemberCenterActivity.class, null);
        // The balance drops from 500 to 470 by the 30 paid.
        waitFor(() -> shows(root(member), "余额:470"));
    }

    @Test
    public void pendingListingOpensTheFullEditForm() throws Exception {
        MyRentActivity rent = open(MyRentActivity.class, null);
        waitFor(() -> shows(root(rent), "我的中山花园单间"));
        row(rent, R.id.activity_my_rent_recycler_view, 0).findViewById(R.id.main_fm_im_wdfz_ed).performClick();
        Intent edit = next(rent, IssueSaleRentActivity.class);
        IssueSaleRentActivity issue = open(IssueSaleRentActivity.class, edit);
        Spinner hx = issue.findViewById(R.id.activity_issue_sale_rent_sp_hx);
        waitFor(() -> hx.getAdapter() != null);
        // The room type shown in the row is preselected.
        assertEquals("一室", hx.getSelectedItem().toString());
        EditText title = issue.findViewById(R.id.activity_issue_sale_rent_edit_title);
        assertEquals("我的中山花园单间", title.getText().toString());
        title.setText("中山花园朝南单间");
        // the fields that the row lacks come from the stored listing
        EditText phone = issue.findViewById(R.id.activity_issue_to_edit_phone);
        // Phone, building, floor and contact arrive later than the row's fields, so the test waits
        // on the phone before checking the rest.
        waitFor(() -> "13800000000".equals(phone.getText().toString()));
        assertEquals("3栋", ((EditText) issue.findViewById(R.id.activity_issue_sale_rent_edit_ld)).getText().toString());
        assertEquals("15层", ((Spinner) issue.findViewById(R.id.activity_issue_sale_rent_sp_szc)).getSelectedItem().toString());
        assertEquals("测试用户", ((EditText) issue.findViewById(R.id.activity_issue_sale_rent_edit_lxr)).getText().toString());
        // a photo added while editing is uploaded too
        issue.findViewById(R.id.activity_issue_sale_rent_btn_img).performClick();
        File photo = new File(issue.getCacheDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40×40 bitmap written as JPEG at quality 90 gives a readable file for the
            // upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker's answer is a string list under MultiImageSelector.EXTRA_RESULT, delivered
        // against the intent the button started.
        shadowOf(issue).receiveResult(shadowOf(issue).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
        issue.findViewById(R.id.activity_issue_to_btn_submit).performClick();
        toast("修改成功");
        AtomicReference<List<UserFangYuanBean>> listings = new AtomicReference<>();
        // Globle_Fcw.Myfy asks for the user's listings of type "cz"; the callback keeps them so
        // the stored image URL can be checked.
        Globle_Fcw.Myfy(issue, "cz", new NormalDataCallbackListener<List<UserFangYuanBean>>() {
            @Override
            public void onSuccess(String msg, List<UserFangYuanBean> list) {
                listings.set(list);
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> listings.get() != null);
        // A non-empty image URL shows the added photo was uploaded with the edit.
        assertFalse(listings.get().get(0).getImgurl().isEmpty());
        // Returning RESULT_OK to the list through the edit intent makes it reload the changed
        // title.
        shadowOf(rent).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> shows(root(rent), "中山花园朝南单间"));
        assertTrue(shows(root(rent), "800"));
        CzcsDetailActivity detail = open(CzcsDetailActivity.class, new Intent().putExtra("lbtype", "cz").putExtra("id", "107"));
        // The detail page joins the stored floor and total floors with a slash.
        waitFor(() -> shows(root(detail), "15层/18层"));
    }

    @Test
    public void rentListFiltersByArea_andOpensTheListing() {
        RentActivity rent = open(RentActivity.class, null);
        waitFor(() -> shows(root(rent), "东海湾两房出租") && shows(root(rent), "万达单身公寓"));
        assertFalse(shows(root(rent), "中山花园三房"));

        DropDownMenu menu = rent.findViewById(R.id.activity_rent_dropdownmenu);
        // The area options are the first ListView inside the drop-down menu.
        ListView areas = firstList(menu);
        // Waits until more than one option is listed, so the area list has loaded.
        waitFor(() -> areas.getAdapter().getCount() > 1);
        int jinjiang = 0;
        // Finds the index of the wanted area; were it absent, the index would stay 0 and the first
        // option would be clicked.
        for (int i = 0; i < areas.getAdapter().getCount(); i++)
            if ("晋江市".equals(areas.getAdapter().getItem(i))) jinjiang = i;
        areas.performItemClick(null, jinjiang, jinjiang);
        // Picking that area removes the listing from another district while keeping the one in it.
        waitFor(() -> !shows(root(rent), "东海湾两房出租"));
        assertTrue(shows(root(rent), "万达单身公寓"));

        row(rent, R.id.activity_new_house_recycler_view, 0).performClick();
        CzcsDetailActivity detail = open(CzcsDetailActivity.class, next(rent, CzcsDetailActivity.class));
        waitFor(() -> shows(root(detail), "陈女士"));
        assertTrue(shows(root(detail), "1200元/月"));
        detail.findViewById(R.id.CzCs_Details_call_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The call button opens the dialer with the listing's phone as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }

    /**
     * Depth-first, pre-order search of the view tree; returns the first ListView met, or null if
     * there is none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void listRefreshEndsWhenOffline() {
        Activity rent = open(RentActivity.class, null);
        Activity sale = open(SaleActivity.class, null);
        Activity houses = open(NewHouseActivity.class, null);
        // With an empty keyword, the result screens for the CZ and XF types show the same items as
        // the full lists.
        Activity rentFound = open(FcwResultActivity.class, new Intent()
                .putExtra(FcwResultActivity.JS_TYPE_KEY, "CZ").putExtra(FcwResultActivity.JS_GJZ_KEY, ""));
        Activity housesFound = open(FcwResultActivity.class, new Intent()
                .putExtra(FcwResultActivity.JS_TYPE_KEY, "XF").putExtra(FcwResultActivity.JS_GJZ_KEY, ""));
        waitFor(() -> shows(root(rent), "万达单身公寓") && shows(root(sale), "中山花园两房") && shows(root(houses), "海丝新城")
                && shows(root(rentFound), "万达单身公寓") && shows(root(housesFound), "海丝新城"));
        // offline is called only after every screen has shown data, so the refreshes below hit the
        // failure path.
        offline();
        for (Activity screen : new Activity[]{rent, sale, houses, rentFound, housesFound}) {
            // All five screens share this refresh layout id.
            SmartRefreshLayout refresh = screen.findViewById(R.id.activity_new_house_refresh_layout);
            refresh.autoRefresh();
            // Each refresh must end even though its request fails; the loop checks that for every
            // screen in turn.
            waitFor(() -> !refresh.isRefreshing());
        }
    }

    @Test
    public void saleListShowsApprovedSalesOnly() {
        SaleActivity sale = open(SaleActivity.class, null);
        waitFor(() -> shows(root(sale), "东海湾三室精装急售"));
        assertTrue(shows(root(sale), "中山花园两房"));
        assertFalse(shows(root(sale), "东海湾两房出租"));
    }

    @Test
    public void newHouseProjectsAndDetail() {
        NewHouseActivity list = open(NewHouseActivity.class, null);
        waitFor(() -> shows(root(list), "海丝新城") && shows(root(list), "古城雅居"));
        TextView hx = row(list, R.id.activity_new_house_recycler_view, 0).findViewById(R.id.main_fm_tuijian_item_xinfang_hx);
        assertEquals("二室", hx.getText().toString());
        row(list, R.id.activity_new_house_recycler_view, 1).performClick();
        Intent intent = next(list, NewHouseDetailActivity.class);
        // The second project is opened by its id extra 201.
        assertEquals("201", intent.getStringExtra("id"));
        NewHouseDetailActivity detail = open(NewHouseDetailActivity.class, intent);
        waitFor(() -> shows(root(detail), "楼盘地址:丰泽区东海大街1号"));
        assertTrue(shows(root(detail), "0595-88880001"));
    }

    @Test
    public void searchKeepsLocalHistory_andShowsResults() {
        FcwSearchActivity search = open(FcwSearchActivity.class, null);
        // An empty keyword is refused at once.
        search.findViewById(R.id.search_bt_ss).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_ed_key)).setText("海丝");
        search.findViewById(R.id.search_bt_ss).performClick();
        Intent result = next(search, FcwResultActivity.class);
        // The search is sent as type XF with the typed keyword.
        assertEquals("XF", result.getStringExtra(FcwResultActivity.JS_TYPE_KEY));
        assertEquals("海丝", result.getStringExtra(FcwResultActivity.JS_GJZ_KEY));
        // The history lives in a local SQLite table; its first row must be the keyword and its
        // type.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor rows = db.rawQuery("SELECT Key, ssType FROM sousuoLs", null);
        assertTrue(rows.moveToFirst());
        assertEquals("海丝", rows.getString(0));
        assertEquals("XF", rows.getString(1));
        rows.close();

        FcwResultActivity found = open(FcwResultActivity.class, result);
        waitFor(() -> shows(root(found), "海丝新城"));
        assertFalse(shows(root(found), "古城雅居"));

        // A new search screen lists the stored history.
        FcwSearchActivity again = open(FcwSearchActivity.class, null);
        waitFor(() -> shows(root(again), "海丝"));
        row(again, R.id.search_list_ssls, 0).performLongClick();
        // Long press then confirm deletes the entry, leaving the history list empty.
        press(DialogAction.POSITIVE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.search_list_ssls)).getAdapter().getItemCount());

        // Type CS with keyword 东海 matches only the sale listing whose title holds it.
        FcwResultActivity sales = open(FcwResultActivity.class, new Intent()
                .putExtra(FcwResultActivity.JS_TYPE_KEY, "CS").putExtra(FcwResultActivity.JS_GJZ_KEY, "东海"));
        waitFor(() -> shows(root(sales), "东海湾三室精装急售"));
        assertFalse(shows(root(sales), "中山花园两房"));
    }

    @Test
    public void portRenewalPricesAndPaysFromBalance() {
        MemberCenterActivity member = open(MemberCenterActivity.class, null);
        member.findViewById(R.id.activity_member_center_btn_port).performClick();
        PortUpgradeActivity port = open(PortUpgradeActivity.class, next(member, PortUpgradeActivity.class));
        Spinner ports = port.findViewById(R.id.activity_duan_kou_shengji_xfdk);
        Spinner months = port.findViewById(R.id.activity_duan_kou_shengji_xfrq);
        TextView price = port.findViewById(R.id.activity_duan_kou_shengji_jg);
        // Both spinners, the balance and the unit price load separately; all are awaited before
        // any pick.
        waitFor(() -> ports.getAdapter() != null && months.getAdapter() != null && shows(root(port), "500") && price.length() > 0);
        org.linphone.SeedServer.finishRequests(); // as a user, each pick waits for the price asked before it
        assertTrue(shows(root(port), "13800000000"));
        ports.setSelection(1);
        // Choosing the second port option sets the total to 60.
        waitFor(() -> "60".equals(((TextView) port.findViewById(R.id.activity_duan_kou_shengji_hj)).getText().toString()));
        org.linphone.SeedServer.finishRequests();
        months.setSelection(1);
        // With the second month option the total becomes 180 while the unit price stays 60.
        waitFor(() -> shows(root(port), "180"));
        assertEquals("60", price.getText().toString());
        port.findViewById(R.id.activity_port_upgrade_btn_submit).performClick();
        toast("续费成功");
        PortUpgradeActivity again = open(PortUpgradeActivity.class, null);
        // The remaining balance is 500 − 180 = 320.
        waitFor(() -> "320".equals(((TextView) again.findViewById(R.id.activity_duan_kou_shengji_dqye)).getText().toString()));
    }

    @Test
    public void portRenewalSubmittedOfflineBeforeItsListsStaysOpen() {
        offline();
        PortUpgradeActivity port = open(PortUpgradeActivity.class, null);
        port.findViewById(R.id.activity_port_upgrade_btn_submit).performClick();
        // Submitting with the server offline, before the option lists load, leaves the screen open
        // instead of finishing it.
        assertFalse(port.isFinishing());
    }

    @Test
    public void memberUpgradeTermsUpgradeTheMember() {
        MemberCenterActivity member = open(MemberCenterActivity.class, null);
        waitFor(() -> shows(root(member), "普通会员"));
        member.findViewById(R.id.activity_member_center_btn_vip).performClick();
        Intent intent = next(member, ServiceTermsActivity.class);
        // The terms page is loaded from a URL ending in the VIP terms path.
        assertTrue(intent.getStringExtra(ServiceTermsActivity.HTML_URL_KEY).endsWith("/web/fcw_vip.html"));
        ServiceTermsActivity terms = open(ServiceTermsActivity.class, intent);
        terms.new Contact().start(); // the terms page's upgrade button calls the page's "contact" bridge
        toast("升级成功");
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Handing RESULT_OK back to the member centre makes it reload the new level.
        shadowOf(member).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> shows(root(member), "VIP会员"));
        // The upgrade costs 100, taking the balance from 500 to 400.
        assertTrue(shows(root(member), "余额:400"));
    }

    @Test
    public void propertyHomeFragmentsShowLatestListingsAndPriceUnits() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists for the checks that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FcwHomeFragment()).commitNow();
        waitFor(() -> shows(root(host), "东海湾两房出租"));
        assertTrue(shows(root(host), "泉州市"));

        FcwToNewHouseFragment form = new FcwToNewHouseFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, form).commitNow();
        Spinner units = form.getView().findViewById(R.id.fragment_add_lou_pan_jjdw);
        // The price-unit spinner has two options, and per-set price is selected first.
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("万元/套", units.getSelectedItem().toString());
    }
}
