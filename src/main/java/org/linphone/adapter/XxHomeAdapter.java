/*
 * Lists XxsbBean records by their name text. The more button shows only on rows whose username
 * equals the one given to the constructor, and its taps go to the child-click listener.
 */
package org.linphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.xx.XxsbBean;

public class XxHomeAdapter extends BaseQuickAdapter<XxsbBean, BaseViewHolder> {

    //与条目的用户名一致时显示更多按钮
    private String username;

    public XxHomeAdapter(List<XxsbBean> data,String username) {
        super(R.layout.xx_home_item,data);
        this.username = username;
    }

    @Override
    protected void convert(BaseViewHolder helper, XxsbBean item) {
        // getUsername must not be null.
        helper.setText(R.id.xx_home_item_text_title,item.getSbmc())
                .setVisible(R.id.xx_home_item_btn_more,item.getUsername().equals(username))
                .addOnClickListener(R.id.xx_home_item_btn_more);
    }
}
