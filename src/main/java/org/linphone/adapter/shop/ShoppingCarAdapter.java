/*
 * Binds each cart entry to a row of shop_car_recycler_item and forwards the row's checkbox and
 * quantity events to the one OnCarChangeListener given at construction. The selection flag is
 * written into the bean before the listener runs, so the listener can read the updated flags from
 * the data.
 */
package org.linphone.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.ui.AddReduceCountLayout;
import org.linphone.utils.LtBaseUtils;

/**
 * 购物车: one row per cart entry with its checkbox, name, set, unit price, quantity and delete
 * button. Checkbox and quantity changes go to the listener; delete is a child click.
 */
public class ShoppingCarAdapter extends BaseQuickAdapter<ShoppingCarBean.SjBean.CarsBean, BaseViewHolder> {
    private final OnCarChangeListener listener;

    public ShoppingCarAdapter(List<ShoppingCarBean.SjBean.CarsBean> data, OnCarChangeListener listener) {
        super(R.layout.shop_car_recycler_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarBean.SjBean.CarsBean item) {
        // A nonzero tcid marks an entry with a set. Its name is shown inside 【】 and the set price
        // replaces the plain price. With tcid 0 the set text is empty.
        boolean tc = item.getTcid() != 0;
        // The checkbox listener is cleared before setChecked, so a rebind does not run the old
        // lambda, which would change a different entry's flag and call onSelect.
        helper.setText(R.id.shop_car_recycler_item_text_title, item.getMc())
                .setText(R.id.shop_car_recycler_item_text_tcmc, tc ? "【" + item.getTcmc() + "】" : "")
                .setText(R.id.shop_car_recycler_item_text_jg, "￥" + LtBaseUtils.formatMoney(tc ? item.getTcjg() : item.getJg()))
                .addOnClickListener(R.id.shop_car_recycler_item_btn_delete)
                .setOnCheckedChangeListener(R.id.shop_car_recycler_item_checkbox, null)
                .setChecked(R.id.shop_car_recycler_item_checkbox, item.isSelect())
                .setOnCheckedChangeListener(R.id.shop_car_recycler_item_checkbox, (button, isChecked) -> {
                    item.setSelect(isChecked);
                    listener.onSelect();
                });
        AddReduceCountLayout count = helper.getView(R.id.shop_car_recycler_item_count);
        count.setCount(item.getSl());
        count.getCount();
        // Each bind replaces the count listener, so a recycled row reports changes for the entry
        // it now shows.
        count.setOnCountClickListener((view, sl) -> listener.onCount(item, sl));
    }

    public interface OnCarChangeListener {
        void onSelect();

        void onCount(ShoppingCarBean.SjBean.CarsBean bean, int sl);
    }
}
