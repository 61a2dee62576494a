/*
 * Binds each allowed account to a row that shows only its user name; the given list becomes the
 * quick adapter's data.
 */
package org.linphone.adapter.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.live.LiveBmdBean;

/**
 * An account allowed to watch the user's stream.
 */
public class LiveBmdAdapter extends BaseQuickAdapter<LiveBmdBean, BaseViewHolder> {

    public LiveBmdAdapter(List<LiveBmdBean> data) {
        super(R.layout.live_bmd_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBmdBean item) {
        // Only the user name is bound, so the row has no clickable children.
        helper.setText(R.id.live_bmd_item_text_username, item.getUsername());
    }
}
