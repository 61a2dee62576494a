/*
 * Binds TcShrzBean records to read-only tc_clsb_item rows. The common fields are copied first,
 * then lx picks how the type label and the nr content appear, and finally zt picks the status
 * badge style. No child click listeners are registered here, unlike TcClshAdapter, which binds the
 * same bean with pass and reject buttons.
 */
package org.linphone.adapter.tc;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.tc.TcShrzBean;

public class TcClsbAdapter extends BaseQuickAdapter<TcShrzBean, BaseViewHolder> {
    public TcClsbAdapter(List<TcShrzBean> data) {
        super(R.layout.tc_clsb_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcShrzBean item) {
        helper.setText(R.id.tc_shrz_item_text_id, "" + item.getId())
                .setText(R.id.tc_shrz_item_text_mc, item.getMc())
                .setText(R.id.tc_shrz_item_text_nr, item.getNr())
                .setText(R.id.tc_shrz_item_text_dqsj, item.getDqsj())
                .setText(R.id.tc_shrz_item_text_zt, item.getZt())
                .setText(R.id.tc_shrz_item_text_bz, item.getBz())
                .setText(R.id.tc_shrz_item_text_addtime, item.getAddtime());

        // An lx of 1 shows 车辆 with nr as given and the dqsj row visible, and an lx of 2 shows 公司
        // and hides dqsj. Any other lx leaves the label and the dqsj row as they were.
        if (item.getLx() == 1){
            helper.setText(R.id.tc_shrz_item_text_lx, "车辆")
                    .setBackgroundRes(R.id.tc_shrz_item_text_lx, R.drawable.bg_border_lightgrey)
                    .setText(R.id.tc_shrz_item_text_nr, item.getNr())
                    .setVisible(R.id.tc_shrz_item_layout_dqsj, true);
        } else if (item.getLx() == 2) {
            helper.setText(R.id.tc_shrz_item_text_lx, "公司")
                    .setBackgroundRes(R.id.tc_shrz_item_text_lx, R.drawable.bg_border_grey)
                    .setVisible(R.id.tc_shrz_item_layout_dqsj, false)
                    .setText(R.id.tc_shrz_item_text_nr, "");
            // For lx 2, nr is split on '*', so "A*0.9" becomes "A  折扣:0.9". Any other number of
            // parts, such as "A", "A*" (its trailing empty part is dropped by split) or "A*B*C",
            // leaves the empty text set above.
            String[] arr = item.getNr().split("\\*");
            if (arr.length==2){
                helper.setText(R.id.tc_shrz_item_text_nr, arr[0]+"  折扣:"+arr[1]);
            }
        }

        // Only the badge style changes here, since the zt text was already set. Any status outside
        // the three literal cases gets the orange style.
        switch (item.getZt()) {
            case "通过":
                helper.setBackgroundRes(R.id.tc_shrz_item_text_zt, R.drawable.bg_border_green)
                        .setTextColor(R.id.tc_shrz_item_text_zt, ColorUtils.getColor(R.color.green));
                break;
            case "不通过":
                helper.setBackgroundRes(R.id.tc_shrz_item_text_zt, R.drawable.bg_border_red)
                        .setTextColor(R.id.tc_shrz_item_text_zt, ColorUtils.getColor(R.color.text_color_red));
                break;
            case "审核中":
                helper.setBackgroundRes(R.id.tc_shrz_item_text_zt, R.drawable.bg_border_grey)
                        .setTextColor(R.id.tc_shrz_item_text_zt, ColorUtils.getColor(R.color.main_grey));
                break;
            default:
                helper.setBackgroundRes(R.id.tc_shrz_item_text_zt, R.drawable.bg_border_orange)
                        .setTextColor(R.id.tc_shrz_item_text_zt, ColorUtils.getColor(R.color.orange));
        }
    }
}
