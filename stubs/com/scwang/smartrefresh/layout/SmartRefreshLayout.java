/* Stand-in for SmartRefreshLayout 1.x (not the library's code): a layout holding one content view with a header above it.
 * Pulling down while the content is at its top, past the header height, or autoRefresh() starts a refresh and calls
 * OnRefreshListener.onRefresh; finishRefresh() hides the header again. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * This stays null until setRefreshHeader is called. When no header is set, the library
     * supplies a default one of its own. This stub does not, so a pull moves the content down over
     * blank space.
     */
    private RefreshHeader mHeader;
    private OnRefreshListener mListener;
    private int mHeaderHeight;
    private int mOffset;
    private boolean mRefreshing, mDragging, mStarting;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = dp(100);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) return child;
        }
        return null;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), 0);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = dp(dp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || !isEnabled()) return false;
        startRefresh();
        mStarting = true;
        // posted, so that a listener set after this call, or a screen still being built, gets it; a finish before
        // then is ignored, as the library ignores one during its opening animation
        post(() -> {
            mStarting = false;
            if (mRefreshing && mListener != null) mListener.onRefresh(this);
        });
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        // The header jumps straight to its full height. The library animates it open when
        // autoRefresh is called.
        setOffset(mHeaderHeight);
        setState(RefreshHeader.STATE_REFRESHING);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (!mRefreshing || mStarting) return this;
        mRefreshing = false;
        // posted, as the library's own finishing is: callers may finish from their request thread
        post(() -> setState(success ? RefreshHeader.STATE_FINISHED : RefreshHeader.STATE_FAILED));
        postDelayed(() -> {
            // The content snaps back to the top with no animation, 300 ms after finishing, if no
            // new refresh or drag has begun by then. The library scrolls the header shut instead.
            if (!mRefreshing && !mDragging) setOffset(0);
        }, 300);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isEnableRefresh() {
        return isEnabled();
    }

    private void setState(int state) {
        if (mHeader != null) mHeader.onStateChanged(state);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && !mRefreshing && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) mDragging = true;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) mDragging = true;
                if (mDragging) {
                    setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                    setState(mOffset >= mHeaderHeight ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                        if (mListener != null) mListener.onRefresh(this);
                    } else {
                        // A pull released short of the header height, or a cancelled one, snaps
                        // back at once. The library animates this return.
                        setOffset(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        if (content != null) measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content == null ? getSuggestedMinimumWidth() : content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content == null ? getSuggestedMinimumHeight() : content.getMeasuredHeight(), heightMeasureSpec);
        if (mHeader != null) {
            mHeader.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            int left = getPaddingLeft(), top = getPaddingTop() + mOffset;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mHeader != null) mHeader.getView().layout(0, mOffset - mHeaderHeight, r - l, mOffset);
    }
}
