/*
 * Binds each TccBean into a tc_main_item row showing its name, address, type, status, two counts
 * and remark. It registers the manage button so its clicks reach the adapter's child-click
 * listener. The status text is coloured by its value, and the remark section shows only when a
 * remark is present.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.tc.TccBean;

public class TcMainAdapter extends BaseQuickAdapter<TccBean, BaseViewHolder> {

    public TcMainAdapter(List<TccBean> data) {
        super(R.layout.tc_main_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TccBean item) {
        helper.setText(R.id.tc_main_item_text_title, item.getMc())
                .setText(R.id.tc_main_item_text_dz, item.getDz())
                .setText(R.id.tc_main_item_text_lx, item.getLx())
                .setText(R.id.tc_main_item_text_zt, item.getZt())
                .setText(R.id.tc_main_item_text_cwsl, item.getCwsl() + "")
                .setText(R.id.tc_main_item_text_kysl, item.getKysl() + "")
                .setText(R.id.tc_main_item_text_bz, item.getBz())
                .addOnClickListener(R.id.tc_main_item_btn_manage);

        // Only the exact status "启用" gets the dark colour. Every other status is shown in dark
        // red.
        if (item.getZt().equals("启用")) {
            helper.setTextColor(R.id.tc_main_item_text_zt, ColorUtils.getColor(R.color.text_color_ding_dark));
        } else {
            helper.setTextColor(R.id.tc_main_item_text_zt, ColorUtils.getColor(R.color.darkred));
        }

        helper.setVisible(R.id.tc_main_item_layout_bz, !TextUtils.isEmpty(item.getBz()));

    }
}
