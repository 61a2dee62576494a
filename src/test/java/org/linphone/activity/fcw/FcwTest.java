package org.linphone.activity.fcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.activity.fcw.FcwTestServer.shows;
import static org.linphone.activity.fcw.FcwTestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.fcw_v2.FcwV2RechargeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first property module: management centre, own listings, publishing, browsing, search, port and member upgrade. */
@RunWith(RobolectricTestRunner.class)
public class FcwTest {
    private final FcwTestServer server = new FcwTestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void managementCentreShowsPointsAndScbAndOpensRecharge() {
        FcwManageActivity manage = Robolectric.buildActivity(FcwManageActivity.class).setup().get();
        View root = manage.findViewById(android.R.id.content);
        waitFor(() -> shows(root, "积分:50"));
        assertTrue(shows(root, "搜巢币:20"));
        assertTrue(shows(root, "已发布2条房源"));

        manage.findViewById(R.id.main_fm_im_re_zhcz_cs).performClick();
        Intent recharge = shadowOf(manage).getNextStartedActivity();
        assertEquals(FcwV2RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("50", recharge.getStringExtra("dqjf"));
    }
}
