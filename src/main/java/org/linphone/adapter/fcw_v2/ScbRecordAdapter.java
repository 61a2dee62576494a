/*
 * Shows one row per ScbRecordBean with its scb value, lx, adddate and bz.
 */
package org.linphone.adapter.fcw_v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.ScbRecordBean;

public class ScbRecordAdapter extends BaseQuickAdapter<ScbRecordBean, BaseViewHolder> {

    public ScbRecordAdapter(List<ScbRecordBean> data) {
        super(R.layout.scb_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScbRecordBean item) {
        // Appending "" turns scb into text. For an int value, setText would otherwise take the
        // overload that reads the number as a string resource id.
        helper.setText(R.id.scb_record_item_text_scb, item.getScb()+"")
                .setText(R.id.scb_record_item_text_lx, item.getLx())
                .setText(R.id.scb_record_item_text_date, item.getAdddate())
                .setText(R.id.scb_record_item_text_bz, item.getBz());
    }
}
