/*
 * Lists KdPointBean items in kd_project_list_item rows, showing a one-based row number, the
 * bracketed id, the name and the address.
 */
package org.linphone.adapter.kd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdPointBean;

public class KdProjectListAdapter extends BaseQuickAdapter<KdPointBean, BaseViewHolder> {

    public KdProjectListAdapter(List<KdPointBean> data) {
        super(R.layout.kd_project_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdPointBean item) {
        // The number is the holder's adapter position plus one, so the first row reads "1"; an id
        // of 12 is shown as "[12]".
        helper.setText(R.id.kd_project_list_item_text_number, (helper.getAdapterPosition()+1)+"")
                .setText(R.id.kd_project_list_item_text_id, "["+item.getId()+"]")
                .setText(R.id.kd_project_list_item_text_title, item.getName())
                .setText(R.id.kd_project_list_item_text_address, item.getAddress());
    }
}
