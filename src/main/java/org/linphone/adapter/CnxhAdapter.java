/*
 * Fills one main_fm_tuijian_item row per CzCsBean. The title, range, type and other text fields
 * come straight from the bean, and the price is combined with its unit. The picture URL from
 * getZXT is loaded by Glide into a NiceImageView, using the context passed to the constructor.
 */
package org.linphone.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw.CzCsBean;
import org.linphone.ui.niv.NiceImageView;

public class CnxhAdapter extends BaseQuickAdapter<CzCsBean, BaseViewHolder> {

    private Context context;

    public CnxhAdapter(Context context, @Nullable List<CzCsBean> data) {
        super(R.layout.main_fm_tuijian_item, data);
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

        // The layout's main_fm_tuijian_img view must be a NiceImageView, or this cast throws
        // ClassCastException.
        Glide.with(context).load(item.getZXT()).into((NiceImageView) helper.getView(R.id.main_fm_tuijian_img));
    }
}
