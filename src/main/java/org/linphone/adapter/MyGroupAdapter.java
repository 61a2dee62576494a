/*
 * Binds each GroupBean to an activity_my_group_recycler_item row, setting only the name text from
 * getQm(); no child click targets are registered.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.GroupBean;

public class MyGroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

    public MyGroupAdapter(List<GroupBean> data) {
        super(R.layout.activity_my_group_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        helper.setText(R.id.activity_my_group_recycler_item_text_name, item.getQm());
    }
}
