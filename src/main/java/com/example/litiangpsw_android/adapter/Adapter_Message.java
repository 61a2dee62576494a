/*
 * Shows message records as rows of plate, date plus time, and text, reusing recycled row views.
 * The context given at construction inflates the rows.
 */
package com.example.litiangpsw_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.litiangpsw_android.bean.MessageBean;
import com.example.ltlinphone.R;

import java.util.ArrayList;

/** Messages (alarms and notices) with their car, time and text. */
public class Adapter_Message extends BaseAdapter {
    private final Context context;
    private ArrayList<MessageBean> list;

    public Adapter_Message(Context context, ArrayList<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the reference only; the list redraws after the caller's notifyDataSetChanged.
     */
    public void setDataList(ArrayList<MessageBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to refill.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_message_item, parent, false);
        MessageBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.activity_car_message_item_carno)).setText(bean.getCarNO());
        ((TextView) convertView.findViewById(R.id.activity_car_message_item_time)).setText(bean.getDate() + " " + bean.getTime());
        ((TextView) convertView.findViewById(R.id.activity_car_message_item_msg)).setText(bean.getMsg());
        return convertView;
    }
}
