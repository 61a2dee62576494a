/*
 * Lists MdBean entries as switch rows, reusing the accredit row layout. Each switch mirrors and
 * updates the bean's checked flag, and the row title is the bean's content.
 */
package org.linphone.adapter.unlocking;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingManageBean;

public class UnlockingMemberAdapter extends BaseQuickAdapter<UnlockingManageBean.CyBean.MdBean, BaseViewHolder> {

    public UnlockingMemberAdapter(List<UnlockingManageBean.CyBean.MdBean> data) {
        super(R.layout.unlocking_accredit_recycler_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnlockingManageBean.CyBean.MdBean item) {
        SwitchCompat switchCompat = helper.getView(R.id.unlocking_accredit_recycler_item_switch);
        // A recycled switch still carries the listener of the item it showed before; without
        // clearing it, setChecked would write this row's state into that earlier item.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(item.isChecked());
        // Attached after the state is restored, so it fires only for later user toggles.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        helper.setText(R.id.unlocking_accredit_recycler_item_text_title, item.getContent());
    }
}
