/*
 * Binds each GoodsTypeBean.ArrBean to a cell of shop_type_right_item, setting its name and loading
 * its picture.
 */
package org.linphone.adapter.shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.GoodsTypeBean;

/**
 * The sub-categories of the selected category, picture over name, in a grid.
 */
public class TypeRightAdapter extends BaseQuickAdapter<GoodsTypeBean.ArrBean, BaseViewHolder> {

    public TypeRightAdapter(List<GoodsTypeBean.ArrBean> data) {
        super(R.layout.shop_type_right_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeBean.ArrBean item) {
        helper.setText(R.id.shop_type_right_item_text, item.getMc());
        // mContext is the context the base adapter keeps. Glide uses it to tie the load to that
        // context's lifecycle.
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.shop_type_right_item_img));
    }
}
