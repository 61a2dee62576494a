/*
 * Binds each KdXlBean row into the kd_line_manage_item layout for a BaseQuickAdapter list: convert
 * copies seven text fields into their TextViews, then tints the status view by matching its text
 * against three fixed values.
 */
package org.linphone.adapter.kd;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdXlBean;

//abo光缆管理界面数据适配器
public class KdLineManageAdapter extends BaseQuickAdapter<KdXlBean, BaseViewHolder> {

    public KdLineManageAdapter(List<KdXlBean> data) {
        super(R.layout.kd_line_manage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdXlBean item) {
        helper.setText(R.id.kd_line_manage_item_text_zt, item.getState())
                .setText(R.id.kd_line_manage_item_text_sbwz, item.getSbwz())
                .setText(R.id.kd_line_manage_item_text_name, item.getName())
                .setText(R.id.kd_line_manage_item_text_lyip, item.getLyip())
                .setText(R.id.kd_line_manage_item_text_port, item.getPort())
                .setText(R.id.kd_line_manage_item_text_lx, item.getLx())
                .setText(R.id.kd_line_manage_item_text_adddate, item.getAdddate());
        TextView ztText = helper.getView(R.id.kd_line_manage_item_text_zt);
        // Calls equals on the state itself, so a null state raises a NullPointerException; the
        // match is exact, so "断电" gets red while "断电 " with a trailing space falls through to
        // grey.
        if (item.getState().equals("断电")) {
            ztText.setBackgroundResource(R.drawable.bg_red_corner);
        } else if (item.getState().equals("光衰")) {
            ztText.setBackgroundResource(R.drawable.bg_orange_corner);
        } else if (item.getState().equals("上电")) {
            ztText.setBackgroundResource(R.drawable.bg_blue_corner);
        } else {
            // Any other status, including an empty string, gets grey, so every bind sets a
            // background and a recycled row never keeps its old colour.
            ztText.setBackgroundResource(R.drawable.bg_grey_corner);
        }
    }
}
