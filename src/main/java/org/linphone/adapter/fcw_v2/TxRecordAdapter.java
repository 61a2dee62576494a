/*
 * Renders TxRecordBean rows with txzh, the scb amount, the date and the zt status. The status is
 * coloured by its value, and the bz remark block is hidden when there is no remark.
 */
package org.linphone.adapter.fcw_v2;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.TxRecordBean;

public class TxRecordAdapter extends BaseQuickAdapter<TxRecordBean, BaseViewHolder> {

    public TxRecordAdapter(List<TxRecordBean> data) {
        super(R.layout.tx_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxRecordBean item) {
        // scb is appended to "" so that setText receives text rather than a number.
        helper.setText(R.id.tx_record_item_text_txzh, item.getTxzh())
                .setText(R.id.tx_record_item_text_scb, item.getScb()+"")
                .setText(R.id.tx_record_item_text_date, item.getAdddate())
                .setText(R.id.tx_record_item_text_zt, item.getZt());

        // "申请中" is shown in blue, "成功" in green and "失败" in light red. Other zt values set no
        // colour here.
        switch (item.getZt()) {
            case "申请中":
                helper.setTextColor(R.id.tx_record_item_text_zt, ContextCompat.getColor(mContext, R.color.text_color_blue));
                break;
            case "成功":
                helper.setTextColor(R.id.tx_record_item_text_zt, ContextCompat.getColor(mContext, R.color.green));
                break;
            case "失败":
                helper.setTextColor(R.id.tx_record_item_text_zt, ContextCompat.getColor(mContext, R.color.lightred));
                break;
        }

        // TextUtils.isEmpty treats null and "" the same way, so either one hides the whole remark
        // layout rather than showing an empty bz line.
        if (TextUtils.isEmpty(item.getBz())) {
            helper.setVisible(R.id.tx_record_item_layout_bz, false);
        } else {
            helper.setVisible(R.id.tx_record_item_layout_bz, true)
                    .setText(R.id.tx_record_item_text_bz, item.getBz());
        }
    }
}
