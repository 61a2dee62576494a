/*
 * Shows full pictures from PicsBean items, one per kd_project_pics_item cell, loading each with
 * Glide into a ForceClickImageView; it binds getPic rather than a thumbnail and registers no click
 * handling.
 */
package org.linphone.adapter.kd;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.PicsBean;
import org.linphone.ui.ForceClickImageView;

public class KdProjectPicsAdapter extends BaseQuickAdapter<PicsBean, BaseViewHolder> {

    private Context context;

    public KdProjectPicsAdapter(Context context, List<PicsBean> data) {
        super(R.layout.kd_project_pics_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        // Glide is bound to the constructor's Context, so each load follows that context's
        // lifecycle.
        Glide.with(context).load(item.getPic()).into(((ForceClickImageView) helper.getView(R.id.kd_project_pics_item_img)));
    }
}
