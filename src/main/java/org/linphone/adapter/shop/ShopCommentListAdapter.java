/*
 * Binds each comment bean to a row of shop_comment_recycler_item and turns the numeric grade text
 * into a row of stars.
 */
package org.linphone.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.ShopCommentsBean;

/**
 * 商品评价: who, when, the grade (1 to 5 stars) and the text of each comment.
 */
public class ShopCommentListAdapter extends BaseQuickAdapter<ShopCommentsBean.DataBean, BaseViewHolder> {

    public ShopCommentListAdapter(List<ShopCommentsBean.DataBean> data) {
        super(R.layout.shop_comment_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCommentsBean.DataBean item) {
        int grade;
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so either
        // case shows no stars instead of failing the bind.
        try {
            grade = Integer.parseInt(item.getPjdj());
        } catch (NumberFormatException e) {
            grade = 0;
        }
        // The grade is clamped to 0..5 before the star string is cut: 3 gives ★★★, 9 gives all
        // five stars, and -2 gives an empty string.
        helper.setText(R.id.shop_comment_recycler_item_text_name, item.getNc())
                .setText(R.id.shop_comment_recycler_item_text_time, item.getAddtime())
                .setText(R.id.shop_comment_recycler_item_text_grade, "★★★★★".substring(0, Math.max(0, Math.min(5, grade))))
                .setText(R.id.shop_comment_recycler_item_text_content, item.getPjnr());
    }
}
