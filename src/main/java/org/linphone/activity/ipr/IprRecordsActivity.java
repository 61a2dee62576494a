/*
 * Shows a strip of tabs above a ViewPager that pages between three IprRecordsFragment instances,
 * one per title in CHANNELS. initData has to build the fragment list before initView, because the
 * pager adapter reads mFragments. The MagicIndicator is bound to the ViewPager, so swiping a page
 * moves the tab highlight and tapping a tab changes the page. The fragment interaction callback is
 * accepted but ignored.
 */
package org.linphone.activity.ipr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.linphone.base.BaseActivity;
import org.linphone.fragment.ipr.IprRecordsFragment;
import org.linphone.ui.magic.titles.ScaleTransitionPagerTitleView;

public class IprRecordsActivity extends BaseActivity implements IprRecordsFragment.OnFragmentInteractionListener {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab labels. Their order must match the order of the addFragment calls in initData, because
     * tab index i selects page i.
     */
    private static final String[] CHANNELS = new String[]{"进入记录", "离开记录", "开闸记录"};
    private List<String> mTitleList = Arrays.asList(CHANNELS);

    /**
     * Filled once by initData and then served by the pager adapter by position, so its size gives
     * the page count.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("查看记录");
        // Order matters: setAdapter in initView asks for getCount and items at once, so the
        // fragments must already be in mFragments.
        initData();
        initView();
        initEvent();
    }

    /**
     * Each call adds one page, making three in total to match the three titles. The key passed in
     * is the first argument to IprRecordsFragment.newInstance.
     */
    private void initData() {
        addFragment("进入");
        addFragment("离开");
        addFragment("开闸");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipr_records;
    }

    @Override
    public void initView() {
        mMagicIndicator = findViewById(R.id.activity_ipr_records_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the tabs keep their own widths and do not stretch to fill the
        // indicator.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setText(mTitleList.get(index));
                title.setNormalColor(ContextCompat.getColor(context, R.color.black_2));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.colorA));
                title.setMinScale(0.8f);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured by the listener, so each tab jumps
                        // to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorA));
                // A radius of half the line height gives the underline fully rounded ends.
                indicator.setRoundRadius(indicator.getLineHeight()/2);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // getTitleContainer is read here to put a divider drawable between the tabs, inset by
        // 12dp.
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this,12));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        mViewPager = findViewById(R.id.activity_ipr_records_viewpager);
        // Allowing as many offscreen pages as there are titles keeps all three fragments alive
        // instead of letting far pages be destroyed.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(adapter);
        // Links page scroll and selection events to the indicator so the two stay in step.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onFragmentInteraction(int clzId) {

    }

    private void addFragment(String key) {
        // The second newInstance argument is always an empty string here.
        IprRecordsFragment iprRecordsFragment = IprRecordsFragment.newInstance(key, "");
        mFragments.add(iprRecordsFragment);
    }
}
