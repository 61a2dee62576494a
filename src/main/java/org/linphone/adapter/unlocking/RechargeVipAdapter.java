/*
 * Shows RechargeVipBean items in recharge_status_header_view_recycler_item rows.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.RechargeVipBean;

public class RechargeVipAdapter extends BaseQuickAdapter<RechargeVipBean, BaseViewHolder> {

    public RechargeVipAdapter(List<RechargeVipBean> data) {
        super(R.layout.recharge_status_header_view_recycler_item, data);
    }

    /**
     * Nothing is bound here, so each row keeps its inflated layout content.
     */
    @Override
    protected void convert(final BaseViewHolder helper, RechargeVipBean item) {

    }
}
