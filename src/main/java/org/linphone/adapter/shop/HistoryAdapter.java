/*
 * Shows browsing-history entries as tiles: each row gets its title text from getMc(), and Glide
 * loads getSl3() into a square image using the Context passed to the constructor.
 */
package org.linphone.adapter.shop;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.MineBean;
import org.linphone.ui.SquareImageView;

/**
 * @Description 功能：历史浏览adapter
 */

public class HistoryAdapter extends BaseQuickAdapter<MineBean.DataBean, BaseViewHolder> {
    private Context context;

    public HistoryAdapter(Context context,List<MineBean.DataBean> data) {
        super(R.layout.shop_history_recycler_item, data);
        // Kept only for Glide.with, which ties each image request to this context's lifecycle.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBean.DataBean data) {
        helper.setText(R.id.shop_history_recycler_item_text_title, data.getMc());
        SquareImageView imageView = helper.getView(R.id.shop_history_recycler_item_img);
        Glide.with(context).load(data.getSl3()).into(imageView);
    }
}
