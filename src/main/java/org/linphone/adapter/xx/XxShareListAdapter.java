/*
 * Fills the share-list row layout with each XxShareBean's username; only that one text view is
 * bound, and this adapter adds no click listeners.
 */
package org.linphone.adapter.xx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.xx.XxShareBean;

public class XxShareListAdapter extends BaseQuickAdapter<XxShareBean,BaseViewHolder> {


    public XxShareListAdapter(List<XxShareBean> data) {
        super(R.layout.iot_share_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XxShareBean item) {
        helper.setText(R.id.iot_share_list_item_text_username,item.getUsername());
    }

}
