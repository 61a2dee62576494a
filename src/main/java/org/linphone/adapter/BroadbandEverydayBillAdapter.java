/*
 * Fills one row of broadband_everyday_bill_list_item for each daily broadband bill bean. The date,
 * up, down and ud values are shown as the bean gives them, and the fee gets a "￥" prefix. The
 * status string from getSfqf then picks the fee's text color and the mark image beside it. Only
 * "欠费" turns the fee darkred, while "已付", "免费" and "优惠" keep colorD and each shows its own mark
 * drawable.
 */
package org.linphone.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdEverydayBillBean;

/**
 * 宽带每日账单
 */
public class BroadbandEverydayBillAdapter extends BaseQuickAdapter<KdEverydayBillBean, BaseViewHolder> {

    public BroadbandEverydayBillAdapter(@Nullable List<KdEverydayBillBean> data) {
        super(R.layout.broadband_everyday_bill_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdEverydayBillBean item) {
        // Every text is set from the bean on each bind, so a reused row shows only the current
        // item's values.
        helper.setText(R.id.broadband_everyday_bill_list_item_text_date, item.getSwday())
                .setText(R.id.broadband_everyday_bill_list_item_text_up, item.getUp())
                .setText(R.id.broadband_everyday_bill_list_item_text_down, item.getDown())
                .setText(R.id.broadband_everyday_bill_list_item_text_total, item.getUd())
                .setText(R.id.broadband_everyday_bill_list_item_text_fy, "￥" + item.getFy());
        // getSfqf must not return null, because a Java switch on a null String throws
        // NullPointerException.
        String str = item.getSfqf();
        // Any other status uses colorD and shows no mark image, so a recycled row keeps nothing
        // from the item it showed before.
        switch (str) {
            case "已付":
                // The fee color is set in every branch, not only for arrears, because the "欠费"
                // branch changes it to darkred and the row may later be reused for another status.
                helper.setTextColor(R.id.broadband_everyday_bill_list_item_text_fy, ContextCompat.getColor(mContext, R.color.colorD));
                ((ImageView) helper.getView(R.id.broadband_everyday_bill_list_item_img_sfqf)).setImageResource(R.drawable.ic_mark_yf);
                break;
            case "免费":
                helper.setTextColor(R.id.broadband_everyday_bill_list_item_text_fy, ContextCompat.getColor(mContext, R.color.colorD));
                ((ImageView) helper.getView(R.id.broadband_everyday_bill_list_item_img_sfqf)).setImageResource(R.drawable.ic_mark_mf);
                break;
            case "优惠":
                helper.setTextColor(R.id.broadband_everyday_bill_list_item_text_fy, ContextCompat.getColor(mContext, R.color.colorD));
                ((ImageView) helper.getView(R.id.broadband_everyday_bill_list_item_img_sfqf)).setImageResource(R.drawable.ic_mark_yh);
                break;
            case "欠费":
                helper.setTextColor(R.id.broadband_everyday_bill_list_item_text_fy, ContextCompat.getColor(mContext, R.color.darkred));
                ((ImageView) helper.getView(R.id.broadband_everyday_bill_list_item_img_sfqf)).setImageResource(R.drawable.ic_mark_qf);
                break;
            default:
                helper.setTextColor(R.id.broadband_everyday_bill_list_item_text_fy, ContextCompat.getColor(mContext, R.color.colorD));
                ((ImageView) helper.getView(R.id.broadband_everyday_bill_list_item_img_sfqf)).setImageDrawable(null);
                break;
        }
    }

}
