/*
 * Binds SpItemBean records to sp_home_item rows by copying the record's fields into text views.
 * The current user's role from Globle_Sp.getCwUser() then decides which 核实 button appears and what
 * state it shows. The zjl and cwjl flags, compared with "N", drive those buttons, and the action
 * button appears only when neither flag is "N". Clicks on the five buttons are only registered
 * here and reach the adapter's item-child click listener.
 */
package org.linphone.adapter.sp;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.beans.sp.SpItemBean;
import org.linphone.mode.Globle_Sp;

public class SpHomeAdapter extends BaseQuickAdapter<SpItemBean, BaseViewHolder> {

    public SpHomeAdapter(List<SpItemBean> data) {
        super(R.layout.sp_home_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpItemBean item) {
        // Money is formatted with two fixed decimals, so 3 becomes "3.00" and 12.5 becomes
        // "12.50". The id and sl fields are joined to an empty string to make text.
        helper.setText(R.id.sp_home_item_text_id, "" + item.getId())
                .setText(R.id.sp_home_item_text_name, item.getName())
                .setText(R.id.sp_home_item_text_fromtime, item.getFromtime())
                .setText(R.id.sp_home_item_text_bz, item.getBz())
                .setText(R.id.sp_home_item_text_splx, item.getSpdlx())
                .setText(R.id.sp_home_item_text_money, new DecimalFormat("0.00").format(item.getMoney()))
                .setText(R.id.sp_home_item_text_dept, item.getDept())
                .setText(R.id.sp_home_item_text_bmjl, item.getBmjl())
                .setText(R.id.sp_home_item_text_sl, "" + item.getSl())
                .setText(R.id.sp_home_item_text_zjl, item.getZjl())
                .setText(R.id.sp_home_item_text_cwjl, item.getCwjl())
                .setText(R.id.sp_home_item_text_sfgm, item.getSfgm())
                .setText(R.id.sp_home_item_text_sfqs, item.getSfqs())
                .setText(R.id.sp_home_item_text_kpqk, item.getKpqk())
                .addOnClickListener(R.id.sp_home_item_btn_refuse)
                .addOnClickListener(R.id.sp_home_item_btn_zjl_agree)
                .addOnClickListener(R.id.sp_home_item_btn_cwjl_agree)
                .addOnClickListener(R.id.sp_home_item_btn_edit)
                .addOnClickListener(R.id.sp_home_item_btn_action);

        // An spdlx outside these five cases leaves the label's current colour unchanged.
        switch (item.getSpdlx()) {
            case "审批":
                helper.setTextColor(R.id.sp_home_item_text_splx, ColorUtils.getColor(R.color.text_color_red));
                break;
            case "申领":
                helper.setTextColor(R.id.sp_home_item_text_splx, ColorUtils.getColor(R.color.text_color_green));
                break;
            case "报销":
                helper.setTextColor(R.id.sp_home_item_text_splx, ColorUtils.getColor(R.color.text_color_orange));
                break;
            case "提现":
                helper.setTextColor(R.id.sp_home_item_text_splx, ColorUtils.getColor(R.color.text_color_gray));
                break;
            case "申购":
                helper.setTextColor(R.id.sp_home_item_text_splx, ColorUtils.getColor(R.color.colorA));
                break;
        }


        // The two role checks below compare against different literals, so at most one of the zjl
        // and cwjl buttons is shown for a given user.
        String role = Globle_Sp.getCwUser().getRole();

        TextView tv_zjel_accept = helper.getView(R.id.sp_home_item_btn_zjl_agree);

        if (role.equals("总经理")) {
            tv_zjel_accept.setVisibility(View.VISIBLE);
            // While zjl is "N", the button offers an enabled 核实 only if cwjl is no longer "N" and
            // the record is under 60 days old.
            if (item.getZjl().equals("N")) {
                tv_zjel_accept.setBackgroundResource(R.drawable.btn_green_selector);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date formtime = sdf.parse(item.getFromtime());
                    Date nowtime = Calendar.getInstance(Locale.CHINA).getTime();
                    // Whole days between now and fromtime, truncated by integer division and made
                    // non-negative. A fromtime 59 days and 23 hours ago gives 59 and stays
                    // enabled, while one exactly 60 days ago gives 60 and disables the button.
                    long days = Math.abs((nowtime.getTime() - formtime.getTime()) / (1000 * 60 * 60 * 24));
                    if (item.getCwjl().equals("N") || days >= 60) {
                        tv_zjel_accept.setText("待财务核实");
                        tv_zjel_accept.setEnabled(false);
                    } else {
                        tv_zjel_accept.setText("核实");
                        tv_zjel_accept.setEnabled(true);
                    }
                } catch (Exception ex) {
                    // A fromtime not in yyyy-MM-dd HH:mm:ss form makes parse throw, and the button
                    // is then hidden.
                    tv_zjel_accept.setVisibility(View.GONE);
                }
            } else {
                tv_zjel_accept.setBackgroundResource(R.drawable.btn_red_selector);
                tv_zjel_accept.setText("撤销核实");
                tv_zjel_accept.setEnabled(true);
            }
        } else {
            tv_zjel_accept.setVisibility(View.GONE);
        }

        if (role.equals("财务经理")) {
            helper.setVisible(R.id.sp_home_item_btn_cwjl_agree, true);
            // The cwjl button shows 核实 while cwjl is "N". After that it offers 撤销核实 only while zjl
            // is still "N", and it is hidden once zjl is set too.
            if (item.getCwjl().equals("N")) {
                helper.setText(R.id.sp_home_item_btn_cwjl_agree, "核实")
                        .setBackgroundRes(R.id.sp_home_item_btn_cwjl_agree, R.drawable.btn_green_selector);
            } else {
                if (item.getZjl().equals("N")) {
                    helper.setText(R.id.sp_home_item_btn_cwjl_agree, "撤销核实")
                            .setBackgroundRes(R.id.sp_home_item_btn_cwjl_agree, R.drawable.btn_red_selector);
                } else {
                    helper.setVisible(R.id.sp_home_item_btn_cwjl_agree, false);
                }
            }
        } else {
            helper.setVisible(R.id.sp_home_item_btn_cwjl_agree, false);
        }

        if (item.getCwjl().equals("N") || item.getZjl().equals("N")) {
            helper.setVisible(R.id.sp_home_item_btn_action, false);
        } else {
            helper.setVisible(R.id.sp_home_item_btn_action, true);
        }

        String uid = Globle_Sp.getCwUser().get性别();
        // A record whose spzt is "已审" always reads 详情. Otherwise the button reads 编辑 only when the
        // record's uid equals the value of get性别() on the current user.
        if (item.getSpzt().equals("已审")){
            helper.setText(R.id.sp_home_item_btn_edit, "详情");
        } else if (item.getUid().equals(uid)) {
            helper.setText(R.id.sp_home_item_btn_edit, "编辑");
        } else {
            helper.setText(R.id.sp_home_item_btn_edit, "详情");
        }
    }
}
