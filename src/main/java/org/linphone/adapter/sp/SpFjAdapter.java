/*
 * Binds a list of SpTpBean entries to sp_fj_item rows, where each row shows only the entry's
 * filename; the base adapter calls convert once for each row it binds.
 */
package org.linphone.adapter.sp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.sp.SpTpBean;

public class SpFjAdapter extends BaseQuickAdapter<SpTpBean, BaseViewHolder> {
    public SpFjAdapter(List<SpTpBean> data) {
        super(R.layout.sp_fj_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpTpBean item) {
        helper.setText(R.id.sp_fj_item_text_filename, item.getFilename());
    }

}
