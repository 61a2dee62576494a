/*
 * Shows remembered account names as rows, each with a delete button that passes the row's name to
 * a listener. The adapter never changes its own list; the listener must remove the account and
 * have the list redrawn.
 */
package com.example.litiangpsw_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.litiangpsw_android.utils.SimpleUserBean;
import com.example.ltlinphone.R;

import java.util.List;

/** The remembered accounts under the login name field; each row's delete button forgets its account. */
public class ListPopupWindowAdapter extends BaseAdapter {
    private final Context context;
    private final List<SimpleUserBean> list;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public ListPopupWindowAdapter(Context context, List<SimpleUserBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gpsw_account, parent, false);
        // Read once per bind and captured by the click lambda below.
        String username = list.get(position).getUsername();
        ((TextView) convertView.findViewById(R.id.adapter_gpsw_account_name)).setText(username);
        // Rebound on every getView, so a recycled row reports the name it shows now. The name is
        // read when the row is bound, not when it is tapped.
        convertView.findViewById(R.id.adapter_gpsw_account_delete).setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(username);
        });
        return convertView;
    }

    /** Told the name of the account whose delete button was tapped. */
    public interface OnItemClickListener {
        void onItemClick(String username);
    }
}
