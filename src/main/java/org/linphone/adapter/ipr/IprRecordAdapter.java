/*
 * Supplies IprRecordBean items to a RecyclerView through BaseQuickAdapter and inflates
 * ipr_record_item for every row. Positions, recycling and click dispatch come from the base class.
 */
package org.linphone.adapter.ipr;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ipr.IprRecordBean;

public class IprRecordAdapter extends BaseQuickAdapter<IprRecordBean, BaseViewHolder> {
    public IprRecordAdapter(@Nullable List<IprRecordBean> data) {
        super(R.layout.ipr_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IprRecordBean item) {

    }
}
