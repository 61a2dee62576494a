/*
 * Shows the property home screen: an ad banner, entry tiles to other listing screens, and a paged
 * list loaded through Globle_Fcw.czcssy. Pull-to-refresh restarts at page 1, which replaces both
 * the ad list and the listing list; load-more only appends listings. On start the locally stored
 * city is shown on the city button. If none is stored, a dialog offers CityList_Activity, and its
 * reply is shown on the button. Opening a listing, the xf tile and the manage button each require
 * Globle_Mode.isLogin to pass.
 */
package org.linphone.activity.fcw_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.fcw.FcwManageActivity;
import org.linphone.adapter.fcw_v2.FcwV2PyAdapter;
import org.linphone.base.BaseActivity2;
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
import org.linphone.utils.LtBaseUtils;

/**
 * 房产首页 Activity
 */
public class FcwV2HomeActivity extends BaseActivity2 implements View.OnClickListener, OnRefreshListener {
    /**
     * Request code used to recognise the city picker's reply in onActivityResult.
     */
    public static final int REQUEST_FCW_CITY = 2321;

    private LinearLayout mLayoutResold;
    private LinearLayout mLayoutRent;
    private LinearLayout mLayoutQzqg;
    private LinearLayout mLayoutXf;
    private TextView mBtnCity;
    private TextView mBtnSearch;
    private TextView mBtnManage;
    private Banner mBanner;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Banner data; only page 1 responses replace it, and banner click positions index into it.
     */
    private List<AdBean> mAdList = new ArrayList<>();
    private List<FcwV2DetailBean> mList = new ArrayList<>();
    private FcwV2PyAdapter mAdapter;

    /**
     * 页码
     */
    private int mNum = 1;

    /**
     * Loaded in onCreate and updated by displayCity; an empty value makes initEvent show the city
     * dialog.
     */
    private String mCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCity = Globle_Fcw.getLocalCityStrs(getApplicationContext());

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_home;
    }

    @Override
    public void initView() {

        mLayoutResold = findViewById(R.id.main_fm_home_ershoufang);
        mLayoutResold.setOnClickListener(this);
        mLayoutRent = findViewById(R.id.main_fm_home_zhufang);
        mLayoutRent.setOnClickListener(this);
        mLayoutQzqg = findViewById(R.id.main_fm_home_qzqg);
        mLayoutQzqg.setOnClickListener(this);
        mLayoutXf = findViewById(R.id.main_fm_home_xf);
        mLayoutXf.setOnClickListener(this);
        mBtnCity = findViewById(R.id.main_fm_home_city_txt);
        mBtnCity.setOnClickListener(this);
        mBtnSearch = findViewById(R.id.main_fm_home_search);
        mBtnSearch.setOnClickListener(this);
        mBtnManage = findViewById(R.id.main_fm_home_manage);
        mBtnManage.setOnClickListener(this);

        mBanner = findViewById(R.id.fragment_fcw_home_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(4000);
        // position indexes mAdList, the same list object that showAdBanner hands to the banner.
        mBanner.setOnBannerListener(position -> {
            AdBean adsBean = mAdList.get(position);
            if (adsBean != null) {
                //广告跳转
                Globle.onAdsImgClick(FcwV2HomeActivity.this, adsBean);
            }
        });

        mRefreshLayout = findViewById(R.id.fragment_fcw_home_refresh_layout);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        //设置 Header 高度
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.fragment_fcw_home_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FcwV2PyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen opens only when isLogin returns true.
            if (Globle_Mode.isLogin(FcwV2HomeActivity.this, true)) {
                Intent intent = new Intent(FcwV2HomeActivity.this, FcwV2DetailActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
        // The page is bumped before the request; czcssy rolls it back on failure.
        mAdapter.setOnLoadMoreListener(() -> {
            mNum++;
            czcssy(mNum);
        }, mRecyclerView);

    }

    @Override
    public void initEvent() {

        if (TextUtils.isEmpty(mCity)) {//跳到城市列表
            new MaterialDialog.Builder(this)
                    .title("城市")
                    .content("请选择所在城市")
                    .negativeText("取消")
                    .positiveText("选择")
                    .onPositive((dialog, which) ->
                            startActivityForResult(new Intent(FcwV2HomeActivity.this, CityList_Activity.class), REQUEST_FCW_CITY))
                    .show();
        } else {
            displayCity(mCity);
        }

        // autoRefresh fires onRefresh, which loads page 1; this happens whether or not the city
        // dialog was shown.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_fm_home_ershoufang:
                // Both this tile and the next open FcwV2PyActivity with a ParamBean whose lx
                // matches the czcs extra; the two differ only in that value.
                intent = new Intent(this, FcwV2PyActivity.class);
                ParamBean param = new ParamBean();
                param.setLx("出售");
                intent.putExtra("param", param);
                intent.putExtra("czcs", "出售");
                startActivity(intent);
                break;
            case R.id.main_fm_home_zhufang:
                intent = new Intent(this, FcwV2PyActivity.class);
                param = new ParamBean();
                param.setLx("出租");
                intent.putExtra("param", param);
                intent.putExtra("czcs", "出租");
                startActivity(intent);
                break;
            case R.id.main_fm_home_qzqg:
                startActivity(new Intent(this, QzqgListActivity.class));
                break;
            case R.id.main_fm_home_xf:
                // Returns without navigating when the login check fails; this tile and the manage
                // button lead to the same screen.
                if (!Globle_Mode.isLogin(this, true)) {
                    return;
                }
                startActivity(new Intent(this, FcwManageActivity.class));
                break;
            case R.id.main_fm_home_search:
                startActivity(new Intent(this, FcwV2SearchActivity.class));
                break;
            case R.id.main_fm_home_manage:

                if (!Globle_Mode.isLogin(this, true)) {
                    return;
                }
                startActivity(new Intent(this, FcwManageActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every refresh restarts paging at page 1.
        mNum = 1;
        czcssy(mNum);
    }

    private void czcssy(final int num) {
        if (NetworkUtils.isConnected()) {
            Globle_Fcw.czcssy(getApplicationContext(), String.valueOf(num), new NormalDataCallbackListener<FcwHomeBean>() {
                @Override
                public void onSuccess(String msg, final FcwHomeBean data) {
                    runOnUiThread(() -> {
                        // Only page 1 replaces the ads and clears the listings; later pages append
                        // listings and keep the current ads.
                        if (num == 1) {
                            mAdList.clear();
                            mAdList.addAll(data.getGg());

                            mList.clear();
                        }
                        mList.addAll(data.getCzcs());

                        // finishRefresh and showAdBanner run on every success, including load-more
                        // pages, so the banner restarts with the current mAdList each time.
                        mRefreshLayout.finishRefresh(true);
                        showAdBanner();
                        // An empty page ends load-more; for example, page 4 returning no rows
                        // calls loadMoreEnd.
                        showNewList(data.getCzcs().size() == 0);
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(() -> {
                        // A failed later page rolls back; for example, a failed page 3 leaves mNum
                        // at 2 and loadMoreFail allows a retry. For page 1, only showErrorToast
                        // runs, which also ends the refresh as failed.
                        if (num > 1) {
                            mNum = num - 1;
                            mAdapter.loadMoreFail();
                        }
                        showErrorToast(msg);
                    });
                }
            });
        } else {
            // When offline, the refresh ends as failed and no request is sent.
            mRefreshLayout.finishRefresh(false);
            if (num > 1) {
                mNum = num - 1;
                mAdapter.loadMoreFail();
            }
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void showErrorToast(String errorMsg) {
        mRefreshLayout.finishRefresh(false);
        LtBaseUtils.showErrorPrompt(errorMsg);
    }

    private void showNewList(boolean haveNoMore) {
        mAdapter.notifyDataSetChanged();

        if (haveNoMore) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {

                // Each banner item is an AdBean from mAdList, so path is cast back and its getXt
                // value is loaded with Glide.
                AdBean adsBean = (AdBean) path;

                // FIT_XY stretches the image to fill the banner regardless of its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(context)
                        .load(adsBean.getXt())
                        .into(imageView);
            }
        }
    }

    private void showAdBanner() {

        mBanner.setImages(mAdList);
        mBanner.start();
    }

    public void displayCity(String cityStrs) {
        // The text is also stored in mCity, so the field matches what the button shows.
        mBtnCity.setText(cityStrs);

        mCity = cityStrs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city picker's reply with result code 1 is handled; any other result leaves the
        // city unchanged.
        if (requestCode == REQUEST_FCW_CITY && resultCode == 1) {
            String city = data.getStringExtra("City");
            // Appends 市 when it is missing, so a picked "X" and "X市" both display as "X市".
            if (!city.endsWith("市")) {
                city = city + "市";
            }

            displayCity(city);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
