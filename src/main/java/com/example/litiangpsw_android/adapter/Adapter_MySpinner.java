/*
 * Generic spinner adapter: a subclass supplies bindView, and getView inflates the given layout
 * when needed and hands the row to bindView through a ViewHolder. BaseAdapter's getDropDownView
 * calls getView, so the dropdown rows use the same layout.
 */
package com.example.litiangpsw_android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A spinner's adapter over a list, each row the given layout filled by bindView. */
public abstract class Adapter_MySpinner<T> extends BaseAdapter {
    private final List<T> list;
    private final int layoutRes;

    public Adapter_MySpinner(List<T> list, int layoutRes) {
        this.list = list;
        this.layoutRes = layoutRes;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    @Override
    public int getCount() {
        // The list must be non-null; unlike the other adapters there is no null check.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // A fresh holder per bind caches no child views, so each setText does its own
        // findViewById.
        bindView(new ViewHolder(convertView), list.get(position));
        return convertView;
    }

    public static class ViewHolder {
        private final View view;

        ViewHolder(View view) {
            this.view = view;
        }

        /**
         * The id must name a TextView inside the row, or this throws.
         */
        public void setText(int id, CharSequence text) {
            ((TextView) view.findViewById(id)).setText(text);
        }
    }
}
