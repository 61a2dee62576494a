/*
 * Binds return-order rows: the id, the title and the getSqbz(), getShsj(), getSqzt() and getShbz()
 * texts, plus a Glide-loaded getSl1() image. Only the content area registers a click, and no price
 * or package label is shown.
 */
package org.linphone.adapter.shop;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.OrderBean;

/**
 * @Description 功能：退货订单列表
 */

public class OrderThAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {
    private Context context;

    public OrderThAdapter(Context context,List<OrderBean> data) {
        super(R.layout.shop_order_th_recycler_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean data) {
        // A null getter result shows as empty text, because TextView treats a null CharSequence as
        // ""; the id still goes through String.valueOf, so it is text rather than a resource id.
        helper.setText(R.id.shop_order_th_recycler_item_text_ddh,String.valueOf(data.getId()))
                .setText(R.id.shop_order_th_recycler_item_text_title,data.getMc())
                .setText(R.id.shop_order_th_recycler_item_text_sqbz,data.getSqbz())
                .setText(R.id.shop_order_th_recycler_item_text_shsj,data.getShsj())
                .setText(R.id.shop_order_th_recycler_item_text_shzt,data.getSqzt())
                .setText(R.id.shop_order_th_recycler_item_text_shbz,data.getShbz())
                .addOnClickListener(R.id.shop_order_th_recycler_item_layout_content);
        ImageView imageView = helper.getView(R.id.shop_order_th_recycler_item_img);
        // Glide scopes the request to the constructor's context and replaces any earlier load on
        // this reused view.
        Glide.with(context).load(data.getSl1()).into(imageView);
    }
}
