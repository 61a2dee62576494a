/*
 * Builds the shop home page: a banner of ads shown as the list header above a two-column staggered
 * grid of hot goods. Both are loaded when the view is created and again on pull-to-refresh.
 * spxx_hot and AdvList each go ahead only while the fragment has an activity and the network is
 * up, call Globle_Shop, and post results to the UI thread. Hot goods always replace mGoodList,
 * while ads replace mAdList only when the reply is non-empty. Tapping a goods item, or a banner ad
 * of type "sp", opens the goods detail screen with that item's id.
 */
package org.linphone.activity.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.shop.ShopGoodsDetailActivity;
import org.linphone.adapter.shop.HotGoodsAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.NiceImageLoader;
import org.linphone.ui.niv.NiceImageView;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class HomeFragment extends BaseFragmentV4 {

    private View mView, mHeaderView;
    private SwipeRefreshLayout mRefreshLayout; // 刷新页面
    private RecyclerView mRecyclerView;
    // banner
    private Banner mBanner;
    // 数据
    private List<ImgsBean> mAdList = new ArrayList<>();
    /**
     * List given to the grid adapter, refilled in place by spxx_hot.
     */
    private List<HotGoodsBean> mGoodList = new ArrayList<>();
    private HotGoodsAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_home, container, false);
        initView();
        initEvent();
        return mView;
    }


    private void initView() {
        // banner
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_home_header_view, null);
        mBanner = mHeaderView.findViewById(R.id.fragment_shop_home_banner);
        mBanner.setBannerStyle(2);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(position -> { // 点击事件
            // Only ads of type "sp" react to a tap; other types do nothing.
            switch (mAdList.get(position).getPictype()) {
                case "sp": // 商品详情
                    Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                    intent.putExtra("id", mAdList.get(position).getId());
                    startActivity(intent);
                    break;
            }
        });

        mRefreshLayout = mView.findViewById(R.id.fragment_shop_home_refresh_layout);
        // The refresh spinner moves from offset 0 down to 24dp, converted to pixels with the
        // display metrics.
        mRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.setColorSchemeResources(R.color.orange_dark); // 指定下拉刷新时颜色
        // Reloads both lists. Only spxx_hot ends the refreshing state; AdvList never calls
        // setRefreshing.
        mRefreshLayout.setOnRefreshListener(() -> {
            spxx_hot("");
            AdvList();
        });
        // ==recycler view==
        mRecyclerView = mView.findViewById(R.id.fragment_shop_home_recycler_view);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HotGoodsAdapter(getActivity(), mGoodList);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setHeaderViewAsFlow(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
            intent.putExtra("id", mGoodList.get(position).getId());
            startActivity(intent);
        });
    }

    private void initEvent() {
        // 加载数据
        spxx_hot("");
        AdvList();
    }

    /**
     * 加载热门商品
     *
     * @param id
     */
    private void spxx_hot(String id) {
        // Nothing runs while the fragment has no activity. The callbacks check again because the
        // fragment can be detached before the reply arrives.
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                Globle_Shop.spxx_hot(getActivity(), id, new NormalDataCallbackListener<List<HotGoodsBean>>() {
                    @Override
                    public void onSuccess(String data, List<HotGoodsBean> list) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each successful load replaces the whole grid, even when the
                                    // returned list is empty.
                                    mGoodList.clear();
                                    mGoodList.addAll(list);
                                    mRefreshLayout.setRefreshing(false);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.setRefreshing(false);
                                    ToastUtils.showToast(getActivity(), error);
                                }
                            });
                        }
                    }
                });
            } else {
                // Offline, the spinner is stopped at once because no reply will arrive to stop it.
                mRefreshLayout.setRefreshing(false);
                ToastUtils.showNetBreakToast(getActivity());
            }
        }
    }

    /**
     * 加载 广告列表
     */
    private void AdvList() {
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                Globle_Shop.AdvList(getActivity(), new NormalDataCallbackListener<List<ImgsBean>>() {
                    @Override
                    public void onSuccess(String data, List<ImgsBean> list) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // An empty ad list leaves the banner and its data as they were,
                                // keeping any images from an earlier load.
                                if (list.size() > 0) {
                                    mAdList.clear();
                                    mAdList.addAll(list);
                                    mBanner.setImages(mAdList);
                                    mBanner.start();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getActivity(), error);
                                }
                            });
                        }
                    }
                });
            } else {
                // Offline, only a toast is shown and the banner keeps its current images.
                ToastUtils.showNetBreakToast(getActivity());
            }
        }
    }


    /**
     * 加载图片
     */
    private class GlideImageLoader extends NiceImageLoader {
        /**
         * Each banner image is drawn stretched to fit, with 4dp side padding and 8dp rounded
         * corners, converted to pixels through dp2px.
         */
        @Override
        public void displayImage(Context context, Object path, NiceImageView imageView) {
            // Skipped while detached, since dp2px needs the activity.
            if (getActivity() != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int padding = DimenUtils.dp2px(getActivity(), 4);
                imageView.setPadding(padding, 0, padding, 0);
                imageView.setCornerRadius(DimenUtils.dp2px(getActivity(), 8));
                // path is one of the ImgsBean elements passed to setImages from mAdList, and its
                // image is loaded with Glide.
                ImgsBean mImgBean = (ImgsBean) path;
                Glide.with(context).load(mImgBean.getImg()).into(imageView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the fragment is resumed. The null check skips it if the banner
        // has not been looked up yet.
        if (mBanner != null) mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) mBanner.stopAutoPlay();
    }

}
