/*
 * Lists up to 20 new-house projects for the locally stored city and opens the project screen for a
 * tapped row. onCreateView builds the list around mList, which the adapter shares, and then calls
 * load once. load returns early with a toast when offline. Otherwise it calls
 * Globle_Fcw.NewpanList for page 1 and applies the reply on the UI thread. The prompt text is
 * visible only while the list is empty.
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

import org.linphone.activity.fcw.NewHouseDetailActivity;
import org.linphone.adapter.fcw.NewHouseAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.fcw.XinFangBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * A tab of new-house projects in the current city (NewpanList); a tap opens the project.
 */
public class NewHouseInfoFragment extends BaseFragmentV4 {
    /**
     * Shared with the adapter, so it is refilled in place, never reassigned, and the adapter is
     * notified after each change.
     */
    private final List<XinFangBean> mList = new ArrayList<>();
    private NewHouseAdapter mAdapter;
    private TextView mTextPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fcw_v2_info, container, false);
        mTextPrompt = view.findViewById(R.id.fragment_fcw_v2_info_text_prompt);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_fcw_v2_info_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NewHouseAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            Intent intent = new Intent(getActivity(), NewHouseDetailActivity.class);
            // The project screen receives both the id and the name of the tapped row.
            intent.putExtra("id", mList.get(position).getId());
            intent.putExtra("name", mList.get(position).getName());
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
        // Only the city is filled in; the four empty arguments and "N" are passed as they stand,
        // followed by page size 20 and page 1.
        Globle_Fcw.NewpanList(getActivity(), Globle_Fcw.getLocalCityStrs(getActivity()), "", "", "", "", "N", "20", "1",
                new NormalDataCallbackListener<List<XinFangBean>>() {
                    @Override
                    public void onSuccess(String result, final List<XinFangBean> list) {
                        // When the fragment has lost its activity before the reply arrives, the
                        // result is discarded.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // A reply with no rows leaves the list blank and reveals the prompt;
                            // any rows hide it again.
                            mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        if (getActivity() == null) return;
                        // Errors only show a toast; the list keeps whatever it showed before.
                        getActivity().runOnUiThread(() -> ToastUtils.showToast(getActivity(), msg));
                    }
                });
    }
}
