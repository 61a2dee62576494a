/*
 * Shows photo thumbnails in kd_project_photos_item cells, loading each thumb with Glide and
 * passing taps on the image and on a remove button to the adapter's child-click callback.
 */
package org.linphone.adapter.kd;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.PicsBean;
import org.linphone.ui.ForceClickImageView;

public class KdProjectPhotosAdapter extends BaseQuickAdapter<PicsBean, BaseViewHolder> {

    private Context context;

    public KdProjectPhotosAdapter(Context context, List<PicsBean> data) {
        super(R.layout.kd_project_photos_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        // Registers both child views so taps reach the adapter's item-child-click listener, where
        // the view id tells a removal apart from an image tap.
        helper.addOnClickListener(R.id.kd_project_photos_item_btn_remove)
                .addOnClickListener(R.id.kd_project_photos_item_img);
        // Only a del value of exactly "0" hides the remove button; null, empty or any other value
        // shows it, and both branches set visibility so recycled cells are reset.
        if (!TextUtils.isEmpty(item.getDel()) && item.getDel().equals("0")) {
            helper.setVisible(R.id.kd_project_photos_item_btn_remove, false);
        } else {
            helper.setVisible(R.id.kd_project_photos_item_btn_remove, true);
        }
        // Glide is bound to the constructor's Context, so loads follow that context's lifecycle.
        Glide.with(context).load(item.getThumb()).into(((ForceClickImageView) helper.getView(R.id.kd_project_photos_item_img)));
    }
}
