/*
 * Shows a friend's images, loading each getImg through Glide into a SquareImageView with
 * BaseQuickAdapter's mContext.
 */
package org.linphone.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ImgsBean;
import org.linphone.ui.SquareImageView;

public class FriendDetailAdapter extends BaseQuickAdapter<ImgsBean,BaseViewHolder>{

    public FriendDetailAdapter(@Nullable List<ImgsBean> data) {
        super(R.layout.friend_detail_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgsBean item) {
        // The layout's image view must be a SquareImageView, or this cast throws
        // ClassCastException.
        Glide.with(mContext).load(item.getImg()).into((SquareImageView) helper.getView(R.id.friend_detail_recycler_item_img));
    }
}
