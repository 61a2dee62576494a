/*
 * Shows each client search result as one line of text holding its getDwmc value, in a layout that
 * the caller supplies.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.ClientSearchBean;

public class AddVisitingInfoSearchAdapter extends BaseQuickAdapter<ClientSearchBean, BaseViewHolder> {

    public AddVisitingInfoSearchAdapter(int layoutResId, List<ClientSearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientSearchBean item) {
        helper.setText(R.id.add_visiting_info_recycler_search_item_text, item.getDwmc());
    }
}
