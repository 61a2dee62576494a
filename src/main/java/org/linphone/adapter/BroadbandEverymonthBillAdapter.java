/*
 * Fills one broadband_everymonth_bill_list_item row per monthly bill, showing the month from
 * getDmonth and the fee from getDfy.
 */
package org.linphone.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdEverymonthBillBean;
import org.linphone.utils.LtBaseUtils;

/**
 * 宽带每月账单
 */
public class BroadbandEverymonthBillAdapter extends BaseQuickAdapter<KdEverymonthBillBean,BaseViewHolder> {

    public BroadbandEverymonthBillAdapter(@Nullable List<KdEverymonthBillBean> data) {
        super(R.layout.broadband_everymonth_bill_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdEverymonthBillBean item) {
        // The fee goes through LtBaseUtils.formatMoney before the "￥" sign is put in front, unlike
        // the daily list, which shows its fee unformatted.
        helper.setText(R.id.broadband_everymonth_bill_list_item_text_date, item.getDmonth())
                .setText(R.id.broadband_everymonth_bill_list_item_text_fy, "￥" + LtBaseUtils.formatMoney(item.getDfy()));
    }
}
