/*
 * Binds QzqgListBean entries to list rows. Each row shows yhsf with lx as a flag, the region in
 * brackets, area and price ranges, the sfjszj text followed by 中介, and the contact phone with the
 * name. The lx value picks both the flag background and the price unit.
 */
package org.linphone.adapter.fcw_v2;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.QzqgListBean;

public class QzqgListAdapter extends BaseQuickAdapter<QzqgListBean, BaseViewHolder> {

    public QzqgListAdapter(List<QzqgListBean> data) {
        super(R.layout.activity_qzqg_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QzqgListBean item) {
        // Ranges are written as low-high with a unit, so mj1 50 and mj2 80 give "50-80㎡". The info
        // line reads lxdh(lxr).
        helper.setText(R.id.activity_qzqg_list_item_text_flag, item.getYhsf()+item.getLx())
                .setText(R.id.activity_qzqg_list_item_text_dq, "[" + item.getDq() + "]")
                .setText(R.id.activity_qzqg_list_item_text_title, item.getWz())
                .setText(R.id.activity_qzqg_list_item_text_hx, item.getHx())
                .setText(R.id.activity_qzqg_list_item_text_mj, item.getMj1() + "-" + item.getMj2() + "㎡")
                .setText(R.id.activity_qzqg_list_item_text_sfjszj, item.getSfjszj() + "中介")
                .setText(R.id.activity_qzqg_list_item_text_info, item.getLxdh() + "(" + item.getLxr() + ")")
        ;

        TextView flagText = helper.getView(R.id.activity_qzqg_list_item_text_flag);

        // 求租的价格单位是元，其余的价格单位是万元
        if (item.getLx().equals("求租")) {
            // A "求租" entry gets the blue flag and the 元 unit, so jg1 1000 and jg2 2000 give
            // "1000-2000元".
            flagText.setBackgroundResource(R.drawable.bg_blue_corner);

            helper.setText(R.id.activity_qzqg_list_item_text_jg, item.getJg1() + "-" + item.getJg2() + "元");

        } else {
            // Any other lx gets the orange flag and 万元, so jg1 100 and jg2 200 give "100-200万元".
            flagText.setBackgroundResource(R.drawable.bg_orange_corner);

            helper.setText(R.id.activity_qzqg_list_item_text_jg, item.getJg1() + "-" + item.getJg2() + "万元");
        }
    }

}
