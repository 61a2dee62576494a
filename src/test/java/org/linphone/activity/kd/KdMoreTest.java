/*
 * Robolectric tests for four broadband screens, each reading its data from a KdServer that is
 * built in start and stopped in stop for every test. The first test checks that choosing a state
 * in the line log's dropdown narrows the list, and that the picture pager's label follows the
 * current page. The second test checks three screens: an order detail filled only from an intent
 * bean, the accounts list with its renew button, and the partner counters before and after a
 * partner is added from a dialog. The last test switches KdServer offline while a screen is built
 * and while a state is chosen, and checks the screen still works afterwards.
 */
package org.linphone.activity.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.linphone.activity.kd.KdServer.count;
import static org.linphone.activity.kd.KdServer.find;
import static org.linphone.activity.kd.KdServer.root;
import static org.linphone.activity.kd.KdServer.row;
import static org.linphone.activity.kd.KdServer.text;
import static org.linphone.SeedServer.waitFor;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.SeedServer;
import org.linphone.beans.kd.KdOrderBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The line log, a point's pictures, one order, the accounts in one's charge and one's partners. */
@RunWith(RobolectricTestRunner.class)
public class KdMoreTest {
    /**
     * One server per test, so records added in one test are not looked up through the same
     * instance in another.
     */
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
    public void theLineLogIsFilteredByStateAndAPointsPicturesArePaged() {
        KdLineManageActivity log = Robolectric.buildActivity(KdLineManageActivity.class).setup().get();
        // Kept as an id rather than a view, so each check in the wait looks the recycler up again
        // through root.
        int rv = R.id.activity_kd_line_manage_container_rv;
        // the list comes into the screen with the states' answer, and fills with its own
        waitFor(() -> root(log).findViewById(rv) != null && count(root(log), rv) == 2);
        // find digs the ListView out of the dropdown menu; its adapter holds the state choices,
        // and the wait for three entries makes sure they have arrived before entry 2 is read and
        // clicked.
        ListView states = find(log.findViewById(R.id.activity_kd_line_manage_dropdownmenu), ListView.class);
        waitFor(() -> states.getAdapter().getCount() == 3);
        assertEquals("在线", states.getAdapter().getItem(2));
        // Position 2 with id 2 picks the third state; the log reloads with that filter and drops
        // from two rows to one, whose first row is then checked.
        states.performItemClick(null, 2, 2);
        waitFor(() -> count(root(log), rv) == 1);
        assertEquals("东海分纤箱", text(row(root(log), rv, 0, R.id.kd_line_manage_item_text_name)));

        // The picture screen gets the point id through the "id" extra; its label reads current
        // page over total, so two pictures give one over two at start.
        KdBitmapsActivity pictures = Robolectric.buildActivity(KdBitmapsActivity.class, new Intent().putExtra("id", 101)).setup().get();
        waitFor(() -> "1/2".equals(text(pictures.findViewById(R.id.activity_kd_bitmaps_text_page))));
        ViewPager pager = pictures.findViewById(R.id.activity_kd_bitmaps_viewpager);
        pager.setCurrentItem(1);
        // Asserted without a wait, so the label must update in the same call that changes the
        // pager's page.
        assertEquals("2/2", text(pictures.findViewById(R.id.activity_kd_bitmaps_text_page)));
    }

    @Test
    public void anOrderTheAccountsInChargeAndThePartnersAreShown() {
        // The bean is built from JSON rather than fetched, so the detail screen can only show what
        // the intent carries; the asserts tie the contact, state and remark fields to their views.
        KdOrderBean bean = new Gson().fromJson("{\"id\":203,\"lxr\":\"王五\",\"lxdh\":\"13900000003\",\"lxdz\":\"泉州市丰泽区东海街道3号\","
                + "\"zt\":\"已完成\",\"adddate\":\"2026-12-01 09:00:00\",\"bz\":\"二楼\"}", KdOrderBean.class);
        KdOrderDetailActivity order = Robolectric.buildActivity(KdOrderDetailActivity.class, new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("王五", text(order.findViewById(R.id.activity_kd_order_detail_text_name)));
        assertEquals("已完成", text(order.findViewById(R.id.activity_kd_order_detail_text_state)));
        assertEquals("二楼", text(order.findViewById(R.id.activity_kd_order_detail_text_remark)));

        KdMineActivity mine = Robolectric.buildActivity(KdMineActivity.class).setup().get();
        int rv = R.id.activity_kd_mine_recycler_view;
        // The accounts list comes from the server; two rows, the first showing its account and the
        // renew button's label.
        waitFor(() -> count(root(mine), rv) == 2);
        assertEquals("qz0203", text(row(root(mine), rv, 0, R.id.kd_search_result_recycler_item_text_account)));
        assertEquals("续费", text(row(root(mine), rv, 0, R.id.kd_search_result_recycler_item_btn_xf)));

        KdPartnerActivity partners = Robolectric.buildActivity(KdPartnerActivity.class).setup().get();
        // Held once because its text changes later, first with the radio choice and then with the
        // added partner.
        TextView all = partners.findViewById(R.id.activity_kd_partner_text_zcy);
        // Waiting on the total means the counters have arrived; the other three are then read
        // without waiting.
        waitFor(() -> "2".equals(text(all)));
        assertEquals("1", text(partners.findViewById(R.id.activity_kd_partner_text_zjcy)));
        assertEquals("3", text(partners.findViewById(R.id.activity_kd_partner_text_zjdd)));
        assertEquals("1", text(partners.findViewById(R.id.activity_kd_partner_text_jjdd)));
        ((RadioButton) partners.findViewById(R.id.activity_kd_partner_radio_button_1)).setChecked(true);
        assertEquals("0", text(all));

        // a partner added by account joins the count of all time
        ((RadioButton) partners.findViewById(R.id.activity_kd_partner_radio_button_4)).setChecked(true);
        // The toolbar's TextView is the add action; it opens a MaterialDialog with an input field
        // for the partner's account.
        find(partners.findViewById(R.id.base_toolbar), TextView.class).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("13800000003");
        // Confirming sends the typed account; with the fourth radio button checked, the total
        // rises from two to three and the second counter from one to two.
        input.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "3".equals(text(all)));
        assertEquals("2", text(partners.findViewById(R.id.activity_kd_partner_text_zjcy)));
    }

    @Test
    public void aStateChosenOfflineLeavesTheLineLogUsable() {
        // opened offline, the list is there to pull again without the states
        KdServer.online(false);
        KdLineManageActivity offline = Robolectric.buildActivity(KdLineManageActivity.class).setup().get();
        // Going online only after setup means the screen was built while its requests failed; the
        // assert checks the recycler is still there.
        KdServer.online(true);
        assertNotNull(root(offline).findViewById(R.id.activity_kd_line_manage_container_rv));

        KdLineManageActivity log = Robolectric.buildActivity(KdLineManageActivity.class).setup().get();
        int rv = R.id.activity_kd_line_manage_container_rv;
        waitFor(() -> root(log).findViewById(rv) != null && count(root(log), rv) == 2);
        ListView states = find(log.findViewById(R.id.activity_kd_line_manage_dropdownmenu), ListView.class);
        waitFor(() -> states.getAdapter().getCount() == 3);
        // chosen offline the refresh ends at once; chosen again online, it filters
        KdServer.online(false);
        states.performItemClick(null, 2, 2);
        // settle lets the offline refresh finish before the server is switched back online.
        SeedServer.settle();
        KdServer.online(true);
        // The same entry clicked again must still start a reload, which is why the count reaching
        // one is waited for.
        states.performItemClick(null, 2, 2);
        waitFor(() -> count(root(log), rv) == 1);
    }
}
