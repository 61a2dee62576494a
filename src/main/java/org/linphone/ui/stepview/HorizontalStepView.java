/*
 * Draws a horizontal row of steps from a list of StepBean. onMeasure sizes the height from the
 * icon size, a gap and the text size, and takes whatever width the parent offers. onDraw splits
 * that width into equal cells, one per step. It draws the joining lines first, then each icon
 * centred in its cell, then the name below it. Each setter stores its value and calls invalidate.
 * mSteps is a copy of the caller's list but holds the same beans, so a bean's setState shows on
 * the next redraw.
 */
package org.linphone.ui.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of steps: an icon per step joined by lines, with the step's name below. A step's state is
 * 1 done (complete icon), 0 current (attention icon) or -1 not reached (default icon); a line is
 * in the completed colour when the step it leads to is reached. Setters return the view for
 * chaining; setStepViewTexts again redraws with the beans' new states.
 */
public class HorizontalStepView extends View {

    /**
     * A copy of the list passed to setStepViewTexts. Later changes to the caller's list are not
     * seen until it is passed again.
     */
    private final List<StepBean> mSteps = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held in pixels, converted from sp by sp().
     */
    private float mTextSize;
    /**
     * Colours are ARGB. The uncompleted colours are white with half alpha.
     */
    private int mCompletedLineColor = 0xFFFFFFFF;
    private int mUnCompletedLineColor = 0x80FFFFFF;
    private int mCompletedTextColor = 0xFFFFFFFF;
    private int mUnCompletedTextColor = 0x80FFFFFF;
    /**
     * All three icons stay null until set. onDraw skips a null icon, so only the lines and the
     * name are drawn for that step.
     */
    private Drawable mCompleteIcon;
    private Drawable mDefaultIcon;
    private Drawable mAttentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = sp(12);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        mSteps.clear();
        mSteps.addAll(steps);
        requestLayout();
        invalidate();
        return this;
    }

    /** Text size in sp. */
    public HorizontalStepView setTextSize(int size) {
        mTextSize = sp(size);
        // Height depends on the text size (see onMeasure), so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        mCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        mUnCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        invalidate();
        return this;
    }

    /**
     * 20dp rounded to pixels, e.g. 60 at density 3.0. It is recomputed on each call.
     */
    private int iconSize() {
        return Math.round(20 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = iconSize() / 2;
        // Example at density 3.0 with 12sp text and no font scaling: 60 icon + 30 gap + 54 (1.5 ×
        // 36) = 144 plus padding. resolveSize keeps this within the parent's height spec.
        int height = getPaddingTop() + iconSize() + gap + Math.round(mTextSize * 1.5f) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mSteps.size();
        if (n == 0) {
            return;
        }
        int icon = iconSize();
        // Example: width 900 with no padding and 3 steps gives cells of 300, with icon centres at
        // 150, 450 and 750.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float cy = getPaddingTop() + icon / 2f;
        // At least 2px, otherwise a tenth of the icon (6px for a 60px icon).
        mPaint.setStrokeWidth(Math.max(2, icon / 10f));
        for (int i = 0; i < n - 1; i++) {
            // Each line runs from the right edge of icon i to the left edge of icon i+1. With the
            // example above and 60px icons, the first runs from 180 to 420.
            float from = getPaddingLeft() + cell * (i + 0.5f) + icon / 2f;
            float to = getPaddingLeft() + cell * (i + 1.5f) - icon / 2f;
            // The colour follows the step the line leads to: state 0 or 1 (anything but -1) gives
            // the completed colour.
            mPaint.setColor(mSteps.get(i + 1).getState() != -1 ? mCompletedLineColor : mUnCompletedLineColor);
            canvas.drawLine(from, cy, to, cy, mPaint);
        }
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Baseline = icon bottom + half an icon of gap + text size, matching the height reserved
        // in onMeasure. For example, 60 + 30 + 36 = 126 below the top padding.
        float textY = getPaddingTop() + icon + icon / 2f + mTextSize;
        for (int i = 0; i < n; i++) {
            StepBean step = mSteps.get(i);
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            // Any state other than 1 or 0 (not only -1) gets the default icon.
            Drawable d = step.getState() == 1 ? mCompleteIcon : step.getState() == 0 ? mAttentionIcon : mDefaultIcon;
            if (d != null) {
                d.setBounds(Math.round(cx - icon / 2f), Math.round(cy - icon / 2f),
                        Math.round(cx + icon / 2f), Math.round(cy + icon / 2f));
                d.draw(canvas);
            }
            // Only -1 gets the uncompleted text colour. Any other value, including one that
            // received the default icon, uses the completed colour.
            mPaint.setColor(step.getState() == -1 ? mUnCompletedTextColor : mCompletedTextColor);
            canvas.drawText(step.getName(), cx, textY, mPaint);
        }
    }

    private float sp(int sp) {
        // Scaled by density and by the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
