package org.linphone.ui.basepop.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen popup over a dimmed background. Subclasses give the content view
 * (onCreateContentView, called once from the constructor) and optional show and dismiss
 * animations. A tap on the background or Back dismisses it; the dismiss animation plays first.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private static final int DIM_COLOR = 0x88000000;

    private final Context mContext;
    private final FrameLayout mRoot;
    private final View mContent;
    private final PopupWindow mPopup;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(DIM_COLOR);
        mRoot.setOnClickListener(v -> dismiss());
        mContent = onCreateContentView();
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        FrameLayout.LayoutParams params = lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(lp);
        params.gravity = Gravity.CENTER;
        mContent.setClickable(true);
        mRoot.addView(mContent, params);
        mPopup = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                if (mDismissing) {
                    super.dismiss();
                } else {
                    BasePopupWindow.this.dismiss();
                }
            }
        };
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOnDismissListener(this);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Inflates a layout for the content.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mRoot, false);
    }

    /** Fade in (true) or out (false). */
    public Animation getDefaultAlphaAnimation(boolean in) {
        Animation a = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        a.setDuration(300);
        return a;
    }

    /** Grow from (true) or shrink to (false) the centre. */
    public Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f, to = in ? 1f : 0f;
        Animation a = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(300);
        return a;
    }

    /** Where the content sits on the screen, a Gravity value. */
    public void setPopupGravity(int gravity) {
        ((FrameLayout.LayoutParams) mContent.getLayoutParams()).gravity = gravity;
        mContent.requestLayout();
    }

    /** The colour behind the content. */
    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    /**
     * Shows the popup over the current screen; the context must be an activity.
     */
    public void showPopupWindow() {
        if (mPopup.isShowing()) {
            return;
        }
        mDismissing = false;
        View anchor = ((Activity) mContext).getWindow().getDecorView();
        mPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation show = onCreateShowAnimation();
        if (show != null) {
            mContent.startAnimation(show);
        }
    }

    public void dismiss() {
        if (!mPopup.isShowing() || mDismissing) {
            return;
        }
        Animation out = onCreateDismissAnimation();
        if (out == null) {
            mDismissing = true;
            mPopup.dismiss();
            return;
        }
        mDismissing = true;
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContent.post(mPopup::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContent.startAnimation(out);
    }

    /**
     * Called once the popup is gone.
     */
    @Override
    public void onDismiss() {
        mDismissing = false;
    }
}
