/*
 * Backs a client list from a caller-owned list, inflating row views once and then recycling them
 * through convertView. Each row shows the unit name, one line joining contact name and phone, and
 * the address.
 */
package org.linphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.ClientBean;

/**
 * The client list rows: company name over contact person, phone and address.
 */
public class ClientsManagementListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ClientBean> mList;

    public ClientsManagementListAdapter(Context context, List<ClientBean> list) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's own params apply; a
            // reused view is simply refilled below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clients_management_list_item, parent, false);
        }
        // On the middle line a null part is left out, and two spaces follow the name only when it
        // is present. For example, name A and phone B give "A  B", a null name gives "B", and both
        // null give an empty line.
        ClientBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.clients_management_list_item_text_company)).setText(bean.getDwmc());
        ((TextView) convertView.findViewById(R.id.clients_management_list_item_text_info))
                .setText((bean.getXm() == null ? "" : bean.getXm() + "  ") + (bean.getLxdh() == null ? "" : bean.getLxdh()));
        ((TextView) convertView.findViewById(R.id.clients_management_list_item_text_address)).setText(bean.getLxdz());
        return convertView;
    }
}
