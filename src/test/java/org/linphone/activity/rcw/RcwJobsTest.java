/*
 * Drives the recruitment screens end to end under Robolectric against a SeedServer made before
 * each test and stopped after it. Each test builds activities with open, acts on their views, then
 * waits with idleUntil for the server's replies to reach the views before asserting. Screens are
 * chained by taking the intent one activity started, through next, and passing it to open for the
 * following screen, so the next screen gets exactly the extras the previous one wrote. Writes such
 * as a collected job, a saved department or a joined labourer are checked by reopening a screen,
 * which relies on the server keeping state within a test. The offline tests call offline() before
 * acting and check that no screen is started and no refresh is left running.
 */
package org.linphone.activity.rcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.idleUntil;
import static org.linphone.SeedServer.offline;
import static org.linphone.SeedServer.texts;
import static org.linphone.SeedServer.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.rcw.gr.RcwGrManageActivity;
import org.linphone.activity.rcw.klg.RcwKlgActivity;
import org.linphone.activity.rcw.klg.RcwKlgDetail2Activity;
import org.linphone.activity.rcw.klg.RcwKlgDetailActivity;
import org.linphone.activity.rcw.klg.RcwKlgJoinActivity;
import org.linphone.activity.rcw.qy.RcwBmAddActivity;
import org.linphone.activity.rcw.qy.RcwBmManageActivity;
import org.linphone.activity.rcw.qy.RcwInviteActivity;
import org.linphone.activity.rcw.qy.RcwQyInfoActivity;
import org.linphone.activity.rcw.qy.RcwQyManageActivity;
import org.linphone.beans.rcw.RcwKlgBean;
import org.linphone.event.UpdateTabEvent;
import org.linphone.fragment.tab.RcwHomeFragment;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The jobs board, from its home tab through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RcwJobsTest {
    /**
     * A new instance is made before every test and stopped after it, so what a test writes is only
     * ever checked within that same test.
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

    /**
     * setup runs create, start and resume, so the returned activity has its views laid out and any
     * loading it starts in those callbacks is already under way when the test touches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Root of the window, used where a control is found by its text through withText rather than
     * by an id.
     */
    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Takes the next intent passed to startActivity from Robolectric's queue, or null when none
     * was started; each call consumes one intent, so a screen's intent is read once and then
     * handed on to open.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Dialogs built after a server reply appear only once the looper has run, so this waits until
     * the latest dialog is a MaterialDialog before casting it.
     */
    private static MaterialDialog dialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for a toast with exactly this text; an earlier toast with some other text does not
     * satisfy the wait.
     */
    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeTab_listsTheNewestJobs_andOpensSearch() {
        // The tab is switched by posting UpdateTabEvent on the default EventBus; index 1 is
        // expected to bring up RcwHomeFragment, which home then looks for.
        LinphoneActivity main = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
        EventBus.getDefault().post(new UpdateTabEvent(1));
        // home returns null until the fragment is added and visible, so the condition checks for
        // null before reading the fragment's view.
        idleUntil(() -> home(main) != null && texts(home(main).getView()).contains("仓库理货员"));
        View view = home(main).getView();
        // The expected string holds one row's job, pay and company in the form that texts yields
        // for that row.
        assertTrue(texts(view).contains("货车司机|7000元/月|华北物流有限公司"));
        // Clears anything started while the main screen loaded, so next returns the search screen
        // opened by the click and not an earlier intent.
        shadowOf(main).clearNextStartedActivities();
        view.findViewById(R.id.fragment_rcw_home_text_search).performClick();
        assertEquals(RcwSearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Returns the visible home fragment among those the support fragment manager holds, or null
     * while it is missing or hidden; callers poll it rather than assume it exists.
     */
    private static Fragment home(LinphoneActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RcwHomeFragment && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void search_keepsTheHistory_andListsMatchingJobs() {
        RcwSearchActivity search = open(RcwSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.activity_rcw_search_edit_content)).setText("司机");
        // Searching must both open the job list with the keyword in the name extra and record the
        // keyword as history, which the reopened search screen below checks.
        search.findViewById(R.id.activity_rcw_search_btn_search).performClick();
        Intent result = next(search);
        assertEquals(RcwEmployActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("司机", result.getStringExtra("name"));

        // The intent from the search is reused, so the list receives the name extra and should
        // show only the jobs matching it.
        RcwEmployActivity list = open(RcwEmployActivity.class, result);
        idleUntil(() -> texts(list.findViewById(R.id.activity_rcw_employ_recycler)).contains("货车司机"));
        assertFalse(texts(list.findViewById(R.id.activity_rcw_employ_recycler)).contains("Android开发工程师"));

        // A fresh search screen is opened to show the keyword was kept beyond the first screen;
        // its history row reads the keyword followed by the search type.
        RcwSearchActivity again = open(RcwSearchActivity.class, new Intent());
        idleUntil(() -> texts(again.findViewById(R.id.activity_rcw_search_recycler)).contains("司机|找工作"));
    }

    @Test
    public void jobList_filterMenu_narrowsTheList() {
        RcwEmployActivity list = open(RcwEmployActivity.class, new Intent());
        View menu = list.findViewById(R.id.activity_rcw_employ_tab_menu);
        // The tab menu builds its headers after loading, so the header is awaited before it is
        // clicked.
        idleUntil(() -> withText(menu, "学历") != null);
        withText(menu, "学历").performClick();
        // The option can exist before it is displayed; waiting for isShown makes sure the click
        // lands on the opened dropdown.
        idleUntil(() -> withText(menu, "本科") != null && withText(menu, "本科").isShown());
        withText(menu, "本科").performClick();
        // Nothing is filtered until submit is pressed; the list should then reload with only the
        // job matching the chosen option.
        menu.findViewById(R.id.menu_tab_btn_submit).performClick();
        View rows = list.findViewById(R.id.activity_rcw_employ_recycler);
        idleUntil(() -> texts(rows).contains("Android开发工程师"));
        assertFalse(texts(rows).contains("货车司机"));
    }

    @Test
    public void jobDetail_collectsAppliesCallsAndShowsTheMap() {
        RcwEmployDetailActivity detail = open(RcwEmployDetailActivity.class,
                new Intent().putExtra("id", 11));
        // Job 11 is loaded from the server; the title is awaited first, then the salary line is
        // read from the same decor view.
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("Android开发工程师"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("薪资:9000元/月"));

        // A successful collect hides the collect button, which is the visible sign the test waits
        // for.
        detail.findViewById(R.id.activity_rcw_employ_detail_btn_collect).performClick();
        idleUntil(() -> detail.findViewById(R.id.activity_rcw_employ_detail_btn_collect).getVisibility() == View.GONE);

        detail.findViewById(R.id.activity_rcw_employ_detail_btn_td).performClick();
        // Applying asks for a note in an input dialog; the positive button sends it, and the
        // success toast shows the server accepted it.
        MaterialDialog apply = dialog();
        apply.getInputEditText().setText("三年经验");
        apply.getActionButton(DialogAction.POSITIVE).performClick();
        toast("投递成功");

        // Calling is confirmed in a dialog first; only its positive button starts ACTION_DIAL with
        // the job's phone number as a tel URI.
        detail.findViewById(R.id.activity_rcw_employ_detail_btn_call).performClick();
        MaterialDialog call = dialog();
        call.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // The map is the first child inside this container, so it is fetched by index and tapped
        // with touch events instead of performClick.
        View map = ((ViewGroup) detail.findViewById(R.id.activity_rcw_employ_detail_layout_mapview)).getChildAt(0);
        tap(map, 5, 5);
        Intent mapIntent = next(detail);
        // The tap opens RcwMapActivity, and the map screen built from that intent shows the job's
        // company name.
        assertEquals(RcwMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        RcwMapActivity place = open(RcwMapActivity.class, mapIntent);
        assertEquals("利天科技有限公司", ((TextView) place.findViewById(R.id.activity_rcw_map_text_qymc)).getText().toString());

        // the collected job shows as collected when opened again
        RcwEmployDetailActivity again = open(RcwEmployDetailActivity.class, new Intent().putExtra("id", 11));
        idleUntil(() -> texts(again.getWindow().getDecorView()).contains("Android开发工程师"));
        assertEquals(View.GONE, again.findViewById(R.id.activity_rcw_employ_detail_btn_collect).getVisibility());

        // the personal management lists the applied and the collected job; a collection can be cancelled
        RcwGrManageActivity gr = open(RcwGrManageActivity.class, new Intent());
        // The applied tab is shown first so its row can be checked with the type suffix, then the
        // same recycler is switched to the collected tab.
        RecyclerView rows = gr.findViewById(R.id.activity_rcw_gr_manage_recycler);
        gr.findViewById(R.id.activity_rcw_gr_manage_btn_td).performClick();
        idleUntil(() -> texts(rows).contains("Android开发工程师|投递"));
        gr.findViewById(R.id.activity_rcw_gr_manage_btn_collect).performClick();
        idleUntil(() -> texts(rows).contains("Android开发工程师|收藏"));
        // Long-pressing the only collected row asks to cancel it; once confirmed, the toast
        // appears and the list empties until the none text is shown.
        rows.getChildAt(0).performLongClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("已取消");
        idleUntil(() -> gr.findViewById(R.id.activity_rcw_gr_manage_text_none).isShown());
    }

    /**
     * Sends a down and then an up 50 ms later at the same point, well under the long-press
     * timeout, so the view treats it as a tap; both events share down time t.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void unknownJob_showsTheServersMessageAndCloses() {
        // Id 99 is a job the server does not know, so the detail shows the server's message as a
        // toast and finishes itself without showing a job.
        RcwEmployDetailActivity detail = open(RcwEmployDetailActivity.class, new Intent().putExtra("id", 99));
        toast("该职位不存在");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void companyDetail_showsTheCompanyAndItsJobs_andTheRecruiter() {
        // Company 2's detail shows its name and lists its jobs; the HR screen opened with the same
        // id shows the contact person and the same jobs.
        RcwQyDetailActivity company = open(RcwQyDetailActivity.class, new Intent().putExtra("id", 2));
        idleUntil(() -> texts(company.findViewById(R.id.activity_rcw_qy_detail_recycler)).contains("仓库理货员"));
        assertEquals("华北物流有限公司", ((TextView) company.findViewById(R.id.activity_rcw_qy_detail_text_qymc)).getText().toString());
        assertTrue(texts(company.findViewById(R.id.activity_rcw_qy_detail_recycler)).contains("货车司机"));

        RcwHRDetailActivity hr = open(RcwHRDetailActivity.class, new Intent().putExtra("id", 2));
        idleUntil(() -> "赵主管".equals(((TextView) hr.findViewById(R.id.activity_rcw_hr_detail_text_lxr)).getText().toString()));
        assertTrue(texts(hr.findViewById(R.id.activity_rcw_hr_detail_recycler)).contains("货车司机"));
    }

    @Test
    public void management_registersACompany_thenManagesIt() {
        RcwManageActivity manage = open(RcwManageActivity.class, new Intent());
        TextView qy = manage.findViewById(R.id.activity_rcw_manage_btn_qy_add);
        // Before any company is registered the button shows the register text; clicking it must
        // pass isQy false, and the default of true in the check makes a missing extra fail.
        idleUntil(() -> "注册企业".equals(qy.getText().toString()));
        qy.performClick();
        Intent register = next(manage);
        assertFalse(register.getBooleanExtra("isQy", true));

        RcwQyInfoActivity info = open(RcwQyInfoActivity.class, register);
        // An empty company name is refused with a toast at once, so the toast is read right after
        // the click without waiting.
        info.findViewById(R.id.activity_rcw_qy_info_btn_submit).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.activity_rcw_qy_info_edit_qymc)).setText("测试科技");
        ((EditText) info.findViewById(R.id.activity_rcw_qy_info_edit_lxdh)).setText("13800000000");
        // With a name and phone filled in, the submit goes to the server and the screen finishes
        // with RESULT_OK once it answers.
        info.findViewById(R.id.activity_rcw_qy_info_btn_submit).performClick();
        idleUntil(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // A reopened management screen reflects the registration: the same button now shows the
        // management text and leads to RcwQyManageActivity.
        RcwManageActivity again = open(RcwManageActivity.class, new Intent());
        TextView qy2 = again.findViewById(R.id.activity_rcw_manage_btn_qy_add);
        idleUntil(() -> "企业管理".equals(qy2.getText().toString()));
        qy2.performClick();
        assertEquals(RcwQyManageActivity.class.getName(), next(again).getComponent().getClassName());

    }

    @Test
    public void departments_addRenameDelete() {
        // A department is added from an empty intent; the same screen opened from a list row is
        // the edit form, and it is where delete is used.
        RcwBmAddActivity add = open(RcwBmAddActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.activity_rcw_bm_add_edit_bm)).setText("技术部");
        withText(decor(add), "保存").performClick();
        idleUntil(add::isFinishing);

        RcwBmManageActivity bm = open(RcwBmManageActivity.class, new Intent());
        View rows = bm.findViewById(R.id.activity_rcw_bm_manage_recycler);
        idleUntil(() -> texts(rows).contains("技术部"));
        // Clicking the row's name starts the add screen again, this time prefilled with that
        // department's name.
        rows.findViewById(R.id.rcw_bm_item_text_bm).performClick();
        RcwBmAddActivity edit = open(RcwBmAddActivity.class, next(bm));
        EditText name = edit.findViewById(R.id.activity_rcw_bm_add_edit_bm);
        assertEquals("技术部", name.getText().toString());
        name.setText("研发部");
        withText(decor(edit), "保存").performClick();
        idleUntil(edit::isFinishing);

        RcwBmManageActivity renamed = open(RcwBmManageActivity.class, new Intent());
        View rows2 = renamed.findViewById(R.id.activity_rcw_bm_manage_recycler);
        idleUntil(() -> texts(rows2).contains("研发部"));
        rows2.findViewById(R.id.rcw_bm_item_text_bm).performClick();
        RcwBmAddActivity del = open(RcwBmAddActivity.class, next(renamed));
        del.findViewById(R.id.activity_rcw_bm_add_btn_del).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(del::isFinishing);

        RcwBmManageActivity empty = open(RcwBmManageActivity.class, new Intent());
        View rows3 = empty.findViewById(R.id.activity_rcw_bm_manage_recycler);
        // An emptied list offers no row text to wait for, so the test waits until the latest
        // dialog is no longer showing before checking the department is gone.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(texts(rows3).contains("研发部"));
    }

    @Test
    public void departmentWithoutName_isRefused() {
        RcwBmAddActivity add = open(RcwBmAddActivity.class, new Intent());
        // Save stays disabled while the name is empty, including after text is typed and then
        // cleared, so the button follows the current text and not only the first edit.
        View save = withText(decor(add), "保存");
        assertFalse(save.isEnabled());
        ((EditText) add.findViewById(R.id.activity_rcw_bm_add_edit_bm)).setText("x");
        ((EditText) add.findViewById(R.id.activity_rcw_bm_add_edit_bm)).setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void companyOwner_invitesAnApplicant() {
        // Globle_Mode.userBean is shared static state; this test sets its username before the
        // management screen reads it to load applicants.
        Globle_Mode.userBean.setUsername("13900000001");
        RcwQyManageActivity manage = open(RcwQyManageActivity.class, new Intent());
        View rows = manage.findViewById(R.id.activity_rcw_qy_manage_recycler);
        idleUntil(() -> texts(rows).contains("刘明"));
        assertTrue(texts(rows).contains("Android开发工程师"));
        ((RecyclerView) rows).getChildAt(0).performClick();
        // Tapping the applicant row passes the seeker's number in qzbh and the applied job in
        // ypzw, 21 and 11 here, 11 being the job opened in the detail test.
        Intent intent = next(manage);
        assertEquals(21, intent.getIntExtra("qzbh", 0));
        assertEquals(11, intent.getIntExtra("ypzw", 0));

        RcwInviteActivity invite = open(RcwInviteActivity.class, intent);
        // With ypzw given, the job choice row is expected to be hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.activity_rcw_invite_layout_ypzw).getVisibility());
        ((EditText) invite.findViewById(R.id.activity_rcw_invite_edit_content)).setText("周一上午面试");
        // The counter follows the typed text: the six characters entered give 6 out of 300.
        assertEquals("6/300", ((TextView) invite.findViewById(R.id.activity_rcw_invite_text_count)).getText().toString());
        withText(decor(invite), "发送邀请").performClick();
        idleUntil(invite::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
    }

    @Test
    public void casualLabour_joinListsTheUser_andDetailShowsHim() {
        RcwKlgActivity list = open(RcwKlgActivity.class, new Intent());
        View rows = list.findViewById(R.id.activity_rcw_klg_recycler);
        // The rows and the join button are both awaited, since the button is displayed only after
        // loading settles.
        idleUntil(() -> texts(rows).contains("张师傅") && withText(decor(list), "我要加入") != null && withText(decor(list), "我要加入").isShown());
        withText(decor(list), "我要加入").performClick();
        Intent join = next(list);
        assertEquals(RcwKlgJoinActivity.class.getName(), join.getComponent().getClassName());

        RcwKlgJoinActivity form = open(RcwKlgJoinActivity.class, join);
        // An empty form is refused at once with a toast asking for the name, before anything is
        // sent.
        form.findViewById(R.id.activity_rcw_klg_join_btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.activity_rcw_klg_join_edit_xm)).setText("王五");
        ((EditText) form.findViewById(R.id.activity_rcw_klg_join_edit_gz)).setText("搬运");
        ((EditText) form.findViewById(R.id.activity_rcw_klg_join_edit_jslx)).setText("日结");
        ((EditText) form.findViewById(R.id.activity_rcw_klg_join_edit_xz)).setText("200");
        form.findViewById(R.id.activity_rcw_klg_join_btn_submit).performClick();
        idleUntil(form::isFinishing);

        // After joining, the list contains the new entry and the button offers management instead
        // of joining.
        RcwKlgActivity again = open(RcwKlgActivity.class, new Intent());
        idleUntil(() -> texts(again.findViewById(R.id.activity_rcw_klg_recycler)).contains("王五")
                && withText(decor(again), "管理") != null);
        // The first adapter item, expected to be the joined entry, is passed as the bean extra;
        // its pay line is built from the settlement type and amount entered, so the values typed
        // above give the text checked below.
        RcwKlgDetailActivity detail = open(RcwKlgDetailActivity.class, new Intent().putExtra("bean",
                (RcwKlgBean) ((BaseQuickAdapter) ((RecyclerView) again.findViewById(R.id.activity_rcw_klg_recycler))
                        .getAdapter()).getData().get(0)));
        assertEquals("日结:200元", ((TextView) detail.findViewById(R.id.activity_rcw_klg_detail_text_qwxz)).getText().toString());
    }

    @Test
    public void findTalent_listsTheSeekers_includingTheUsersOwnProfile() {
        // Saving a profile on the personal screen adds the user to the seekers, which the search
        // with an empty name then lists beside the other seekers.
        RcwGrManageActivity gr = open(RcwGrManageActivity.class, new Intent());
        ((EditText) gr.findViewById(R.id.activity_rcw_gr_manage_edit_xm)).setText("测试用户");
        ((EditText) gr.findViewById(R.id.activity_rcw_gr_manage_edit_qzgw)).setText("Android开发");
        ((EditText) gr.findViewById(R.id.activity_rcw_gr_manage_edit_qwxz)).setText("10000");
        gr.findViewById(R.id.activity_rcw_gr_manage_btn_save).performClick();
        toast("保存成功");

        // An empty name extra lists all seekers, while a keyword narrows the list to matching
        // ones.
        RcwFindActivity find = open(RcwFindActivity.class, new Intent().putExtra("name", ""));
        View rows = find.findViewById(R.id.activity_rcw_find_recycler);
        idleUntil(() -> texts(rows).contains("测试用户"));
        assertTrue(texts(rows).contains("刘明"));

        RcwFindActivity named = open(RcwFindActivity.class, new Intent().putExtra("name", "会计"));
        View namedRows = named.findViewById(R.id.activity_rcw_find_recycler);
        idleUntil(() -> texts(namedRows).contains("陈红"));
        assertFalse(texts(namedRows).contains("刘明"));
        ((RecyclerView) namedRows).getChildAt(0).performClick();
        // Tapping a seeker starts RcwKlgDetail2Activity, which uses the casual-labour detail's
        // name view id.
        RcwKlgDetail2Activity seeker = open(RcwKlgDetail2Activity.class, next(named));
        assertEquals("陈红", ((TextView) seeker.findViewById(R.id.activity_rcw_klg_detail_text_xm)).getText().toString());
    }

    /** Without network no detail loads, and taps on the job's buttons or either map do nothing. */
    @Test
    public void offline_detailTapsDoNothing() {
        // Going offline before the screen opens means the detail never loads, so its buttons and
        // map have no data to act on and next must stay null.
        offline();
        RcwEmployDetailActivity job = open(RcwEmployDetailActivity.class, new Intent().putExtra("id", 11));
        job.findViewById(R.id.activity_rcw_employ_detail_btn_collect).performClick();
        job.findViewById(R.id.activity_rcw_employ_detail_layout_qy).performClick();
        tap(((ViewGroup) job.findViewById(R.id.activity_rcw_employ_detail_layout_mapview)).getChildAt(0), 5, 5);
        assertNull(next(job));
        RcwQyDetailActivity company = open(RcwQyDetailActivity.class, new Intent().putExtra("id", 2));
        tap(((ViewGroup) company.findViewById(R.id.activity_rcw_qy_detail_layout_mapview)).getChildAt(0), 5, 5);
        assertNull(next(company));
    }

    /** Turning to the collected jobs without network keeps no applied job in the list. */
    @Test
    public void offline_collectedTab_keepsNoAppliedJob() {
        // The network goes offline only after the applied tab has loaded, so switching to the
        // collected tab must clear the applied rows rather than keep them when the request fails.
        Globle_Mode.userBean.setUsername("13700000011");
        RcwGrManageActivity gr = open(RcwGrManageActivity.class, new Intent());
        RecyclerView rows = gr.findViewById(R.id.activity_rcw_gr_manage_recycler);
        gr.findViewById(R.id.activity_rcw_gr_manage_btn_td).performClick();
        idleUntil(() -> texts(rows).contains("Android开发工程师|投递"));
        offline();
        gr.findViewById(R.id.activity_rcw_gr_manage_btn_collect).performClick();
        // Checked right after the click, so the adapter must be emptied when the tab is switched,
        // not later.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** A long press on a search record only asks to delete it; the search does not run as well. */
    @Test
    public void searchRecord_longPressOnlyAsksToDelete() {
        RcwSearchActivity search = open(RcwSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.activity_rcw_search_edit_content)).setText("司机");
        // The search runs once only to record the keyword; the reopened screen then shows it as a
        // history row.
        search.findViewById(R.id.activity_rcw_search_btn_search).performClick();
        RcwSearchActivity again = open(RcwSearchActivity.class, new Intent());
        RecyclerView rows = again.findViewById(R.id.activity_rcw_search_recycler);
        idleUntil(() -> texts(rows).contains("司机|找工作"));
        // Clears earlier started intents so the null check below sees only what the long press
        // starts.
        shadowOf(again).clearNextStartedActivities();
        View row = rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A real long press: a down, then the looper idles past the long-press timeout plus a
        // margin so the pending long click fires, then an up at the same point, which shows
        // whether the up also triggers the row's click.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the delete prompt appears; no search screen is started and the activity stays open.
        assertEquals("是否删除该搜索记录?", dialog().getContentView().getText().toString());
        assertNull(next(again));
        assertFalse(again.isFinishing());
    }

    /** A pull-to-refresh without network ends, so the lists can be pulled again. */
    @Test
    public void offline_aPullToRefreshEnds() {
        // Offline first, so every list load fails; autoRefresh starts a pull on all three layouts,
        // and each must end it even when its request fails.
        offline();
        RefreshLayout jobs = open(RcwEmployActivity.class, new Intent()).findViewById(R.id.activity_rcw_employ_refresh_layout);
        RefreshLayout seekers = open(RcwFindActivity.class, new Intent()).findViewById(R.id.activity_rcw_find_refresh_layout);
        RefreshLayout labourers = open(RcwKlgActivity.class, new Intent()).findViewById(R.id.activity_rcw_klg_refresh_layout);
        for (RefreshLayout pulled : new RefreshLayout[]{jobs, seekers, labourers}) {
            pulled.autoRefresh();
        }
        idleUntil(() -> true);
        // The three layouts are checked together after idling, so any one left refreshing fails
        // the test.
        assertFalse(jobs.isRefreshing() || seekers.isRefreshing() || labourers.isRefreshing());
    }
}
