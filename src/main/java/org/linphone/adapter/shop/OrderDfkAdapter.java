/*
 * Binds OrderBean rows in the pending-payment list with id, title, status, quantity, ￥ total,
 * image and an optional package label. It registers clicks on the content, cancel and pay views.
 * The getSxj() flag decides the pay button: when it equals "下架", an overlay image appears and pay
 * is hidden; otherwise the overlay is hidden and pay is shown.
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
 * @Description 功能：待付款的订单列表
 */

public class OrderDfkAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;

    public OrderDfkAdapter(Context context, List<OrderBean> data) {
        super(R.layout.shop_order_dfk_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean data) {
        // String.valueOf makes text of getId() and getSl(); passing the ints would select
        // setText's string-resource overload.
        helper.setText(R.id.shop_order_item_text_ddh, String.valueOf(data.getId()))
                .setText(R.id.shop_order_item_text_title, data.getMc())
                .setText(R.id.shop_order_item_text_status, data.getMxzt())
                .setText(R.id.shop_order_item_text_sl, String.valueOf(data.getSl()))
                .setText(R.id.shop_order_item_text_jg, "￥"+ LtBaseUtils.formatMoney(data.getZj()))
                .addOnClickListener(R.id.shop_order_item_layout_content)
                .addOnClickListener(R.id.shop_order_dfk_item_btn_cancel)
                .addOnClickListener(R.id.shop_order_dfk_item_btn_pay);
        ImageView imageView = helper.getView(R.id.shop_order_item_img);
        // Glide ties the load to the constructor's context and replaces any earlier request on
        // this recycled view.
        Glide.with(context).load(data.getSl1()).into(imageView);
        String tcmc = data.getTcmc();
        // "【name】" is shown only for a non-empty getTcmc(); null or "" hides and clears the label
        // so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(tcmc)){
            helper.setVisible(R.id.shop_order_item_text_tcmc,true)
                  .setText(R.id.shop_order_item_text_tcmc, "【" + tcmc + "】");
        }else {
            helper.setVisible(R.id.shop_order_item_text_tcmc,false)
                 .setText(R.id.shop_order_item_text_tcmc, "");
        }
        // Both branches set both the overlay and the pay button, so recycled rows are always
        // reset. The null check comes before equals, so a null flag counts as not "下架" and keeps
        // pay visible.
        String sxj = data.getSxj();
        if (sxj!=null&&sxj.equals("下架")){
            helper.setVisible(R.id.shop_order_item_img_xj,true)
                    .setVisible(R.id.shop_order_dfk_item_btn_pay,false);
        }else {
            helper.setVisible(R.id.shop_order_item_img_xj,false)
                    .setVisible(R.id.shop_order_dfk_item_btn_pay,true);
        }
    }
}
