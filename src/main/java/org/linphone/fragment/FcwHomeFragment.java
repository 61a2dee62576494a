/*
 * Runs the property home screen: a city button, search and manage buttons, four category
 * shortcuts, an ad banner and a paged listing list with pull-to-refresh and load-more.
 * Pull-to-refresh and load-more both call czcssy, which asks Globle_Fcw.czcssy for one page and
 * fills mAdList and mList in its callback. The callback then posts to MyHandler, which either
 * updates the banner and adapter or shows an error. mNum is the page counter shared by refresh,
 * load-more and the error path. onCreateView must build the handler before initEvent, because
 * initEvent starts an automatic refresh whose callback posts to it.
 */
package org.linphone.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

import org.linphone.activity.fcw.FcwManageActivity;
import org.linphone.activity.fcw_v2.FcwV2DetailActivity;
import org.linphone.activity.fcw_v2.FcwV2PyActivity;
import org.linphone.activity.fcw_v2.FcwV2SearchActivity;
import org.linphone.activity.fcw_v2.QzqgListActivity;
import org.linphone.adapter.fcw_v2.FcwV2PyAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.fcw_v2.FcwHomeBean;
import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.beans.fcw_v2.ParamBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.ui.city.CityList_Activity;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/************************************************************
 * Name:         FcwHomeFragment
 * Description:  房产首页
 ************************************************************/
public class FcwHomeFragment extends BaseFragmentV4 implements OnRefreshListener, View.OnClickListener
{
    /**
     * Request code for the city list started from the city prompt; onActivityResult only reacts to
     * results carrying it.
     */
    public static final int REQUEST_FCW_CITY=2321;

    //城市、搜索、管理按钮
    private TextView mBtnCity, mBtnSearch,mBtnManage;
    /**
     * Starts as the locally saved city and is replaced through displayCity whenever a city is
     * shown.
     */
    private String mCity;

    //视图
    private View mView;

    //广告
    private Banner mBanner;

    //4个功能按钮
    private LinearLayout mLayoutResold, mLayoutRent;
    private LinearLayout mLayoutQzqg, mLayoutXf;

    //数据
    private List<AdBean> mAdList = new ArrayList<>();//广告横幅列表数据

    //RecyclerView，下拉刷新
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private FcwV2PyAdapter mAdapter;
    /**
     * Backing list handed to mAdapter, so the adapter sees every change made here. Page 1 clears
     * it, later pages append to it, and item clicks index into it by adapter position.
     */
    private List<FcwV2DetailBean> mList = new ArrayList<>();

    /**
     * One-based page number. Refresh sets it to 1, and load-more increments it before requesting.
     * If a later page fails, showErrorToast steps it back, so a failed page 3 leaves 2 and the
     * next load-more asks for 3 again.
     */
    private int mNum =1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_fcw_home, container, false);

        mCity = Globle_Fcw.getLocalCityStrs(getActivity());

        // Made here on the thread running onCreateView, so its messages are handled on that
        // thread's looper.
        mHandler = new MyHandler(this);

        initView();
        initEvent();

        return mView;
    }

    private Handler mHandler;

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive. what 0 carries an error string and what 1 carries a Boolean last-page flag.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<FcwHomeFragment> mReference;
        private MyHandler(FcwHomeFragment context)
        {
            this.mReference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg)
        {
            FcwHomeFragment mFragment = mReference.get();
            // Drops the message once the fragment is detached or has no view, since both show
            // paths touch views.
            if (mFragment == null || !mFragment.isAdded() || mFragment.getView() == null) return;
            switch (msg.what)
            {
                case 0:
                    mFragment.showErrorToast((String) msg.obj);
                    break;
                case 1:
                    mFragment.showAdBanner();
                    // The banner is reset on every successful page, including later pages whose ad
                    // list was left unchanged.
                    mFragment.showNewList((Boolean) msg.obj);
                    break;
            }
        }
    }

    private void initView()
    {
        //四个按钮
        mLayoutResold = mView.findViewById(R.id.main_fm_home_ershoufang);
        mLayoutResold.setOnClickListener(this);
        mLayoutRent = mView.findViewById(R.id.main_fm_home_zhufang);
        mLayoutRent.setOnClickListener(this);
        mLayoutQzqg = mView.findViewById(R.id.main_fm_home_qzqg);
        mLayoutQzqg.setOnClickListener(this);
        mLayoutXf = mView.findViewById(R.id.main_fm_home_xf);
        mLayoutXf.setOnClickListener(this);

        //顶部三个按钮
        mBtnCity = mView.findViewById(R.id.main_fm_home_city_txt);
        mBtnCity.setOnClickListener(this);
        mBtnSearch = mView.findViewById(R.id.main_fm_home_search);
        mBtnSearch.setOnClickListener(this);
        mBtnManage = mView.findViewById(R.id.main_fm_home_manage);
        mBtnManage.setOnClickListener(this);

        //广告横幅
        mBanner = mView.findViewById(R.id.fragment_fcw_home_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        // Slides advance every 4000 ms.
        mBanner.setDelayTime(4000);

        mBanner.setOnBannerListener(position ->
        {
            // The position indexes mAdList, the same list showAdBanner hands to the banner, so
            // click positions match the images shown.
            AdBean bean=mAdList.get(position);
            if(bean!=null){
                Globle.onAdsImgClick(getActivity(),bean);
            }
        });


        //RecyclerView，下拉刷新
        mRefreshLayout = mView.findViewById(R.id.fragment_fcw_home_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80f);
        mRefreshLayout.setOnRefreshListener(this);

        //RecyclerView
        mRecyclerView = mView.findViewById(R.id.fragment_fcw_home_recycler);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new FcwV2PyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        //响应item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                if (Globle_Mode.isLogin(getActivity(),true))
                {
                    Intent intent =new Intent(getActivity(), FcwV2DetailActivity.class);
                    // Passes the tapped listing's id under "id" to the detail screen.
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        //上拉加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Incremented before the request; showErrorToast rolls it back if this page fails.
                mNum++;
                czcssy(mNum);
            }
        },mRecyclerView);



    }

    private void initEvent()
    {
        // With no saved city, the dialog offers the city list. The pick comes back through
        // onActivityResult under REQUEST_FCW_CITY.
        if (TextUtils.isEmpty(mCity))
        {
            //没有本地保存的城市，提示选择
            new MaterialDialog.Builder(getActivity())
                    .title("城市")
                    .content("请选择所在城市")
                    .negativeText("取消")
                    .positiveText("选择")
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            startActivityForResult(new Intent(getActivity(), CityList_Activity.class),REQUEST_FCW_CITY);
                        }
                    })
                    .show();
        } else
        {
            //已有本地保存的城市
            displayCity(mCity);
        }

        //自动刷新
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //第二手房
            case R.id.main_fm_home_ershoufang:
                Intent cszk=new Intent(getActivity(), FcwV2PyActivity.class);
                // The sale and rent shortcuts open the same list screen and differ only in the
                // value set both as the ParamBean lx and as the "czcs" extra.
                ParamBean bean=new ParamBean();
                bean.setLx("出售");
                cszk.putExtra("param",bean);
                cszk.putExtra("czcs","出售");
                startActivity(cszk);
                break;
            //租赁
            case R.id.main_fm_home_zhufang:
                Intent cszk2=new Intent(getActivity(), FcwV2PyActivity.class);
                ParamBean bean2=new ParamBean();
                bean2.setLx("出租");
                cszk2.putExtra("param",bean2);
                cszk2.putExtra("czcs","出租");
                startActivity(cszk2);
                break;
            //求租求购
            case R.id.main_fm_home_qzqg:
                startActivity(new Intent(getActivity(), QzqgListActivity.class));
                break;
            case R.id.main_fm_home_manage:
                // Leaves without navigating unless the login check passes.
                if(!Globle_Mode.isLogin(getActivity(),true)){return;}
                startActivity(new Intent(getActivity(), FcwManageActivity.class));
                break;

            case R.id.main_fm_home_xf:
                if(!Globle_Mode.isLogin(getActivity(),true)){return;}
                startActivity(new Intent(getActivity(), FcwManageActivity.class));
                break;

            //搜索
            case R.id.main_fm_home_search:
                startActivity(new Intent(getActivity(), FcwV2SearchActivity.class));
                break;
        }
    }


    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        // Resetting to 1 makes the callback clear both lists before adding the new page.
        mNum=1;
        czcssy(mNum);
    }


    /**
     * Fetches page num and reports the outcome through mHandler. It does nothing without a host
     * activity, and when offline it only ends the refresh as failed and shows the network toast.
     */
    private void czcssy(final int num)
    {
        if (getActivity() == null) return;

        if (NetUtils.isConnected(getActivity()))
        {
            // The page number is sent as a decimal string, e.g. 3 becomes "3".
            Globle_Fcw.czcssy(getActivity(), num+"",new NormalDataCallbackListener<FcwHomeBean>() {
                @Override
                public void onSuccess(String message, final FcwHomeBean entity) {
                    //第一页时重置广告列表和房源列表
                    if(num==1){
                        mAdList.clear();
                        mAdList.addAll(entity.getGg());
                        mList.clear();
                    }
                    mList.addAll(entity.getCzcs());
                    //isLastPage: 是否最后一页
                    Message msg = new Message();
                    msg.what = 1;
                    // An empty page marks the end: if page 4 returns 0 items the flag is true, and
                    // showNewList calls loadMoreEnd instead of loadMoreComplete.
                    msg.obj = entity.getCzcs().size()==0;
                    mHandler.sendMessage(msg);
                }
                @Override
                public void onError(String errMsg) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = errMsg;
                    mHandler.sendMessage(msg);
                }
            });


        } else
        {
            mRefreshLayout.finishRefresh(false);
            ToastUtils.showNetBreakToast(getActivity());
        }
    }

    private void showErrorToast(String errMsg)
    {
        mRefreshLayout.finishRefresh(false);
        // Only load-more pages, where mNum > 1, are rolled back and marked as failed. A failed
        // page 1 just stops the refresh spinner.
        if (mNum > 1)
        {
            // The failed page can be requested again on the next load-more.
            mNum--;
            mAdapter.loadMoreFail();
        }
        ToastUtils.showToast(getActivity(), errMsg);
    }

    private void showNewList(boolean isLastPage)
    {
        //更新和显示房源列表
        mRefreshLayout.finishRefresh(true);
        // A full data-set refresh covers both cases, appending to mList and clearing it on page 1.
        mAdapter.notifyDataSetChanged();
        if (isLastPage)
        {
            mAdapter.loadMoreEnd();
        } else
        {
            mAdapter.loadMoreComplete();
        }
    }

    private void showAdBanner()
    {
        //刷新广告列表
        mBanner.setImages(mAdList);
        mBanner.start();
    }

    /**
     * 展示当前选择的城市
     *
     * @param city 城市
     */
    public void displayCity(String city)
    {
        //显示城市
        mBtnCity.setText(city);

        mCity = city;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 for the city request is handled. The name comes from the "City" extra
        // and gets the 市 suffix if missing, so "北京" is shown as "北京市".
        if (requestCode == REQUEST_FCW_CITY && resultCode == 1) {
            String city = data.getStringExtra("City");
            if(!city.endsWith("市")){
                city = city+"市";
            }
            displayCity(city);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Banner items are AdBean entries from mAdList. Each image is loaded with Glide from getXt()
     * and stretched with FIT_XY to fill the view.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {
                AdBean bean=(AdBean)path;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(bean.getXt()).into(imageView);
            }
        }
    }

}
