/*
 * Binds TcClxxBean vehicle records to tc_clxx_item rows, always setting the plate and dqsj. The
 * phone row and the sfyz badge appear only when their values are non-empty, and an overdue flag
 * appears when dqsj falls before the end of today.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.beans.tc.TcClxxBean;

public class TcClxxAdapter extends BaseQuickAdapter<TcClxxBean, BaseViewHolder> {
    public TcClxxAdapter(List<TcClxxBean> mDatas) {
        super(R.layout.tc_clxx_item, mDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcClxxBean item) {
        helper.setText(R.id.tc_clxx_item_text_cph, item.getCph())
                .setText(R.id.tc_clxx_item_text_dqsj, item.getDqsj());

        // Hiding also clears the phone text, so a reused row does not keep an earlier record's
        // number.
        if (TextUtils.isEmpty(item.getLxdh())){
            helper.setVisible(R.id.tc_clxx_item_layout_lxdh, false).setText(R.id.tc_clxx_item_text_lxdh,"");
        }else {
            helper.setVisible(R.id.tc_clxx_item_layout_lxdh, true).setText(R.id.tc_clxx_item_text_lxdh,item.getLxdh());
        }

        if (TextUtils.isEmpty(item.getSfyz())){
            helper.setVisible(R.id.tc_clxx_item_text_sfyz, false).setText(R.id.tc_clxx_item_text_sfyz,"");
        }else {
            helper.setVisible(R.id.tc_clxx_item_text_sfyz, true);
            // An sfyz of "0" gives the green 月租 badge, and any other non-empty value shows cllb in
            // blue.
            if (item.getSfyz().equals("0")){
                helper.setBackgroundRes(R.id.tc_clxx_item_text_sfyz, R.drawable.bg_border_green)
                        .setTextColor(R.id.tc_clxx_item_text_sfyz, ColorUtils.getColor(R.color.green))
                        .setText(R.id.tc_clxx_item_text_sfyz, "月租");
            } else {
                helper.setBackgroundRes(R.id.tc_clxx_item_text_sfyz, R.drawable.bg_border_blue)
                        .setTextColor(R.id.tc_clxx_item_text_sfyz, ColorUtils.getColor(R.color.colorA))
                        .setText(R.id.tc_clxx_item_text_sfyz, item.getCllb());
            }
        }

        if (TextUtils.isEmpty(item.getDqsj())){
            helper.setVisible(R.id.tc_clxx_item_text_flag_over,false);
        } else {
            // The dqsj value is parsed as yyyy-MM-dd HH:mm:ss. Today is formatted as yyyy-MM-dd
            // and padded with " 23:59:59", so the cutoff is the last second of today. A dqsj at
            // 10:00:00 today is before it and shows the flag, while 00:00:00 tomorrow does not.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date protectTime = TimeUtils.string2Date(item.getDqsj(),simpleDateFormat);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date nowTime = TimeUtils.string2Date(TimeUtils.getNowString(dateFormat)+ " 23:59:59",simpleDateFormat);
            if (protectTime.before(nowTime)){
                helper.setVisible(R.id.tc_clxx_item_text_flag_over,true);
            } else {
                helper.setVisible(R.id.tc_clxx_item_text_flag_over,false);
            }
        }
    }
}
