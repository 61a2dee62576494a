/* Stand-in for Android-PickerView 4.x (not the library's code): gets the chosen option (only the first column is used here). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
