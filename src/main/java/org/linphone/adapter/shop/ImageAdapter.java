/*
 * Displays ImgsBean images in a list: each row holds only a square image view, into which Glide
 * loads getSl3(), and no text or click listeners are bound.
 */
package org.linphone.adapter.shop;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ImgsBean;
import org.linphone.ui.SquareImageView;

/**
 * @Description 功能：图片列表适配器
 */

public class ImageAdapter extends BaseQuickAdapter<ImgsBean, BaseViewHolder> {
    private Context context;

    public ImageAdapter(Context context,List<ImgsBean> data) {
        super(R.layout.image_recycler_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgsBean data) {
        // The layout's view must be a SquareImageView because getView's result is assigned to that
        // type; any other class fails with ClassCastException.
        SquareImageView imageView = helper.getView(R.id.image_recycler_item_img);
        Glide.with(context).load(data.getSl3()).into(imageView);
    }
}
