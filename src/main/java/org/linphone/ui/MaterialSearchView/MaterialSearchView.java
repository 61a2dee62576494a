/*
 * A search overlay that stays hidden until showSearch, called directly or by tapping the item
 * given to setMenuItem. Each edit to its field is reported to OnQueryTextListener, and an editor
 * action reports the text as a submit. A ListView below the field shows the suggestions the caller
 * supplies, and item taps go to the listener passed to setOnItemClickListener. closeSearch clears
 * the text and suggestions and hides the overlay.
 */
package org.linphone.ui.MaterialSearchView;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A search bar laid over the toolbar: hidden until its menu item is tapped, then a text field
 * whose changes and submits go to the listener, with a list of suggestions below it.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText mEdit;
    private final ListView mList;
    private OnQueryTextListener mListener;
    private boolean mEllipsize;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        mEdit = new EditText(context);
        mEdit.setHint("搜索");
        mEdit.setSingleLine(true);
        mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mList = new ListView(context);
        layout.addView(mEdit);
        layout.addView(mList);
        addView(layout);
        // Starts hidden, so the toolbar shows through until search is opened.
        setVisibility(GONE);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is reported, including the clearing done by closeSearch, so the
                // listener also sees an empty query on close.
                if (mListener != null) mListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any editor action (the search key or enter) submits, but only with non-empty text.
        // Returning false otherwise leaves the event to the default handling.
        mEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (mListener != null && !TextUtils.isEmpty(mEdit.getText())) {
                return mListener.onQueryTextSubmit(mEdit.getText().toString());
            }
            return false;
        });
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem item) {
        // This replaces any click listener already on the item; returning true consumes the tap.
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        mEdit.requestFocus();
    }

    public void closeSearch() {
        // The text is cleared while still visible, so the change callback fires before the overlay
        // hides.
        mEdit.setText("");
        setSuggestions(null);
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        // Openness is read from visibility, so hiding the view by other means also counts as
        // closed.
        return getVisibility() == VISIBLE;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mListener = listener;
    }

    /** Shows the suggestions under the field; null clears them. */
    public void setSuggestions(String[] suggestions) {
        if (suggestions == null) {
            mList.setAdapter(null);
            return;
        }
        // A new adapter is made on each call. mEllipsize is read when each row binds, so
        // setEllipsize affects rows bound after it changes.
        mList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, suggestions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // With mEllipsize false, rows are multi-line and long suggestions wrap.
                view.setSingleLine(mEllipsize);
                view.setEllipsize(mEllipsize ? TextUtils.TruncateAt.END : null);
                return view;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The click position is the index into the array last passed to setSuggestions.
        mList.setOnItemClickListener(listener);
    }

    /** Long suggestions are cut to one line with "…" when set. */
    public void setEllipsize(boolean ellipsize) {
        mEllipsize = ellipsize;
    }

    public void setCursorDrawable(int drawable) {
        // setTextCursorDrawable exists only from Android 10 (API 29); on older versions the
        // default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEdit.setTextCursorDrawable(drawable);
        }
    }

    /** This search bar has no voice input, so there is nothing to switch. */
    public void setVoiceSearch(boolean voiceSearch) {
    }
}
