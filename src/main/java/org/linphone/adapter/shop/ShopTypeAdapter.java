/*
 * Binds each HotGoodsBean to a row of shop_type_recycler_item. The price is formatted with
 * LtBaseUtils.formatMoney, and the picture is loaded through Glide with the context given at
 * construction.
 */
package org.linphone.adapter.shop;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.utils.LtBaseUtils;

/**
 * Goods of a category or a search, one per row: picture, name, title, price and sales.
 */
public class ShopTypeAdapter extends BaseQuickAdapter<HotGoodsBean, BaseViewHolder> {
    /**
     * The context handed to Glide.with for the picture loads.
     */
    private Context context;

    public ShopTypeAdapter(Context context, List<HotGoodsBean> data) {
        super(R.layout.shop_type_recycler_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGoodsBean item) {
        // A null sales value shows as 已售0 rather than 已售null. Any other value is appended as it
        // is.
        helper.setText(R.id.shop_type_recycler_item_text_title, item.getMc())
                .setText(R.id.shop_type_recycler_item_text_describe, item.getTitle())
                .setText(R.id.shop_type_recycler_item_text_jg, "￥" + LtBaseUtils.formatMoney(item.getJg()))
                .setText(R.id.shop_type_recycler_item_text_xl, "已售" + (item.getXl() == null ? "0" : item.getXl()));
        // The row picture comes from getSl2.
        Glide.with(context).load(item.getSl2()).into((ImageView) helper.getView(R.id.shop_type_recycler_item_img));
    }
}
