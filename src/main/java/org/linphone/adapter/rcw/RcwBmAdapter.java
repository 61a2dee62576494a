/*
 * Binds department records to single-text rows showing the department name; the list passed in
 * becomes the quick adapter's data.
 */
package org.linphone.adapter.rcw;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.rcw.RcwBmBean;

/**
 * A department row: its name.
 */
public class RcwBmAdapter extends BaseQuickAdapter<RcwBmBean, BaseViewHolder> {

    public RcwBmAdapter(List<RcwBmBean> data) {
        super(R.layout.rcw_bm_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RcwBmBean item) {
        // The only bound field is the name; the row registers no child clicks.
        helper.setText(R.id.rcw_bm_item_text_bm, item.getBm());
    }
}
