/*
 * Lists KdProjectLbBean items as single-line choices in kd_project_select_item rows, showing only
 * each item's lbmc text.
 */
package org.linphone.adapter.kd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdProjectLbBean;

public class KdProjectSelectAdapter extends BaseQuickAdapter<KdProjectLbBean, BaseViewHolder> {

    public KdProjectSelectAdapter(List<KdProjectLbBean> data) {
        super(R.layout.kd_project_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdProjectLbBean item) {
        // Only this text is bound; any selection handling comes from listeners set on the adapter.
        helper.setText(R.id.kd_project_select_text_title, item.getLbmc());
    }
}
