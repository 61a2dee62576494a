/*
 * Shows each DistanceBean as a single text row holding its title, using the distance_recycler_item
 * layout. There is no click handling or selection state here.
 */
package org.linphone.adapter.fcw_v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.DistanceBean;

public class DistanceAdapter extends BaseQuickAdapter<DistanceBean, BaseViewHolder> {

    public DistanceAdapter(List<DistanceBean> data) {
        super(R.layout.distance_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistanceBean item) {
        helper.setText(R.id.distance_recycler_item_text, item.getTitle());
    }

}
