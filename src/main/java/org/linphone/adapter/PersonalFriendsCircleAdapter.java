/*
 * Renders a user's own feed posts in a BaseQuickAdapter list. Each row shows a date label when the
 * post flags it and hands the post's images to a FriendsCirclePicsView. It also writes the post
 * text into two alternative views, and whether images exist decides which one is visible.
 */
package org.linphone.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.ui.FriendsCircleDateView;
import org.linphone.ui.FriendsCirclePicsView;

//个人动态
public class PersonalFriendsCircleAdapter extends BaseQuickAdapter<FriendsCircleBean, BaseViewHolder> {
    public PersonalFriendsCircleAdapter(List<FriendsCircleBean> data) {
        super(R.layout.activity_personal_friends_circle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsCircleBean item) {
        // Both text containers are registered for child clicks, so a tap on whichever variant is
        // visible reaches the adapter's child-click handler.
        helper.addOnClickListener(R.id.activity_personal_friends_circle_item_layout_content)
                .addOnClickListener(R.id.activity_personal_friends_circle_item_text_content_only);
        FriendsCircleDateView mDate = helper.getView(R.id.activity_personal_friends_circle_item_text_date);
        // The flag is a string compared with "true"; a hidden date uses INVISIBLE, not GONE, so it
        // keeps its layout space.
        if (item.getShowDate().equals("true")) {
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(item.getFbsj());
        } else {
            mDate.setVisibility(View.INVISIBLE);
        }
        FriendsCirclePicsView mPicsView = helper.getView(R.id.activity_personal_friends_circle_item_picsview);
        // Rows are recycled, so the previous post's image views are cleared before the new image
        // list is set.
        mPicsView.removeAllViews();
        mPicsView.setData(item.getImgs());
        helper.setText(R.id.activity_personal_friends_circle_item_text_content, (item.getNr()));
        helper.setText(R.id.activity_personal_friends_circle_item_text_content_only, (item.getNr()));
        // With one or more images the layout that holds both text and images is shown; with a null
        // or empty list only the text-only view appears.
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            helper.getView(R.id.activity_personal_friends_circle_item_text_content_only).setVisibility(View.GONE);
            helper.getView(R.id.activity_personal_friends_circle_item_layout_content).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.activity_personal_friends_circle_item_text_content_only).setVisibility(View.VISIBLE);
            helper.getView(R.id.activity_personal_friends_circle_item_layout_content).setVisibility(View.GONE);
        }
    }
}
