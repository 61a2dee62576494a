/*
 * Builds the approval system's home screen. It has a toolbar "添加" button that opens SpAddActivity,
 * a row of tab titles above a ViewPager, and a label with the signed-in user's name. onCreate runs
 * initBar, initData, initView and initEvent in that order. initData must fill mFragments before
 * initView attaches the pager adapter, because the adapter reads that list. initEvent reads the
 * user that SpLoginActivity stores in Globle_Sp after a successful login. The same mTitles array
 * sets the indicator's title count and the one fragment built per title, so tab index and page
 * index stay aligned.
 */
package org.linphone.activity.sp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.linphone.base.BaseActivity;
import org.linphone.fragment.sp.SpHomeFragment;
import org.linphone.mode.Globle_Sp;
import org.linphone.utils.DimenUtils;

/**
 * 审批系统首页
 */
public class SpHomeActivity extends BaseActivity {

    private TextView mTextUsername;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Each entry becomes both a tab title and a page, in the same order, so adding or reordering a
     * title changes both together.
     */
    private String[] mTitles = new String[]{"全部", "申购", "审批", "申领", "报销", "提现"};
    /**
     * Filled once by initData with one fragment per title; the pager hands out these same
     * instances by position instead of creating new ones.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("审批系统");

        initBar();

        // initData has to come before initView, or the pager adapter would report zero pages when
        // it is attached.
        initData();
        initView();
        initEvent();
    }

    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView btn = new TextView(this);
        btn.setLayoutParams(params);
        // Vertical padding is half the horizontal one: if p comes out as 16 px, the button gets 16
        // px on the left and right and 8 px on the top and bottom.
        int p = DimenUtils.dp2px(this, 8);
        int padding = p / 2;
        btn.setPadding(p, padding, p, padding);
        btn.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setText("添加");
        btn.setBackgroundResource(R.drawable.btn_trans_selector);
        btn.setOnClickListener(v -> {
            startActivity(new Intent(this, SpAddActivity.class));
        });

        // The text button goes into the toolbar's custom view slot, so it sits beside the "审批系统"
        // title set in onCreate.
        getToolBar().setCustomView(btn);
    }

    private void initData() {
        // The title string itself is the first argument to SpHomeFragment.newInstance, so each
        // page is built from its tab's label.
        for (String mTile : mTitles) {
            addFragment(mTile);
        }
    }

    @Override
    public void initView() {
        mTextUsername = findViewById(R.id.activity_sp_home_text_username);
        mMagicIndicator = findViewById(R.id.activity_sp_home_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the indicator's width instead of scrolling as a
        // strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a badge container wrapping a colour-changing title; clicking the
                // title moves the pager to that index and drops any badge shown on it.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(ColorUtils.getColor(R.color.black_2));
                simplePagerTitleView.setSelectedColor(ColorUtils.getColor(R.color.colorA));
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                    badgePagerTitleView.setBadgeView(null);
                });
                // The badge is placed 3 dp left of the title's horizontal centre and 1 dp below
                // the bottom of its content.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CENTER_X, -UIUtil.dip2px(context, 3)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_BOTTOM, UIUtil.dip2px(context, 1)));
                // Auto-cancel lets the badge clear itself when its tab is selected, on top of the
                // manual clear in the click listener.
                badgePagerTitleView.setAutoCancelBadge(true);
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and then catch up as the pages slide.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(ContextCompat.getColor(context, R.color.colorA));
                return indicator;
            }

        });
        mMagicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers are drawn only between titles, not at the ends, and are inset 12 dp from the
        // top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 12));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        mViewPager = findViewById(R.id.activity_sp_home_viewpager);
        // The adapter serves the fragments prebuilt in mFragments, so getCount and getItem both
        // depend on initData having run first.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Binding passes the pager's scroll and selection changes to the indicator, which moves
        // the line and title colours as pages are swiped.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void initEvent() {


        // Reads the name field of the user object held by Globle_Sp; this depends on that user
        // having been set before this screen opens.
        mTextUsername.setText(Globle_Sp.getCwUser().get姓名());
    }

    /**
     * The parameter receives a tab title from initData; the second factory argument is always an
     * empty string here.
     */
    private void addFragment(String url) {
        SpHomeFragment homeFragment = SpHomeFragment.newInstance(url, "");
        mFragments.add(homeFragment);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the username text, the indicator and the ViewPager ids that
        // initView looks up.
        return R.layout.activity_sp_home;
    }

}
