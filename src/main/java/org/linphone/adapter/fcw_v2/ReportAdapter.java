/*
 * Shows JcjbBean report reasons as checkboxes that act as a single-choice group. A user tap clears
 * every item's flag, sets the tapped one to the new state, and rebinds the whole list so all boxes
 * match the beans.
 */
package org.linphone.adapter.fcw_v2;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.JcjbBean;

public class ReportAdapter extends BaseQuickAdapter<JcjbBean, BaseViewHolder> {

    public ReportAdapter(List<JcjbBean> data) {
        super(R.layout.report_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JcjbBean item) {
        helper.setText(R.id.report_recycler_item_checkbox, item.getName())
                .setChecked(R.id.report_recycler_item_checkbox, item.isChecked())
                .setOnCheckedChangeListener(R.id.report_recycler_item_checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // All flags are cleared first so at most one item stays checked. The new
                        // state is written only when the box was pressed. Tapping the checked box
                        // therefore leaves nothing selected, and a change made from code only
                        // clears.
                        for (JcjbBean jcjbBean : getData()) {
                            jcjbBean.setChecked(false);
                        }

                        if (button.isPressed()) {
                           item.setChecked(isChecked);
                        }
                        // The whole list is rebound because the other rows' boxes must show their
                        // cleared flags.
                        notifyDataSetChanged();
                    }
                })
                .setIsRecyclable(false);
    }

}
