package org.linphone.adapter.qr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.qr.QrInfoBean;

/**
 * A code row of a distributor: number, state, settlement and car; the settle button shows for an
 * activated, unsettled code whose seller is the user given by setSj.
 */
public class QrLstAdapter extends BaseQuickAdapter<QrInfoBean, BaseViewHolder> {
    private String mSj = "";

    public QrLstAdapter(List<QrInfoBean> data) {
        super(R.layout.qr_lst_item, data);
    }

    public void setSj(String sj) {
        mSj = sj;
    }

    @Override
    protected void convert(BaseViewHolder helper, QrInfoBean item) {
        helper.setText(R.id.qr_lst_item_text_fybh, String.valueOf(item.getFybh()))
                .setText(R.id.qr_lst_item_text_fyzt, item.getFyzt())
                .setText(R.id.qr_lst_item_text_ejtx, item.getEjtx())
                .setText(R.id.qr_lst_item_text_fyxx, item.getFyxx())
                .setVisible(R.id.qr_lst_item_btn_js, mSj != null && mSj.equals(item.getSj())
                        && "已激活".equals(item.getFyzt()) && !"已结算".equals(item.getEjtx()))
                .addOnClickListener(R.id.qr_lst_item_btn_js);
    }
}
