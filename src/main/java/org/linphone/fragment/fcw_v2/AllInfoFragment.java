/*
 * Shows up to 20 recommended listings for the locally stored city and opens the detail screen for
 * a tapped row. The list is fetched once, when the view is created. onCreateView wires the
 * RecyclerView and adapter around mList and then calls load. load checks the network and asks
 * Globle_Fcw.CaiNiXh for page 1. The reply is applied on the UI thread, which swaps the rows and
 * shows the prompt text only when nothing came back.
 */
package org.linphone.fragment.fcw_v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.fcw.CzcsDetailActivity;
import org.linphone.adapter.CnxhAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.fcw.CzCsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The "推荐" tab: listings recommended for the current city (CaiNiXh); a tap opens the listing.
 */
public class AllInfoFragment extends BaseFragmentV4 {
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<CzCsBean> mList = new ArrayList<>();
    private CnxhAdapter mAdapter;
    private TextView mTextPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fcw_v2_info, container, false);
        mTextPrompt = view.findViewById(R.id.fragment_fcw_v2_info_text_prompt);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_fcw_v2_info_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CnxhAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            Intent intent = new Intent(getActivity(), CzcsDetailActivity.class);
            // The detail screen gets the listing's type under lbtype and its id under id, both
            // read from the tapped row.
            intent.putExtra("lbtype", mList.get(position).getType());
            intent.putExtra("id", mList.get(position).getId());
            startActivity(intent);
        });
        load();
        return view;
    }

    private void load() {
        if (!NetUtils.isConnected(getActivity())) {
            ToastUtils.showNetBreakToast(getActivity());
            return;
        }
        // Page size 20 and page 1; no later page is ever requested here.
        Globle_Fcw.CaiNiXh(getActivity(), Globle_Fcw.getLocalCityStrs(getActivity()), "20", "1", new NormalDataCallbackListener<List<CzCsBean>>() {
            @Override
            public void onSuccess(String result, final List<CzCsBean> list) {
                // The reply can come after the fragment is detached; then the result is dropped
                // rather than touching a missing activity.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // An empty result shows the prompt and hides nothing else, so the list simply
                    // stays blank.
                    mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(final String msg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> ToastUtils.showToast(getActivity(), msg));
            }
        });
    }
}
