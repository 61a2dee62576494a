/*
 * Binds each KdOrderBean to one row of the kd_order_recycler_item layout through BaseQuickAdapter,
 * which calls convert once per bound row with a reused view holder. convert fills the text fields
 * and registers four child click targets. It then builds the setter text from getAzl() and
 * getAzg(). Last, it picks the colours and the visible sections and buttons from the value of
 * getZt(). Every status branch sets the same three colours and seven visibilities, so a reused
 * holder never keeps an earlier item's look.
 */
package org.linphone.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdOrderBean;

public class KdOrderAdapter extends BaseQuickAdapter<KdOrderBean, BaseViewHolder> {

    /**
     * The row layout is fixed, and data is passed straight to the base class as the list of items
     * to render.
     */
    public KdOrderAdapter(List<KdOrderBean> data) {
        super(R.layout.kd_order_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdOrderBean item) {

        // addOnClickListener only marks the call, edit, delete and print view ids as child click
        // targets. Taps on them reach the adapter's item-child click listener together with the
        // row position; they are not handled in this class.
        helper.setText(R.id.kd_order_recycler_item_text_add_date, item.getAdddate())
                .setText(R.id.kd_order_recycler_item_text_state, item.getZt())
                .setText(R.id.kd_order_recycler_item_text_client_name,item.getLxr())
                .setText(R.id.kd_order_recycler_item_text_client_phone,item.getLxdh())
                .setText(R.id.kd_order_recycler_item_text_address,item.getLxdz())
                .setText(R.id.kd_order_recycler_item_text_pd_time,item.getPddate())
                .setText(R.id.kd_order_recycler_item_text_remark,item.getBz())
                .setText(R.id.kd_order_recycler_item_text_complete_time,item.getWcdate())
                .setText(R.id.kd_order_recycler_item_text_gdlx,item.getGdlx())
                .addOnClickListener(R.id.kd_order_recycler_item_btn_call)
                .addOnClickListener(R.id.kd_order_recycler_btn_edit)
                .addOnClickListener(R.id.kd_order_recycler_btn_delete)
                .addOnClickListener(R.id.kd_order_recycler_btn_print);


        // trim() is called on both values, so getAzl() and getAzg() must be non-null. They are
        // joined only when both hold non-blank text; otherwise the one non-blank value is shown,
        // or nothing.
        if (TextUtils.isEmpty(item.getAzl().trim())
                || TextUtils.isEmpty(item.getAzg().trim())) {
            // Clearing first matters for reused holders: when both values are blank, the text
            // would otherwise keep the previous row's setter.
            helper.setText(R.id.kd_order_recycler_item_text_setter, "");
            // At most one of these two checks can pass, since the outer test already found one
            // value blank. The untrimmed value is shown: getAzl() " A" with a blank getAzg() gives
            // " A".
            if (!TextUtils.isEmpty(item.getAzl().trim()))
                helper.setText(R.id.kd_order_recycler_item_text_setter, item.getAzl());

            if (!TextUtils.isEmpty(item.getAzg().trim()))
                helper.setText(R.id.kd_order_recycler_item_text_setter, item.getAzg());
        } else {
            // Three spaces separate the two values, so "A" and "B" give "A   B".
            String name = item.getAzl() + "   " + item.getAzg();
            helper.setText(R.id.kd_order_recycler_item_text_setter, name);
        }

        // 设置不同状态下不同的界面显示
        switch (item.getZt()) {
            // Matching is exact String equality, and a null getZt() throws NullPointerException.
            // For "已完成" the row is green, the setter, pd_time and complete_time sections and the
            // divider show, and print is the only visible button.
            case "已完成":
                helper.setBackgroundColor(R.id.kd_order_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.green))
                        .setTextColor(R.id.kd_order_recycler_item_text_gdlx, ContextCompat.getColor(mContext, R.color.green))
                        .setTextColor(R.id.kd_order_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.green))
                        .setVisible(R.id.kd_order_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_order_recycler_item_layout_pd_time, true)
                        .setVisible(R.id.kd_order_recycler_item_layout_complete_time, true)
                        .setVisible(R.id.kd_order_recycler_line, true)
                        .setVisible(R.id.kd_order_recycler_btn_delete, false)
                        .setVisible(R.id.kd_order_recycler_btn_edit, false)
                        .setVisible(R.id.kd_order_recycler_btn_print, true);
                break;
            // These two states render alike, and getGdlx() must be non-null. Type "安装" shows the
            // edit and delete buttons; any other type, "维修" included, hides every button and the
            // divider line.
            case "受理中":
            case "提交中":
                // 工单类型不同 显示不同
                if (item.getGdlx().equals("安装")) {
                    // For type "安装" the row is orange, the setter, pd_time and complete_time
                    // sections are hidden, and the divider with edit and delete is shown while
                    // print is hidden.
                    helper.setBackgroundColor(R.id.kd_order_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.orange))
                            .setTextColor(R.id.kd_order_recycler_item_text_gdlx, ContextCompat.getColor(mContext, R.color.orange))
                            .setTextColor(R.id.kd_order_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.orange))
                            .setVisible(R.id.kd_order_recycler_item_layout_setter, false)
                            .setVisible(R.id.kd_order_recycler_item_layout_pd_time, false)
                            .setVisible(R.id.kd_order_recycler_item_layout_complete_time, false)
                            .setVisible(R.id.kd_order_recycler_line, true)
                            .setVisible(R.id.kd_order_recycler_btn_delete, true)
                            .setVisible(R.id.kd_order_recycler_btn_edit, true)
                            .setVisible(R.id.kd_order_recycler_btn_print, false);
                } else {
                    // Same orange colours and hidden sections as the branch above; only the
                    // divider and the edit and delete buttons differ, all hidden here.
                    helper.setBackgroundColor(R.id.kd_order_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.orange))
                            .setTextColor(R.id.kd_order_recycler_item_text_gdlx, ContextCompat.getColor(mContext, R.color.orange))
                            .setTextColor(R.id.kd_order_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.orange))
                            .setVisible(R.id.kd_order_recycler_item_layout_setter, false)
                            .setVisible(R.id.kd_order_recycler_item_layout_pd_time, false)
                            .setVisible(R.id.kd_order_recycler_item_layout_complete_time, false)
                            .setVisible(R.id.kd_order_recycler_line, false)
                            .setVisible(R.id.kd_order_recycler_btn_delete, false)
                            .setVisible(R.id.kd_order_recycler_btn_edit, false)
                            .setVisible(R.id.kd_order_recycler_btn_print, false);
                }

                break;
            // "派单中" uses colorA, shows the setter and pd_time sections but not complete_time, and
            // offers print as the only button.
            case "派单中":
                helper.setBackgroundColor(R.id.kd_order_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.colorA))
                        .setTextColor(R.id.kd_order_recycler_item_text_gdlx, ContextCompat.getColor(mContext, R.color.colorA))
                        .setTextColor(R.id.kd_order_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.colorA))
                        .setVisible(R.id.kd_order_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_order_recycler_item_layout_pd_time, true)
                        .setVisible(R.id.kd_order_recycler_item_layout_complete_time, false)
                        .setVisible(R.id.kd_order_recycler_line, true)
                        .setVisible(R.id.kd_order_recycler_btn_delete, false)
                        .setVisible(R.id.kd_order_recycler_btn_edit, false)
                        .setVisible(R.id.kd_order_recycler_btn_print, true);
                break;
            default:
                // Any status not matched above, including one with extra spaces, gets light red
                // with only the setter section visible. It has no divider and no buttons, so such
                // rows offer no actions.
                helper.setBackgroundColor(R.id.kd_order_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.lightred))
                        .setTextColor(R.id.kd_order_recycler_item_text_gdlx, ContextCompat.getColor(mContext, R.color.lightred))
                        .setTextColor(R.id.kd_order_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.lightred))
                        .setVisible(R.id.kd_order_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_order_recycler_item_layout_pd_time, false)
                        .setVisible(R.id.kd_order_recycler_item_layout_complete_time, false)
                        .setVisible(R.id.kd_order_recycler_line, false)
                        .setVisible(R.id.kd_order_recycler_btn_delete, false)
                        .setVisible(R.id.kd_order_recycler_btn_edit, false)
                        .setVisible(R.id.kd_order_recycler_btn_print, false);
                break;

        }


    }
}
