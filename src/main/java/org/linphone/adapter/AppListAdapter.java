/*
 * Shows menu entries as a title and an icon; item.isNet picks where the icon comes from.
 */
package org.linphone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.MenuItem;

public class AppListAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    private Context mContext;

    public AppListAdapter(Context context, List<MenuItem> data) {
        super(R.layout.app_list_recycler_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.setText(R.id.app_list_recycler_item_text, item.getTitle());
        // Network items load their icon URL with Glide; others use a local drawable resource id.
        if (item.isNet()) Glide.with(mContext)
                .load(item.getIconUrl())
                .into((ImageView) helper.getView(R.id.app_list_recycler_item_img));
        else
            helper.setImageResource(R.id.app_list_recycler_item_img, item.getIconResId());
    }
}
