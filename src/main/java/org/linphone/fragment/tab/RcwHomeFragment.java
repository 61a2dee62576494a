/*
 * Shows a home screen with a pull-to-refresh list of posts under an ad banner, plus buttons that
 * open the employ, find, manage and search screens. A refresh asks for page 1, and it is also
 * triggered once when the view is created. Scrolling to the end asks for the next page through
 * zpzx_sy, which tracks the page in mIndex. The request callback fills mAdList and mList and then
 * posts a message to MyHandler, which either restores the error state or redraws the banner and
 * list. Both lists are cleared and refilled in place rather than reassigned, and mList is the list
 * handed to the adapter.
 */
package org.linphone.fragment.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.rcw.RcwEmployActivity;
import org.linphone.activity.rcw.RcwEmployDetailActivity;
import org.linphone.activity.rcw.RcwFindActivity;
import org.linphone.activity.rcw.RcwManageActivity;
import org.linphone.activity.rcw.RcwSearchActivity;
import org.linphone.adapter.rcw.RcwEmployAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.beans.rcw.RcwHomeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 人才网首页
 */
public class RcwHomeFragment extends BaseFragmentV4 implements View.OnClickListener, OnRefreshListener {
    // 控件
    private TextView mTextSearch;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mBtnEmploy;
    private LinearLayout mBtnFind;
    private LinearLayout mBtnManage;
    private Banner mBanner;

    //数据
    private View mView;
    /**
     * Created in onCreateView and bound to the looper of the thread that builds the views, so the
     * callback's messages are handled on that thread.
     */
    private Handler mHandler;
    /**
     * Ads from the latest page-1 response; the banner click listener indexes into it by banner
     * position.
     */
    private List<AdBean> mAdList = new ArrayList<>();
    private RcwEmployAdapter mAdapter;
    /**
     * Posts gathered across the loaded pages: page 1 clears it and later pages append to it.
     */
    private List<RcwEmployBean> mList = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1. A load-more raises it before the request,
     * and showError lowers it again when that request fails.
     */
    private int mIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rcw_home, container, false);
        // MyHandler holds only a weak reference to this fragment, so queued messages don't keep
        // the fragment alive.
        mHandler = new MyHandler(this);
        initView();
        // Must run after initView, because initEvent calls autoRefresh on the layout that initView
        // looks up.
        initEvent();
        return mView;
    }

    private void initView() {
        mBtnEmploy = mView.findViewById(R.id.fragment_rcw_home_btn_employ);
        mBtnEmploy.setOnClickListener(this);
        mBtnFind = mView.findViewById(R.id.fragment_rcw_home_btn_find);
        mBtnFind.setOnClickListener(this);
        mBtnManage = mView.findViewById(R.id.fragment_rcw_home_btn_manage);
        mBtnManage.setOnClickListener(this);
        mTextSearch = mView.findViewById(R.id.fragment_rcw_home_text_search);
        mTextSearch.setOnClickListener(this);
        //广告
        mBanner = mView.findViewById(R.id.fragment_rcw_home_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(4000);
        // The position is an index into mAdList, the same list passed to setImages in
        // showAdBanner.
        mBanner.setOnBannerListener(position -> {
            // 广告图片点击事件
            AdBean ad = mAdList.get(position);
            if (ad != null) {
                Globle.onAdsImgClick(getActivity(), ad);
            }
        });
        //刷新控件
        mRefreshLayout = mView.findViewById(R.id.fragment_rcw_home_refresh_layout);
        ClassicsHeader header=new ClassicsHeader(getActivity());
        header.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);
        //RecyclerView
        mRecyclerView = mView.findViewById(R.id.fragment_rcw_home_recycler);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter=new RcwEmployAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen opens only when isLogin returns true, and the post id is read
                // from mList at the tapped position.
                if(Globle_Mode.isLogin(getActivity(),true)) {
                    Intent intent = new Intent(getActivity(), RcwEmployDetailActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        //上拉加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIndex advances before the request, so a failure depends on showError to step it
                // back. For example, from page 1 this asks for page 2; if that fails, mIndex
                // returns to 1 and the next attempt asks for page 2 again.
                mIndex=mIndex+1;
                zpzx_sy(mIndex);
            }
        }, mRecyclerView);
    }

    private void initEvent() {
        //加载数据
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.fragment_rcw_home_btn_employ://我要招聘
                intent = new Intent(getActivity(), RcwEmployActivity.class);
                // Both the employ and find screens get an empty name extra.
                intent.putExtra("name", "");
                startActivity(intent);
                break;
            case R.id.fragment_rcw_home_btn_find://我要应聘
                intent = new Intent(getActivity(), RcwFindActivity.class);
                intent.putExtra("name", "");
                startActivity(intent);
                break;
            case R.id.fragment_rcw_home_btn_manage://招聘管理
                // Skips the login check when the fragment has no activity; the manage screen opens
                // only after isLogin returns true.
                if (getActivity() == null) {
                    break;
                }
                if (Globle_Mode.isLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), RcwManageActivity.class));
                }
                break;
            case R.id.fragment_rcw_home_text_search://搜索
                startActivity(new Intent(getActivity(), RcwSearchActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging so that the next load-more continues from page 2.
        mIndex=1;
        zpzx_sy(1);
    }


    //获取招聘资讯首页
    private void zpzx_sy(final int index){
        // A detached fragment makes no request and leaves the header as it is.
        if (getActivity() == null) {
            return;
        }
        if(NetUtils.isConnected(getActivity())) {
            // The page number is sent as a string, and the second argument is always empty here.
            Globle_Rcw.zpzx_sy(getActivity(), String.valueOf(index), "", new NormalDataCallbackListener<RcwHomeBean>() {
                @Override
                public void onSuccess(String content, RcwHomeBean data) {
                    //广告列表
                    if(index==1) {
                        mAdList.clear();
                        mAdList.addAll(data.getGg());
                        mList.clear();
                    }
                    //招聘信息
                    mList.addAll(data.getZpzx());
                    //发送更新列表消息提醒
                    Message msg = new Message();
                    msg.what = 1;
                    // True when the page came back empty, which showDataList turns into
                    // loadMoreEnd; a non-empty page calls loadMoreComplete instead.
                    msg.obj = (data.getZpzx().size() != 0 ? false : true);
                    // The views are left alone here; MyHandler applies the result.
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorMsg) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = errorMsg;
                    mHandler.sendMessage(msg);
                }
            });
        }else{
            // With no connection the header closes as failed and mIndex is not changed.
            mRefreshLayout.finishRefresh(false);
            ToastUtils.showNetBreakToast(getActivity());
        }

    }

    private void showError(String errorMsg) {
        mRefreshLayout.finishRefresh(false);
        // Only a load-more failure (mIndex above 1) marks the footer as failed and rolls the page
        // back; a failed page 1 just closes the header.
        if(mIndex>1){
            mAdapter.loadMoreFail();
            mIndex=mIndex-1;
        }
        ToastUtils.showToast(getActivity(), errorMsg);
    }
    private void showDataList(boolean flag){
        mRefreshLayout.finishRefresh(true);
        // Redraws from mList, which the callback filled before it posted the message.
        mAdapter.notifyDataSetChanged();
        if(flag){
            mAdapter.loadMoreEnd();
        }else{
            mAdapter.loadMoreComplete();
        }
    }
    private void showAdBanner(){
        // 设置广告
        mBanner.setImages(mAdList);
        mBanner.start();
    }
    /**
     * Carries out the UI side of each response: what 0 brings an error string, and what 1 brings
     * the empty-page flag.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RcwHomeFragment> mReference;

        private MyHandler(RcwHomeFragment activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive with no fragment reference, or for a detached fragment, are dropped.
            RcwHomeFragment mFragment = mReference.get();
            if (mFragment != null && mFragment.getActivity() != null) {
                switch (msg.what) {
                    case 0:
                        mFragment.showError((String)msg.obj);
                        break;
                    case 1:
                        mFragment.showAdBanner();
                        // The banner is set first, then the list and the footer state.
                        mFragment.showDataList((Boolean) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Each banner item is an AdBean from mAdList, and its getXt() value is what Glide loads,
     * stretched by FIT_XY to fill the view.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            AdBean item = (AdBean)path;
            // No image loads when the banner passes a null context.
            if(context!=null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(item.getXt()).into(imageView);
            }
        }
    }
}
