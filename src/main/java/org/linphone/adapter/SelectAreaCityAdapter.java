/*
 * Fills the shared select_area_item row with each AreaBean's city name; the province adapter uses
 * the same layout and bean type but shows the province name.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.AreaBean;

public class SelectAreaCityAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    public SelectAreaCityAdapter(List<AreaBean> data) {
        super(R.layout.select_area_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.select_area_item_text_name, item.getCityName());
    }
}
