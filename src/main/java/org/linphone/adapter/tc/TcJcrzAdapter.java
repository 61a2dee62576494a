/*
 * Binds each TcJcrzBean into a tc_jcrz_item row through BaseQuickAdapter, which calls convert once
 * for each shown position and passes a reused holder. A row shows three text fields, an in/out
 * flag chosen by whether cid is empty, optional total, paid-amount and remark sections, and a
 * vehicle category tag. Holders are recycled, so each branch resets the visibility and text of
 * every section it does not fill. This stops a row from showing values left over from an earlier
 * item.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.tc.TcJcrzBean;

public class TcJcrzAdapter extends BaseQuickAdapter<TcJcrzBean, BaseViewHolder> {

    public TcJcrzAdapter(List<TcJcrzBean> data) {
        super(R.layout.tc_jcrz_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcJcrzBean item) {
        helper.setText(R.id.tc_jcrz_item_text_cph, item.getCph())
                .setText(R.id.tc_jcrz_item_text_jrsj, item.getJrsj())
                .setText(R.id.tc_jcrz_item_text_cqsj, item.getCqsj());

        TextView flagTv = helper.getView(R.id.tc_jcrz_item_text_flag);

        // An empty or null cid marks an entry record. The flag reads 进 in green, and the
        // exit-time, total and paid-amount sections are hidden and their text cleared.
        if (TextUtils.isEmpty(item.getCid())) {
            flagTv.setText("进");
            flagTv.setTextColor(ColorUtils.getColor(R.color.green));
            flagTv.setBackgroundResource(R.drawable.bg_border_green);

            helper.setVisible(R.id.tc_jcrz_item_layout_cqsj, false)
                    .setVisible(R.id.tc_jcrz_item_layout_total, false)
                    .setText(R.id.tc_jcrz_item_text_total, "")
                    .setVisible(R.id.tc_jcrz_item_layout_zfje, false)
                    .setText(R.id.tc_jcrz_item_text_zfje, "");
        } else {
            // Any non-empty cid marks an exit record. The flag reads 出 in blue and the exit-time
            // section is shown.
            flagTv.setText("出");
            flagTv.setTextColor(ColorUtils.getColor(R.color.colorA));
            flagTv.setBackgroundResource(R.drawable.bg_border_blue);

            helper.setVisible(R.id.tc_jcrz_item_layout_cqsj, true);

            // A total of "0" is hidden the same way as an empty one, so an exit with nothing to
            // charge shows no amount. A total of "12" appears as "12元".
            if (TextUtils.isEmpty(item.getTotal()) || item.getTotal().equals("0")) {
                helper.setVisible(R.id.tc_jcrz_item_layout_total, false)
                        .setText(R.id.tc_jcrz_item_text_total, "");
            } else {
                helper.setVisible(R.id.tc_jcrz_item_layout_total, true)
                        .setText(R.id.tc_jcrz_item_text_total, item.getTotal() + "元");
            }
            // The paid amount has no zero check, so "0" is shown as "0元".
            if (TextUtils.isEmpty(item.getZfje())) {
                helper.setVisible(R.id.tc_jcrz_item_layout_zfje, false)
                        .setText(R.id.tc_jcrz_item_text_zfje, "");
            }else{
                helper.setVisible(R.id.tc_jcrz_item_layout_zfje, true)
                        .setText(R.id.tc_jcrz_item_text_zfje, item.getZfje() + "元");
            }
        }

        if (TextUtils.isEmpty(item.getBz())) {
            helper.setVisible(R.id.tc_jcrz_item_layout_bz, false)
                    .setText(R.id.tc_jcrz_item_text_bz, "");
        } else {
            helper.setVisible(R.id.tc_jcrz_item_layout_bz, true)
                    .setText(R.id.tc_jcrz_item_text_bz, item.getBz());
        }

        TextView cllbTv = helper.getView(R.id.tc_jcrz_item_text_cllb);
        // A cllx of "0" shows 月租 in green, and any other non-empty value shows the cllb text in
        // blue. An empty cllx hides the tag and resets its colours to grey.
        if (!TextUtils.isEmpty(item.getCllx())) {
            cllbTv.setVisibility(View.VISIBLE);
            if (item.getCllx().equals("0")) {
                cllbTv.setText("月租");
                cllbTv.setTextColor(ColorUtils.getColor(R.color.text_color_green));
                cllbTv.setBackgroundResource(R.drawable.bg_border_green);
            } else {
                cllbTv.setText(item.getCllb());
                cllbTv.setTextColor(ColorUtils.getColor(R.color.colorA));
                cllbTv.setBackgroundResource(R.drawable.bg_border_blue);
            }
        } else {
            cllbTv.setText("");
            cllbTv.setVisibility(View.GONE);
            cllbTv.setTextColor(ColorUtils.getColor(R.color.lightgrey));
            cllbTv.setBackgroundResource(R.drawable.bg_border_grey);
        }
    }
}
