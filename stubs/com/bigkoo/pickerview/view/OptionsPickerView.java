/* Stand-in for Android-PickerView 4.x (not the library's code): a dialog listing the options (each shown by toString),
 * the preselected one checked; 确定 hands the checked index to the listener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context mContext;
    private final String mTitle;
    private final OnOptionsSelectListener mListener;
    private int mSelected;
    private List<T> mItems = new ArrayList<>();
    private AlertDialog mDialog;

    public OptionsPickerView(Context context, String title, int selected, OnOptionsSelectListener listener) {
        mContext = context;
        mTitle = title;
        mSelected = selected;
        mListener = listener;
    }

    public void setPicker(List<T> items) {
        mItems = items == null ? new ArrayList<>() : items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(mItems.get(i));
        int checked = mSelected >= 0 && mSelected < labels.length ? mSelected : 0;
        mSelected = checked;
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> mSelected = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null && mSelected < mItems.size()) {
                        // Passes 0 for the second and third columns, which the library fills from
                        // its linked wheels; the options show in an AlertDialog, not the library's
                        // wheel picker.
                        mListener.onOptionsSelect(mSelected, 0, 0, mDialog.getListView());
                    }
                })
                .show();
    }
}
