/*
 * Builds the shop's tabbed main page. TabList fetches categories from Globle_Shop.TabList, and on
 * success initTab creates a fixed "推荐" tab backed by HomeFragment followed by one
 * ShopProductsFragment per returned item. A scrolling MagicIndicator title bar is bound to a
 * ViewPager over these pages. While the request runs a loading indicator shows; when offline or on
 * error a retry layout appears, and clicking it repeats the request. The root view is cached in
 * mView, so later onCreateView calls reuse the tabs already built.
 */
package org.linphone.activity.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.magic.titles.ScaleTransitionPagerTitleView;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class ShopMainFragment extends BaseFragmentV4 {

    private View mView;

    //控件
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private AVLoadingIndicatorView mLoadingView;
    private FrameLayout mLayoutRetry;

    //数据
    private List<String> mTabTitleList = new ArrayList<>();
    /**
     * Parallel to mTabTitleList: index i here is the page for title i there, and both adapters
     * read them by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, finds the views and requests tabs; later calls return the
        // cached view with its pager already set up.
        if(mView==null){
            mView = inflater.inflate(R.layout.fragment_shop_main,container,false);
            initView();
            initEvent();
        }
        return mView;
    }

    private void initView(){
        mMagicIndicator = mView.findViewById(R.id.fragment_shop_main_indicator);
        mViewPager = mView.findViewById(R.id.fragment_shop_main_viewpager);
        mLoadingView = mView.findViewById(R.id.fragment_shop_main_probar);
        mLayoutRetry = mView.findViewById(R.id.fragment_shop_main_layout_retry);
        // The retry layout is shown only after an offline or failed attempt; clicking it runs the
        // whole request again.
        mLayoutRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabList();
            }
        });
    }

    private void initEvent(){
        TabList();
    }


    //初始化Tab
    private void initTab(final List<NormalValueBean> beanList){
        // Builds nothing if the fragment has lost its activity by the time the result arrives.
        if(getActivity()==null)return;

        // The "推荐" tab is always index 0, so server tabs start at index 1. For example, a server
        // list [A, B] gives titles [推荐, A, B] and three fragments.
        mTabTitleList.add("推荐");
        mFragments.add(new HomeFragment());
        for(NormalValueBean bean : beanList){
            mTabTitleList.add(bean.getText());
            // Each category page receives the bean's val as its first argument and an empty string
            // as its second.
            mFragments.add(ShopProductsFragment.newInstance(bean.getVal(),""));
        }

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, titles keep their own widths and the bar scrolls sideways instead
        // of sharing the width evenly; pivot scroll keeps the selected title in view.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setRightPadding(DimenUtils.dp2px(getActivity(),16));
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The clicked title selects the page with the same index, which works only while
                // the two lists stay parallel.
                colorTransitionPagerTitleView.setText(mTabTitleList.get(index));
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.orange_dark));
                // Unselected titles shrink to 80% and grow back to full size as the pager scrolls
                // onto their page.
                colorTransitionPagerTitleView.setMinScale(0.8f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at a fixed width instead of stretching it to
                // the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(ContextCompat.getColor(context, R.color.orange_dark));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        // The child fragment manager is used because the pages live inside this fragment.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so once created every tab's fragment stays
        // alive instead of being destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Forwards the pager's scroll and selection to the indicator so the title bar follows
        // swipes.
        ViewPagerHelper.bind(mMagicIndicator,mViewPager);
    }

    //获取标签
    private void TabList(){
        if(getActivity()==null)return;
        // When offline, no request is made: the loader is hidden, the retry layout shown and a
        // prompt raised.
        if(NetUtils.isConnected(getActivity()) ==false){
            mLoadingView.hide();
            mLayoutRetry.setVisibility(View.VISIBLE);
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        // The loader is shown and retry hidden before the request; both callbacks hide the loader
        // again.
        mLoadingView.smoothToShow();
        mLayoutRetry.setVisibility(View.GONE);
        Globle_Shop.TabList(getActivity(), new NormalDataCallbackListener<List<NormalValueBean>>() {
            @Override
            public void onSuccess(String msg, final List<NormalValueBean> data) {
                // The callback may run off the main thread, so the UI work is posted with
                // runOnUiThread; the result is dropped if the fragment has lost its activity.
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.hide();
                            mLayoutRetry.setVisibility(View.GONE);
                            initTab(data);
                        }
                    });
                }
            }

            @Override
            public void onError(final String error) {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On error the retry layout comes back, so the user can start the
                            // request again.
                            mLoadingView.hide();
                            mLayoutRetry.setVisibility(View.VISIBLE);
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            }

        });

    }

}
