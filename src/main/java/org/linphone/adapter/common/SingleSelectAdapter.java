/*
 * Shows each SingleSelectBean as one checkable button, labelled with the bean's name, whose
 * checked state mirrors isChecked. A changed choice persists only if the beans are updated and the
 * list refreshed.
 */
package org.linphone.adapter.common;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.common.SingleSelectBean;

public class SingleSelectAdapter extends BaseQuickAdapter<SingleSelectBean, BaseViewHolder> {

    public SingleSelectAdapter(List<SingleSelectBean> data) {
        super(R.layout.single_select_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleSelectBean item) {
        helper.setText(R.id.single_select_item_btn,item.getName())
        .setChecked(R.id.single_select_item_btn,item.isChecked());
    }
}
