package com.example.litianlibray;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list of choices in a dialog: tapping one closes the dialog and hands its text and position to
 * the listener.
 */
public class LiTianAlertDialog {

    private final Context mContext;

    public LiTianAlertDialog(Context context) {
        mContext = context;
    }

    public void showSelectAlertDialog(List<String> items, OnSelectListener listener) {
        new AlertDialog.Builder(mContext)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    listener.onSelect(items.get(which), which);
                })
                .show();
    }

    public interface OnSelectListener {
        void onSelect(String item, int position);
    }
}
