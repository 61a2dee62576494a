/*
 * Lists cart items on the order confirmation screen, showing the title, the quantity as "x" plus
 * getSl(), the unit price and the line total. getTcid() chooses the price: 0 means getJg() with
 * the package label hidden. Any other id uses getTcjg() and shows getTcmc() inside 【】.
 */
package org.linphone.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.utils.LtBaseUtils;

/**
 * @Description 功能：订单确认页面商品清单
 */

public class OrderConfirmationAdapter extends BaseQuickAdapter<ShoppingCarBean.SjBean.CarsBean, BaseViewHolder> {
    public OrderConfirmationAdapter(List<ShoppingCarBean.SjBean.CarsBean> data) {
        super(R.layout.order_confirmation_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarBean.SjBean.CarsBean sBean) {
        helper.setText(R.id.order_confirmation_recycler_item_text_title,sBean.getMc())
                .setText(R.id.order_confirmation_recycler_item_text_sl,"x"+sBean.getSl());
        // The line total is unit price times quantity, computed before formatting; a unit of 12
        // with getSl() 3 passes 36 to formatMoney. The label is emptied as well as hidden so a
        // recycled row loses the previous package name.
        if (sBean.getTcid()==0){
            helper.setText(R.id.order_confirmation_recycler_item_text_jg,"￥"+LtBaseUtils.formatMoney(sBean.getJg()))
                    .setText(R.id.order_confirmation_recycler_item_text_total,"￥"+LtBaseUtils.formatMoney(sBean.getJg()* sBean.getSl()))
                    .setVisible(R.id.order_confirmation_recycler_item_text_tcmc,false)
                    .setText(R.id.order_confirmation_recycler_item_text_tcmc,"");
        }else {
            helper.setText(R.id.order_confirmation_recycler_item_text_jg,"￥"+LtBaseUtils.formatMoney(sBean.getTcjg()))
                    .setText(R.id.order_confirmation_recycler_item_text_total,"￥"+LtBaseUtils.formatMoney(sBean.getTcjg()* sBean.getSl()))
                    .setVisible(R.id.order_confirmation_recycler_item_text_tcmc,true)
                    .setText(R.id.order_confirmation_recycler_item_text_tcmc,"【"+sBean.getTcmc()+"】");
        }
    }
}
