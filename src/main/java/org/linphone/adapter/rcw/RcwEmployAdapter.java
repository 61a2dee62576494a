/*
 * Binds each RcwEmployBean to one row of rcw_employ_item. BaseQuickAdapter inflates that layout
 * and calls convert for each row it shows, passing in the row's holder and bean.
 */
package org.linphone.adapter.rcw;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.rcw.RcwEmployBean;

/**
 * A job offer row: position and pay, the company, the requirements and the publish date.
 */
public class RcwEmployAdapter extends BaseQuickAdapter<RcwEmployBean, BaseViewHolder> {

    public RcwEmployAdapter(List<RcwEmployBean> data) {
        super(R.layout.rcw_employ_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RcwEmployBean item) {
        // The requirement line joins three values with " | " and wraps the count in 招…人. For
        // example, values a, b and 3 read "a | b | 招3人".
        helper.setText(R.id.rcw_employ_item_text_zwmc, item.getZwmc())
                .setText(R.id.rcw_employ_item_text_yxfw, item.getYxfw() + "元/月")
                .setText(R.id.rcw_employ_item_text_qymc, item.getQymc())
                .setText(R.id.rcw_employ_item_text_yq, item.getGzjy() + " | " + item.getSxwh() + " | 招" + item.getZprs() + "人")
                .setText(R.id.rcw_employ_item_text_fbsj, item.getFbsj());
    }
}
