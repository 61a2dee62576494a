/*
 * Binds friend records to the search result rows; the list passed in becomes the quick adapter's
 * data.
 */
package org.linphone.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.friends.FriendBean;

/**
 * Friends found by a local search: remark (else nickname, else account) and the account.
 */
public class FriendsSearchListAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {

    public FriendsSearchListAdapter(Context context, List<FriendBean> data) {
        // The context argument is not used; only the layout and the data reach the superclass.
        super(R.layout.friends_search_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean item) {
        // TextUtils.isEmpty treats null and "" alike, so a blank remark falls to the nickname,
        // then to the account, which is used even if empty.
        String name = !TextUtils.isEmpty(item.getBz()) ? item.getBz() : !TextUtils.isEmpty(item.getNc()) ? item.getNc() : item.getHyhy();
        helper.setText(R.id.friends_search_list_item_text_name, name)
                .setText(R.id.friends_search_list_item_text_id, item.getHyhy());
    }
}
