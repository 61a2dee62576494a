/*
 * Lists UnlockingKeyBean entries, showing each code next to a delete button whose taps go to the
 * adapter's item-child click listener.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingKeyBean;

public class UnlockingKeyAdapter extends BaseQuickAdapter<UnlockingKeyBean, BaseViewHolder> {

    public UnlockingKeyAdapter(List<UnlockingKeyBean> list) {
        super(R.layout.unlocking_key_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, UnlockingKeyBean item) {
        // The position passed to that click callback tells which key's delete button was tapped.
        holder.setText(R.id.unlocking_key_item_code, item.getCode())
                .addOnClickListener(R.id.unlocking_key_item_btn_del);
    }
}
