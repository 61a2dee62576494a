/*
 * Lays out one horizontal bar of buttons, each an icon followed by white text, on a dark
 * translucent background, and shows it beside its anchor on the left. addItem and the listener
 * setter only fill fields. builde turns the items into the content view and must run before show,
 * which measures that view to place it. Each tap dismisses the window first, then hands the
 * listener the button view and its index in adding order.
 */
package org.linphone.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.MenuItem;

/**
 * A row of icon-and-title buttons that opens to the left of its anchor (the like/comment bar of a
 * moment): addItem, builde(), then show(anchor). A tap closes it and reports the item's position.
 */
public class MenuHorizontalPopupWindow extends PopupWindow {

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public MenuHorizontalPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
    }

    public MenuHorizontalPopupWindow addItem(MenuItem item) {
        mItems.add(item);
        return this;
    }

    public MenuHorizontalPopupWindow setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public MenuHorizontalPopupWindow builde() {
        // This is 10 dp in pixels. At density 2.0 pad is 20, so buttons get 40 px side and 20 px
        // vertical padding, icons are 40 x 40 px and the text sits 10 px from its icon.
        int pad = Math.round(10 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mItems.size(); i++) {
            LinearLayout button = new LinearLayout(mContext);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setPadding(pad * 2, pad, pad * 2, pad);
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(mItems.get(i).getIconResId());
            button.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
            TextView text = new TextView(mContext);
            text.setText(mItems.get(i).getTitle());
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(pad / 2, 0, 0, 0);
            button.addView(text);
            // A lambda can only capture an effectively final value, so each button keeps its own
            // copy of the index.
            final int position = i;
            button.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            });
            row.addView(button);
        }
        setContentView(row);
        return this;
    }

    public void show(View anchor) {
        // The content has not been laid out before it is first shown, so it is measured here
        // without limits to learn its natural width.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An x offset of minus that width puts the window's right edge at the anchor's left edge.
        // A y offset of minus the anchor height lifts it from below the anchor to level with the
        // anchor's top. Example: width 300 and an anchor at x 900 give a window spanning x 600 to
        // 900.
        showAsDropDown(anchor, -getContentView().getMeasuredWidth(), -anchor.getHeight());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
