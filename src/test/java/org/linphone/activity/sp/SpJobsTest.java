/*
 * Exercises the approval screens under Robolectric against a SeedServer created before each test
 * and stopped after it; the approval user is cleared, so each test either logs in through
 * SpLoginActivity or sets a role directly with role(). Screens are built with open, the intents
 * they fire are taken with next and started by hand, and every wait goes through idleUntil on a
 * condition such as a toast text, a showing dialog or a row's text. Seeded item 701 (打印纸) is taken
 * through finance verification, the general manager's confirmation and the payment, invoice and
 * signing steps, while another test creates, edits and deletes an item of its own.
 */
package org.linphone.activity.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.SeedServer.idleUntil;
import static org.linphone.SeedServer.texts;
import static org.linphone.SeedServer.withText;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import org.linphone.beans.sp.CwLoginBean;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Sp;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The approval system, from its login through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpJobsTest {
    private SeedServer server;

    @Before
    public void start() throws Exception {
        server = new SeedServer();
        // Clears any approval user left from an earlier test, so login and role() both start from
        // none.
        Globle_Sp.setCwUser(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds the activity through its full setup and returns it; the controller is not kept.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns null when the activity started nothing, which the failed-login test checks; each
     * call consumes the intent it returns.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls until the latest toast shows exactly this text; a toast with the same text from an
     * earlier step would satisfy it at once.
     */
    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the latest dialog is a MaterialDialog and is showing, then returns it; only the
     * latest dialog is looked at, so each confirmation must have opened before this is called.
     */
    private static MaterialDialog materialDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the logged-in approval user from JSON with the given role and the name the home header
     * shows; tests switch roles to get each role's buttons on the rows.
     */
    private static void role(String role) {
        Globle_Sp.setCwUser(new Gson().fromJson("{\"姓名\":\"测试用户\",\"性别\":\"13800000000\",\"role\":\"" + role + "\"}",
                CwLoginBean.class));
    }

    /** The list of the approval home's first tab (全部). */
    private static RecyclerView allTab(SpHomeActivity home) {
        // The pager's fragments are added after the screen is set up, so the wait runs until at
        // least one exists; index 0 is taken as the 全部 tab.
        idleUntil(() -> !home.getSupportFragmentManager().getFragments().isEmpty());
        Fragment all = home.getSupportFragmentManager().getFragments().get(0);
        return all.getView().findViewById(R.id.fragment_sp_home_rv);
    }

    /**
     * Finds the attached tab whose param1 argument equals the title; it is null until that page is
     * created and has a view, so callers poll it.
     */
    private static Fragment tab(SpHomeActivity home, String title) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("param1")) && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Returns the adapter's data item at the position, so tests can check fields of the stored
     * approval instead of the row's texts.
     */
    private static SpItemBean item(RecyclerView rows, int position) {
        return (SpItemBean) ((BaseQuickAdapter) rows.getAdapter()).getData().get(position);
    }

    @Test
    public void login_opensTheApprovalHome_withTheUsersName() {
        SpLoginActivity login = open(SpLoginActivity.class, new Intent());
        // The login screen finishes once the approval login succeeds, and the home intent is read
        // only after that.
        idleUntil(login::isFinishing);
        Intent home = next(login);
        assertEquals(SpHomeActivity.class.getName(), home.getComponent().getClassName());
        // The server's login answer makes the user a finance manager.
        assertEquals("财务经理", Globle_Sp.getCwUser().getRole());

        SpHomeActivity screen = open(SpHomeActivity.class, home);
        assertEquals("测试用户", ((TextView) screen.findViewById(R.id.activity_sp_home_text_username)).getText().toString());
        RecyclerView rows = allTab(screen);
        idleUntil(() -> texts(rows).contains("打印纸"));
        // The count label lies in the tab's layout two levels above the list, so it is reached
        // through the list's grandparent; one seeded item gives a total of 1.
        View all = (View) rows.getParent().getParent();
        idleUntil(() -> "共1条".equals(((TextView) all.findViewById(R.id.fragment_sp_home_text_msg)).getText().toString()));

        // the 报销 tab asks for its own type only
        ((ViewPager) screen.findViewById(R.id.activity_sp_home_viewpager)).setCurrentItem(4);
        // The page at pager index 4 is created only when the pager reaches it, so the test waits
        // until that tab has a view; its count of 0 is checked against the single seeded item.
        idleUntil(() -> tab(screen, "报销") != null);
        View reimbursements = tab(screen, "报销").getView();
        idleUntil(() -> "共0条".equals(((TextView) reimbursements.findViewById(R.id.fragment_sp_home_text_msg)).getText().toString()));
    }

    @Test
    public void loginWithoutAnApprovalAccount_showsTheServersMessage() {
        // Changes the app user's username to one without an approval account before the login
        // screen opens; the toast carries the server's message.
        Globle_Mode.userBean.setUsername("13900000009");
        SpLoginActivity login = open(SpLoginActivity.class, new Intent());
        toast("该账号未开通审批系统");
        // The screen finishes without starting the home screen, so next returns null.
        assertTrue(login.isFinishing());
        assertEquals(null, next(login));
    }

    @Test
    public void financeManager_approvesAndRevokes_andPendingFollows() {
        role("财务经理");
        SpHomeActivity home = open(SpHomeActivity.class, new Intent());
        RecyclerView rows = allTab(home);
        idleUntil(() -> texts(rows).contains("打印纸"));
        // The filter button held in pending reloads the same list, and the item must still be
        // listed for the finance manager.
        View pending = ((View) rows.getParent().getParent()).findViewById(R.id.fragment_sp_home_rb_2);
        pending.performClick();
        idleUntil(() -> texts(rows).contains("打印纸"));

        // Row 0 is the item's bound view, and its finance button reads 核实 while the item is
        // unverified.
        TextView agree = rows.getChildAt(0).findViewById(R.id.sp_home_item_btn_cwjl_agree);
        assertEquals("核实", agree.getText().toString());
        agree.performClick();
        // The action asks for confirmation in a MaterialDialog, and only its positive button sends
        // the request.
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("操作成功");
        // no longer pending for the finance manager
        idleUntil(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().isEmpty());

        // A new home screen loads the 全部 tab again; its row now offers to revoke, and revoking
        // sets the item's cwjl field back to N in the reloaded data.
        SpHomeActivity again = open(SpHomeActivity.class, new Intent());
        RecyclerView all = allTab(again);
        idleUntil(() -> texts(all).contains("测试用户"));
        TextView revoke = all.getChildAt(0).findViewById(R.id.sp_home_item_btn_cwjl_agree);
        assertEquals("撤销核实", revoke.getText().toString());
        revoke.performClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("操作成功");
        idleUntil(() -> "N".equals(item(all, 0).getCwjl()));
    }

    @Test
    public void generalManager_confirmsAfterFinance_thenPaidInvoicedSigned() {
        role("财务经理");
        SpHomeActivity home = open(SpHomeActivity.class, new Intent());
        RecyclerView rows = allTab(home);
        idleUntil(() -> texts(rows).contains("打印纸"));
        // Finance verification is done first, as the test's name requires it to come before the
        // general manager's confirmation.
        rows.getChildAt(0).findViewById(R.id.sp_home_item_btn_cwjl_agree).performClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("操作成功");

        // role() replaces the approval user, and a new home screen is opened so its rows load for
        // the general manager.
        role("总经理");
        SpHomeActivity gm = open(SpHomeActivity.class, new Intent());
        RecyclerView gmRows = allTab(gm);
        idleUntil(() -> texts(gmRows).contains("打印纸"));
        TextView confirm = gmRows.getChildAt(0).findViewById(R.id.sp_home_item_btn_zjl_agree);
        confirm.performClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        toast("操作成功");
        // Confirmation moves the item's spzt to 已审, after which the row shows its action button
        // once rebound, so the test waits for it to be shown before clicking.
        idleUntil(() -> "已审".equals(item(gmRows, 0).getSpzt()));
        View action = gmRows.getChildAt(0).findViewById(R.id.sp_home_item_btn_action);
        idleUntil(action::isShown);
        action.performClick();
        // The action button opens the steps screen with the item's id 701 as a string extra.
        Intent actions = next(gm);
        assertEquals("701", actions.getStringExtra("id"));

        SpActionActivity act = open(SpActionActivity.class, actions);
        TextView pay = act.findViewById(R.id.activity_sp_add_btn_sfgm);
        // The payment state loads as N, and the signing section is visible before any step is
        // taken.
        idleUntil(() -> "N".equals(((TextView) act.findViewById(R.id.activity_sp_add_text_sfgm)).getText().toString()));
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_sp_add_layout_sfqs).getVisibility());
        // Payment, invoice and signing are confirmed in this order, each through its own dialog; a
        // button that becomes disabled marks its step done, and the loop waits for that before
        // opening the next step's dialog.
        for (int id : new int[]{R.id.activity_sp_add_btn_sfgm, R.id.activity_sp_add_btn_kpqk, R.id.activity_sp_add_btn_sfqs}) {
            act.findViewById(id).performClick();
            materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
            idleUntil(() -> !act.findViewById(id).isEnabled());
        }
        // After the loop the payment button reads 已付款 and the signing field Y.
        assertEquals("已付款", pay.getText().toString());
        assertEquals("Y", ((TextView) act.findViewById(R.id.activity_sp_add_text_sfqs)).getText().toString());
    }

    @Test
    public void createEditAndDelete_withAPhoto() throws Exception {
        role("财务经理");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpAddActivity add = open(SpAddActivity.class, new Intent());
        // Submitting the empty form shows the error labels of the type and money fields.
        add.findViewById(R.id.activity_sp_add_btn_submit).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_sp_add_text_error_spdlx).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_sp_add_text_error_money).getVisibility());

        // Options are chosen by their position in each picker's list, not by text, so a change in
        // the order of the server's options changes what is picked.
        pick(add, R.id.activity_sp_add_layout_spdlx, 3);
        pick(add, R.id.activity_sp_add_layout_dept, 2);
        pick(add, R.id.activity_sp_add_layout_spxlx, 2);
        // The custom name button opens an input MaterialDialog, and its text becomes the item name
        // that the home list is searched for below.
        add.findViewById(R.id.activity_sp_add_btn_name_custom).performClick();
        materialDialog().getInputEditText().setText("出差北京");
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        ((EditText) add.findViewById(R.id.activity_sp_add_edit_money)).setText("860.5");
        ((EditText) add.findViewById(R.id.activity_sp_add_edit_sl)).setText("1");

        RecyclerView photos = add.findViewById(R.id.activity_sp_add_rv);
        // The ＋ tile starts a screen for a result; instead of running it, the test writes the
        // bytes decoded from the embedded Base64 string to a cache file and hands back its path in
        // the select_result list with RESULT_OK.
        withText(photos, "＋").performClick();
        Intent pickPhoto = shadowOf(add).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        shadowOf(add).receiveResult(pickPhoto, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // A successful submission toasts and finishes the add screen.
        add.findViewById(R.id.activity_sp_add_btn_submit).performClick();
        toast("提交成功");
        assertTrue(add.isFinishing());

        SpHomeActivity home = open(SpHomeActivity.class, new Intent());
        RecyclerView rows = allTab(home);
        idleUntil(() -> texts(rows).contains("出差北京"));
        // The amount 860.5 is shown with two decimals as 860.50, and the row's edit button reads
        // 编辑.
        assertEquals("860.50", ((TextView) rows.getChildAt(0).findViewById(R.id.sp_home_item_text_money)).getText().toString());
        assertEquals("编辑", ((TextView) rows.getChildAt(0).findViewById(R.id.sp_home_item_btn_edit)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.sp_home_item_btn_edit).performClick();

        // The edit screen is started from the intent the home screen fired; its photo list holds
        // the stored photo and its money field the amount as entered.
        SpAddActivity edit = open(SpAddActivity.class, next(home));
        RecyclerView editPhotos = edit.findViewById(R.id.activity_sp_add_rv);
        // the stored photo comes back after the add tile
        idleUntil(() -> ((BaseQuickAdapter) editPhotos.getAdapter()).getData().size() == 1);
        EditText money = edit.findViewById(R.id.activity_sp_add_edit_money);
        assertEquals("860.5", money.getText().toString());
        money.setText("900");
        edit.findViewById(R.id.activity_sp_add_btn_submit).performClick();
        toast("修改成功");

        // The still-open home list reloads after the edit and shows the new amount as 900.00.
        idleUntil(() -> texts(rows).contains("900.00"));
        rows.getChildAt(0).findViewById(R.id.sp_home_item_btn_edit).performClick();
        // Deleting goes through a confirmation dialog; the screen then finishes and the item
        // disappears from the still-open home list.
        SpAddActivity del = open(SpAddActivity.class, next(home));
        del.findViewById(R.id.activity_sp_add_btn_del).performClick();
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(del::isFinishing);
        idleUntil(() -> !texts(rows).contains("出差北京"));
    }

    /** Opens the picker of the form row and picks the option. */
    private static void pick(SpAddActivity add, int row, int position) {
        // The row is clicked again on each poll until an AlertDialog is the latest dialog and is
        // showing, so a click made before the row is ready is retried.
        idleUntil(() -> {
            add.findViewById(row).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a view for the position, so one is built from the adapter, and
        // the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The choice is applied by the positive button, and waiting for the dialog to close keeps
        // the next pick from finding this dialog still showing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void detail_showsTheApprovalAndItsSteps() {
        // The item is built from JSON and given to the detail screen in its bean extra.
        SpItemBean bean = new Gson().fromJson("{\"id\":701,\"name\":\"打印纸\",\"spdlx\":\"申购\",\"money\":120.5,\"sl\":10,"
                + "\"bmjl\":\"Y\",\"sfgm\":\"N\",\"kpqk\":\"N\",\"sfqs\":\"N\",\"skdw2\":\"文具店\",\"fromtime\":\"2024-05-06 09:30:00\"}", SpItemBean.class);
        SpDetailActivity detail = open(SpDetailActivity.class, new Intent().putExtra("bean", bean));
        // The amount 120.5 is shown with two decimals and the 元 suffix.
        assertEquals("120.50元", ((TextView) detail.findViewById(R.id.activity_sp_detail_text_money)).getText().toString());
        assertEquals("文具店", ((TextView) detail.findViewById(R.id.activity_sp_detail_text_skdw2)).getText().toString());
        assertFalse(texts(detail.getWindow().getDecorView()).isEmpty());
    }

    /** A pull-to-refresh whose request fails ends, so the list can be pulled again. */
    @Test
    public void aFailedRefreshEnds() {
        role("财务经理");
        SpHomeActivity home = open(SpHomeActivity.class, new Intent());
        RecyclerView rows = allTab(home);
        idleUntil(() -> texts(rows).contains("打印纸"));
        System.setProperty("lt.api.base", "http://127.0.0.1:1"); // read on each call: the server can no longer be reached
        RefreshLayout pulled = home.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.fragment_sp_home_refresh_layout);
        // autoRefresh starts the same load as a pull, and the wait passes only once the refresh
        // has ended after the failed request.
        pulled.autoRefresh();
        idleUntil(() -> !pulled.isRefreshing());
    }
}
