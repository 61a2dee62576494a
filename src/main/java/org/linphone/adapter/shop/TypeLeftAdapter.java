/*
 * Binds each GoodsTypeBean to a left-column row and takes both colours from the bean's own select
 * flag. The caller changes the flags and refreshes the list to move the highlight.
 */
package org.linphone.adapter.shop;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.GoodsTypeBean;

/**
 * The categories on the left of the category page; the selected one is orange on white.
 */
public class TypeLeftAdapter extends BaseQuickAdapter<GoodsTypeBean, BaseViewHolder> {
    private Context context;

    public TypeLeftAdapter(Context context, List<GoodsTypeBean> data) {
        super(R.layout.shop_type_left_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeBean item) {
        // Colours for both states are set on every bind, so a recycled row never keeps the
        // highlight of an item it showed before.
        helper.setText(R.id.shop_type_left_item_text, item.getMc())
                .setTextColor(R.id.shop_type_left_item_text, ContextCompat.getColor(context, item.isSelect() ? R.color.orange : R.color.black_2))
                .setBackgroundColor(R.id.shop_type_left_item_text, ContextCompat.getColor(context, item.isSelect() ? R.color.white : R.color.colorE));
    }
}
