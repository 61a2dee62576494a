/*
 * Shows one IotShareBean per iot_share_list_item row and writes only the bean's username into the
 * row's text view. Inflation, recycling and click dispatch are left to BaseQuickAdapter.
 */
package org.linphone.adapter.iot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.iot.IotShareBean;

public class IotShareListAdapter extends BaseQuickAdapter<IotShareBean, BaseViewHolder> {
    public IotShareListAdapter(@Nullable List<IotShareBean> data) {
        super(R.layout.iot_share_list_item,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final IotShareBean item) {
        helper.setText(R.id.iot_share_list_item_text_username,item.getUsername());
    }
}
