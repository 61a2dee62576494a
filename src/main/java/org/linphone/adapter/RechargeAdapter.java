/*
 * Shows each recharge option as a checkable row whose checked state mirrors the bean's flag.
 * Clicks go to the adapter's child-click listener.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.RechargeTypeBean;

public class RechargeAdapter extends BaseQuickAdapter<RechargeTypeBean.CdlxBean, BaseViewHolder> {
    public RechargeAdapter(List<RechargeTypeBean.CdlxBean> data) {
        super(R.layout.activity_recharge_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTypeBean.CdlxBean item) {
        helper.setChecked(R.id.activity_recharge_recycler_item_text, item.isChecked())
                .addOnClickListener(R.id.activity_recharge_recycler_item_text);
        // Options of type 临时 show only the hours, e.g. "3小时"; any other type puts its name on a
        // first line, e.g. type X with 24 hours shows "X:" then "24小时".
        if (item.getLx().equals("临时")) {
            helper.setText(R.id.activity_recharge_recycler_item_text, item.getHour() + "小时");
        } else {
            helper.setText(R.id.activity_recharge_recycler_item_text, item.getLx() + ":\r\n" + item.getHour() + "小时");
        }
    }
}
