/*
 * Fills one row per JfRecordBean with its jf value, lx, adddate and bz.
 */
package org.linphone.adapter.fcw_v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.JfRecordBean;

public class JfRecordAdapter extends BaseQuickAdapter<JfRecordBean, BaseViewHolder> {

    public JfRecordAdapter(List<JfRecordBean> data) {
        super(R.layout.jf_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JfRecordBean item) {
        // Appending "" turns jf into text. For an int value, setText would otherwise take the
        // overload that reads the number as a string resource id.
        helper.setText(R.id.jf_record_item_text_jf, item.getJf()+"")
                .setText(R.id.jf_record_item_text_lx, item.getLx())
                .setText(R.id.jf_record_item_text_date, item.getAdddate())
                .setText(R.id.jf_record_item_text_bz, item.getBz());
    }
}
