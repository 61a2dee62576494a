/*
 * Builds a vertical list of centred text rows, one per added string in adding order, and closes
 * itself before passing the tapped row's view and text to the listener. addItem only stores
 * strings, and builde turns them into the content view, so builde must follow the last addItem and
 * come before show. The listener is read at tap time, so it may be set after builde.
 */
package org.linphone.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small dialog of text choices: addItem for each, builde(), then show(). A tap closes it and
 * reports the chosen text.
 */
public class MenuDialog extends Dialog {

    private final List<String> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public MenuDialog(Context context) {
        super(context);
    }

    public MenuDialog addItem(String name) {
        mItems.add(name);
        return this;
    }

    public MenuDialog setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public MenuDialog builde() {
        // This is 16 dp in pixels. At density 3.0 pad is 48, so each row gets 144 px side padding
        // and 48 px top and bottom.
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String name : mItems) {
            TextView row = new TextView(getContext());
            row.setText(name);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad * 3, pad, pad * 3, pad);
            row.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(v, name);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String name);
    }
}
