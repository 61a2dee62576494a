/*
 * Binds each XinFangBean to a row with six text fields from the bean, plus a picture that Glide
 * loads from getXgtimg.
 */
package org.linphone.adapter.fcw;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw.XinFangBean;
import org.linphone.ui.niv.NiceImageView;

public class NewHouseAdapter extends BaseQuickAdapter<XinFangBean, BaseViewHolder> {
    /**
     * Held for Glide loads; image loading here does not use the base class's own context.
     */
    private Context context;

    public NewHouseAdapter(Context context, List<XinFangBean> data) {
        super(R.layout.main_fm_tuijian_item_xinfang, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XinFangBean item) {
        helper.setText(R.id.main_fm_tuijian_item_xinfang_area, item.getQy())
                .setText(R.id.main_fm_tuijian_item_xinfang_big, item.getHx1mj())
                .setText(R.id.main_fm_tuijian_item_xinfang_jg, item.getNewjg())
                .setText(R.id.main_fm_tuijian_item_xinfang_name, item.getName())
                .setText(R.id.main_fm_tuijian_item_xinfang_hx, item.getZlhx())
                .setText(R.id.main_fm_tuijian_item_xinfang_addr, item.getAddr());
        // The image view in main_fm_tuijian_item_xinfang must be a NiceImageView, or the cast
        // fails. The load targets it directly, replacing any picture left from a recycled row.
        Glide.with(context).load(item.getXgtimg()).into((NiceImageView) helper.getView(R.id.main_fm_tuijian_item_xinfang_img));
    }
}
