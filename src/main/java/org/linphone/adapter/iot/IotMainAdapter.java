/*
 * Binds IotDeviceBean items to iot_main_item rows through BaseQuickAdapter. Each row shows the
 * device name and its zt text, and the zt label's background colour is chosen from that same text.
 */
package org.linphone.adapter.iot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.iot.IotDeviceBean;

public class IotMainAdapter extends BaseQuickAdapter<IotDeviceBean, BaseViewHolder> {
    public IotMainAdapter(@Nullable List<IotDeviceBean> data) {
        super(R.layout.iot_main_item,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IotDeviceBean item) {
        helper.setText(R.id.iot_main_item_text_zt,item.getZt())
                .setText(R.id.iot_main_item_text_title,item.getName());
        // Only the exact zt values "在线" and "离线" set a blue or grey background. Any other text
        // leaves whatever background the layout or the recycled row already had.
        switch (item.getZt()){
            case "在线":
                helper.setBackgroundRes(R.id.iot_main_item_text_zt,R.drawable.bg_blue_corner);
                break;
            case "离线":
                helper.setBackgroundRes(R.id.iot_main_item_text_zt,R.drawable.bg_grey_corner);
                break;
        }

    }


}
