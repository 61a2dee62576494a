/*
 * Holds ImgsBean items for kd_photos_recycler_item rows; convert sets no views, so each row shows
 * the inflated layout unchanged.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ImgsBean;

public class KdPhotosAdapter extends BaseQuickAdapter<ImgsBean, BaseViewHolder> {

    public KdPhotosAdapter(int layoutResId, List<ImgsBean> data) {
        super(R.layout.kd_photos_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgsBean item) {




    }
}
