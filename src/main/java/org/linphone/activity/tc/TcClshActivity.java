/*
 * Shows a one-tab pager that holds one pending-review list fragment, with a tab strip above it.
 * initView builds the fragment and passes on the company id from the launching intent as its
 * "qyid" argument. It then wires a ViewPager and a MagicIndicator navigator, and both take their
 * page count from TITLES, so the strip and the pager stay in step.
 */
package org.linphone.activity.tc;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.linphone.base.BaseActivity;
import org.linphone.fragment.tc.TcDshFragment;

/**
 * 审核: hosts the pending requests of the company "qyid" (TcDshFragment) to pass or reject.
 */
public class TcClshActivity extends BaseActivity {

    /**
     * Tab titles; the length sets the page count for both the pager adapter and the navigator.
     * getItem returns the same fragment for every position, so a second title would also need a
     * second page.
     */
    private static final String[] TITLES = {"待审核"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_clsh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("审核");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // The fragment is built once and gets its arguments before it is attached; a missing
        // "qyid" extra is stored as a null argument.
        TcDshFragment fragment = new TcDshFragment();
        Bundle args = new Bundle();
        args.putString("qyid", getIntent().getStringExtra("qyid"));
        fragment.setArguments(args);
        ViewPager viewPager = findViewById(R.id.activity_tc_clsh_viewpager);
        // getItem ignores the position and returns the one prebuilt fragment, which is only right
        // while TITLES has a single entry.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragment;
            }
        });
        MagicIndicator indicator = findViewById(R.id.activity_tc_clsh_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll, so
        // the single tab fills the strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(TITLES[index]);
                title.setNormalColor(ContextCompat.getColor(context, R.color.black_2));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.colorA));
                // Tapping a title moves the pager to that page; swiping goes the other way and is
                // synced by ViewPagerHelper.bind below.
                title.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(ContextCompat.getColor(context, R.color.colorA));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the line
        // and the title colours follow the current page.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void initEvent() {
    }
}
