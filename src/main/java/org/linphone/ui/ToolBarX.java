package org.linphone.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The title bar of the base screens: makes the layout's Toolbar the activity's action bar (so
 * options menus show in it), with a back arrow that acts as Back, a title and an optional view at
 * its end.
 */
public class ToolBarX {

    private final Toolbar mToolbar;
    private final ActionBar mActionBar;

    public ToolBarX(Toolbar toolbar, AppCompatActivity activity) {
        mToolbar = toolbar;
        activity.setSupportActionBar(toolbar);
        mActionBar = activity.getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }

    public ToolBarX setTitle(String title) {
        mActionBar.setTitle(title);
        return this;
    }

    /**
     * Replaces the back arrow's action.
     */
    public ToolBarX setNavigationOnClickListener(View.OnClickListener listener) {
        mToolbar.setNavigationOnClickListener(listener);
        return this;
    }

    /**
     * Puts the view at the end of the bar, vertically centred, keeping a size the caller gave it.
     */
    public ToolBarX setCustomView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        Toolbar.LayoutParams params = lp == null
                ? new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new Toolbar.LayoutParams(lp);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mToolbar.addView(view, params);
        return this;
    }

    public void hide() {
        mToolbar.setVisibility(View.GONE);
    }

    public void show() {
        mToolbar.setVisibility(View.VISIBLE);
    }
}
