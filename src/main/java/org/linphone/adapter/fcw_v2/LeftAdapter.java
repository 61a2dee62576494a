/*
 * Renders each top-level CzcstjBean.ListBean title as a tab-like text whose selected state and
 * style follow its ischeck flag. Taps on the text are forwarded as child clicks for the owner to
 * handle.
 */
package org.linphone.adapter.fcw_v2;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.CzcstjBean;

public class LeftAdapter extends BaseQuickAdapter<CzcstjBean.ListBean, BaseViewHolder> {

    public LeftAdapter(List<CzcstjBean.ListBean> data) {
        super(R.layout.fcw_v2_recycler_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CzcstjBean.ListBean item) {
        helper.setText(R.id.fcw_v2_recycler_left_item_text, item.getTitle())
                .addOnClickListener(R.id.fcw_v2_recycler_left_item_text)
                .setIsRecyclable(false);

        TextView textView = helper.getView(R.id.fcw_v2_recycler_left_item_text);

        // Only "1" means selected. Both branches set the state and the style, so a rebind after
        // the owner changes the flags redraws the row correctly.
        if (item.getIscheck().equals("1")) {
            textView.setSelected(true);
            textView.setTextAppearance(mContext, R.style.tab_text_select_style);
        } else {
            textView.setSelected(false);
            textView.setTextAppearance(mContext, R.style.tab_text_no_select_style);
        }
    }

}
