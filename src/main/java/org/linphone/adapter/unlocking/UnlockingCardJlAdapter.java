/*
 * Lists UnlockingCardJlBean records; each row shows the bean's code and addtime in
 * unlocking_card_jl_item and has no click handling.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingCardJlBean;

public class UnlockingCardJlAdapter extends BaseQuickAdapter<UnlockingCardJlBean, BaseViewHolder> {

    public UnlockingCardJlAdapter(List<UnlockingCardJlBean> data) {
        super(R.layout.unlocking_card_jl_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnlockingCardJlBean item) {

        // Both values are set as given, with no formatting.
        helper.setText(R.id.unlocking_card_jl_item_code, item.getCode())
                .setText(R.id.unlocking_card_jl_item_addtime, item.getAddtime());
    }
}
