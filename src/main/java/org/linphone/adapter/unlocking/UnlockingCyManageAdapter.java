/*
 * Lists UnlockingCyManageBean entries, showing each nickname and sjhm. It also registers the upd
 * and del buttons, so their taps reach the adapter's item-child click listener together with the
 * row position.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingCyManageBean;

public class UnlockingCyManageAdapter extends BaseQuickAdapter<UnlockingCyManageBean, BaseViewHolder> {

    public UnlockingCyManageAdapter(List<UnlockingCyManageBean> list) {
        super(R.layout.unlocking_cy_manage_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, UnlockingCyManageBean item) {
        holder.setText(R.id.unlocking_cy_manage_item_nc, item.getNickname())
                .setText(R.id.unlocking_cy_manage_item_sjhm, item.getSjhm())
                .addOnClickListener(R.id.unlocking_cy_manage_item_btn_upd)
                .addOnClickListener(R.id.unlocking_cy_manage_item_btn_del);
    }
}
