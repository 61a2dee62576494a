/*
 * Binds each TcYshBean into a tc_ysh_item review row with its fields, a type tag, a nested
 * three-column image grid and a coloured review-status tag. The content text is first set from nr
 * as it stands, then rewritten for company records. The image grid gets a new layout manager and a
 * new PhotoAdapter2 on every bind, so a recycled row shows the current item's images.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.adapter.PhotoAdapter2;
import org.linphone.beans.tc.TcYshBean;

public class TcYshAdapter extends BaseQuickAdapter<TcYshBean, BaseViewHolder> {

    public TcYshAdapter(List<TcYshBean> data) {
        super(R.layout.tc_ysh_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcYshBean item) {

        helper.setText(R.id.tc_ysh_item_text_id, item.getId() + "")
                .setText(R.id.tc_ysh_item_text_mc, item.getMc())
                .setText(R.id.tc_ysh_item_text_nr, item.getNr())
                .setText(R.id.tc_ysh_item_text_dqsj, item.getDqsj())
                .setText(R.id.tc_ysh_item_text_shzt, item.getShzt())
                .setText(R.id.tc_ysh_item_text_bz, item.getBz())
                .setText(R.id.tc_ysh_item_text_tjr, item.getTjr())
                .setText(R.id.tc_ysh_item_text_shr, item.getShr())
                .setText(R.id.tc_ysh_item_text_czsj, item.getCzsj())
                .setText(R.id.tc_ysh_item_text_addtime, item.getAddtime());

        // The remark section is visible only when bz is non-empty.
        helper.setVisible(R.id.tc_ysh_item_layout_bz, !TextUtils.isEmpty(item.getBz()));

        if (item.getLx() == 1) { // 车辆
            helper.setText(R.id.tc_ysh_item_text_lx, "车辆")
                    .setBackgroundRes(R.id.tc_ysh_item_text_lx, R.drawable.bg_border_lightgrey)
                    .setText(R.id.tc_ysh_item_text_nr, item.getNr())
                    .setVisible(R.id.tc_ysh_item_layout_dqsj, true)
            ;
        } else if (item.getLx() == 2) { // 公司
            // For type 2 the expiry section is hidden and the content cleared, then the content is
            // rebuilt from nr below.
            helper.setText(R.id.tc_ysh_item_text_lx, "公司")
                    .setBackgroundRes(R.id.tc_ysh_item_text_lx, R.drawable.bg_border_grey)
                    .setVisible(R.id.tc_ysh_item_layout_dqsj, false)
                    .setText(R.id.tc_ysh_item_text_nr, "");
            // split takes a regex, so the asterisk is escaped to match it literally. Exactly two
            // parts give "name  折扣:value", so "A*8" becomes "A  折扣:8". Any other count of parts,
            // such as "A" or "A*", leaves the content empty.
            String[] nrArr = item.getNr().split("\\*");
            if (nrArr.length == 2 ){
                helper.setText(R.id.tc_ysh_item_text_nr, nrArr[0] + "  折扣:" + nrArr[1]);
            }
        }

        RecyclerView rv = helper.getView(R.id.tc_ysh_item_rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setAdapter(new PhotoAdapter2(mContext, item.getImgs()));

        // Only the exact strings 通过, 不通过 and 待审核 get the green, red and orange styles. Any other
        // status falls back to grey.
        switch (item.getShzt()) {
            case "通过":
                helper.setTextColor(R.id.tc_ysh_item_text_shzt, ColorUtils.getColor(R.color.green))
                        .setBackgroundRes(R.id.tc_ysh_item_text_shzt, R.drawable.bg_border_green);
                break;
            case "不通过":
                helper.setTextColor(R.id.tc_ysh_item_text_shzt, ColorUtils.getColor(R.color.text_color_red))
                        .setBackgroundRes(R.id.tc_ysh_item_text_shzt, R.drawable.bg_border_red);
                break;
            case "待审核":
                helper.setTextColor(R.id.tc_ysh_item_text_shzt, ColorUtils.getColor(R.color.orange))
                        .setBackgroundRes(R.id.tc_ysh_item_text_shzt, R.drawable.bg_border_orange);
                break;
            default:
                helper.setTextColor(R.id.tc_ysh_item_text_shzt, ColorUtils.getColor(R.color.main_grey))
                        .setBackgroundRes(R.id.tc_ysh_item_text_shzt, R.drawable.bg_border_grey);
                break;
        }

    }
}
