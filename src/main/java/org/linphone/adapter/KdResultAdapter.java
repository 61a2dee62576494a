/*
 * Renders each KdSearchResultBean as a kd_search_result_recycler_item row. It fills the text
 * fields and registers the xf button as a child click target, then two switches style the row. The
 * first colours the header and state text from getLck(); the second shows the disable_time section
 * only when getJffs() is "时间". Both switches throw NullPointerException if their value is null.
 */
package org.linphone.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdSearchResultBean;

public class KdResultAdapter extends BaseQuickAdapter<KdSearchResultBean, BaseViewHolder> {

    public KdResultAdapter(List<KdSearchResultBean> data) {
        super(R.layout.kd_search_result_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KdSearchResultBean item) {

        helper.setText(R.id.kd_search_result_recycler_item_text_account, item.getUsername())
                .setText(R.id.kd_search_result_recycler_item_text_state, item.getLck())
                .setText(R.id.kd_search_result_recycler_item_text_name, item.getXingming())
                .setText(R.id.kd_search_result_recycler_item_text_uid, item.getUid())
                .setText(R.id.kd_search_result_recycler_item_text_address, item.getZhuzhi())
                .setText(R.id.kd_search_result_recycler_item_text_add_date, item.getAdddate())
                .setText(R.id.kd_search_result_recycler_item_text_type, item.getJffs())
                .addOnClickListener(R.id.kd_search_result_recycler_item_btn_xf);

        // Only an exact "正常" gets green; every other value, whatever it is, gets light red. Both
        // branches set the same two colours, so reused rows are fully restyled.
        switch (item.getLck()) {
            case "正常":
                helper.setBackgroundColor(R.id.kd_search_result_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.green))
                        .setTextColor(R.id.kd_search_result_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.green));
                break;
            default:

                helper.setBackgroundColor(R.id.kd_search_result_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.lightred))
                        .setTextColor(R.id.kd_search_result_recycler_item_text_state, ContextCompat.getColor(mContext, R.color.lightred));

        }

        // The default branch also blanks the disable-time text, so a reused holder never shows an
        // earlier row's getDisable_time() in a hidden or later-shown section.
        switch (item.getJffs()) {
            case "时间":
                helper.setVisible(R.id.kd_search_result_recycler_item_layout_disable_time, true)
                        .setText(R.id.kd_search_result_recycler_item_text_disable_time, item.getDisable_time());
                break;
            default:
                helper.setVisible(R.id.kd_search_result_recycler_item_layout_disable_time, false)
                        .setText(R.id.kd_search_result_recycler_item_text_disable_time, "");
        }

    }
}
