/*
 * Lists Baidu Map POI search results, one row per PoiInfo, using the same row layout as the
 * suggestion list.
 */
package org.linphone.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

//定位后地址列表
public class PoiResultAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
    public PoiResultAdapter(List<PoiInfo> data) {
        super(R.layout.suggestion_result_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        // The POI address goes into the city slot and the district slot is set to an empty string,
        // so a recycled row keeps no stale district.
        helper.setText(R.id.suggestion_result_adapter_item_text_name, item.name)
                .setText(R.id.suggestion_result_adapter_item_text_city, item.address)
                .setText(R.id.suggestion_result_adapter_item_text_district, "");
    }
}
