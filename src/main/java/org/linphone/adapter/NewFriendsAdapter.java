/*
 * Binds each FriendBean to an activity_new_friends_item row. Glide loads getIco() into a
 * CircleImageView, the name falls back from getNc() to getHyhy(), and getAdddate() fills the info
 * text. The getFjxx() text shows only when it is non-empty. getSq() then chooses between a status
 * text and the agree and refuse buttons.
 */
package org.linphone.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.friends.FriendBean;
import org.linphone.ui.CircleImageView;

public class NewFriendsAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {

    public NewFriendsAdapter(List<FriendBean> data) {
        super(R.layout.activity_new_friends_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean item) {
        Glide.with(mContext)
                .load(item.getIco())
                .into((CircleImageView) helper.getView(R.id.activity_new_friends_item_img_icon));

        if (item.getNc() == null || item.getNc().isEmpty()) {
            helper.setText(R.id.activity_new_friends_item_text_name, item.getHyhy());
        } else {
            helper.setText(R.id.activity_new_friends_item_text_name, item.getNc());
        }

        helper.setText(R.id.activity_new_friends_item_text_info, item.getAdddate());

        // TextUtils.isEmpty treats null and an empty string alike; a value made only of spaces
        // still shows, prefixed by "验证消息:".
        if (TextUtils.isEmpty(item.getFjxx())) {
            helper.getView(R.id.activity_new_friends_item_text_fjxx).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.activity_new_friends_item_text_fjxx).setVisibility(View.VISIBLE);
            helper.setText(R.id.activity_new_friends_item_text_fjxx, "验证消息:" + item.getFjxx());
        }

        String sq = item.getSq();
        // Nothing here runs when getSq() is null or empty. Example: "同意" hides the button layout
        // and shows "已同意". Any other non-empty value shows the agree and refuse buttons, which are
        // registered as child click targets.
        if (!TextUtils.isEmpty(sq)) {
            if (sq.equals("同意") || sq.equals("拒绝")) {
                helper.getView(R.id.activity_new_friends_item_layout_submit).setVisibility(View.GONE);
                helper.getView(R.id.activity_new_friends_item_text_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.activity_new_friends_item_text_status, "已" + sq);
            } else {
                helper.getView(R.id.activity_new_friends_item_layout_submit).setVisibility(View.VISIBLE);
                helper.getView(R.id.activity_new_friends_item_text_status).setVisibility(View.GONE);
                helper.addOnClickListener(R.id.activity_new_friends_item_btn_agree)
                        .addOnClickListener(R.id.activity_new_friends_item_btn_refuse);
            }
        }


    }
}
