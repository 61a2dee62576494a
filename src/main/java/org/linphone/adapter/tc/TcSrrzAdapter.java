/*
 * Binds each TcSrrzBean into a tc_srrz_item row: the amount to two decimals, the payment method
 * followed by "支付", the plate, start and end times and the remark. The detail button is registered
 * for the adapter's child-click listener.
 */
package org.linphone.adapter.tc;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.text.DecimalFormat;
import java.util.List;

import org.linphone.beans.tc.TcSrrzBean;

public class TcSrrzAdapter extends BaseQuickAdapter<TcSrrzBean, BaseViewHolder> {

    public TcSrrzAdapter(List<TcSrrzBean> data) {
        super(R.layout.tc_srrz_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcSrrzBean item) {
        // The "0.00" pattern always gives two decimals and at least one integer digit, so 5
        // becomes "5.00" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.tc_srrz_item_text_zfje, df.format(item.getZfje()))
                .setText(R.id.tc_srrz_item_text_zffs, item.getZffs() + "支付")
                .setText(R.id.tc_srrz_item_text_cph, item.getCph())
                .setText(R.id.tc_srrz_item_text_kssj, item.getKssj())
                .setText(R.id.tc_srrz_item_text_jssj, item.getJssj())
                .setText(R.id.tc_srrz_item_text_bz, item.getBz())
                .addOnClickListener(R.id.tc_srrz_item_btn_detail);
    }
}
