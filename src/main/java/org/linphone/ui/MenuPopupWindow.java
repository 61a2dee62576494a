/*
 * Builds a vertical list of rows, each an optional icon plus white text, on a dark translucent
 * background, and drops it down from an anchor. addItem and setOnItemClickListener only store
 * values. builde turns the stored items into the content view, so it must run after the last
 * addItem and before show, and a later addItem needs another builde. A tap dismisses the menu,
 * then gives the listener the row view and the item's index in adding order. The window is
 * focusable, so it takes key input such as Back while open.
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

import org.linphone.beans.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under a title-bar button: add the items (icon and title), builde(), then
 * show(anchor). A tap on an item closes the menu and reports the item's position.
 */
public class MenuPopupWindow extends PopupWindow {

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public MenuPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Builds the menu rows from the items added so far: icon (when given) and text.
     */
    public void builde() {
        // This is 12 dp in pixels. At density 2.0 rows get 24 px left, top and bottom padding, 48
        // px on the right, and 24 px between icon and text.
        int pad = dp(12);
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            MenuItem item = mItems.get(i);
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad * 2, pad);
            // An icon id of 0 means no icon, and the row then starts with its text.
            if (item.getIconResId() != 0) {
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(item.getIconResId());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(20), dp(20));
                lp.rightMargin = pad;
                row.addView(icon, lp);
            }
            TextView text = new TextView(mContext);
            text.setText(item.getTitle());
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(text);
            // Captured per row so each click reports that row's own index.
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    /**
     * Opens the menu below the anchor, aligned to its right edge.
     */
    public void show(View anchor) {
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private int dp(int dp) {
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
