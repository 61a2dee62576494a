package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.linphone.activity.BaseServer.list;
import static org.linphone.activity.BaseServer.row;
import static org.linphone.activity.BaseServer.text;
import static org.linphone.activity.BaseServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile: nickname, sex and region end up on the server and in the stored user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BaseServer server;
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        server = new BaseServer();
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String stored(String field) throws Exception {
        return server.record("users", "username", "13800000000").get(field).getAsString();
    }

    @Test
    public void nicknameAndSexAreSaved() throws Exception {
        assertEquals("测试用户", text(info, R.id.activity_personal_info_text_nickname));
        assertEquals("13800000000", text(info, R.id.activity_personal_info_text_id));

        info.findViewById(R.id.activity_personal_info_layout_nickname).performClick();
        MaterialDialog nickname = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("测试用户", nickname.getInputEditText().getText().toString());
        nickname.getInputEditText().setText("小海");
        nickname.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_nickname).equals("小海"));
        assertEquals("小海", stored("nc"));
        assertEquals("小海", Globle_Mode.getLocalUser(info).getNc());

        info.findViewById(R.id.activity_personal_info_layout_sex).performClick();
        android.support.v7.widget.RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 2000);
        items.getChildAt(1).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_sex).equals("女"));
        assertEquals("女", stored("sex"));
        assertEquals("小海", stored("nc")); // the other fields stay
    }

    @Test
    public void regionIsPickedFromProvinceAndCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        info.findViewById(R.id.activity_personal_info_layout_address).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, pick).setup().get();
        RecyclerView provinces = area.findViewById(R.id.activity_select_area_recycler_view);
        waitFor(() -> list(provinces).getAdapter().getItemCount() == 3); // the located place, then 2 provinces
        row(provinces, 1).performClick(); // 上海市 (newest first)
        Intent cities = shadowOf(area).getNextStartedActivity();
        assertEquals("310000", cities.getStringExtra("ProvinceID"));

        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, cities).setup().get();
        RecyclerView list = city.findViewById(R.id.activity_select_city_recycler_view);
        waitFor(() -> list(list).getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        waitFor(() -> text(info, R.id.activity_personal_info_text_address).equals("上海市"));
        waitFor(() -> {
            try {
                return "310100".equals(stored("city"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(true, city.isFinishing());
        assertEquals(true, area.isFinishing());
        assertEquals("310100", Globle_Mode.getLocalUser(info).getCity());
    }
}
