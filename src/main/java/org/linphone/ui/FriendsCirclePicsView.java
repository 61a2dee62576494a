package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * The square picture block of a post in a personal feed: one picture fills it, two sit side by
 * side, three or four fill a 2 x 2 grid (the first of three takes the left column). Pictures
 * beyond four are left out.
 */
public class FriendsCirclePicsView extends ViewGroup {

    private static final int MAX = 4;
    private static final int GAP_DP = 2;

    public FriendsCirclePicsView(Context context) {
        super(context);
    }

    public FriendsCirclePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one picture view per image (up to four); call removeAllViews first when reusing.
     */
    public void setData(List<ImgsBean> imgs) {
        if (imgs == null) {
            return;
        }
        for (int i = 0; i < imgs.size() && i < MAX; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view);
            Glide.with(getContext()).load(imgs.get(i).getImg()).into(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int[] r = cell(i, size);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r[2] - r[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(r[3] - r[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int[] c = cell(i, r - l);
            getChildAt(i).layout(c[0], c[1], c[2], c[3]);
        }
    }

    /** left, top, right, bottom of picture i. */
    private int[] cell(int i, int size) {
        int gap = Math.round(GAP_DP * getResources().getDisplayMetrics().density);
        int half = (size - gap) / 2;
        int n = getChildCount();
        if (n == 1) {
            return new int[]{0, 0, size, size};
        }
        int col = (n == 3 && i > 0) ? 1 : i % 2;
        int left = col == 0 ? 0 : half + gap;
        if (n == 2 || (n == 3 && i == 0)) {
            return new int[]{left, 0, left + half, size};
        }
        int row = n == 3 ? i - 1 : i / 2;
        int top = row == 0 ? 0 : half + gap;
        return new int[]{left, top, left + half, top + half};
    }
}
