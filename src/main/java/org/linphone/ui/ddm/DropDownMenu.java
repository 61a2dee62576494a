/*
 * Lays itself out in code as a white tab bar above a container that holds the caller's content,
 * with a dimmed popup layer stacked over it. setDropDownMenu is the call that creates the tabs and
 * their popups, pairing them by index. mOpen records which tab is open, or -1. openMenu and
 * closeMenu keep the tab colours, the popup visibility and the layer visibility in step with it.
 */
package org.linphone.ui.ddm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab opens its popup view over the content;
 * tapping it again, or the dimmed area, closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabBar;
    private final FrameLayout mContainer;
    /**
     * Added to mContainer after the content view so it draws on top; it holds every popup, and a
     * tap on its dimmed area closes the menu.
     */
    private final FrameLayout mPopupLayer;
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<View> mPopups = new ArrayList<>();
    /**
     * -1 means no tab is open; otherwise an index into both mTabs and mPopups.
     */
    private int mOpen = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabBar = new LinearLayout(context);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContainer = new FrameLayout(context);
        // Height 0 with weight 1 gives the container all the height left under the tab bar.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mPopupLayer = new FrameLayout(context);
        mPopupLayer.setBackgroundColor(0x88000000);
        // Hidden until a tab opens, so the content below stays touchable.
        mPopupLayer.setVisibility(GONE);
        mPopupLayer.setOnClickListener(v -> closeMenu());
    }

    /** One tab per text, each opening the popup view at the same index; content fills the rest. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        mContainer.removeAllViews();
        mContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.addView(mPopupLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Indexes both lists, so popupViews needs at least as many entries as tabTexts or get(i)
        // throws.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.black_2));
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                // Tapping the open tab closes it; tapping any other tab opens that one.
                if (mOpen == index) closeMenu();
                else openMenu(index);
            });
            // Width 0 with weight 1 shares the bar equally, e.g. three tabs each take a third.
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
            View popup = popupViews.get(i);
            popup.setBackgroundColor(Color.WHITE);
            popup.setVisibility(GONE);
            // A clickable popup consumes taps on itself, so they never reach mPopupLayer's
            // listener, which would close the menu.
            popup.setClickable(true);
            // Pinned to the top of the layer at its own height; the dimmed rest of the layer below
            // it still closes the menu on tap.
            mPopupLayer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopups.add(popup);
        }
    }

    private void openMenu(int index) {
        // Shows only the chosen popup and colours only its tab, so switching straight from one tab
        // to another needs no close first.
        for (int i = 0; i < mPopups.size(); i++) {
            mPopups.get(i).setVisibility(i == index ? VISIBLE : GONE);
            mTabs.get(i).setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.colorA : R.color.black_2));
        }
        mPopupLayer.setVisibility(VISIBLE);
        mOpen = index;
    }

    public void closeMenu() {
        // A no-op when nothing is open, so repeated calls, e.g. from the layer and a tab, are
        // harmless.
        if (mOpen == -1) return;
        mTabs.get(mOpen).setTextColor(ContextCompat.getColor(getContext(), R.color.black_2));
        mPopups.get(mOpen).setVisibility(GONE);
        mPopupLayer.setVisibility(GONE);
        mOpen = -1;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Must be called before closeMenu, which resets mOpen to -1 and makes this call do
        // nothing.
        if (mOpen != -1) mTabs.get(mOpen).setText(text);
    }

    public void setTabTextByPosition(int position, String text) {
        // Not range-checked: a position outside the tabs throws IndexOutOfBoundsException.
        mTabs.get(position).setText(text);
    }
}
