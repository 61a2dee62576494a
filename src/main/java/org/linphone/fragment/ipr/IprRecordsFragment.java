/*
 * Pages through plate-recognition records of one kind for the company of the locally stored user.
 * It supports pull-to-refresh for page 1 and load-more for later pages. load(num) fetches one page
 * and, on success, records num in mNum. Page 1 replaces mList, while a later page appends to it,
 * and the adapter shares that list. Row taps go to the hosting activity through
 * OnFragmentInteractionListener when the host implements it.
 */
package org.linphone.fragment.ipr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcJcrzAdapter;
import org.linphone.beans.UserBean;
import org.linphone.beans.tc.TcJcrzBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * The plate-recognition records of one kind (first argument: 进入 entered, 离开 left, 开闸 gate
 * opened) of the user's company's car parks, newest first, 20 a page (jcrz_lst_20220725 with the
 * kind as lx). Tapping a record hands its id to the host.
 */
public class IprRecordsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The record kind taken from the first argument; stays null when the fragment was created
     * without arguments.
     */
    private String mLx;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private TcJcrzAdapter mAdapter;
    private List<TcJcrzBean> mList = new ArrayList<>();
    /**
     * The last page that loaded successfully; load-more always asks for the page after it.
     */
    private int mNum = 1;
    private OnFragmentInteractionListener mListener;

    public IprRecordsFragment() {
    }

    public static IprRecordsFragment newInstance(String param1, String param2) {
        IprRecordsFragment fragment = new IprRecordsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLx = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ipr_records, container, false);
        mRefreshLayout = view.findViewById(R.id.fragment_ipr_records_refresh_layout);
        // Pulling down reloads from page 1, which clears the list once the reply succeeds.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> load(1));
        mRv = view.findViewById(R.id.fragment_ipr_records_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TcJcrzAdapter(mList);
        mRv.setAdapter(mAdapter);
        // Taps are dropped while no host listener is attached.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (mListener != null) {
                mListener.onFragmentInteraction(mList.get(position).getId());
            }
        });
        // With mNum at 2, scrolling to the end requests page 3.
        mAdapter.setOnLoadMoreListener(() -> load(mNum + 1), mRv);
        load(1);
        return view;
    }

    /**
     * Fetches page num and merges it into the list on the UI thread; a failure leaves mNum and the
     * rows unchanged.
     */
    private void load(int num) {
        UserBean user = Globle_Mode.getLocalUser(getContext());
        if (user == null) {
            return;
        }
        // When offline, the refresh spinner is stopped here because no callback will come to stop
        // it.
        if (!NetworkUtils.isConnected()) {
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh();
            return;
        }
        // The company id and page number are sent as text and the kind as lx; the other filters
        // are left empty.
        Globle_Tc.jcrz_lst_20220725(getContext(), "" + user.getQyid(), "", mLx, "", "", "", "" + num,
                new NormalDataCallbackListener<List<TcJcrzBean>>() {
                    @Override
                    public void onSuccess(String msg, List<TcJcrzBean> data) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            // mNum moves only on success, so a failed load-more asks for the same
                            // page again next time.
                            mNum = num;
                            // Page 1 replaces the rows; any later page is appended after them.
                            if (num == 1) {
                                mList.clear();
                            }
                            mList.addAll(data);
                            mRefreshLayout.finishRefresh();
                            mAdapter.notifyDataSetChanged();
                            // A page with no rows ends load-more: if page 4 comes back empty, the
                            // footer shows the end and no page 5 is asked for.
                            if (data.isEmpty()) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            mRefreshLayout.finishRefresh();
                            // Only a load-more failure marks the footer as failed; a page-1
                            // failure just stops the refresh spinner.
                            if (num > 1) {
                                mAdapter.loadMoreFail();
                            }
                            LtBaseUtils.showErrorPrompt(msg);
                        });
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity receives taps only if it implements the interface; otherwise mListener
        // stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so taps after detaching do not reach the old activity.
        mListener = null;
    }

    /** The host hears which record was tapped. */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int clzId);
    }
}
