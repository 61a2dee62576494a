/*
 * Feeds a grid from a caller-owned list of bitmaps. Each cell is a square image view 40dp across,
 * built once and reused when the grid hands it back.
 */
package org.linphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The emoticon grid: one picture per cell.
 */
public class BiaoQingAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference; the caller must call notifyDataSetChanged after changing it.
     */
    private final ArrayList<Bitmap> mList;

    public BiaoQingAdapter(Context context, ArrayList<Bitmap> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so the cast holds; only a missing view is
        // created.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(mContext);
            // 40dp in pixels; at density 3.0 that is 40 × 3 = 120 px per side.
            int size = Math.round(40 * mContext.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        view.setImageBitmap(mList.get(position));
        return view;
    }
}
