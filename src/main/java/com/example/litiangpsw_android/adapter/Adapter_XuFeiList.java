/*
 * Lists the user's cars as rows of plate, device number and service end. Tapping a row's button
 * opens the renewal screen for that row's car, which is passed whole as a Parcelable extra.
 */
package com.example.litiangpsw_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.ui.Activity_CarXuFei;
import com.example.ltlinphone.R;

import java.util.ArrayList;

/** The user's cars with plate, device number and service end; each row's button renews that car's service. */
public class Adapter_XuFeiList extends BaseAdapter {
    private final Context context;
    private ArrayList<ListCarBean> list;

    public Adapter_XuFeiList(Context context, ArrayList<ListCarBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDataList(ArrayList<ListCarBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null one throws here.
        return list.size();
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_list_item, parent, false);
        ListCarBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.activity_car_list_item_carno)).setText(bean.getCarNO());
        ((TextView) convertView.findViewById(R.id.activity_car_list_item_machineno)).setText(bean.getMachineNO());
        ((TextView) convertView.findViewById(R.id.activity_car_list_item_overtime)).setText(bean.getOverServiceTime());
        // The listener is set again on each bind, so a recycled row's button always opens the car
        // now shown in it, captured as bean.
        convertView.findViewById(R.id.activity_car_list_item_xufei).setOnClickListener(v -> {
            Intent intent = new Intent(context, Activity_CarXuFei.class);
            intent.putExtra(Activity_CarXuFei.CARDATAKEY, bean);
            // The context is expected to be an Activity; starting an activity from another kind of
            // context needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
            context.startActivity(intent);
        });
        return convertView;
    }
}
