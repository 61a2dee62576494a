/*
 * Draws ranging rows from KdRangingBean items, each a colour bar and a distance label in
 * kd_ranging_layout.
 */
package org.linphone.adapter.kd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdRangingBean;

//abo光缆测距 数据适配器
public class KdRangingAdapter extends BaseQuickAdapter<KdRangingBean, BaseViewHolder> {

    public KdRangingAdapter(List<KdRangingBean> data) {
        super(R.layout.kd_ranging_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdRangingBean item) {
        // getColor goes to setBackgroundColor, so it must be a colour value, not a resource id;
        // the distance becomes text by string concatenation, so a number shows in Java's default
        // string form.
        helper.setBackgroundColor(R.id.kd_ranging_layout_line, item.getColor())
                .setText(R.id.kd_ranging_layout_distance, item.getDistance()+"");
    }
}
