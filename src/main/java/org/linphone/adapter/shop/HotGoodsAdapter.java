/*
 * Renders hot-selling goods rows: Glide loads each bean's getSl2() into a square image, and the
 * title and price texts are set. The price is passed through LtBaseUtils.formatMoney and prefixed
 * with a currency sign.
 */
package org.linphone.adapter.shop;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.ui.SquareImageView;
import org.linphone.utils.LtBaseUtils;

/**
 * @Description 功能：热销商品列表
 */

public class HotGoodsAdapter extends BaseQuickAdapter<HotGoodsBean, BaseViewHolder> {
    private Context context;

    public HotGoodsAdapter(Context context,List<HotGoodsBean> data) {
        super(R.layout.shop_hot_goods_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGoodsBean data) {
        SquareImageView imageView = helper.getView(R.id.shop_hot_goods_item_img);
        Glide.with(context).load(data.getSl2()).into(imageView);
        helper.setText(R.id.shop_hot_goods_item_text_title, data.getMc())
                .setText(R.id.shop_hot_goods_item_text_jg, "\u00a5"+ LtBaseUtils.formatMoney(data.getJg()));
    }
}
