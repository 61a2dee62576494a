/*
 * Binds each child option of a CzcstjBean list entry to one text item, showing its title and
 * marking it selected or not from its ischeck flag. Taps on the text are reported through the base
 * adapter's child-click listener, so the owner changes the flags and asks for a redraw.
 */
package org.linphone.adapter.fcw_v2;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.CzcstjBean;

public class ChildAdapter extends BaseQuickAdapter<CzcstjBean.ListBean.ChildBean, BaseViewHolder> {

    public ChildAdapter(List<CzcstjBean.ListBean.ChildBean> data) {
        // Every child uses the same item layout, and data is the list the adapter draws from.
        super(R.layout.fcw_v2_recycler_child_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CzcstjBean.ListBean.ChildBean item) {
        // setIsRecyclable(false) keeps this holder out of the recycled pool, and the text view is
        // registered for child clicks.
        helper.setText(R.id.fcw_v2_recycler_child_item_text, item.getTitle())
                .addOnClickListener(R.id.fcw_v2_recycler_child_item_text)
                .setIsRecyclable(false);

        TextView textView = helper.getView(R.id.fcw_v2_recycler_child_item_text);

        // Only the exact string "1" counts as checked, and any other value falls to the unselected
        // branch. Both branches set the selected state and the text style so that a rebind after a
        // flag change redraws the row fully.
        if (item.getIscheck().equals("1")) {
            textView.setSelected(true);
            textView.setTextAppearance(mContext, R.style.tab_text_select_style);
        } else {
            textView.setSelected(false);
            textView.setTextAppearance(mContext, R.style.tab_text_no_select_style);
        }
    }

}
