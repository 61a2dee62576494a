/*
 * Builds an image carousel inside a RelativeLayout: a full-size ViewPager with a row of indicator
 * dots laid over its bottom edge. setData turns each ImageBean into a Fresco drawee page plus one
 * dot, hands the pages to LunboAdaper and installs MyPageChangeListener, which moves the
 * highlighted dot and records the page index in select. The start methods run a java.util.Timer
 * whose ticks are posted to a main-thread Handler; each tick advances the pager from select and
 * wraps to page 0. The timer is cancelled on detach and rebuilt on reattach once auto-advance has
 * been started.
 */
package com.example.litiangpsw_android.myview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.litiangpsw_android.ui.Activity_WebView;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

//自定义的轮播视图
public class LunBoView extends RelativeLayout {
    private LinearLayout linearLayout;
    private ViewPager viewPager;
    private ArrayList<ImageBean> imageBeanArrayList;
    /**
     * Dots in the same order as the pages, so onPageSelected can index both with one page number.
     */
    private ArrayList<ImageView> dotList;

    /**
     * Set true by either start method and not reset within this class, so onAttachedToWindow knows
     * to restart the timer after a detach.
     */
    private boolean isAutoLunbo = false;
    /**
     * In milliseconds; used as both first delay and period by the no-argument start and by the
     * restart on reattach.
     */
    private int lunboTime = 3800;//自动轮播的时间间隔

    private LunboAdaper lunboAdaper;
    private Handler handler;
    /**
     * Null while no timer runs; onDetachedFromWindow nulls it so a later attach can tell the timer
     * must be rebuilt.
     */
    private Timer timer;

    /**
     * Page index currently highlighted; each auto-advance tick reads it to pick the next page, and
     * only onPageSelected and setData change it.
     */
    int select = 0;//记录上次选择的点

    public LunBoView(Context context) {
        super(context);
        init();
    }

    /**
     * init() creates the pager, dot row, dot list and handler for every constructor. This one is used
     * when the view is inflated from XML, and setData and auto-advance rely on these objects.
     */
    public LunBoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The pager is added before the dot row, so the dots draw on top of it; LayoutParams here
        // is RelativeLayout's, since this class extends it.
        viewPager = new ViewPager(getContext());
        linearLayout = new LinearLayout(getContext());
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams l2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        l2.addRule(RelativeLayout.CENTER_IN_PARENT);
        l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l2.bottomMargin = 5;
        linearLayout.setLayoutParams(l2);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotList = new ArrayList<>();
        addView(viewPager);
        addView(linearLayout);
        // Bound to the main looper because Timer tasks run on the timer's own thread, while the
        // pager may only be changed on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public LunBoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilds every page and dot from the list, in the same order, so dot i belongs to page i. A
     * null list clears the dots, select, the adapter and its pages.
     */
    public void setData(final ArrayList<ImageBean> im) {
        // Old dots go first; select returns to 0 because the new first dot is the one drawn as
        // selected.
        if (linearLayout != null && dotList != null) {
            linearLayout.removeAllViews();
            dotList.clear();
            select = 0;
        }
        if (im == null) {
            lunboAdaper = null;
            viewPager.setAdapter(null);
            return;
        }
        imageBeanArrayList = im;
        final ArrayList<View> list = new ArrayList<>();
        // One progress drawable is built before the loop, tinted from the app's color resources,
        // and handed to every page's hierarchy.
        ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
        progressBarDrawable.setBackgroundColor(LiTianUtil.getContentColor(getContext(), R.color.white));
        progressBarDrawable.setColor(LiTianUtil.getContentColor(getContext(), R.color.dianzui));
        progressBarDrawable.setPadding(0);
        for (int i = 0; i < im.size(); i++) {
            final ImageBean imageBean = im.get(i);
            // FIT_XY stretches each image to fill the page regardless of aspect ratio, while the
            // progress bar stays centered inside its bounds.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setProgressBarImage(progressBarDrawable, ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            SimpleDraweeView draweeView = new SimpleDraweeView(getContext(), hierarchy);
            draweeView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            draweeView.setImageURI(Uri.parse(imageBean.getImageUrl()));
            draweeView.setTag(imageBean.getImageHref());
            list.add(draweeView);
            draweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Activity_WebView.class);
                    // Pages whose link is null or empty ignore taps, so no web screen opens for
                    // them.
                    if (imageBean != null && imageBean.getImageHref() != null && !imageBean.getImageHref().equals("")) {
                        intent.putExtra(Activity_WebView.OPENURLKEY, imageBean.getImageHref());
                        getContext().startActivity(intent);
                    }
                }
            });
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imageView.setPadding(6, 0, 6, 0); // 设置点点点的间距
            // Only the first dot starts highlighted, matching the pager showing page 0 after
            // setAdapter.
            if (i == 0) {
                imageView.setImageResource(R.drawable.circle_true);
            } else {
                imageView.setImageResource(R.drawable.circle_false);
            }
            linearLayout.addView(imageView);
            dotList.add(imageView);
        }
        lunboAdaper = new LunboAdaper(getContext(), list);
        viewPager.setAdapter(lunboAdaper);
        // The listener is replaced on each call; it reads dotList, which now holds exactly one dot
        // per new page.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Uses lunboTime for both delay and period, e.g. 3800 ms: the first move comes 3.8 s after the
     * call and then every 3.8 s.
     */
    public void startAutoLunbo() {
        if (timer == null) {
            timer = new Timer();
        } else {
            // A running timer is cancelled first, so repeated calls leave only one timer advancing
            // the pager.
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lunboAdaper != null && viewPager != null) {
                            // Wraps at the end: with 3 pages and select 2, getCount() 3 is not
                            // greater than 3, so page 0 is shown; with select 1 it moves to page
                            // 2.
                            if (lunboAdaper.getCount() > select + 1) {
                                viewPager.setCurrentItem(select + 1);
                            } else {
                                viewPager.setCurrentItem(0);
                            }
                        }
                    }
                });
            }
        }, lunboTime, lunboTime);
        isAutoLunbo = true;
    }

    /**
     * Intervals under 500 ms are replaced by 8000, and the value used is saved in lunboTime.
     * Example: 300 becomes 8000, and a later onAttachedToWindow ticks every 8 s.
     */
    public void startAutoLunbo(int time) {
        if (time < 500) {
            time = 8000;
        }
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lunboAdaper != null && viewPager != null) {
                            if (lunboAdaper.getCount() > select + 1) {
                                viewPager.setCurrentItem(select + 1);
                            } else {
                                viewPager.setCurrentItem(0);
                            }
                        }
                    }
                });
            }
        }, time, time);

        lunboTime = time;
        isAutoLunbo = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if a start method ran before and the detach cleared the timer; it uses the
        // saved lunboTime.
        if (isAutoLunbo && timer == null) {
            startAutoLunbo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from moving a pager that is no longer on screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //页面改变监听
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int nn) {
            // Repaints only the old and new dots; the pager index nn also indexes dotList because
            // both lists were built in the same loop.
            if (nn != select) {
                ImageView imageView = dotList.get(nn);
                ImageView imageView2 = dotList.get(select);
                imageView.setImageResource(R.drawable.circle_true);
                imageView2.setImageResource(R.drawable.circle_false);
                select = nn;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Serves the prebuilt page views, reusing them rather than recreating, so each view is
     * detached in destroyItem before it may be added again.
     */
    public class LunboAdaper extends PagerAdapter {
        private ArrayList<View> viewLists;
        public Context context;

        public LunboAdaper(Context context, ArrayList<View> viewLists) {
            this.context = context;
            this.viewLists = viewLists;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ArrayList<View> getViewLists() {
            return viewLists;
        }

        public void setViewLists(ArrayList<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            if (viewLists == null) {
                return 0;
            }
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets it be re-added when the user scrolls back, since a View can
            // have only one parent.
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view object itself is returned as the page key, so isViewFromObject needs only
            // an identity check.
            container.addView(viewLists.get(position), 0);//添加页卡
            return viewLists.get(position);
        }

    }


    /**
     * Holds one slide: the image address loaded into the page and the link opened on tap; the
     * two-argument constructor takes the image address first.
     */
    public static class ImageBean {
        private String imageUrl;
        private String imageHref;

        public ImageBean() {
        }

        public ImageBean(String imageUrl, String imageHref) {
            this.imageHref = imageHref;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageHref() {
            return imageHref;
        }

        public void setImageHref(String imageHref) {
            this.imageHref = imageHref;
        }
    }

}
