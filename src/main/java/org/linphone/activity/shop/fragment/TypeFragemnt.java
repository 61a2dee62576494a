/*
 * Shows a two-pane product category browser, with a vertical list of top-level categories on the
 * left and a three-column grid of the selected category's children on the right. Both adapters are
 * built on the fragment's own lists, so every change clears and refills mTypeList or mChildList in
 * place and then notifies the adapter. All loading goes through splx_lst, which runs when the view
 * is created, on pull-to-refresh, and when the fragment is shown again without a successful load.
 * isLoading blocks overlapping requests, isSuccess records whether the last load worked, and
 * tapping a child opens ShopTypeActivity for it.
 */
package org.linphone.activity.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.shop.ShopTypeActivity;
import org.linphone.adapter.shop.TypeLeftAdapter;
import org.linphone.adapter.shop.TypeRightAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.shop.GoodsTypeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 ** 功能：产品分类Fragmnt
 **/

public class TypeFragemnt extends BaseFragmentV4 {

    private View mView;
    private RefreshLayout mRefreshLayout;
    private AVLoadingIndicatorView mLoadingView;
    private RecyclerView mRecyclerLeft,mRecyclerRight;
    private TypeLeftAdapter mLeftAdapter;
    private TypeRightAdapter mRightAdapter;

    /**
     * Backs TypeLeftAdapter; the list object is kept and only its contents change, so the adapter
     * always sees the current data.
     */
    private List<GoodsTypeBean> mTypeList = new ArrayList<>();
    /**
     * Children of the selected category, backing TypeRightAdapter; refilled on each selection
     * change and after each successful load.
     */
    private List<GoodsTypeBean.ArrBean> mChildList = new ArrayList<>();

    /**
     * True from the start of a request until its success or error callback runs.
     */
    private boolean isLoading = false;
    /**
     * Set true only after a successful load is applied on the UI thread, and false after an error;
     * initEvent and onHiddenChanged load only while it is false.
     */
    private boolean isSuccess = false;
    /**
     * Index of the currently selected left item, kept so the next tap can clear that item's flag.
     */
    private int oldPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_type,container,false);
        // initView has to run first, because splx_lst uses mLoadingView and mRefreshLayout.
        initView();
        initEvent();
        return mView;
    }

    private void initView() {
        mLoadingView = mView.findViewById(R.id.fragment_shop_type_probar);
        //初始化左边
        mRecyclerLeft = mView.findViewById(R.id.fragment_shop_type_recycler_view_left);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerLeft.setLayoutManager(layoutManager);
        mLeftAdapter = new TypeLeftAdapter(getActivity(),mTypeList);
        mRecyclerLeft.setAdapter(mLeftAdapter);
        // For example, tapping row 2 while row 0 is selected clears row 0's flag, sets row 2's,
        // redraws just those two rows and fills the grid with row 2's children. oldPosition is
        // updated last so that the notify calls still use the old index. Tapping the selected row
        // again clears and then sets the same flag, so it stays selected.
        mLeftAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTypeList.get(oldPosition).setSelect(false);
            mTypeList.get(position).setSelect(true);
            adapter.notifyItemChanged(oldPosition);
            adapter.notifyItemChanged(position);
            mChildList.clear();
            mChildList.addAll(mTypeList.get(position).getArr());
            mRightAdapter.notifyDataSetChanged();
            oldPosition = position;
        });
        //初始化右边
        mRecyclerRight = mView.findViewById(R.id.fragment_shop_type_recycler_view_right);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        mRecyclerRight.setLayoutManager(gridLayoutManager);
        mRightAdapter = new TypeRightAdapter(mChildList);
        mRecyclerRight.setAdapter(mRightAdapter);
        mRightAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), ShopTypeActivity.class);
            // The child id is passed as a String under the "splx" key.
            intent.putExtra("splx",String.valueOf(mChildList.get(position).getId()));
            startActivity(intent);
        });

        //初始化下拉刷新
        mRefreshLayout = mView.findViewById(R.id.fragment_shop_type_refreshlayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A manual refresh reloads even after a successful load, always with an empty search
            // word.
            splx_lst("");
        });

    }

    private void initEvent(){
        // Only loads when no successful load has happened yet.
        if(!isSuccess){
            splx_lst("");
        }
    }


    /**
     * The word argument is handed to Globle_Shop.splx_lst, and every call here passes "". When
     * offline, only the refresh header is stopped and a prompt shown: the loading indicator is not
     * shown and isLoading stays false.
     */
    private void splx_lst(String word){

        // A refresh started while a request is in flight returns here, and its header is stopped
        // later by that request's finishRefresh call.
        if(isLoading) return;
        if(getActivity() == null) return;

        if (NetUtils.isConnected(getActivity())) {
            isLoading = true;
            mLoadingView.show();
            Globle_Shop.splx_lst(getActivity(), word, new NormalDataCallbackListener<List<GoodsTypeBean>>() {
                @Override
                public void onSuccess(String message, List<GoodsTypeBean> list) {
                    isLoading = false;
                    // The callback can arrive after the fragment has been detached; the update is
                    // then skipped and the next showing retries the load.
                    if(getActivity() != null){
                        getActivity().runOnUiThread(() -> {
                            isSuccess = true;
                            // The lists are refilled and the adapters notified together on the
                            // UI thread.
                            mTypeList.clear();
                            mTypeList.addAll(list);

                            // The first category becomes selected and supplies the grid's
                            // children, and every other category is deselected. With an empty
                            // result the loop body never runs, so mChildList and oldPosition keep
                            // their earlier values.
                            for (int i = 0; i < mTypeList.size(); i++) {
                                if (i == 0) {
                                    oldPosition = 0;
                                    mTypeList.get(i).setSelect(true);
                                    mChildList.clear();
                                    mChildList.addAll(mTypeList.get(i).getArr());
                                } else {
                                    mTypeList.get(i).setSelect(false);
                                }
                            }
                            mLoadingView.hide();
                            mRefreshLayout.finishRefresh();
                            mLeftAdapter.notifyDataSetChanged();
                            mRightAdapter.notifyDataSetChanged();
                        });
                    }

                }

                @Override
                public void onError(String error) {
                    isLoading = false;
                    if(getActivity() != null){
                        getActivity().runOnUiThread(() -> {
                            // Leaving isSuccess false lets the next showing of the fragment retry
                            // the load.
                            isSuccess = false;
                            mLoadingView.hide();
                            mRefreshLayout.finishRefresh();
                            LtBaseUtils.showErrorPrompt(error);
                        });
                    }

                }
            });
        } else {
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown or hidden through a transaction; on becoming visible
        // it retries only if no load has succeeded.
        if(!hidden){
            if(!isSuccess){
                splx_lst("");
            }
        }
    }
}
