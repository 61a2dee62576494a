/*
 * Binds each RcwKlgBean to a row of rcw_klg_item, setting four text views per row from the bean's
 * getters.
 */
package org.linphone.adapter.rcw;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.rcw.RcwKlgBean;

/**
 * A casual labourer row: name, trade, pay ("<jslx>:<xz>元") and note.
 */
public class RcwKlgAdapter extends BaseQuickAdapter<RcwKlgBean, BaseViewHolder> {

    public RcwKlgAdapter(List<RcwKlgBean> data) {
        super(R.layout.rcw_klg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RcwKlgBean item) {
        // The pay view joins two values with a colon and ends with 元, so values a and 80 give
        // "a:80元". A null value shows as the word null.
        helper.setText(R.id.rcw_klg_item_text_xm, item.getXm())
                .setText(R.id.rcw_klg_item_text_gz, item.getGz())
                .setText(R.id.rcw_klg_item_text_xz, item.getJslx() + ":" + item.getXz() + "元")
                .setText(R.id.rcw_klg_item_text_bz, item.getBz());
    }
}
