/* Stand-in for CardStackView (com.loopeer, not the library's code): the adapter's cards stacked top to bottom, each
 * overlapping the one before so that its top shows; tapping a card expands it (its holder's onItemExpand(true), the
 * others collapsed below it) and tapping it again collapses the stack. The listener hears each change. */
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ScrollView {
    private final Stack mStack;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private StackAdapter<?> mAdapter;
    private ItemExpendListener mListener;
    private int mExpanded = -1;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStack = new Stack(context);
        addView(mStack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        mListener = listener;
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    void rebuild() {
        mStack.removeAllViews();
        mHolders.clear();
        mExpanded = -1;
        bindAll();
    }

    private <T> void bindAll() {
        @SuppressWarnings("unchecked") StackAdapter<T> adapter = (StackAdapter<T>) mAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateView(mStack, adapter.getItemViewType(i));
            adapter.bindView(adapter.getItem(i), i, holder);
            holder.onItemExpand(false);
            final int position = i;
            holder.itemView.setOnClickListener(v -> toggle(position));
            mHolders.add(holder);
            mStack.addView(holder.itemView);
        }
    }

    /**
     * Cards jump to their new places with no animation here, while the library animates expanding
     * and collapsing.
     */
    private void toggle(int position) {
        mExpanded = mExpanded == position ? -1 : position;
        for (int i = 0; i < mHolders.size(); i++) mHolders.get(i).onItemExpand(i == mExpanded);
        if (mListener != null) mListener.onItemExpend(mExpanded >= 0);
        scrollTo(0, 0);
        mStack.requestLayout();
    }

    /** Lays the cards out: stacked with a fixed step, or the expanded one first and the rest tucked below it. */
    private class Stack extends ViewGroup {
        private final int mStep;

        Stack(Context context) {
            super(context);
            mStep = Math.round(60 * context.getResources().getDisplayMetrics().density);
        }

        private int top(int index, int[] heights) {
            if (mExpanded < 0) return index * mStep;
            if (index == mExpanded) return 0;
            int rank = index < mExpanded ? index : index - 1;
            return heights[mExpanded] + rank * mStep / 4;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int[] heights = new int[getChildCount()];
            int bottom = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
                heights[i] = child.getMeasuredHeight();
            }
            for (int i = 0; i < heights.length; i++) bottom = Math.max(bottom, top(i, heights) + heights[i]);
            setMeasuredDimension(width, resolveSize(bottom, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int[] heights = new int[getChildCount()];
            for (int i = 0; i < heights.length; i++) heights[i] = getChildAt(i).getMeasuredHeight();
            for (int i = 0; i < heights.length; i++) {
                View child = getChildAt(i);
                int top = top(i, heights);
                child.layout(0, top, r - l, top + heights[i]);
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /** Called with true when this card is expanded, false when it is collapsed. */
        public void onItemExpand(boolean b) {
        }
    }

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }
}
