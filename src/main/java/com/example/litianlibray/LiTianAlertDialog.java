/*
 * Shows a list of strings in a dialog and passes the tapped string and its index to an
 * OnSelectListener.
 */
package com.example.litianlibray;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/** A dialog that lists choices and reports the tapped one with its position. */
public class LiTianAlertDialog {
    private final Context context;

    public LiTianAlertDialog(Context context) {
        this.context = context;
    }

    public void showSelectAlertDialog(List<String> items, OnSelectListener listener) {
        // The dialog's index is looked up in the same list it was built from, so the item and
        // position always match.
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> listener.onSelect(items.get(which), which))
                .show();
    }

    public interface OnSelectListener {
        void onSelect(String item, int position);
    }
}
