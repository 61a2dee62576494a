package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.linphone.activity.BaseServer.list;
import static org.linphone.activity.BaseServer.row;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activity.friends.FriendDetailActivity;
import org.linphone.beans.friends.FriendBean;
import org.linphone.fragment.FriendsListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends list (no screen of the app hosts it, so a bare one does): the agreed friends, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListTest {
    private BaseServer server;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void friendsAreListedAndOpenTheirDetail() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendsListFragment()).commitNow();
        RecyclerView friends = host.findViewById(R.id.activity_friends_list_recycler);
        waitFor(() -> list(friends).getAdapter().getItemCount() == 1);
        assertEquals("张三", ((TextView) row(friends, 0).findViewById(android.R.id.text1)).getText().toString());

        row(friends, 0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800000001", ((FriendBean) detail.getParcelableExtra("friend")).getHyhy());
    }
}
