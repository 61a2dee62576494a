/*
 * Binds each ShopMessageBean to a row of shop_message_recycler_item, setting the title, time and
 * content views straight from the bean with no formatting.
 */
package org.linphone.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.ShopMessageBean;

/**
 * 消息中心: title, time and text of each shop message.
 */
public class ShopMessageAdapter extends BaseQuickAdapter<ShopMessageBean, BaseViewHolder> {

    public ShopMessageAdapter(List<ShopMessageBean> data) {
        super(R.layout.shop_message_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMessageBean item) {
        // Values go to setText unchanged, so the time appears exactly as the bean's text holds it.
        helper.setText(R.id.shop_message_recycler_item_text_title, item.getTitle())
                .setText(R.id.shop_message_recycler_item_text_time, item.getTime())
                .setText(R.id.shop_message_recycler_item_text_content, item.getContent());
    }
}
