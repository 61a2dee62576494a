/*
 * Lists the SubBean entries nested inside AllAppBean's menu items, one row per entry, and each row
 * shows only the entry's text.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.AllAppBean;

//商店列表
public class ShopListAdapter extends BaseQuickAdapter<AllAppBean.MenuBean.ItemBean.SubBean, BaseViewHolder> {
    public ShopListAdapter(List<AllAppBean.MenuBean.ItemBean.SubBean> data) {
        super(R.layout.shop_list_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllAppBean.MenuBean.ItemBean.SubBean item) {
        helper.setText(R.id.shop_list_recycler_item_text_title, item.getText());
    }
}
