/*
 * Lists DeviceBean items in kd_select_cat_item rows, one text view per row.
 */
package org.linphone.adapter.kd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.DeviceBean;

public class KdSelectCatAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public KdSelectCatAdapter(List<DeviceBean> data) {
        super(R.layout.kd_select_cat_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // Only getOntsn1 is shown; the bean's other fields play no part in the row.
        helper.setText(R.id.kd_select_cat_item_text_ontsn, item.getOntsn1());
    }
}
