/*
 * Binds finance records to rows, picking the icon and the sign of the amount from the record's
 * type. It reports an empty list to an OnNoDataListener. The empty check runs both when the data
 * is replaced and when the listener is set, so whichever of the two comes last still triggers it.
 */
package com.example.litiangpsw_android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.litiangpsw_android.bean.CaiWuBean;
import com.example.ltlinphone.R;

import java.util.ArrayList;

/** Finance records: income (收入) or spending, amount, what for and when; tells its listener when it has none. */
public class Adapter_CaiWu extends BaseAdapter {
    private ArrayList<CaiWuBean> list;
    private OnNoDataListener onNoDataListener;

    /**
     * No empty check here; it first runs when a listener is set.
     */
    public Adapter_CaiWu(ArrayList<CaiWuBean> list) {
        this.list = list;
    }

    /**
     * Swaps the reference only; the caller still has to call notifyDataSetChanged to redraw. A
     * null list counts as empty.
     */
    public void setDataList(ArrayList<CaiWuBean> list) {
        this.list = list;
        checkNoData();
    }

    public void setOnNoDataListener(OnNoDataListener listener) {
        this.onNoDataListener = listener;
        checkNoData();
    }

    /**
     * Fires on every call that finds the list empty, so setting empty data twice notifies twice.
     */
    private void checkNoData() {
        if (onNoDataListener != null && getCount() == 0)
            onNoDataListener.onNoData();
    }

    @Override
    public int getCount() {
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
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_caiwu, parent, false);
        CaiWuBean bean = list.get(position);
        // Only the exact text 收入 counts as income; any other value, null included, shows the
        // spending icon and a minus. With je 20, an income row reads +20 and any other row -20.
        boolean income = "收入".equals(bean.getLx());
        ((ImageView) convertView.findViewById(R.id.adapter_caiwu_ico))
                .setImageResource(income ? R.drawable.caiwujilu_activity_sr_ico : R.drawable.caiwujilu_activity_zc_ico);
        ((TextView) convertView.findViewById(R.id.adapter_caiwu_je)).setText((income ? "+" : "-") + bean.getJe());
        ((TextView) convertView.findViewById(R.id.adapter_caiwu_sm)).setText(bean.getSm());
        ((TextView) convertView.findViewById(R.id.adapter_caiwu_time)).setText(bean.getAddtime());
        return convertView;
    }
}
