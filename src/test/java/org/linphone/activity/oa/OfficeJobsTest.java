/*
 * Drives the office screens under Robolectric against the server from OaTestBase. These cover the
 * app tabs and grid, live streaming, notices, clients, employee positions, visits, teams and
 * reimbursement claims. Tests chain screens by building each next activity from the intent the
 * previous one started, fill EditTexts, click, and then check toasts, views and the records the
 * server saved. Helpers build the "sub" menu extra, write a real PNG file and answer the picture
 * picker with it. Two tests point the API base at an address they treat as unreachable, and one
 * calls SeedServer.offline(), to check that failures end loading and refreshing.
 */
package org.linphone.activity.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.offline;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.BdGuideActivity;
import org.linphone.activity.NodePublisherActivity;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.beans.oa.ClientBean;
import org.linphone.mode.Globle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The office app tabs and grid, notices, clients, employee positions, visits, team and reimbursement. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest extends OaTestBase {

    /**
     * Builds the intent a menu entry would hand on: one SubBean per text, in the order given, with
     * only its text set.
     */
    private Intent withSub(Class<?> screen, String... texts) {
        ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub = new ArrayList<>();
        for (String t : texts) {
            AllAppBean.MenuBean.ItemBean.SubBean s = new AllAppBean.MenuBean.ItemBean.SubBean();
            s.setText(t);
            sub.add(s);
        }
        return new Intent(app, screen).putParcelableArrayListExtra("sub", sub);
    }

    private String picture() throws Exception {
        // A 16 by 16 bitmap is compressed to PNG in a temp file, so the picked picture is a real
        // image file. Its absolute path is returned because that is the form the picker result
        // carries.
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Answers the picture picker the screen opened with one picture. */
    private void pickPicture(Activity a) throws Exception {
        // getNextStartedActivityForResult removes the picker start from the queue. receiveResult
        // then delivers RESULT_OK with a "select_result" list holding one path back to the screen
        // under the original request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        // String.valueOf turns a null tab text into "null" instead of throwing, so tabs without
        // text don't break the search.
        for (int i = 0; i < tabs.getTabCount(); i++) texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        return texts;
    }

    @Test
    public void officeTabs_showTheMenuTabsAndOpenAnEntry() {
        AllAppActivity a = Robolectric.buildActivity(AllAppActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.activity_all_app_tablayout);
        // The tabs arrive after a request, so the test waits for more than one tab and for the 办公
        // tab specifically.
        waitFor("the office tab", () -> tabs.getTabCount() > 1 && tabTexts(tabs).contains("办公"));
        assertEquals("示例企业", ((TextView) a.findViewById(R.id.activity_all_app_text_qymc)).getText().toString());
        ViewPager pager = a.findViewById(R.id.activity_all_app_viewpager);
        // The page is chosen by the tab's index. indexOf cannot return -1 here, because the wait
        // above made sure the tab exists.
        pager.setCurrentItem(tabTexts(tabs).indexOf("办公"));
        waitFor("the entries", () -> texts(pager).contains("通知"));
        // This only proves that some visible text under the pager reads "2", which is taken to be
        // the notices count.
        assertTrue(texts(pager).contains("2")); // the notices entry's count
        clickText(pager, "通知");
        Intent next = nextStarted(a);
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        // The notices entry hands on its own sub list of exactly one entry.
        assertEquals(1, next.getParcelableArrayListExtra("sub").size());
    }

    @Test
    public void appGrid_listsTheUsersAppsAndOpensTheLiveScreen() throws Exception {
        AppListActivity a = Robolectric.buildActivity(AppListActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.activity_app_list_recycler_view);
        waitFor("the grid", () -> texts(grid).contains("直播"));
        assertTrue(texts(grid).contains("网上办事"));
        clickText(grid, "直播");
        Intent live = nextStarted(a);
        assertEquals(NodePublisherActivity.class.getName(), live.getComponent().getClassName());

        // The publisher is built from the intent the grid started, so whatever extras the grid put
        // on it reach the screen.
        NodePublisherActivity publisher = Robolectric.buildActivity(NodePublisherActivity.class, live).setup().get();
        TextView state = publisher.findViewById(R.id.activity_node_publisher_text_state);
        // The push address is the server base plus /live/ and the logged-in user's phone number,
        // 13800000000 here.
        waitFor("the push address", () -> state.getText().toString().equals("推流地址：" + server.getBase() + "/live/13800000000"));
        // The same button starts the stream and, on the second click, ends it.
        publisher.findViewById(R.id.activity_node_publisher_btn).performClick();
        waitFor("the broadcast", () -> "直播已开始".equals(toast()));
        // Starting the stream must have saved a LIVE:video record for the user with jflx "1".
        assertEquals("1", storedWith("LIVE:video", "username", "13800000000").get("jflx").getAsString());
        publisher.findViewById(R.id.activity_node_publisher_btn).performClick();
        waitFor("the end", () -> "直播已结束".equals(toast()));
    }

    @Test
    public void notices_publishWithAPictureReadEditAndDelete() throws Exception {
        IssueMessageActivity issue = Robolectric.buildActivity(IssueMessageActivity.class).setup().get();
        clickText(issue.getWindow().getDecorView(), "完成");
        // An empty title is refused straight away, so the toast is checked without waiting.
        assertEquals("标题不能为空", toast());
        ((EditText) issue.findViewById(R.id.activity_issue_edit_title)).setText("放假通知");
        ((EditText) issue.findViewById(R.id.activity_issue_edit_content)).setText("五一放假三天");
        // The photo button starts the picker for a result, which pickPicture answers with one PNG.
        issue.findViewById(R.id.activity_issue_btn_photo).performClick();
        pickPicture(issue);
        clickText(issue.getWindow().getDecorView(), "完成");
        waitFor("the notice is published", () -> "发布成功".equals(toast()));
        JsonObject stored = storedWith("OA:tzxx", "bt", "放假通知");
        // The stored im value starting with the server's /files/ url shows the picture was
        // uploaded and saved as a link.
        assertTrue(stored.get("im").getAsString().startsWith(server.getBase() + "/files/"));

        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, withSub(MessageActivity.class, "添加通知")).setup().get();
        ListView lv = list.findViewById(R.id.activity_message_listview);
        // The adapter can be null until the first load finishes, so the null check keeps the poll
        // from throwing.
        waitFor("the notice in the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // The click goes to position 0 and uses a newly built row view, so the opened notice is
        // the list's first row.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, nextStarted(list)).setup().get();
        assertEquals("放假通知", ((TextView) detail.findViewById(R.id.activity_message_detail_text_title)).getText().toString());
        assertEquals("发布人：测试用户", ((TextView) detail.findViewById(R.id.activity_message_detail_text_issuer)).getText().toString());
        // The detail screen's recycler must show the one picture uploaded with the notice.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.activity_message_detail_recycler)).getAdapter().getItemCount());

        // On a notice row, button 1 edits and button 0 deletes.
        swipeButton(lv, 0, 1).performClick(); // 编辑
        // This edit intent is kept so the same edit can be replayed later, after the notice has
        // been deleted.
        Intent editIntent = nextStarted(list);
        IssueMessageActivity edit = Robolectric.buildActivity(IssueMessageActivity.class, editIntent).setup().get();
        EditText title = edit.findViewById(R.id.activity_issue_edit_title);
        assertEquals("放假通知", title.getText().toString());
        title.setText("放假通知（更正）");
        clickText(edit.getWindow().getDecorView(), "完成");
        waitFor("the edit", () -> "修改成功".equals(toast()));
        JsonObject edited = storedWith("OA:tzxx", "bt", "放假通知（更正）");
        // Changing only the title keeps the stored picture link unchanged.
        assertEquals(stored.get("im").getAsString(), edited.get("im").getAsString());
        // a pull on the list refreshes it
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = list.findViewById(R.id.activity_message_refresh_layout);
        // Sends a synthesized drag at x=100: down at y=10, moves to 60 and then 1500, up at 1500.
        // That is a 1490-pixel pull, which the next assert shows is enough to start a refresh.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 60},
                {android.view.MotionEvent.ACTION_MOVE, 1500}, {android.view.MotionEvent.ACTION_UP, 1500}})
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        // The refresh must already be running right after the finger lifts, before any waiting.
        assertTrue(refresh.isRefreshing());
        waitFor("the refreshed list", () -> !refresh.isRefreshing() && texts(lv).contains("放假通知（更正）"));

        swipeButton(lv, 0, 0).performClick(); // 删除
        confirm(null);
        // The prompt view becomes visible once the list is empty, which here means the deletion
        // has taken effect.
        waitFor("the empty list", () -> list.findViewById(R.id.activity_message_text_prompt).getVisibility() == View.VISIBLE);
        assertEquals(0, stored("OA:tzxx").size());

        // editing a notice that is gone: the server's refusal is shown
        IssueMessageActivity stale = Robolectric.buildActivity(IssueMessageActivity.class, editIntent).setup().get();
        // The notice was already deleted, so saving the old edit draws the server's refusal 记录不存在
        // as a toast.
        clickText(stale.getWindow().getDecorView(), "完成");
        waitFor("the refusal", () -> "记录不存在".equals(toast()));
    }

    @Test
    public void clients_listAddViewNavigateEditDeleteAndNearby() throws Exception {
        ClientsManagementActivity a = Robolectric.buildActivity(ClientsManagementActivity.class,
                withSub(ClientsManagementActivity.class, "添加客户")).setup().get();
        ListView lv = a.findViewById(R.id.activity_clients_management_listview);
        // The seed holds exactly one client, so the count starts at 1.
        waitFor("the seed client", () -> lv.getAdapter().getCount() == 1);
        assertTrue(texts(lv).contains("示例客户公司"));

        // The more button opens a popup that contains the 添加客户 entry handed on through the sub
        // list.
        moreButton(a).performClick();
        clickText(popup(), "添加客户");
        ClientDetailActivity add = Robolectric.buildActivity(ClientDetailActivity.class, nextStarted(a)).setup().get();
        add.findViewById(R.id.activity_client_detail_btn_submit).performClick();
        // An empty form gets one toast listing both missing company fields, joined by a newline;
        // name and phone are not named in it.
        assertEquals("公司名称不能为空\n公司地址不能为空", toast());
        ((EditText) add.findViewById(R.id.activity_client_detail_edit_name)).setText("王五");
        ((EditText) add.findViewById(R.id.activity_client_detail_edit_phone)).setText("13700000000");
        ((EditText) add.findViewById(R.id.activity_client_detail_edit_company_name)).setText("新客户公司");
        ((EditText) add.findViewById(R.id.activity_client_detail_edit_company_address)).setText("泉州市鲤城区");
        add.findViewById(R.id.activity_client_detail_btn_submit).performClick();
        waitFor("the new client in the list", () -> lv.getAdapter().getCount() == 2);
        // The record saved for 王五 must carry the company name in dwmc.
        assertEquals("新客户公司", storedWith("OA:khgl", "xm", "王五").get("dwmc").getAsString());

        // Row 0 is the new client, since the screen opened from it shows 新客户公司.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ClientDetailActivity look = Robolectric.buildActivity(ClientDetailActivity.class, nextStarted(a)).setup().get();
        TextView manager = look.findViewById(R.id.activity_client_detail_text_cus_manager_name);
        // The manager's name arrives through its own request, so it is polled for.
        waitFor("the client's manager", () -> "测试用户".equals(manager.getText().toString()));
        assertEquals("新客户公司", ((EditText) look.findViewById(R.id.activity_client_detail_edit_company_name)).getText().toString());
        clickText(look.getWindow().getDecorView(), "导航");
        Intent guide = nextStarted(look);
        assertEquals(BdGuideActivity.class.getName(), guide.getComponent().getClassName());
        // 导航 starts BdGuideActivity with the client's company address in the cAddr extra.
        assertEquals("泉州市鲤城区", guide.getStringExtra("cAddr"));

        // On a client row the order is reversed from notices: button 0 edits and button 1 deletes.
        swipeButton(lv, 0, 0).performClick(); // 编辑
        ClientDetailActivity edit = Robolectric.buildActivity(ClientDetailActivity.class, nextStarted(a)).setup().get();
        ((EditText) edit.findViewById(R.id.activity_client_detail_edit_phone)).setText("13711111111");
        edit.findViewById(R.id.activity_client_detail_btn_submit).performClick();
        waitFor("the edit", () -> storedNow("OA:khgl", "lxdh", "13711111111"));
        // The list is read as one string so the phone number can match a substring of a row's
        // text.
        waitFor("the list reloaded", () -> texts(lv).toString().contains("13711111111")); // before a delete races the reload

        swipeButton(lv, 0, 1).performClick(); // 删除
        confirm(null);
        waitFor("the row gone", () -> lv.getAdapter().getCount() == 1);
        // Waits until the one remaining row shows exactly three visible texts, that is, until the
        // shown rows have caught up with the adapter.
        waitFor("the list told", () -> texts(lv).size() == 3);
        assertNull(storedWith("OA:khgl", "xm", "王五"));

        moreButton(a).performClick();
        // 周边客户 is a fixed popup entry that opens RoundClientsActivity with the intent the popup
        // started.
        clickText(popup(), "周边客户");
        RoundClientsActivity round = Robolectric.buildActivity(RoundClientsActivity.class, nextStarted(a)).setup().get();
        RecyclerView near = round.findViewById(R.id.activity_round_clients_recycler_view);
        waitFor("the nearby client", () -> near.getAdapter().getItemCount() == 1);
    }

    @Test
    public void clients_aSearchWithoutHitsEmptiesTheShownList() {
        ClientsManagementActivity a = Robolectric.buildActivity(ClientsManagementActivity.class,
                withSub(ClientsManagementActivity.class, "添加客户")).setup().get();
        ListView lv = a.findViewById(R.id.activity_clients_management_listview);
        waitFor("the seed client", () -> texts(lv).contains("示例客户公司"));
        ((SearchView) a.findViewById(R.id.activity_clients_management_searchview)).setQuery("无此客户", true);
        // Both conditions are needed: the prompt shows and no rows remain. An empty result
        // therefore clears the rows shown earlier instead of leaving them in place.
        waitFor("the empty list", () -> a.findViewById(R.id.activity_clients_management_text_prompt).getVisibility() == View.VISIBLE
                && texts(lv).isEmpty());
    }

    /** The title bar's "more" button (the last image on the bar). */
    private static View moreButton(Activity a) {
        // getTouchables lists the toolbar's touchable views in traversal order; the last ImageView
        // is kept. The result is null when there is none.
        View more = null;
        for (View v : a.findViewById(R.id.base_toolbar).getTouchables())
            if (v instanceof ImageView) more = v;
        return more;
    }

    @Test
    public void employeePositions_askForAPositionAndShowTheReportedOne() {
        // The single-employee flag with ygid and bmid asks for the position of one employee in
        // department "1".
        Intent intent = new Intent(app, EmployeeLocationActivity.class)
                .putExtra("flag", EmployeeLocationActivity.FLAG_SINGLE).putExtra("ygid", "13800000001").putExtra("bmid", "1");
        EmployeeLocationActivity a = Robolectric.buildActivity(EmployeeLocationActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_employee_location_recycler_view);
        // The row appears only after the screen's request for a position and its wait, so the
        // whole 15-second waitFor is available.
        waitFor("the position after the command's wait", () -> list.getVisibility() == View.VISIBLE
                && texts(list).contains("张三"));
        assertTrue(texts(list).toString().contains("泉州市丰泽区"));
        // Asking for a position must have left an OA:senddw record for that employee.
        assertTrue(storedNow("OA:senddw", "username", "13800000001"));
    }

    @Test
    public void clients_serverUnreachable_theDetailScreenStopsWaiting() {
        System.setProperty(Globle.API_BASE_PROPERTY, "http://127.0.0.1:1");
        ArrayList<ClientBean> client = new ArrayList<>();
        // A ClientBean is parsed from JSON with id 61 and an address, standing for a client handed
        // in from the list.
        client.add(new Gson().fromJson("{\"id\":61,\"dwmc\":\"示例客户公司\",\"lxdz\":\"泉州市丰泽区田安路1号\"}", ClientBean.class));
        ClientDetailActivity look = Robolectric.buildActivity(ClientDetailActivity.class, new Intent(app, ClientDetailActivity.class)
                .putExtra("flag", ClientDetailActivity.LOOK_CLIENT).putExtra("id", 61).putParcelableArrayListExtra("client", client)).setup().get();
        // The probar stops being visible once the manager lookup has failed, and the test waits
        // for that.
        waitFor("the manager lookup given up", () -> look.findViewById(R.id.activity_client_detail_probar).getVisibility() != View.VISIBLE);

        ClientDetailActivity edit = Robolectric.buildActivity(ClientDetailActivity.class, new Intent(app, ClientDetailActivity.class)
                .putExtra("flag", ClientDetailActivity.EDIT_CLIENT).putParcelableArrayListExtra("client", client)).setup().get();
        edit.findViewById(R.id.activity_client_detail_btn_submit).performClick();
        // The upload dialog is captured right after the click, so the wait follows this dialog and
        // not one shown later.
        MaterialDialog upload = dialog();
        waitFor("the upload dialog closed", () -> !upload.isShowing());
        // Once the dialog closes, the latest toast must be the network failure message.
        assertEquals("网络连接失败，请检查网络设置", toast());
    }

    @Test
    public void visits_addForAFoundClientListAndComplete() throws Exception {
        VisitingClientsActivity a = Robolectric.buildActivity(VisitingClientsActivity.class,
                withSub(VisitingClientsActivity.class, "添加拜访")).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_visiting_clients_recycler_view);
        // A fresh state has no visits, so the empty prompt is shown first.
        waitFor("the empty list", () -> a.findViewById(R.id.activity_visiting_clients_text_prompt).getVisibility() == View.VISIBLE);
        clickText(a.getWindow().getDecorView(), "添加");
        AddVisitingInfoActivity add = Robolectric.buildActivity(AddVisitingInfoActivity.class, nextStarted(a)).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_visiting_info_edit_title)).setText("示例");
        // Searching on the title text 示例 finds the seed client.
        add.findViewById(R.id.activity_add_visiting_info_btn_search).performClick();
        RecyclerView found = add.findViewById(R.id.activity_add_visiting_info_recycler_search);
        waitFor("the found client", () -> texts(found).contains("示例客户公司"));
        clickText(found, "示例客户公司");
        clickText(add.getWindow().getDecorView(), "提交");
        // With a client chosen but no content, the submit is refused straight away.
        assertEquals("请填写拜访内容", toast());
        ((EditText) add.findViewById(R.id.activity_add_visiting_info_edit_content)).setText("洽谈合作");
        // The submit waits for the location text, because the visit is saved with the current
        // place.
        waitFor("the place", () -> ((TextView) add.findViewById(R.id.activity_add_visiting_info_text_location)).getText().toString().contains("泉州"));
        clickText(add.getWindow().getDecorView(), "提交");
        waitFor("the visit in the list", () -> texts(list).contains("洽谈合作"));
        JsonObject visit = storedWith("OA:bfkh", "zjrz", "洽谈合作");
        // khid "61" ties the visit to the seed client that was picked from the search results.
        assertEquals("61", visit.get("khid").getAsString());
        assertTrue(texts(list).contains("地点：泉州市丰泽区田安路1号"));

        // clickText presses the first 完成 in the list, which belongs to the only visit.
        clickText(list, "完成");
        confirm(null);
        // The visit is completed right after it was added, so the elapsed time shows 0 minutes.
        waitFor("the finished visit", () -> texts(list).contains("耗时：0分钟"));
        // Completing the visit sets sfwc to "1" in the stored record.
        assertEquals("1", storedWith("OA:bfkh", "zjrz", "洽谈合作").get("sfwc").getAsString());
    }

    @Test
    public void teamAndReimbursement() throws Exception {
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView groups = team.findViewById(R.id.activity_my_team_recycler_view);
        clickText(team.getWindow().getDecorView(), "新建");
        // 新建 opens a dialog with an input; confirm enters the group name and presses its positive
        // button.
        confirm("销售一组");
        waitFor("the new group", () -> texts(groups).contains("销售一组"));

        ReimbursementActivity claim = Robolectric.buildActivity(ReimbursementActivity.class).setup().get();
        clickText(claim.getWindow().getDecorView(), "提交");
        // An empty form is refused with one toast naming both the reason (事由) and the amount (金额).
        assertEquals("报销事由和金额不能为空", toast());
        ((EditText) claim.findViewById(R.id.activity_reimbursement_edit_sy)).setText("出差车费");
        ((EditText) claim.findViewById(R.id.activity_reimbursement_edit_zj)).setText("120.5");
        claim.findViewById(R.id.activity_reimbursement_btn_photo).performClick();
        pickPicture(claim);
        clickText(claim.getWindow().getDecorView(), "提交");
        // A successful claim closes the screen, so isFinishing marks the point when the record is
        // saved.
        waitFor("the claim", () -> claim.isFinishing());
        JsonObject stored = storedWith("OA:ygbx", "sy", "出差车费");
        assertEquals("120.5", stored.get("zj").getAsString());
        // The amount is stored exactly as typed, "120.5", and the picture as a link under the
        // server's /files/ url.
        assertTrue(stored.get("im").getAsString().startsWith(server.getBase() + "/files/"));
    }

    @Test
    public void lists_offline_theRefreshEnds() {
        // offline() is called before either screen is built, so every request they make fails from
        // the start.
        offline();
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class, withSub(MessageActivity.class, "添加通知")).setup().get();
        RefreshLayout noticesRefresh = notices.findViewById(R.id.activity_message_refresh_layout);
        // Each screen's own refresh layout must stop refreshing even though its load failed.
        waitFor("the notices' refresh ended", () -> !noticesRefresh.isRefreshing());
        ClientsManagementActivity clients = Robolectric.buildActivity(ClientsManagementActivity.class,
                withSub(ClientsManagementActivity.class, "添加客户")).setup().get();
        RefreshLayout clientsRefresh = clients.findViewById(R.id.activity_clients_management_refresh_layout);
        waitFor("the clients' refresh ended", () -> !clientsRefresh.isRefreshing());
    }
}
