/*
 * Binds each CzCsBean to a main_fm_tuijian_item row: eight text fields and a picture that Glide
 * loads from getZXT into the row's NiceImageView.
 */
package org.linphone.adapter.fcw;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw.CzCsBean;
import org.linphone.ui.niv.NiceImageView;

public class RentAdapter extends BaseQuickAdapter<CzCsBean, BaseViewHolder> {

    /**
     * Stored for the Glide load in convert.
     */
    private Context context;

    public RentAdapter(Context context,List<CzCsBean> data) {
        super(R.layout.main_fm_tuijian_item,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CzCsBean item) {
        helper.setText(R.id.main_fm_tuijian_item_name,item.getTitle())
                .setText(R.id.main_fm_tuijian_item_area,item.getFw())
                .setText(R.id.main_fm_tuijian_item_jg,item.getJg()+item.getJgdw())
                .setText(R.id.main_fm_tuijian_item_big,item.getTx())
                .setText(R.id.main_fm_tuijian_item_data,item.getDate())
                .setText(R.id.main_fm_tuijian_item_type,item.getLx())
                .setText(R.id.main_fm_tuijian_item_zhuangxiu,item.getZhb())
                .setText(R.id.main_fm_tuijian_item_mj,item.getMj());
        // The view with id main_fm_tuijian_img must be a NiceImageView for this cast. Glide
        // replaces the picture that a recycled row last showed.
        Glide.with(context).load(item.getZXT()).into((NiceImageView) helper.getView(R.id.main_fm_tuijian_img));
    }
}
