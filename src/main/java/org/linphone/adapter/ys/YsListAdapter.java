/*
 * Renders each YsxxBean as one list row by copying six of its string fields into six text views of
 * the ys_list_item layout.
 */
package org.linphone.adapter.ys;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ys.YsxxBean;

public class YsListAdapter extends BaseQuickAdapter<YsxxBean , BaseViewHolder> {


    public YsListAdapter(List<YsxxBean> data) {
        super(R.layout.ys_list_item , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , YsxxBean item) {
        helper.setText(R.id.ys_list_item_text_name, item.getName())
                .setText(R.id.ys_list_item_text_ks, item.getKs())
                .setText(R.id.ys_list_item_text_zc, item.getZc())
                .setText(R.id.ys_list_item_text_dw, item.getDw())
                .setText(R.id.ys_list_item_text_sc, "擅长:" + item.getSc())
                .setText(R.id.ys_list_item_text_bq, item.getBq());
    }
}
