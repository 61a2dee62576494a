/*
 * Binds each GoodsBean to a row of shop_goods_recycler_item: its name, a formatted price parsed
 * from text, and a picture loaded by Glide.
 */
package org.linphone.adapter.shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.GoodsBean;
import org.linphone.utils.LtBaseUtils;

/**
 * 商家推荐: the merchant's other goods under a goods detail, picture (the first of its shown
 * pictures), name and price.
 */
public class ShopGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public ShopGoodsAdapter(List<GoodsBean> data) {
        super(R.layout.shop_goods_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        double jg;
        // A parse failure falls back to 0. Double.parseDouble throws NullPointerException on null
        // and NumberFormatException on bad text, and catching RuntimeException covers both.
        try {
            jg = Double.parseDouble(item.getJg());
        } catch (RuntimeException e) {
            jg = 0;
        }
        helper.setText(R.id.shop_goods_recycler_item_text_title, item.getMc())
                .setText(R.id.shop_goods_recycler_item_text_jg, "￥" + LtBaseUtils.formatMoney(jg));
        // When there is no picture list, or the list is empty, img stays null. Otherwise the first
        // entry's getSl1 is used.
        String img = item.getBase64() == null || item.getBase64().isEmpty() ? null : item.getBase64().get(0).getSl1();
        Glide.with(mContext).load(img).into((ImageView) helper.getView(R.id.shop_goods_recycler_item_img));
    }
}
