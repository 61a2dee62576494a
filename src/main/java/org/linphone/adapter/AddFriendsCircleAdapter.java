/*
 * Shows each photo path or URL in a draggable list, loading it with Glide into the item image.
 * Clicks on the item's remove button and on its image are reported through the base adapter's
 * child-click listener, so the owner can delete or preview an item.
 */
package org.linphone.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

public class AddFriendsCircleAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public AddFriendsCircleAdapter(List<String> data) {
        super(R.layout.friends_circle_photo_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.friends_circle_photo_item_btn_remove)
                .addOnClickListener(R.id.friends_circle_photo_item_img);
        Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.friends_circle_photo_item_img));

    }
}
