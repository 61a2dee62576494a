/*
 * Presents installation tasks as three swipeable pages, one KdTaskFragment per status title in
 * CHANNELS, under a MagicIndicator tab strip bound to the ViewPager. initData has to run before
 * initView, because both adapters read their counts and items from mTitleList and mFragments.
 * Clicking a title moves the pager, and ViewPagerHelper reports the pager's scrolling back to the
 * indicator so the two stay in step.
 */
package org.linphone.activity.kd;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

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

import org.linphone.activity.kd.fragment.KdTaskFragment;
import org.linphone.base.BaseActivity;
import org.linphone.ui.magic.titles.ScaleTransitionPagerTitleView;

public class KdTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each title also serves as the type argument for its fragment, so this order fixes both the
     * tab labels and the page contents.
     */
    private final static String[] CHANNELS = new String[]{"派单中", "已完成", "失败"};
    /**
     * Arrays.asList gives a fixed-size view of CHANNELS; adding to it would throw.
     */
    private List<String> mTitleList = Arrays.asList(CHANNELS);
    private List<Fragment> mFragments = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("安装任务");
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // Fragments are appended in the same order as the titles, so page index and title index
        // match.
        addFragment(CHANNELS[0]);
        addFragment(CHANNELS[1]);
        addFragment(CHANNELS[2]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_task;
    }

    @Override
    public void initView() {
        mMagicIndicator = findViewById(R.id.activity_kd_task_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setText(mTitleList.get(index));
                if (index == 5){
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_color_red));
                }else {
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black_2));
                }
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorA));
                // Unselected titles shrink to 0.8 scale and grow back as their page is selected.
                simplePagerTitleView.setMinScale(0.8f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured index selects the matching page, because pages and titles
                        // share indexes.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(ContextCompat.getColor(context, R.color.colorA));
                // A radius of half the line height gives the indicator rounded ends.
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Adds a divider between neighbouring titles, inset 12dp from top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 12));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        mViewPager = findViewById(R.id.activity_kd_task_viewpager);
        // The adapter hands back the fragments built in initData rather than creating new ones per
        // position.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        // A limit of 5 is above the three pages, so every page stays alive once created.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(fragmentPagerAdapter);

        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

    private void addFragment(String type){
        // The second argument to newInstance is always an empty string here.
        KdTaskFragment fragment = KdTaskFragment.newInstance(type, "");
        mFragments.add(fragment);
    }
}
