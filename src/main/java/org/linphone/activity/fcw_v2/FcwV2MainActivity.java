/*
 * Builds the housing home screen: a collapsing app bar whose search strip changes colour as it
 * scrolls, a tab indicator, and a view pager of fragments. Titles and fragments are added in pairs
 * in initView, so tab index i maps to fragment i. ViewPagerHelper keeps the indicator in step with
 * pager scrolling, and clicking a tab moves the pager. Clicking the py button starts
 * FcwV2PyActivity.
 */
package org.linphone.activity.fcw_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;
import com.google.android.material.appbar.AppBarLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.linphone.fragment.fcw_v2.AllInfoFragment;
import org.linphone.fragment.fcw_v2.NewHouseInfoFragment;
import org.linphone.utils.ColUtils;

public class FcwV2MainActivity extends AppCompatActivity implements View.OnClickListener {

    private MagicIndicator mMagicIndicator;
    /*
     * 标题集合
     * */
    private List<String> mTabTitleList = new ArrayList<>();
    /**
     * Parallel to mTabTitleList: entry i is the page shown for title i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private AllInfoFragment mAllFragment;
    private NewHouseInfoFragment mNewHouseFragment;
    /**
     * The second-hand and rental tabs use separate instances of the same fragment class as the
     * new-house tab.
     */
    private NewHouseInfoFragment mOldHouseFragment;
    private NewHouseInfoFragment mRentHouseFragment;

    private ViewPager mViewPager;

    private AppBarLayout mAppBarLayout;
    private LinearLayout mLayoutTop;
    private RelativeLayout mLayoutSearch;
    private TextView mBtnSearch;
    private LinearLayout mLayoutPy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated views pick up its
        // attributes.
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_fcw_v2_main);
        initView();
        initEvent();
    }

    public void initView() {
        mAppBarLayout = findViewById(R.id.activity_fcw_v2_main_abl);
        // The listener reads mLayoutTop and mLayoutSearch, which are assigned later in this
        // method. This works because offset callbacks arrive only after onCreate has finished and
        // layout has run.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, a 300 px top layout with a 100 px minimum at offset -100
                // gives 100 / 200 = 0.5. If the height equals the minimum, the float divisor is
                // zero, which yields infinity or NaN rather than an exception.
                float fraction = (-i * 1.0f) / (mLayoutTop.getHeight() - mLayoutTop.getMinimumHeight());
                // Blends the search strip's background between the two ARGB constants according to
                // fraction.
                int newColor = ColUtils.evaluateColor(fraction, 0xFF3296FA, 0xFF259116);
                mLayoutSearch.setBackgroundColor(newColor);
                Logger.v("fraction:" + fraction);
            }
        });

        mMagicIndicator = findViewById(R.id.activity_fcw_v2_main_indicator);
        mTabTitleList.add("推荐");
        mAllFragment = new AllInfoFragment();
        mFragments.add(mAllFragment);
        mTabTitleList.add("新房");
        mNewHouseFragment = new NewHouseInfoFragment();
        mFragments.add(mNewHouseFragment);
        mTabTitleList.add("二手房");
        mOldHouseFragment = new NewHouseInfoFragment();
        mFragments.add(mOldHouseFragment);
        mTabTitleList.add("租房");
        mRentHouseFragment = new NewHouseInfoFragment();
        mFragments.add(mRentHouseFragment);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The clip colour is drawn over the part of the text the selection has reached, so
                // the highlight slides between tabs during a swipe.
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setClipColor(ContextCompat.getColor(context, R.color.green));
                clipPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_2));
                clipPagerTitleView.setText(mTabTitleList.get(index));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title's listener keeps its own tab position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the line a fixed width rather than the title's width. The
                // accelerate and decelerate interpolators make its two ends move at different
                // rates while it slides.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator());
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.green));

                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        mViewPager = findViewById(R.id.activity_fcw_v2_main_viewpager);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        // Binding after setAdapter lets the indicator follow the pager's scroll and selection
        // events.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mLayoutTop = findViewById(R.id.activity_fcw_v2_main_layout_top);
        mLayoutSearch = findViewById(R.id.activity_fcw_v2_main_layout_search);
        mBtnSearch = findViewById(R.id.activity_fcw_v2_main_btn_search);
        mBtnSearch.setOnClickListener(this);
        mLayoutPy = findViewById(R.id.activity_fcw_v2_main_btn_py);
        mLayoutPy.setOnClickListener(this);
    }

    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the py button has a case here; a click from any other view does nothing.
            case R.id.activity_fcw_v2_main_btn_py:
                Intent pyIntent = new Intent(this, FcwV2PyActivity.class);
                startActivity(pyIntent);
                break;
        }
    }

}
