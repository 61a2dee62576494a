/*
 * Robolectric tests for the work-order screens against a KdServer built per test. The menu test
 * waits for seven entries from the server and checks that the second one starts the order list.
 * The main test takes one order through add, edit and delete, then checks the state filter, the
 * print button and the today button against the orders already stored. Further tests cover a form
 * refusing empty input, an edit of an unknown id showing the server's error as a toast, and a
 * next-page load that fails offline and is retried from the footer.
 */
package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.kd.KdServer.count;
import static org.linphone.activity.kd.KdServer.find;
import static org.linphone.activity.kd.KdServer.list;
import static org.linphone.activity.kd.KdServer.openPicker;
import static org.linphone.activity.kd.KdServer.pick;
import static org.linphone.activity.kd.KdServer.root;
import static org.linphone.activity.kd.KdServer.row;
import static org.linphone.activity.kd.KdServer.text;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.lpapi.LpapiMainActivity;
import org.linphone.beans.kd.KdOrderBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Work orders: the menu, the order list with its filter, adding, editing and deleting orders. */
@RunWith(RobolectricTestRunner.class)
public class KdOrderTest {
    private KdServer mServer;

    @Before
    public void start() throws Exception {
        mServer = new KdServer();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    @Test
    public void menuComesFromTheServerAndOpensTheOrderList() {
        // fromHome builds the intent a home screen entry would send, carrying the menu title; the
        // screen then fetches its seven entries.
        KdManageActivity menu = Robolectric.buildActivity(KdManageActivity.class, KdServer.fromHome("宽带工单", KdManageActivity.class)).setup().get();
        waitFor(() -> count(root(menu), R.id.activity_kd_manage_recycler_view) == 7);
        assertEquals("工单列表", text(row(root(menu), R.id.activity_kd_manage_recycler_view, 1, R.id.kd_manage_recycler_item_text_title)));
        // The click goes to the row's item view, where the adapter listens; Robolectric only
        // records the start, so the started intent's target class is what gets checked.
        list(root(menu), R.id.activity_kd_manage_recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(KdOrderActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersAreAddedEditedFilteredAndDeleted() throws Exception {
        KdOrderActivity orders = Robolectric.buildActivity(KdOrderActivity.class).setup().get();
        int listId = R.id.activity_kd_order_recycler_view;
        // Five orders are on the first page before any change; every later count is measured
        // against this.
        waitFor(() -> count(root(orders), listId) == 5);

        // add: the toolbar's add button opens the form; its result reloads the list
        find(orders.findViewById(R.id.base_toolbar), ImageView.class).performClick();
        // This call also removes the recorded request; the same intent is passed to receiveResult
        // later so the list's result handler matches it.
        Intent addIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
        KdAddOrderActivity add = Robolectric.buildActivity(KdAddOrderActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.activity_kd_add_order_edit_name)).setText("孙八");
        ((EditText) add.findViewById(R.id.activity_kd_add_order_edit_phone)).setText("13900000008");
        ((EditText) add.findViewById(R.id.activity_kd_add_order_edit_address)).setText("泉州市丰泽区东海街道8号");
        // openPicker and pick choose the second product type; the stored cpid of 2 shows the
        // chosen entry decides the product id that is sent.
        openPicker(add.findViewById(R.id.activity_kd_add_order_text_type), 3);
        pick(1);
        assertEquals("300M光纤宽带", text(add.findViewById(R.id.activity_kd_add_order_text_type)));
        add.findViewById(R.id.activity_kd_add_order_btn_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // record finds the stored row in KD:kd_pd by its contact field; a new order starts in the
        // submitted state, and its label code is "KD" followed by its own id.
        JsonObject stored = mServer.record("KD:kd_pd", "lxr", "孙八");
        assertEquals("提交中", stored.get("zt").getAsString());
        assertEquals("2", stored.get("cpid").getAsString());
        assertEquals("KD" + stored.get("id").getAsString(), stored.get("bq").getAsString());

        // Sending RESULT_OK back to the list makes it reload, which puts the new order first and
        // brings the count to six.
        shadowOf(orders).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> count(root(orders), listId) == 6);
        assertEquals("孙八", text(row(root(orders), listId, 0, R.id.kd_order_recycler_item_text_client_name)));
        assertEquals("提交中", text(row(root(orders), listId, 0, R.id.kd_order_recycler_item_text_state)));

        // edit the new order
        row(root(orders), listId, 0, R.id.kd_order_recycler_btn_edit).performClick();
        Intent editIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
        KdEditOrderActivity edit = Robolectric.buildActivity(KdEditOrderActivity.class, editIntent).setup().get();
        assertEquals("泉州市丰泽区东海街道8号", text(edit.findViewById(R.id.activity_kd_edit_order_edit_address)));
        ((EditText) edit.findViewById(R.id.activity_kd_edit_order_edit_address)).setText("泉州市丰泽区东海街道9号");
        edit.findViewById(R.id.activity_kd_edit_order_btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("泉州市丰泽区东海街道9号", mServer.record("KD:kd_pd", "lxr", "孙八").get("lxdz").getAsString());

        // delete it
        row(root(orders), listId, 0, R.id.kd_order_recycler_btn_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> count(root(orders), listId) == 5);
        assertEquals(null, mServer.record("KD:kd_pd", "lxr", "孙八"));

        // filter by state
        orders.findViewById(R.id.activity_kd_order_text_state).performClick();
        // pick(4) chooses the fifth entry in the picker opened by the state text; only one stored
        // order has that state.
        pick(4);
        waitFor(() -> count(root(orders), listId) == 1);
        assertEquals("王五", text(row(root(orders), listId, 0, R.id.kd_order_recycler_item_text_client_name)));

        // the print button hands the order's label code to the label screen
        row(root(orders), listId, 0, R.id.kd_order_recycler_btn_print).performClick();
        // The print button starts the label screen directly, not for a result, with the order's
        // stored label code in the "bq" extra.
        Intent print = shadowOf(orders).getNextStartedActivity();
        assertEquals(LpapiMainActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("KD0203", print.getStringExtra("bq"));

        // today's: none (王五's order was added on 2026-12-01)
        orders.findViewById(R.id.activity_kd_order_btn_day).performClick();
        // No stored order was added on the day the test runs, so the list gives way to the empty
        // prompt.
        waitFor(() -> orders.findViewById(R.id.activity_kd_order_text_prompt_none).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void formsRefuseEmptyFieldsAndShowTheServersError() {
        KdAddOrderActivity add = Robolectric.buildActivity(KdAddOrderActivity.class).setup().get();
        // With every field empty, the contact is checked first, so its toast is the one shown and
        // the form stays open.
        add.findViewById(R.id.activity_kd_add_order_btn_submit).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // The server has no record with this id, so the submit reaches the server and its error
        // comes back as a toast while the form stays open.
        KdOrderBean gone = new Gson().fromJson("{\"id\":99999,\"lxr\":\"无\",\"lxdh\":\"1\",\"lxdz\":\"无\"}", KdOrderBean.class);
        KdEditOrderActivity edit = Robolectric.buildActivity(KdEditOrderActivity.class,
                new Intent().putExtra("bean", gone)).setup().get();
        edit.findViewById(R.id.activity_kd_edit_order_btn_submit).performClick();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(edit);
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void moreOrdersAskedForOfflineCanBeAskedForAgain() {
        KdOrderActivity orders = Robolectric.buildActivity(KdOrderActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.activity_kd_order_recycler_view);
        waitFor(() -> count(root(orders), R.id.activity_kd_order_recycler_view) == 5);
        // the end of the list reached offline: the footer offers a retry, which online loads the next page
        KdServer.online(false);
        // Position 5 is the footer after the five first-page rows; scrolling to it asks for the
        // next page, which fails while offline.
        rv.scrollToPosition(5);
        waitFor(() -> "加载失败，点击重试".equals(footer(rv)));
        KdServer.online(true);
        // Tapping the failed footer retries; online, the next page holds nothing more, so the
        // footer changes to its no-more-data text.
        rv.getLayoutManager().findViewByPosition(5).performClick();
        waitFor(() -> "没有更多数据了".equals(footer(rv)));
    }

    /**
     * Reads the footer at adapter position 5, just after the five first-page rows; it returns null
     * while that view is not laid out, so waitFor keeps checking.
     */
    private static String footer(RecyclerView rv) {
        View view = rv.getLayoutManager().findViewByPosition(5);
        return view == null ? null : text(view);
    }
}
