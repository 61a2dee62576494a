/*
 * Lists broadband accounts with username, address, status, disable time and a note, plus a manage
 * button that is reported as a child click. The status also picks the colour of the status dot and
 * text: exactly "运行" is shown in green, and every other value in red.
 */
package org.linphone.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdUserInfoBean;

public class BroadMainListApdapter extends BaseQuickAdapter<KdUserInfoBean.KdBean, BaseViewHolder> {

    public BroadMainListApdapter(List<KdUserInfoBean.KdBean> data) {
        super(R.layout.broad_main_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdUserInfoBean.KdBean item) {
        // The manage button's click goes to the base adapter's child-click listener, so the owner
        // decides what managing means.
        helper.setText(R.id.broad_main_recycler_item_text_username, item.getUsername())
                .setText(R.id.broad_main_recycler_item_text_local, item.getZhuzhi())
                .setText(R.id.broad_main_recycler_item_text_state, item.getZt())
                .setText(R.id.broad_main_recycler_item_text_disable_time, item.getDisable_time())
                .setText(R.id.broad_main_recycler_item_text_ms, item.getMs())
                .addOnClickListener(R.id.unlocking_recycler_item_btn_manage);

        // Only the exact text "运行" counts as running; for example, a status of "停机" gets the red
        // dot and light red text.
        if (item.getZt().equals("运行"))
            helper.setImageResource(R.id.broad_main_recycler_item_icon_state, R.drawable.ic_point_green)
                    .setTextColor(R.id.broad_main_recycler_item_text_state,
                            ContextCompat.getColor(mContext, R.color.green));
        else
            helper.setImageResource(R.id.broad_main_recycler_item_icon_state, R.drawable.ic_point_red)
                    .setTextColor(R.id.broad_main_recycler_item_text_state,
                            ContextCompat.getColor(mContext, R.color.lightred));
    }
}
