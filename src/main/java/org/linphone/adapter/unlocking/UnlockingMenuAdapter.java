/*
 * Binds each MenuItem in the constructor's list to one row of the unlocking menu, showing the
 * item's icon resource and title in the row layout.
 */
package org.linphone.adapter.unlocking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.MenuItem;

public class UnlockingMenuAdapter extends BaseQuickAdapter<MenuItem,BaseViewHolder> {

    public UnlockingMenuAdapter(List<MenuItem> data) {
        super(R.layout.unlocking_menu_recycler_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        // Both values are read again on every bind, so after an item changes, notifying the
        // adapter is enough to refresh its row.
        helper.setImageResource(R.id.unlocking_menu_recycler_item_img,item.getIconResId())
                .setText(R.id.unlocking_menu_recycler_item_text_title,item.getTitle());
    }


}
