/*
 * Binds the user's code records to rows showing number, bound phone, info and state. The call-log
 * button is registered as a child click, so the screen's child listener gets the row position.
 */
package org.linphone.adapter.qr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.qr.QrInfoBean;

/**
 * One of the user's codes: number, bound phone and plate, state, and the call-log button.
 */
public class QrMineAdapter extends BaseQuickAdapter<QrInfoBean, BaseViewHolder> {

    public QrMineAdapter(List<QrInfoBean> data) {
        super(R.layout.qr_mine_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrInfoBean item) {
        // The number is turned into text first, because BaseViewHolder.setText with an int
        // argument takes it as a string resource id.
        helper.setText(R.id.qr_mine_item_text_fybh, String.valueOf(item.getFybh()))
                .setText(R.id.qr_mine_item_text_fyhm, item.getFyhm())
                .setText(R.id.qr_mine_item_text_fyxx, item.getFyxx())
                .setText(R.id.qr_mine_item_text_fyzt, item.getFyzt())
                .addOnClickListener(R.id.qr_mine_item_btn_call_log);
    }
}
