/*
 * Copies one menu tab's entries into a list that the adapter keeps for its lifetime. It then
 * refills that same list in place whenever a menu event arrives, so a notifyDataSetChanged call is
 * all the redraw needs.
 */
package org.linphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.AllAppAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.event.UpdateAppFragmentEvent;

/**
 * One tab of the office apps: the entries of the menu tab handed in as "menu" (tab number
 * "index") in a grid; a reloaded menu (UpdateAppFragmentEvent) refreshes the entries of this tab.
 */
public class AllAppFragment extends BaseFragmentV4 {

    private final List<AllAppBean.MenuBean.ItemBean> mItems = new ArrayList<>();
    private AllAppAdapter mAdapter;
    private int mIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_app, container, false);
        // Both arguments must be set by whoever creates the fragment; with no arguments bundle,
        // getArguments() is null and this line throws.
        mIndex = getArguments().getInt("index");
        AllAppBean.MenuBean menu = getArguments().getParcelable("menu");
        // Cleared first because the view can be rebuilt while this fragment object and its list
        // survive, which would otherwise double the entries.
        mItems.clear();
        if (menu != null && menu.getItem() != null) {
            mItems.addAll(menu.getItem());
        }
        RecyclerView recyclerView = view.findViewById(R.id.fragment_all_app_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAdapter = new AllAppAdapter(getActivity(), mItems);
        recyclerView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so events reach only a fragment whose
        // adapter and list are live.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppFragmentEvent event) {
        // Skips events whose menu list is too short or whose tab has null items; with mIndex 2 and
        // only two tabs, the old entries stay.
        if (mIndex < event.getMenuList().size() && event.getMenuList().get(mIndex).getItem() != null) {
            mItems.clear();
            mItems.addAll(event.getMenuList().get(mIndex).getItem());
            mAdapter.notifyDataSetChanged();
        }
    }
}
