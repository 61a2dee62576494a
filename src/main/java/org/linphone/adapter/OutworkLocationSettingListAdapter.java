/*
 * Shows the same location rows through a classic ListView adapter. getView inflates the row layout
 * only for a fresh view, caches its two text views in a ViewHolder stored as the view's tag, and
 * refills them from the list entry at the given position.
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

import org.linphone.beans.oa.KqAddressBean;

//位置设置列表
public class OutworkLocationSettingListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every getCount, getItem and getView call.
     */
    private List<KqAddressBean> list;

    public OutworkLocationSettingListAdapter(Context context, List<KqAddressBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id follows the slot rather than the bean
        // when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and tagged; a recycled view already carries its holder, so
        // the findViewById lookups are skipped.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.outwork_location_setting_recycler_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextTitle = view.findViewById(R.id.outwork_location_setting_recycler_item_text_title);
            viewHolder.mTextAddr = view.findViewById(R.id.outwork_location_setting_recycler_item_text_addr);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Same fallbacks as the quick adapter: a null title or an empty address shows 未知.
        viewHolder.mTextTitle.setText((list.get(i).getTitle() == null ? "未知" : list.get(i).getTitle()));
        viewHolder.mTextAddr.setText((list.get(i).getAddress().isEmpty() ? "未知" : list.get(i).getAddress()));
        return view;
    }

    private class ViewHolder {
        private TextView mTextTitle;
        private TextView mTextAddr;
    }
}
