package org.linphone.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.YgSectionEntity;

/**
 * The located employees by department: a header per department, then one row per employee with
 * the time and place of the last position; a tap on a row is a child click (to show it on the map).
 */
public class EmployeeLocationAdapter extends BaseSectionQuickAdapter<YgSectionEntity, BaseViewHolder> {

    public EmployeeLocationAdapter(List<YgSectionEntity> data) {
        super(R.layout.employee_location_recycler_item, R.layout.employee_location_recycler_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, YgSectionEntity item) {
        helper.setText(R.id.employee_location_recycler_header_text, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, YgSectionEntity item) {
        String place = item.t.getAddress() == null || item.t.getAddress().isEmpty() ? "暂无定位" : item.t.getAddress();
        helper.setText(R.id.employee_location_recycler_item_text_name, item.t.getRealname())
                .setText(R.id.employee_location_recycler_item_text_info,
                        (item.t.getDwtime() == null ? "" : item.t.getDwtime() + "  ") + place)
                .addOnClickListener(R.id.employee_location_recycler_item_layout);
    }
}
