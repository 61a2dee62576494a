/*
 * Fills one row per menu item with a title and an icon. Items flagged as net load their icon from
 * a URL through Glide, using the context given to the constructor. Other items take a drawable
 * resource id. Taps on the icon are registered as child clicks, so the owner receives them through
 * its item-child-click listener.
 */
package org.linphone.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.MenuItem;

public class BroadbandMainAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    private Context context;

    public BroadbandMainAdapter(Context context, @Nullable List<MenuItem> data) {
        super(R.layout.broadband_main_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.setText(R.id.activity_broadband_main_list_item_text_title, item.getTitle())
                .addOnClickListener(R.id.activity_broadband_main_list_item_icon);

        // Each bind sets the icon in one of the two branches, so the source depends only on the
        // current item's isNet flag.
        if (item.isNet()) {
            Glide.with(context).load(item.getIconUrl())
                    .into((ImageView) helper.getView(R.id.activity_broadband_main_list_item_icon));
        } else {
            helper.setImageResource(R.id.activity_broadband_main_list_item_icon, item.getIconResId());
        }

    }
}
