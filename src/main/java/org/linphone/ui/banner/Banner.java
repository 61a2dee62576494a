/*
 * A FrameLayout stacking a ViewPager under two bottom overlays, a dot row and a number label.
 * start builds one view per item through the loader, keeps them in mPages and serves those same
 * views through the inner adapter. A page-change listener then keeps the overlays matching
 * whichever page shows, whether it was swiped or turned. Auto-play is one Runnable posted on a
 * main-thread Handler that reposts itself, and mPlaying stops a second chain from being posted.
 * Images, loader and gravity take effect at the next start, style at the next indicator refresh,
 * and the delay at the next post.
 */
package org.linphone.ui.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel. Set the items, a loader that shows one item in a view, the style and the
 * delay, then start(): one page per item, a click reports the item's position, and the pages turn
 * by themselves (wrapping to the first) until stopAutoPlay or releaseBanner.
 * Styles: 0 no indicator, 1 dots, 2 "n/total". Indicator gravity: 5 left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final TextView mNumber;
    /**
     * Bound to the main looper so page turns always run on the UI thread, whichever thread created
     * the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private final List<View> mPages = new ArrayList<>();
    private ImageLoader mLoader;
    private OnBannerListener mListener;
    private int mStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Milliseconds between turns, passed to postDelayed.
     */
    private int mDelay = 2000;
    private boolean mPlaying;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the runnable neither turns nor reposts itself, which ends the
            // chain.
            if (mPages.size() > 1) {
                // Wraps to the first page after the last: with 3 pages the order is 0, 1, 2, 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
                mHandler.postDelayed(this, mDelay);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(8);
        mDots = new LinearLayout(context);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mNumber = new TextView(context);
        mNumber.setTextColor(0xFFFFFFFF);
        mNumber.setShadowLayer(2, 0, 0, 0xFF000000);
        mNumber.setPadding(pad, pad, pad, pad);
        addView(mNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
    }

    public void setImageLoader(ImageLoader loader) {
        mLoader = loader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    public void setBannerStyle(int style) {
        mStyle = style;
    }

    public void setIndicatorGravity(int gravity) {
        // 5 maps to start, 7 to end, and anything else to centre; the dots use it at the next
        // start.
        mIndicatorGravity = gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
    }

    public void setDelayTime(int delay) {
        mDelay = delay;
    }

    /**
     * Builds the pages from the current items and starts turning them.
     */
    public void start() {
        // Cancels any pending turn first, so rebuilding never leaves two chains of turns running.
        stopAutoPlay();
        mPages.clear();
        for (int i = 0; i < mImages.size(); i++) {
            // The loader must be set before start whenever there are items; an empty list never
            // touches it.
            ImageView view = mLoader.createImageView(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final int position = i;
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            mLoader.displayImage(getContext(), mImages.get(i), view);
            mPages.add(view);
        }
        mPager.setAdapter(new Pages());
        // Jumps to the first page without animation, resetting whatever position a previous
        // adapter left.
        mPager.setCurrentItem(0, false);
        mDots.removeAllViews();
        mDots.setGravity(mIndicatorGravity);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            mDots.addView(dot, lp);
        }
        // Refreshes the overlays for page 0 here rather than relying on the page listener.
        showIndicator(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Needs at least two pages; when already playing, nothing new is posted.
        if (!mPlaying && mPages.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mTurn, mDelay);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTurn);
    }

    public void releaseBanner() {
        stopAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops turns when the view leaves the window. Reattaching does not restart them, so
        // startAutoPlay must be called again.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        boolean several = mPages.size() > 1;
        // Each overlay shows only for its style and only with two or more pages; the label text is
        // updated even while hidden.
        mDots.setVisibility(mStyle == CIRCLE_INDICATOR && several ? VISIBLE : GONE);
        mNumber.setVisibility(mStyle == NUM_INDICATOR && several ? VISIBLE : GONE);
        mNumber.setText((position + 1) + "/" + mPages.size());
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Example: 4 pages at position 1 shows 2/4 and draws the second dot opaque white and
            // the others half-transparent.
            d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The stored page view is its own key, which is what instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mPages.get(position);
            // Pages are the views kept in mPages, added and removed as the pager needs them rather
            // than recreated.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
