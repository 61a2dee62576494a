/*
 * Binds OrderBean rows for the all-orders list: order id, title, status, ￥ total, a Glide-loaded
 * image and an optional bracketed getTcmc() label. The status string from getMxzt() goes to
 * setVisibility, which sets the bottom action bar and its five buttons. The getSxj() flag then
 * shows an overlay image when it equals "下架". Clicks on the content area and on each action button
 * are registered, so the host's item-child click listener decides what each one does.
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
 * @Description 功能：全部订单列表
 */

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;

    public OrderAdapter(Context context, List<OrderBean> data) {
        super(R.layout.shop_order_all_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean data) {
        // String.valueOf turns the numeric id into text; BaseViewHolder also has a setText
        // overload that takes an int string-resource id, and a raw int would pick that one.
        helper.setText(R.id.shop_order_item_text_ddh, String.valueOf(data.getId()))
                .setText(R.id.shop_order_item_text_title, data.getMc())
                .setText(R.id.shop_order_item_text_status, data.getMxzt())
                .setText(R.id.shop_order_item_text_jg, "￥"+ LtBaseUtils.formatMoney(data.getZj()))
                .addOnClickListener(R.id.shop_order_item_layout_content)
                .addOnClickListener(R.id.shop_order_all_item_btn_cancel)
                .addOnClickListener(R.id.shop_order_all_item_btn_pay)
                .addOnClickListener(R.id.shop_order_all_item_btn_tk)
                .addOnClickListener(R.id.shop_order_all_item_btn_qrsh)
                .addOnClickListener(R.id.shop_order_all_item_btn_comment);
        ImageView imageView = helper.getView(R.id.shop_order_item_img);
        Glide.with(context).load(data.getSl1()).into(imageView);
        // Both branches set visibility and text because views are recycled: a row with no label
        // must clear the previous bean's text. For tcmc "A" the view reads "【A】"; null or "" hides
        // it.
        String tcmc = data.getTcmc();
        if (!TextUtils.isEmpty(tcmc)){
            helper.setVisible(R.id.shop_order_item_text_tcmc,true)
                    .setText(R.id.shop_order_item_text_tcmc, "【" + tcmc + "】");
        }else {
            helper.setVisible(R.id.shop_order_item_text_tcmc,false)
                    .setText(R.id.shop_order_item_text_tcmc, "");
        }
        // setVisibility changes only the bar and its buttons, and the lines below change only the
        // overlay image, so neither overwrites the other.
        String sxj = data.getSxj();//商品上下架
        setVisibility(helper,data.getMxzt(),sxj);
        // The null check comes first, so a null flag does not throw; null or any value other than
        // exactly "下架" hides the overlay.
        if (sxj!=null&&sxj.equals("下架")){
            helper.setVisible(R.id.shop_order_item_img_xj,true);
        }else {
            helper.setVisible(R.id.shop_order_item_img_xj,false);
        }
    }

    /**
     * Maps the status text to the action bar. Each known status sets all five buttons explicitly,
     * so a recycled row drops the states of its previous order. For example, "待收货" shows the tk
     * and qrsh buttons and hides cancel, pay and comment.
     */
    private void setVisibility(BaseViewHolder helper, String status, String sxj) {
        // A switch on a String throws NullPointerException when status is null, so getMxzt() must
        // return non-null text; unmatched text falls to default.
        switch (status) {
            case "待付款":
                helper.setVisible(R.id.shop_order_all_item_layout_bottom, true)
                        .setVisible(R.id.shop_order_all_item_btn_cancel, true)
                        .setVisible(R.id.shop_order_all_item_btn_pay, true)
                        .setVisible(R.id.shop_order_all_item_btn_tk, false)
                        .setVisible(R.id.shop_order_all_item_btn_qrsh, false)
                        .setVisible(R.id.shop_order_all_item_btn_comment, false);
                // The chain above first shows pay, then this check hides it again when sxj equals
                // "下架". A "待付款" order in that state therefore keeps only the cancel button.
                if (sxj!=null&&sxj.equals("下架")){
                    helper.setVisible(R.id.shop_order_all_item_btn_pay, false);
                }else {
                    helper.setVisible(R.id.shop_order_all_item_btn_pay, true);
                }
                break;
            case "待发货":
                helper.setVisible(R.id.shop_order_all_item_layout_bottom, true)
                        .setVisible(R.id.shop_order_all_item_btn_cancel, false)
                        .setVisible(R.id.shop_order_all_item_btn_pay, false)
                        .setVisible(R.id.shop_order_all_item_btn_tk, true)
                        .setVisible(R.id.shop_order_all_item_btn_qrsh, false)
                        .setVisible(R.id.shop_order_all_item_btn_comment, false);
                break;
            case "待收货":
                helper.setVisible(R.id.shop_order_all_item_layout_bottom, true)
                        .setVisible(R.id.shop_order_all_item_btn_cancel, false)
                        .setVisible(R.id.shop_order_all_item_btn_pay, false)
                        .setVisible(R.id.shop_order_all_item_btn_tk, true)
                        .setVisible(R.id.shop_order_all_item_btn_qrsh, true)
                        .setVisible(R.id.shop_order_all_item_btn_comment, false);
                break;
            case "已收货":
                helper.setVisible(R.id.shop_order_all_item_layout_bottom, true)
                        .setVisible(R.id.shop_order_all_item_btn_cancel, false)
                        .setVisible(R.id.shop_order_all_item_btn_pay, false)
                        .setVisible(R.id.shop_order_all_item_btn_tk, false)
                        .setVisible(R.id.shop_order_all_item_btn_qrsh, false)
                        .setVisible(R.id.shop_order_all_item_btn_comment, true);
                break;
            // Any other status hides only the bottom bar and leaves the buttons untouched; each
            // known case sets all five buttons before it shows the bar again.
            default:
                helper.setVisible(R.id.shop_order_all_item_layout_bottom, false);
                break;
        }
    }
}
