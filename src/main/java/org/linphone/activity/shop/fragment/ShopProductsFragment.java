/*
 * Shows one product type, given by the splx argument, as a two-column staggered grid, loaded page
 * by page through Globle_Shop.spxx_Lst. The first page is requested when the view is first built.
 * Pull-to-refresh resets the page counter to 1, and scrolling to the end advances it before asking
 * for the next page. The counter mIndex and the list goodsList are shared by the request
 * callbacks, the adapter and the click handler. A failed load-more rolls the counter back so the
 * same page is asked for again.
 */
package org.linphone.activity.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.shop.ShopGoodsDetailActivity;
import org.linphone.adapter.shop.HotGoodsAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopProductsFragment extends BaseFragmentV4 {
    private static final String ARG_PARAM1 = "splx";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the fragment arguments in onCreate, so it is null when the fragment was built
     * without arguments.
     */
    private String mSplx;
    private String mParam2;

    private View mView;
    private ImageView mImgNone;
    private AVLoadingIndicatorView mProbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HotGoodsAdapter mAdapter;

    /**
     * Sort order, sort field and mc filter go unchanged into every request, and nothing in this
     * class reassigns them, so each page is asked for sorted by "id", ascending, with an empty mc.
     */
    private boolean Asc = true;
    /**
     * The 1-based number of the last page requested; load-more raises it before the request and a
     * failure lowers it again.
     */
    private int mIndex = 1;
    private String sort = "id";
    private String mc = "";

    /**
     * The adapter is given this same list instance, so it must not be reassigned, and each change
     * needs notifyDataSetChanged to appear.
     */
    private List<HotGoodsBean> goodsList = new ArrayList<>();

    public ShopProductsFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the argument Bundle rather than fields so they survive the fragment being
     * recreated; onCreate reads them back.
     */
    public static ShopProductsFragment newInstance(String splx, String param2) {
        ShopProductsFragment fragment = new ShopProductsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, splx);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSplx = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance reuses it
        // without rebuilding the grid or reloading the first page.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shop_products, container, false);
            initView();
            initEvent();
        }
        return mView;
    }

    //  初始化视图
    private void initView() {
        // Setup needs the activity as context for the header and adapter, so nothing is wired
        // while the fragment is detached.
        if (getActivity() != null) {
            mImgNone = mView.findViewById(R.id.fragment_shop_products_img_none);
            mProbar = mView.findViewById(R.id.fragment_shop_products_probar);
            mProbar.show();

            mRefreshLayout = mView.findViewById(R.id.fragment_shop_products_refresh_layout);
            mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
            mRefreshLayout.setHeaderHeight(80);
            // Setting the counter to 1 first is what makes onSuccess clear the list instead of
            // appending the refreshed page.
            mRefreshLayout.setOnRefreshListener(refreshlayout -> {
                mIndex = 1;
                spxx_Lst("", 1, mSplx, mc, sort, Asc);
            });

            mRecyclerView = mView.findViewById(R.id.fragment_shop_products_rv);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mAdapter = new HotGoodsAdapter(getActivity(), goodsList);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                    // The position can index goodsList directly because the adapter shows exactly
                    // this list.
                    intent.putExtra("id", goodsList.get(position).getId());
                    startActivity(intent);
                }
            });

            mAdapter.setOnLoadMoreListener(() -> {
                // Pre-increment sends the new number, e.g. counter 2 becomes 3 and page 3 is
                // requested; onError brings it back to 2 if that fails.
                spxx_Lst("", ++mIndex, mSplx, mc, sort, Asc);
            }, mRecyclerView);
        }
    }

    //  初始化事件
    private void initEvent() {
        // On first creation mIndex is still 1, so this loads page one.
        spxx_Lst("", mIndex, mSplx, mc, sort, Asc);
    }

    //  根据商品类型获取商品
    private void spxx_Lst(String key, int pageIndex, String splx, String mc, String bfsort, boolean asc) {
        // Results and toasts need a live activity, so no request is made while detached.
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                // Page and order travel as strings, e.g. page 2 ascending is sent as "2" and
                // "true".
                Globle_Shop.spxx_Lst(getActivity(), key, String.valueOf(pageIndex), splx, mc, bfsort, String.valueOf(asc), new NormalDataCallbackListener<List<HotGoodsBean>>() {
                    @Override
                    public void onSuccess(String msg, List<HotGoodsBean> data) {
                        if (getActivity() != null) {
                            // The list is cleared only while the page counter is 1 (first load or
                            // pull-to-refresh), so later pages are appended to what is already
                            // shown.
                            // The callback may arrive off the main thread, so all view updates are
                            // posted to the UI thread.
                            getActivity().runOnUiThread(() -> {
                                if (mIndex == 1) goodsList.clear();
                                goodsList.addAll(data);
                                mProbar.hide();
                                mRefreshLayout.finishRefresh(true);
                                mAdapter.notifyDataSetChanged();
                                // A non-empty page ends the load-more spinner and turns load-more
                                // off when the items don't fill the screen; an empty page means
                                // there is nothing more, so load-more is ended.
                                if (data.size() > 0) {
                                    mAdapter.loadMoreComplete();
                                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                                // The empty image depends on the whole list, not on this page, so
                                // an empty later page still leaves earlier items shown.
                                if (goodsList.size() > 0) {
                                    mImgNone.setVisibility(View.GONE);
                                } else {
                                    mImgNone.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mProbar.hide();
                                mRefreshLayout.finishRefresh(false);
                                // Only load-more pages roll back, and only while the counter still
                                // equals that page, so a refresh that reset it to 1 meanwhile is
                                // not undone; e.g. a failed page 3 sets the counter from 3 to 2
                                // and the next scroll asks for page 3 again.
                                if (pageIndex > 1) {
                                    if (mIndex == pageIndex) mIndex--;
                                    mAdapter.loadMoreFail();
                                }
                                ToastUtils.showToast(getActivity(), msg);
                            });
                        }
                    }
                });
            } else {
                // When offline, no request is sent; the loading state is ended and a toast is shown.
                mProbar.hide();
                mRefreshLayout.finishRefresh(false);
                // Same rollback as in onError, so an offline scroll does not skip a page.
                if (pageIndex > 1) {
                    if (mIndex == pageIndex) mIndex--;
                    mAdapter.loadMoreFail();
                }
                ToastUtils.showNetBreakToast(getActivity());
            }
        }
    }
}
