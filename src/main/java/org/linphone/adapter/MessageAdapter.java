/*
 * Backs a notice list from a caller-owned list of messages. Row views are inflated once and then
 * recycled through convertView, each showing the title and a second line with sender and time.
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

import org.linphone.beans.oa.MessageBean;

/**
 * The notice list rows: title, then sender and time.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MessageBean> mList;

    public MessageAdapter(Context context, List<MessageBean> list) {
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
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's params apply; a
            // reused view is refilled below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
        }
        MessageBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.message_list_item_text_title)).setText(bean.getBt());
        ((TextView) convertView.findViewById(R.id.message_list_item_text_info)).setText(bean.getFbr() + "  " + bean.getFbsj());
        // Returns the same view it filled, whether new or recycled.
        return convertView;
    }
}
