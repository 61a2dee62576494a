/*
 * Declares a list adapter on merchant_goods_recycler_item whose items are typed as
 * HotGoodsAdapter; convert binds nothing, so each row shows the layout as inflated.
 */
package org.linphone.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

/**
 * @Description 功能：商户商品列表
 */

public class MerchantGoodsAdapter extends BaseQuickAdapter<HotGoodsAdapter,BaseViewHolder> {
    public MerchantGoodsAdapter(List<HotGoodsAdapter> data) {
        super(R.layout.merchant_goods_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGoodsAdapter item) {

    }
}
