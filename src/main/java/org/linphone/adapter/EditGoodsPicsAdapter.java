/*
 * Fills one photo row per PicsBean, loading getPic through Glide into a ForceClickImageView. Both
 * the remove button and the image are registered as child clicks, so the owner handles removal and
 * image taps through its child-click listener. The caller supplies the layout, which must contain
 * both ids.
 */
package org.linphone.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.PicsBean;
import org.linphone.ui.ForceClickImageView;

public class EditGoodsPicsAdapter extends BaseQuickAdapter<PicsBean,BaseViewHolder> {

    private Context context;

    public EditGoodsPicsAdapter(Context context, int layoutResId, @Nullable List<PicsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        helper.addOnClickListener(R.id.photo_picker_recycler_item_btn_remove)
                .addOnClickListener(R.id.photo_picker_recycler_item_img);
        Glide.with(context).load(item.getPic()).into((ForceClickImageView) helper.getView(R.id.photo_picker_recycler_item_img));
    }
}
