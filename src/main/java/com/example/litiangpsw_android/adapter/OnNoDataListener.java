package com.example.litiangpsw_android.adapter;

/**
 * Told by a list adapter that it has nothing to show.
 */
public interface OnNoDataListener {
    void onNoData();
}
