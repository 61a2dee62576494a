/*
 * Presents a two-level list for an ExpandableListView: each KdZlBean in dataList is a group, and
 * the LxBean entries returned by its getLx() are that group's children. Group and child views are
 * inflated once and then reused through holders stored as view tags. Each group row carries an
 * edit and an add control that report the group and an action string to one listener. Taps do
 * nothing until that listener is set through setOnGroupActionListener.
 */
package org.linphone.adapter.kd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdZlBean;

public class KdLxExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so edits to it show up on the next
     * redraw or after notifyDataSetChanged.
     */
    private List<KdZlBean> dataList; //每个分组的子条目来自KdZlBean中的lx列表
    /**
     * Null until setOnGroupActionListener is called; the click lambdas check for null, so taps
     * before then are ignored.
     */
    private OnGroupActionListener mListener;

    public interface OnGroupActionListener {
        void onClick(KdZlBean bean, String action);
    }

    public KdLxExpandableListAdapter(Context context, List<KdZlBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs getLx() to be non-null for every group: an empty list gives a group with no
        // children, while null throws.
        return dataList.get(groupPosition).getLx().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getLx().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, yet hasStableIds returns true, so inserting or removing a
        // group shifts the id of every later group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of each group is id 0), so they are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates with attachToRoot false so the list view attaches the row itself; the holder
        // stored as the tag lets later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kd_lx_ev_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        KdZlBean group = (KdZlBean) getGroup(groupPosition);
        holder.bhText.setText(group.getBh());
        holder.nameText.setText(group.getName());
        // Listeners are set again on every bind, replacing the ones from the row's previous group,
        // so a recycled view reports the group it now shows; the action string is "edit" here and
        // "add" below.
        holder.editBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(group, "edit");
            }
        });
        holder.addBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(group, "add");
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kd_lx_ev_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        KdZlBean.LxBean child = (KdZlBean.LxBean) getChild(groupPosition, childPosition);
        holder.lxbhText.setText(child.getLxbh());
        // A child whose business type is exactly "专线" shows its dedicated-line name, and every
        // other type shows the other-business text; a null business type throws because equals is
        // called on it.
        holder.nameText.setText(child.getYwlx().equals("专线") ? child.getZxmc() : child.getQtyw());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the four views of a group row; the add control is an ImageView while the edit control
     * is a TextView.
     */
    static class GroupViewHolder {
        TextView bhText, nameText, editBtn;
        ImageView addBtn;

        GroupViewHolder(View view) {
            bhText = view.findViewById(R.id.kd_lx_ev_group_item_text_bh);
            nameText = view.findViewById(R.id.kd_lx_ev_group_item_text_name);
            editBtn = view.findViewById(R.id.kd_lx_ev_group_item_btn_edit);
            addBtn = view.findViewById(R.id.kd_lx_ev_group_item_btn_add);
        }
    }

    static class ChildViewHolder {
        TextView lxbhText, nameText;

        ChildViewHolder(View view) {
            lxbhText = view.findViewById(R.id.kd_lx_ev_child_item_text_lxbh);
            nameText = view.findViewById(R.id.kd_lx_ev_child_item_text_name);
        }
    }

    /**
     * Replaces any earlier listener; passing null silences both group buttons.
     */
    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.mListener = listener;
    }
}
