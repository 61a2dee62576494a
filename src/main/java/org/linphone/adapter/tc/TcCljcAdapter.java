/*
 * Binds TcCljcBean records to tc_cljc_item rows that show the plate (cph) and the jrsj time, plus
 * a badge driven by cllx.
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

import org.linphone.beans.tc.TcCljcBean;

public class TcCljcAdapter extends BaseQuickAdapter<TcCljcBean, BaseViewHolder> {
    public TcCljcAdapter(List<TcCljcBean> data) {
        super(R.layout.tc_cljc_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcCljcBean item) {
        helper.setText(R.id.tc_cljc_item_text_cph, item.getCph())
                .setText(R.id.tc_cljc_item_text_jrsj, item.getJrsj());
        TextView tv_flag = helper.getView(R.id.tc_cljc_item_text_sfyz);
        // A null or empty cllx hides the badge, and any non-empty value shows it.
        if (!TextUtils.isEmpty(item.getCllx())){
            tv_flag.setVisibility(View.VISIBLE);
            // A cllx of "0" gives the green 月租 badge, and any other value, such as "1", shows cllb
            // as text in the blue style.
            if (item.getCllx().equals("0")){
                tv_flag.setText("月租");
                tv_flag.setTextColor(ColorUtils.getColor(R.color.text_color_green));
                tv_flag.setBackgroundResource(R.drawable.bg_border_green);
            } else {
                tv_flag.setText(item.getCllb());
                tv_flag.setTextColor(ColorUtils.getColor(R.color.colorA));
                tv_flag.setBackgroundResource(R.drawable.bg_border_blue);
            }
        } else {
            // Text, colour and border are reset as well as hidden, so a reused row keeps no badge
            // from the record it showed before.
            tv_flag.setText("");
            tv_flag.setVisibility(View.GONE);
            tv_flag.setTextColor(ColorUtils.getColor(R.color.lightgrey));
            tv_flag.setBackgroundResource(R.drawable.bg_border_grey);
        }
    }
}
