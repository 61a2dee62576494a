package org.linphone.adapter.qr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.qr.QrDlBean;

/**
 * A distributor row: name, phone, unit and address, with the buttons for his codes, photos,
 * handing out codes and navigating to him.
 */
public class QrDlAdapter extends BaseQuickAdapter<QrDlBean, BaseViewHolder> {

    public QrDlAdapter(List<QrDlBean> data) {
        super(R.layout.qr_dl_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrDlBean item) {
        helper.setText(R.id.qr_dl_item_text_realname, item.getRealname())
                .setText(R.id.qr_dl_item_text_username, item.getUsername())
                .setText(R.id.qr_dl_item_text_dw, item.getDw())
                .setText(R.id.qr_dl_item_text_address, item.getAddress())
                .addOnClickListener(R.id.qr_dl_item_btn_ewm)
                .addOnClickListener(R.id.qr_dl_item_btn_photo)
                .addOnClickListener(R.id.qr_dl_item_btn_fx)
                .addOnClickListener(R.id.qr_dl_item_btn_dh);
    }
}
