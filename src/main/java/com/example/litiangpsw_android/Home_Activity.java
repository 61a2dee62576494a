/*
 * Shows one of three tab fragments in the layout's content container and swaps them when a tab is
 * tapped, starting on the first. The three fragments are built once with the activity and reused
 * on every switch, so each keeps its own fields between visits. The tab methods take a View, the
 * shape a layout onClick attribute needs.
 */
package com.example.litiangpsw_android;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.ui.HomeFragment_Home;
import com.example.litiangpsw_android.ui.HomeFragment_Im;
import com.example.litiangpsw_android.ui.HomeFragment_Msg;
import com.example.ltlinphone.R;

/** The older home of the tracking part: three tabs (home, messages, me) below one another's content. */
public class Home_Activity extends BaseActivity implements HomeFragment_Home.OnFragmentInteractionListener,
        HomeFragment_Msg.OnFragmentInteractionListener, HomeFragment_Im.OnFragmentInteractionListener {
    /**
     * The array order is the tab index used by showTab: 0 home, 1 messages, 2 me.
     */
    private final Fragment[] tabs = {new HomeFragment_Home(), new HomeFragment_Msg(), new HomeFragment_Im()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_gpsw);
        showTab(0);
    }

    public void onTabHome(View v) {
        showTab(0);
    }

    public void onTabMsg(View v) {
        showTab(1);
    }

    public void onTabIm(View v) {
        showTab(2);
    }

    private void showTab(int index) {
        // replace drops whatever fragment fills the container and adds this one; an index outside
        // 0 to 2 throws.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_home_gpsw_content, tabs[index]).commit();
    }

    public void exitApp() {
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
