/*
 * Lists UnlockingLogBean records, one row per entry with its username and mjsj text, in list order
 * and with no click handling.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingLogBean;

public class UnlockingLogAdapter extends BaseQuickAdapter<UnlockingLogBean, BaseViewHolder> {
    public UnlockingLogAdapter(List<UnlockingLogBean> data) {
        super(R.layout.unlocking_log_item, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, UnlockingLogBean item) {
        // Values go straight into the TextViews; a null value shows as empty text.
        helper.setText(R.id.unlocking_log_item_text_username, item.getUsername())
                .setText(R.id.unlocking_log_item_text_mjsj, item.getMjsj());
    }

}
