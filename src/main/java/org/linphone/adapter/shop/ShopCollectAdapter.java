package org.linphone.adapter.shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.activity.shop.ShopCollectActivity;
import org.linphone.beans.shop.CollectBean;
import org.linphone.utils.LtBaseUtils;

/**
 * 收藏的商品: picture, name and price, with add-to-cart and delete buttons. In the edit mode
 * (setVisibility(true)) each row shows a checkbox bound to the bean's select flag; the screen's
 * select-all box follows whether every row is checked.
 */
public class ShopCollectAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    private ShopCollectActivity activity;
    private boolean visibility;

    public ShopCollectAdapter(ShopCollectActivity activity, List<CollectBean> data) {
        super(R.layout.shop_collect_recycler_item, data);
        this.activity = activity;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
        notifyDataSetChanged();
    }

    public boolean isVisibility() {
        return visibility;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        helper.setText(R.id.shop_collect_recycler_item_text_title, item.getMc())
                .setText(R.id.shop_collect_recycler_item_text_jg, "￥" + LtBaseUtils.formatMoney(item.getJg()))
                .setVisible(R.id.shop_collect_recycler_item_checkbox, visibility)
                .addOnClickListener(R.id.shop_collect_recycler_item_btn_add)
                .addOnClickListener(R.id.shop_collect_recycler_item_btn_delete);
        Glide.with(activity).load(item.getSl1()).into((ImageView) helper.getView(R.id.shop_collect_recycler_item_img));
        // The listener is cleared before the state is set, so binding a recycled row reports nothing.
        helper.setOnCheckedChangeListener(R.id.shop_collect_recycler_item_checkbox, null)
                .setChecked(R.id.shop_collect_recycler_item_checkbox, item.isSelect())
                .setOnCheckedChangeListener(R.id.shop_collect_recycler_item_checkbox, (button, isChecked) -> {
                    item.setSelect(isChecked);
                    boolean all = true;
                    for (CollectBean bean : getData()) all &= bean.isSelect();
                    activity.refreshCheckbox(all);
                });
    }
}
