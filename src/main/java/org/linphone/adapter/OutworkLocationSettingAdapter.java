/*
 * Binds each KqAddressBean in a BaseQuickAdapter list to one row of the location settings layout,
 * showing its title and address.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.KqAddressBean;

//位置设置列表
public class OutworkLocationSettingAdapter extends BaseQuickAdapter<KqAddressBean, BaseViewHolder> {
    public OutworkLocationSettingAdapter(List<KqAddressBean> data) {
        super(R.layout.outwork_location_setting_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KqAddressBean item) {
        // A null title and an empty address both fall back to the placeholder 未知; the address is
        // tested only with isEmpty, so only an empty string triggers that fallback.
        helper.setText(R.id.outwork_location_setting_recycler_item_text_title,
                (item.getTitle() == null ? "未知" : item.getTitle()))
                .setText(R.id.outwork_location_setting_recycler_item_text_addr,
                        (item.getAddress().isEmpty() ? "未知" : item.getAddress()));
    }
}
