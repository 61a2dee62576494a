/*
 * Shows each picked goods photo as a removable thumbnail, loaded with Glide from its path or URL.
 * Clicks on the remove button and on the image are reported as child clicks to the owner. The
 * caller supplies the layout, and that layout must contain both of these view ids.
 */
package org.linphone.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.linphone.ui.ForceClickImageView;

public class AddGoodsPicsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This context is passed in by the caller and used for the Glide loads.
     */
    private Context context;

    public AddGoodsPicsAdapter(Context context, int layoutResId, ArrayList<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.photo_picker_recycler_item_btn_remove)
                .addOnClickListener(R.id.photo_picker_recycler_item_img);
        Glide.with(context).load(item).into((ForceClickImageView) helper.getView(R.id.photo_picker_recycler_item_img));
    }
}
