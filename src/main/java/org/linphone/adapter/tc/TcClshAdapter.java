/*
 * Binds TcShrzBean records to tc_clsh_item review rows. Fields are copied and styled by lx and zt
 * much like in TcClsbAdapter. Each row also hosts its own three-column photo grid filled from
 * item.getImgs(). Each row also has pass and reject buttons whose clicks reach the adapter's
 * item-child click listener. The pass/reject bar and its separator line are shown only while zt is
 * "待审核".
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
import org.linphone.beans.tc.TcShrzBean;

public class TcClshAdapter extends BaseQuickAdapter<TcShrzBean, BaseViewHolder> {
    public TcClshAdapter(List<TcShrzBean> data) {
        super(R.layout.tc_clsh_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcShrzBean item) {
        helper.setText(R.id.tc_clsh_item_text_id, "" + item.getId())
                .setText(R.id.tc_clsh_item_text_mc, item.getMc())
                .setText(R.id.tc_clsh_item_text_dqsj, item.getDqsj())
                .setText(R.id.tc_clsh_item_text_zt, item.getZt())
                .setText(R.id.tc_clsh_item_text_bz, item.getBz())
                .setText(R.id.tc_clsh_item_text_tjr, item.getTjr())
                .setText(R.id.tc_clsh_item_text_addtime, item.getAddtime())
                .addOnClickListener(R.id.tc_clsh_item_btn_pass)
                .addOnClickListener(R.id.tc_clsh_item_btn_reject);

        // The remark row is hidden when bz is null or empty.
        helper.setVisible(R.id.tc_clsh_item_layout_bz, !TextUtils.isEmpty(item.getBz()));

        // An lx of 1 shows 车辆 with the raw nr and the dqsj row. An lx of 2 shows 公司, hides dqsj
        // and clears nr before reformatting it below. Other lx values change none of these.
        if (item.getLx() == 1){
            helper.setText(R.id.tc_clsh_item_text_lx, "车辆")
                    .setBackgroundRes(R.id.tc_clsh_item_text_lx, R.drawable.bg_border_lightgrey)
                    .setText(R.id.tc_clsh_item_text_nr, item.getNr())
                    .setVisible(R.id.tc_clsh_item_layout_dqsj, true);
        }else if (item.getLx() == 2){
            helper.setText(R.id.tc_clsh_item_text_lx, "公司")
                    .setBackgroundRes(R.id.tc_clsh_item_text_lx, R.drawable.bg_border_grey)
                    .setVisible(R.id.tc_clsh_item_layout_dqsj, false)
                    .setText(R.id.tc_clsh_item_text_nr, "");
            // A value such as "A*0.9" becomes "A  折扣:0.9", and any split that does not give
            // exactly two parts leaves nr empty.
            String[] arr = item.getNr().split("\\*");
            if (arr.length==2){
                helper.setText(R.id.tc_clsh_item_text_nr, arr[0]+"  折扣:"+arr[1]);
            }
        }

        // A new three-span GridLayoutManager and a new PhotoAdapter2 are attached on every bind,
        // so a recycled row shows the current item's images; mContext is the context held by the
        // base adapter.
        RecyclerView rv = helper.getView(R.id.tc_clsh_item_rv);
        rv.setLayoutManager(new GridLayoutManager(mContext,3));
        rv.setAdapter(new PhotoAdapter2(mContext, item.getImgs()));

        // Status sets both the badge style and whether the row can still be acted on. 通过 and 不通过
        // hide the action bar and line, 待审核 shows them, and any other value hides them with a grey
        // badge.
        switch (item.getZt()) {
            case "通过":
                helper.setBackgroundRes(R.id.tc_clsh_item_text_zt, R.drawable.bg_border_green)
                        .setTextColor(R.id.tc_clsh_item_text_zt, ColorUtils.getColor(R.color.green))
                        .setVisible(R.id.tc_clsh_item_line, false)
                        .setVisible(R.id.tc_clsh_item_layout_action, false);
                break;
            case "不通过":
                helper.setBackgroundRes(R.id.tc_clsh_item_text_zt, R.drawable.bg_border_red)
                        .setTextColor(R.id.tc_clsh_item_text_zt, ColorUtils.getColor(R.color.text_color_red))
                        .setVisible(R.id.tc_clsh_item_line, false)
                        .setVisible(R.id.tc_clsh_item_layout_action, false);
                break;
            case "待审核":
                helper.setBackgroundRes(R.id.tc_clsh_item_text_zt, R.drawable.bg_border_orange)
                        .setTextColor(R.id.tc_clsh_item_text_zt, ColorUtils.getColor(R.color.orange))
                        .setVisible(R.id.tc_clsh_item_line, true)
                        .setVisible(R.id.tc_clsh_item_layout_action, true);
                break;
            default:
                helper.setBackgroundRes(R.id.tc_clsh_item_text_zt, R.drawable.bg_border_grey)
                        .setTextColor(R.id.tc_clsh_item_text_zt, ColorUtils.getColor(R.color.main_grey))
                        .setVisible(R.id.tc_clsh_item_line, false)
                        .setVisible(R.id.tc_clsh_item_layout_action, false);
        }
    }
}
