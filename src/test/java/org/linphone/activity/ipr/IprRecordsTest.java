/*
 * Drives the plate recognition records screen, reached from its main screen, and checks the rows
 * of its three tabs against the records a TcWyServer serves. The tests poll until each tab's list
 * has loaded, because each tab loads its records on its own. To find a tab, the helper matches the
 * "param1" argument of the fragments on the records screen, and count reads the size of that tab's
 * adapter data. A fresh server is built before each test and stopped after it, so records and
 * offline state never carry over between tests.
 */
package org.linphone.activity.ipr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.linphone.activity.tc.TcWyServer.list;
import static org.linphone.activity.tc.TcWyServer.row;
import static org.linphone.activity.tc.TcWyServer.text;
import static org.linphone.SeedServer.offline;
import static org.linphone.SeedServer.settle;
import static org.linphone.SeedServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.tc.TcWyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plate recognition: the records of cars that entered, left, and of gates opened. */
@RunWith(RobolectricTestRunner.class)
public class IprRecordsTest {
    private TcWyServer mServer;

    @Before
    public void start() throws Exception {
        // A new server per test gives each test the same records: two entered, one left and one
        // gate opened.
        mServer = new TcWyServer();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /**
     * Scans the fragments added to the records screen and returns the view of the first one whose
     * "param1" argument equals kind. If no tab matches, it throws an AssertionError naming the
     * kind, so a missing tab fails with that name instead of a later null view.
     */
    private static View tab(IprRecordsActivity records, String kind) {
        for (Fragment f : records.getSupportFragmentManager().getFragments())
            if (kind.equals(f.getArguments().getString("param1"))) return f.getView();
        throw new AssertionError(kind);
    }

    private static int count(View tab) {
        // Counts the adapter's data, not the laid-out child views, so rows still off screen or not
        // yet laid out are counted too.
        return ((BaseQuickAdapter<?, ?>) list(tab, R.id.fragment_ipr_records_rv).getAdapter()).getData().size();
    }

    @Test
    public void enteredLeftAndGateOpenedRecordsAreShownByKind() {
        IprMainActivity main = Robolectric.buildActivity(IprMainActivity.class).setup().get();
        main.findViewById(R.id.activity_ipr_main_btn_records).performClick();
        // The records screen is built from the intent the main screen started, so it gets any
        // extras the main screen put in that intent.
        IprRecordsActivity records = Robolectric.buildActivity(IprRecordsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // All three counts sit in one condition because the tabs load separately; the wait ends
        // only when they read 2, 1 and 1 at the same time.
        waitFor(() -> count(tab(records, "进入")) == 2 && count(tab(records, "离开")) == 1 && count(tab(records, "开闸")) == 1);
        assertEquals("闽C54321", text(row(tab(records, "离开"), R.id.fragment_ipr_records_rv, 0).findViewById(R.id.tc_jcrz_item_text_cph)));
        // The same left record shows its plate and the flag "出".
        assertEquals("出", text(row(tab(records, "离开"), R.id.fragment_ipr_records_rv, 0).findViewById(R.id.tc_jcrz_item_text_flag)));
        assertEquals("闽C30303", text(row(tab(records, "开闸"), R.id.fragment_ipr_records_rv, 0).findViewById(R.id.tc_jcrz_item_text_cph)));
    }

    /** A pull-to-refresh without network ends, so the records can be pulled again. */
    @Test
    public void offline_aPullToRefreshEnds() {
        IprMainActivity main = Robolectric.buildActivity(IprMainActivity.class).setup().get();
        main.findViewById(R.id.activity_ipr_main_btn_records).performClick();
        IprRecordsActivity records = Robolectric.buildActivity(IprRecordsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for the first load means the pull below is a separate request and does not
        // overlap the opening load.
        waitFor(() -> count(tab(records, "进入")) == 2);

        offline();
        RefreshLayout pulled = tab(records, "进入").findViewById(R.id.fragment_ipr_records_refresh_layout);
        pulled.autoRefresh();
        // The failed request must run its callbacks before the check, or the refresh could still
        // look active.
        settle();
        // Once the request has failed, the refresh must have ended so the list can be pulled
        // again.
        assertFalse(pulled.isRefreshing());
    }
}
