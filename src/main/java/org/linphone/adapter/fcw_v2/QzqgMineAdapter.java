/*
 * Renders the user's own QzqgListBean posts with full detail text, a status icon chosen from zt,
 * and a price range whose unit depends on lx. Taps on the more button are reported through the
 * base adapter's child-click listener.
 */
package org.linphone.adapter.fcw_v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.QzqgListBean;

public class QzqgMineAdapter extends BaseQuickAdapter<QzqgListBean, BaseViewHolder> {

    public QzqgMineAdapter(List<QzqgListBean> data) {
        super(R.layout.qzqg_mine_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QzqgListBean item) {
        // The area range here has two spaces before ㎡, so mj1 50 and mj2 80 give "50-80  ㎡". The
        // plain fields are copied as they are.
        helper.setText(R.id.qzqg_mine_item_text_wz, item.getWz())
                .setText(R.id.qzqg_mine_item_text_dq, item.getDq())
                .setText(R.id.qzqg_mine_item_text_hx, item.getHx())
                .setText(R.id.qzqg_mine_item_text_mj, item.getMj1() + "-" + item.getMj2()+"  ㎡")
                .setText(R.id.qzqg_mine_item_text_sfjszj, item.getSfjszj())
                .setText(R.id.qzqg_mine_item_text_bz, item.getBz())
                .setText(R.id.qzqg_mine_item_text_lxr, item.getLxr())
                .setText(R.id.qzqg_mine_item_text_lxdh, item.getLxdh())
                .setText(R.id.qzqg_mine_item_text_adddate, item.getAdddate())
                .addOnClickListener(R.id.qzqg_mine_item_btn_more)
        ;

        // zt picks the icon: "不通过" and "已审核" each have their own, and any other value shows
        // ic_status_wsh.
        switch (item.getZt()) {
            case "不通过":
                helper.setImageResource(R.id.qzqg_mine_item_img_zt, R.drawable.ic_status_btg);
                break;
            case "已审核":
                helper.setImageResource(R.id.qzqg_mine_item_img_zt, R.drawable.ic_status_ysh);
                break;
            default:
                helper.setImageResource(R.id.qzqg_mine_item_img_zt, R.drawable.ic_status_wsh);
                break;
        }

        // 求租的价格单位是元，其余的价格单位是万元
        if (item.getLx().equals("求租")) {
            // For "求租", jg1 1000 and jg2 2000 show "1000-2000  元". Every other lx uses 万元 with the
            // same two-space gap.
            helper.setText(R.id.qzqg_mine_item_text_jg, item.getJg1() + "-" + item.getJg2() + "  元");
        } else {
            helper.setText(R.id.qzqg_mine_item_text_jg, item.getJg1() + "-" + item.getJg2() + "  万元");
        }
    }

}
