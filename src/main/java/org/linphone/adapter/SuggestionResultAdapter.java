/*
 * Lists Baidu Map search suggestions, one row per SuggestionInfo, in the same row layout the POI
 * result list uses.
 */
package org.linphone.adapter;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

//地址搜索结果列表
public class SuggestionResultAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {
    public SuggestionResultAdapter(List<SuggestionResult.SuggestionInfo> data) {
        super(R.layout.suggestion_result_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        // The name slot takes the suggestion's key, while the city and district slots take the
        // matching fields.
        helper.setText(R.id.suggestion_result_adapter_item_text_name, item.key)
                .setText(R.id.suggestion_result_adapter_item_text_city, item.city)
                .setText(R.id.suggestion_result_adapter_item_text_district, item.district);
    }
}
