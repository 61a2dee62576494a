/*
 * Fills jk2_share_item rows from JkFxBean items with the added date, name, username and an hf
 * marker. Taps on the more button are routed to the adapter's item-child click listener.
 */
package org.linphone.adapter.jk2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.jk2.JkFxBean;

public class Jk2ShareAdapter extends BaseQuickAdapter<JkFxBean, BaseViewHolder>{
    public Jk2ShareAdapter(@Nullable List<JkFxBean> data) {
        super(R.layout.jk2_share_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, JkFxBean item) {
        // An empty or null xm falls back to "匿名". The hf view is shown only when hf is exactly
        // "1".
        helper.setText(R.id.jk2_share_item_text_adddate,item.getAdddate())
                .setVisible(R.id.jk2_share_item_text_hf,item.getHf().equals("1"))
                .setText(R.id.jk2_share_item_text_xm,TextUtils.isEmpty(item.getXm())?"匿名":item.getXm())
                .setText(R.id.jk2_share_item_text_username,item.getUsername())
                .addOnClickListener(R.id.jk2_share_item_btn_more);

    }
}
