/*
 * Home tab that shows a banner of AdBean ads as a RecyclerView header above a list of
 * HomeMenuBean2.MBean menu entries. initEvent first draws any cached HomeMenuBean2 from SPUtils,
 * then calls the SOAP method menu_v2 on a background thread through getRemoteInfo. A reply with
 * return code 500 is cached and, posted through mHandler, replaces menuList and mAdList and
 * restarts the banner. Pull-to-refresh and a LOGGED UpdateLoginEvent run the fetch again, and when
 * offline the cached data is redrawn instead. Banner autoplay follows onResume and onPause.
 */
package org.linphone.fragment.tab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.linphone.activity.LinphoneActivity;
import org.linphone.adapter.HomeAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.ApiMode;
import org.linphone.beans.HomeMenuBean2;
import org.linphone.beans.UserBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.event.UpdateInitSDKEvent;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.event.UpdateTabEvent;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.SPUtils;
import org.linphone.utils.ToastUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 首页
 */
public class HomeFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * SPUtils key under which menu_v2 stores its last successful reply and from which
     * showLocalData reads it.
     */
    public static final String HOME_MENU_DATA = "home_menu";

    private View mView;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private UserBean mUserBean;
    /**
     * One transport is built in initView and reused for every call; onDestroy disconnects its
     * connection.
     */
    private HttpTransportSE mTransport;
    private Banner mBanner;
    /**
     * Both lists are owned here and handed to the banner and adapter, so updates change them in
     * place.
     */
    private List<AdBean> mAdList = new ArrayList<>();
    private List<HomeMenuBean2.MBean> menuList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * posts from the worker thread in menu_v2 run there.
     */
    private Handler mHandler = new Handler();
    private View mHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_home, container, false);
        // The header is inflated without a parent and added to the adapter in initView; the banner
        // lives in this header, so it is looked up in mHeaderView.
        mHeaderView = inflater.inflate(R.layout.fragment_main_home_header_layout, null);
        // onDestroyView unregisters, so a recreated view registers again here; the isRegistered
        // check avoids registering twice when onCreate has just done so.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        initEvent();
        return mView;
    }

    private void initView() {
        mTransport = new HttpTransportSE(Globle.getApi(ApiMode.OA), Globle.TIMEOUT);
        mRefreshLayout = mView.findViewById(R.id.fragment_main_home_refresh_layout);
        // Ends the refresh spinner 36dp below the top, converted to pixels for the current
        // display.
        mRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        mRefreshLayout.setColorSchemeResources(R.color.colorA);
        mRefreshLayout.setOnRefreshListener(this);

        mBanner = mHeaderView.findViewById(R.id.fragment_main_home_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(3000);
        // Banner positions index directly into mAdList.
        mBanner.setOnBannerListener(position -> {
            AdBean adBean = mAdList.get(position);
            if (adBean != null) {
                Globle.onAdsImgClick(getActivity(), adBean);
            }
        });

        mRecyclerView = mView.findViewById(R.id.fragment_main_home_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new HomeAdapter(getActivity(), menuList);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setHeaderViewAsFlow(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * If a cached menu can be shown, the fetch runs with isRefresh false. The result then replaces
     * the lists and the cache, and the adapter and banner are redrawn.
     */
    private void initEvent() {
        if (getActivity() == null)
            return;
        // Without a local user, neither the cache nor the fetch is shown.
        mUserBean = Globle_Mode.getLocalUser(getActivity());
        if (mUserBean == null) {
            return;
        }
        if (showLocalData()) {
            menu_v2(mUserBean.getUsername(), false);
        } else {
            menu_v2(mUserBean.getUsername(), true);
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null)
            return;
        mUserBean = Globle_Mode.getLocalUser(getActivity());
        // Unlike initEvent, a refresh still fetches, using an empty username when no local user
        // exists.
        menu_v2(mUserBean == null ? "" : mUserBean.getUsername(), true);
    }

    private boolean showLocalData() {
        if (getActivity() == null)
            return false;
        HomeMenuBean2 data = SPUtils.getMenusList(getActivity(), HOME_MENU_DATA);
        // The cache counts only when both adv and menu are present; otherwise initEvent fetches
        // with isRefresh true.
        if (data == null || data.getAdv() == null || data.getMenu() == null) {
            return false;
        } else {
            mAdList.clear();
            mAdList.addAll(data.getAdv());
            mBanner.setImages(mAdList);
            mBanner.start();

            menuList.clear();
            menuList.addAll(data.getMenu());
            mAdapter.notifyDataSetChanged();
            return true;
        }
    }

    private void menu_v2(String username, boolean isRefresh) {
        if (getActivity() == null)
            return;
        if (NetUtils.isConnected(getActivity())) {
            new Thread(() -> {
                // The namespace here and the one getRemoteInfo uses to build the SOAP action must
                // match the service.
                SoapObject request = new SoapObject("http://LiTianVoip.com/", "menu_v2");
                request.addProperty("username", username);
                try {
                    String result = getRemoteInfo(request, "menu_v2");
                    if (!TextUtils.isEmpty(result)) {
                        HomeMenuBean2 menusListBean = new Gson().fromJson(result, HomeMenuBean2.class);
                        // Only return code 500 updates the screen and cache; any other code just
                        // stops the refresh spinner.
                        if (menusListBean.getRetun_code() == 500) {
                            Logger.v("menu_v2:" + result);

                            // The cache is written only while a LinphoneActivity instance exists,
                            // because it supplies the context.
                            if (LinphoneActivity.isInstanciated()) {
                                SPUtils.putMenuList(LinphoneActivity.instance(), HOME_MENU_DATA, menusListBean);
                            }

                            // List changes and view updates are posted to the handler's thread,
                            // since this code runs on the worker thread.
                            mHandler.post(() -> {
                                menuList.clear();
                                menuList.addAll(menusListBean.getMenu());
                                mAdList.clear();
                                mAdList.addAll(menusListBean.getAdv());
                                if (isRefresh)
                                    mRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                                mBanner.setImages(mAdList);
                                mBanner.start();
                            });
                        } else {
                            mHandler.post(() -> mRefreshLayout.setRefreshing(false));
                        }
                    } else {
                        mHandler.post(() -> {
                            mRefreshLayout.setRefreshing(false);
                            ToastUtils.showToast(LinphoneActivity.instance(), "获取数据为空，请重试");
                        });
                    }
                } catch (XmlPullParserException | IOException | ClassCastException e) {
                    mHandler.post(() -> {
                        mRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(LinphoneActivity.instance(), "数据解析失败，请重试");
                    });
                }
            }).start();
        } else {
            // Offline: prompt, stop the spinner and redraw whatever is cached.
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.setRefreshing(false);
            showLocalData();
        }
    }

    /**
     * Wraps the request in a SOAP 1.2 envelope, calls the service and returns the first property
     * of the response body as a string. A body that is not a SoapObject surfaces as the declared
     * ClassCastException.
     */
    public String getRemoteInfo(SoapObject request, String methodName)
            throws ClassCastException, IOException, XmlPullParserException {
        SoapSerializationEnvelope evelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        evelope.bodyOut = request;
        // dotNet is the ksoap2 switch for .NET-style services.
        evelope.dotNet = true;
        evelope.setOutputSoapObject(request);
        String soapAction = "http://LiTianVoip.com/" + methodName;
        mTransport.call(soapAction, evelope);
        SoapObject object = (SoapObject) evelope.bodyIn;
        String s = object.getProperty(0).toString();
        // ksoap2 prints an empty value as "anyType{}", so it is mapped to "" and menu_v2 treats it
        // as an empty reply.
        if ("anyType{}".equals(s))
            s = "";
        return s;
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the re-registration in onCreateView; onDestroy repeats the unregister inside
        // a try.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
            // Closes the transport's connection if one exists. Any exception is printed so that
            // super.onDestroy still runs.
            if (mTransport != null && mTransport.getServiceConnection() != null)
                mTransport.getServiceConnection().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent event) {
        // Only LOGGED is handled: it reloads the cache and menu for the newly logged-in user.
        switch (event.getState()) {
            case LOGGED:
                initEvent();
                break;
        }
    }

    /**
     * Subscribed, but the event causes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInitSDKEvent event) {

    }

    /**
     * Subscribed, but the event causes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTabEvent event) {

    }

    /**
     * Banner items are AdBean objects, so path is cast back to one and its getXt() image is loaded
     * through Glide and stretched with FIT_XY. Nothing is loaded when context is null.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {
                AdBean adBean = (AdBean) path;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(adBean.getXt()).into(imageView);
            }
        }
    }
}
