/*
 * Binds each PayListBean into a pay_list_item row for BaseQuickAdapter, filling the icon, title
 * and description and picking a check mark from the bean's checked flag.
 */
package org.linphone.ui.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

/**
 * 列表界面适配器
 */

public class PayListAdapter extends BaseQuickAdapter<PayListBean, BaseViewHolder> {
    public PayListAdapter(List<PayListBean> data) {
        super(R.layout.pay_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayListBean item) {
        helper.setImageResource(R.id.pay_list_item_img_icon,item.getIconRes());
        helper.setText(R.id.pay_list_item_text_title,item.getTitle());
        helper.setText(R.id.pay_list_item_text_descrip,item.getDescrip());
        // The check image is set in both branches because rows are recycled and would otherwise
        // keep a previous item's mark.
        if (item.isChecked()) {
            helper.setImageResource(R.id.pay_list_item_img_check, R.drawable.select_true);
        }else {
            helper.setImageResource(R.id.pay_list_item_img_check,R.drawable.select_false);
        }
    }
}
