/* Stand-in for MaterialSearchBar (com.mancj, not the library's code): a search field with a close button. Focusing the
 * field enables search (onSearchStateChanged(true)); the keyboard's search/enter key confirms the text
 * (onSearchConfirmed); the close button clears and leaves search (onSearchStateChanged(false)). */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchBar extends LinearLayout {
    private final EditText mEdit;
    private final TextView mClose;
    private OnSearchActionListener mListener;
    private boolean mSearchEnabled;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    /**
     * Only hands attrs to LinearLayout: unlike the library, which reads its own mt_ attributes
     * such as the hint from the layout, this stub reads none of them and always shows the fixed
     * hint set below.
     */
    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEdit = new EditText(context);
        mEdit.setSingleLine();
        mEdit.setHint("搜索");
        mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mClose = new TextView(context);
        mClose.setText("✕");
        mClose.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        mClose.setPadding(pad, 0, pad, 0);
        mClose.setVisibility(GONE);
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !mSearchEnabled) setSearchEnabled(true);
        });
        mEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            if (mListener != null) mListener.onSearchConfirmed(mEdit.getText());
            return true;
        });
        mClose.setOnClickListener(v -> {
            mEdit.setText("");
            mEdit.clearFocus();
            setSearchEnabled(false);
        });
    }

    private void setSearchEnabled(boolean enabled) {
        mSearchEnabled = enabled;
        mClose.setVisibility(enabled ? VISIBLE : GONE);
        if (mListener != null) mListener.onSearchStateChanged(enabled);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        mListener = listener;
    }

    public void addTextChangeListener(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }

    public String getText() {
        return mEdit.getText().toString();
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /** This stand-in has no navigation or speech button, so it never calls this. */
        void onButtonClicked(int buttonCode);
    }
}
