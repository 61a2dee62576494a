/*
 * Fills one row per broadband top-up or spending record, showing the note and the date as given.
 * The type string from getLx then chooses the icon and the sign and color of the amount. Type "1"
 * shows the wallet icon and a black amount with "+". Any other type shows the pay icon and a red
 * amount with "-".
 */
package org.linphone.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdFinancingRecordBean;

/**
 * 宽带充值与消费记录
 */
public class BroadbandFinancingRecordAdapter extends BaseQuickAdapter<KdFinancingRecordBean, BaseViewHolder> {

    public BroadbandFinancingRecordAdapter(@Nullable List<KdFinancingRecordBean> data) {
        super(R.layout.broadband_financing_record_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdFinancingRecordBean item) {
        helper.setText(R.id.broadband_financing_record_list_item_text_bz, item.getBz())
                .setText(R.id.broadband_financing_record_list_item_text_date, item.getAdddate());

        String lx = item.getLx();
        // getLx must not return null, since switching on a null String throws
        // NullPointerException.
        switch (lx) {
            case "1":
                ((ImageView) helper.getView(R.id.broadband_financing_record_list_item_icon)).setImageResource(R.drawable.ic_kd_wallet);
                // The sign comes from the type, not from the amount: a je of 50 shows "+50" for
                // type "1" and "-50" for every other type, so je is expected without its own sign.
                helper.setText(R.id.broadband_financing_record_list_item_text_je, "+" + String.valueOf(item.getJe()))
                        .setTextColor(R.id.broadband_financing_record_list_item_text_je, Color.BLACK);
                break;
            default:
                ((ImageView) helper.getView(R.id.broadband_financing_record_list_item_icon)).setImageResource(R.drawable.ic_kd_pay);
                helper.setText(R.id.broadband_financing_record_list_item_text_je, "-" + String.valueOf(item.getJe()))
                        .setTextColor(R.id.broadband_financing_record_list_item_text_je, Color.RED);
                break;

        }
    }
}
