/*
 * Renders IotSubscribeBean entries in iot_subscribe_list_item rows. The bean's time, xq, name and
 * kg fields become display text, and its enable flag becomes the checked state of a toggle view.
 * One adapter-wide edit flag decides whether every row shows the delete button or the toggle,
 * never both. Taps on the toggle and on the delete button go to the adapter's item-child click
 * listener, where the host screen tells them apart by view id.
 */
package org.linphone.adapter.iot;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.iot.IotSubscribeBean;

public class IotSubscribeListAdapter extends BaseQuickAdapter<IotSubscribeBean, BaseViewHolder> {
    /**
     * Shared by all rows. setEditModel only changes this flag, so rows already on screen switch
     * mode only once they are bound again, for example after notifyDataSetChanged.
     */
    private boolean isEditModel=false;
    public IotSubscribeListAdapter(@Nullable List<IotSubscribeBean> data) {
        super(R.layout.iot_subscribe_list_item,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final IotSubscribeBean item) {
        helper.setText(R.id.iot_subscribe_list_item_text_time,item.getTime())
                .setText(R.id.iot_subscribe_list_item_text_xq,getXqStr(item.getXq()))
                .setText(R.id.iot_subscribe_list_item_text_name,item.getName())
                .setText(R.id.iot_subscribe_list_item_checked_text,getKgStr(item.getKg()))
                .addOnClickListener(R.id.iot_subscribe_list_item_checked_text)
                .addOnClickListener(R.id.iot_subscribe_list_item_btn_delete)
                .setVisible(R.id.iot_subscribe_list_item_btn_delete,isEditModel)
                .setVisible(R.id.iot_subscribe_list_item_checked_text,!isEditModel);
        // Enable "0" unchecks the toggle and "1" checks it. Any other value sets nothing, so the
        // row keeps the state its recycled view last had.
        switch (item.getEnable()){
            case "0":
                helper.setChecked(R.id.iot_subscribe_list_item_checked_text,false);
                break;
            case "1":
                helper.setChecked(R.id.iot_subscribe_list_item_checked_text,true);
                break;
        }
    }

    /**
     * Builds the weekday text from a comma list of digits. "1,3,5" gives "周一 周三 周五 " with a
     * trailing space, an empty value or "0" gives an empty string, and tokens outside 1 to 7 are
     * skipped.
     */
    private String getXqStr(String xq){
        StringBuilder stringBuilder=new StringBuilder();
        if(!TextUtils.isEmpty(xq)&&!xq.equals("0")){
            String[] strings=xq.split(",");
            for(String i:strings){
                switch (i){
                    case "1":
                        stringBuilder.append("周一");
                        stringBuilder.append(" ");
                        break;
                    case "2":
                        stringBuilder.append("周二");
                        stringBuilder.append(" ");
                        break;
                    case "3":
                        stringBuilder.append("周三");
                        stringBuilder.append(" ");
                        break;
                    case "4":
                        stringBuilder.append("周四");
                        stringBuilder.append(" ");
                        break;
                    case "5":
                        stringBuilder.append("周五");
                        stringBuilder.append(" ");
                        break;
                    case "6":
                        stringBuilder.append("周六");
                        stringBuilder.append(" ");
                        break;
                    case "7":
                        stringBuilder.append("周日");
                        stringBuilder.append(" ");
                        break;
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Maps kg "0" and "1" to the two timer labels, and any other value to an empty string.
     */
    private String getKgStr(String kg){
        switch (kg){
            case "0":
                return "定时关";
            case "1":
                return "定时开";
        }
        return "";
    }

    public void setEditModel(boolean editModel){
        isEditModel=editModel;
    }

    public boolean isEditModel(){
        return isEditModel;
    }

}
