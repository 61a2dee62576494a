/*
 * Binds OrderBean rows in the to-be-shipped list: id, title, status, quantity, ￥ total, image and
 * an optional package label. Only the content area and the tk button register clicks, so the
 * host's item-child listener receives just those two view ids.
 */
package org.linphone.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.OrderBean;
import org.linphone.utils.LtBaseUtils;

/**
 * @Description 功能：待发货的订单列表
 */

public class OrderDfhAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;

    public OrderDfhAdapter(Context context, List<OrderBean> data) {
        super(R.layout.shop_order_dfh_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean data) {
        // String.valueOf turns getId() and getSl() into text, so setText does not treat them as
        // string-resource ids.
        helper.setText(R.id.shop_order_item_text_ddh, String.valueOf(data.getId()))
                .setText(R.id.shop_order_item_text_title, data.getMc())
                .setText(R.id.shop_order_item_text_status, data.getMxzt())
                .setText(R.id.shop_order_item_text_sl, String.valueOf(data.getSl()))
                .setText(R.id.shop_order_item_text_jg, "￥"+ LtBaseUtils.formatMoney(data.getZj()))
                .addOnClickListener(R.id.shop_order_item_layout_content)
                .addOnClickListener(R.id.shop_order_dfh_item_btn_tk);
        ImageView imageView = helper.getView(R.id.shop_order_item_img);
        // Glide's into() replaces any earlier request on the same view, so a recycled row does not
        // end up with the previous order's image.
        Glide.with(context).load(data.getSl1()).into(imageView);
        // A non-empty getTcmc() shows as "【name】". For null or "" the label is hidden and emptied,
        // so a recycled row does not keep another order's label.
        String tcmc = data.getTcmc();
        if (!TextUtils.isEmpty(tcmc)){
            helper.setVisible(R.id.shop_order_item_text_tcmc,true)
                    .setText(R.id.shop_order_item_text_tcmc, "【" + tcmc + "】");
        }else {
            helper.setVisible(R.id.shop_order_item_text_tcmc,false)
                    .setText(R.id.shop_order_item_text_tcmc, "");
        }
    }
}
