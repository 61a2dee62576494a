/*
 * Binds a list of KdMenuBean entries to rows of kd_manage_recycler_item, showing each entry's item
 * text as the row title.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdMenuBean;

public class KdManageAdapter extends BaseQuickAdapter<KdMenuBean, BaseViewHolder> {
    public KdManageAdapter(List<KdMenuBean> data) {
        super(R.layout.kd_manage_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdMenuBean item) {
        // Only the title is set; the row shows nothing else from the bean.
        helper.setText(R.id.kd_manage_recycler_item_text_title, item.getItem());
    }
}
