/*
 * Lists Jk2HistoryBean items in jk2_history_item rows, using each bean's rectime as the row title.
 * Everything else, including click handling, comes from BaseQuickAdapter.
 */
package org.linphone.adapter.jk2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.jk2.Jk2HistoryBean;

public class Jk2HistoryAdapter extends BaseQuickAdapter<Jk2HistoryBean, BaseViewHolder> {
    public Jk2HistoryAdapter(@Nullable List<Jk2HistoryBean> data) {
        super(R.layout.jk2_history_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Jk2HistoryBean item) {
        helper.setText(R.id.jk2_history_item_text_title,item.getRectime());
    }
}
