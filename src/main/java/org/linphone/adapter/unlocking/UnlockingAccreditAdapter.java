/*
 * Lists AmBean entries as switch rows titled with the bean's content. Each switch mirrors the
 * bean's checked flag, and toggling it writes the new state back to that bean.
 */
package org.linphone.adapter.unlocking;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingManageBean;

public class UnlockingAccreditAdapter extends BaseQuickAdapter<UnlockingManageBean.AmBean, BaseViewHolder> {

    public UnlockingAccreditAdapter(List<UnlockingManageBean.AmBean> data) {
        super(R.layout.unlocking_accredit_recycler_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnlockingManageBean.AmBean item) {
        SwitchCompat switchCompat = helper.getView(R.id.unlocking_accredit_recycler_item_switch);
        // The listener is replaced before setChecked, so if restoring the state fires it, it
        // writes this item's own value back into the same item. It never writes into the item the
        // recycled view showed before.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        switchCompat.setChecked(item.isChecked());
        helper.setText(R.id.unlocking_accredit_recycler_item_text_title, item.getContent());
    }
}
