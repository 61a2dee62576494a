/*
 * Shows each JfjgBean's getName() in a multi_select_item row and marks the text view selected when
 * isChecked() is true. Taps on the text go to the adapter's child click listener, and each holder
 * is set as non-recyclable.
 */
package org.linphone.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.JfjgBean;

public class MultiSelectAdapter extends BaseQuickAdapter<JfjgBean, BaseViewHolder> {

    public MultiSelectAdapter(List<JfjgBean> data) {
        super(R.layout.multi_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JfjgBean item) {
        helper.setText(R.id.multi_select_item_text, item.getName())
                .addOnClickListener(R.id.multi_select_item_text)
                .setIsRecyclable(false);

        ((TextView) helper.getView(R.id.multi_select_item_text)). setSelected(item.isChecked());

    }
}
