/*
 * Fills kd_lx_item rows from KdLxBean items: convert writes four text fields, colours the status
 * view by its exact text, and hides the remark view when the remark has no text.
 */
package org.linphone.adapter.kd;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.kd.KdLxBean;

// 数据适配器 对应kd_lx_item.xml
public class KdLxAdapter extends BaseQuickAdapter<KdLxBean, BaseViewHolder> {

    //构造方法：指定使用哪个xml作为布局。指定原始列表数据
    public KdLxAdapter(List<KdLxBean> data) {
        super(R.layout.kd_lx_item, data);
    }
    //调用convert方法进行具体处理事项。
// Called when bind the data to the ViewHolder，指定适配的数据对象
    @Override
    protected void convert(BaseViewHolder helper, KdLxBean item) {
        helper.setText(R.id.kd_lx_item_text_lxbh, item.getLxbh())
                .setText(R.id.kd_lx_item_text_zt, item.getZt())  //状态
                .setText(R.id.kd_lx_item_text_yw, item.getQtyw()) //其他业务
                .setText(R.id.kd_lx_item_text_bz, item.getBz()); //备注
        // A String switch calls hashCode on the value, so a null status throws; "占用" maps to blue,
        // "故障" to red, and both "空闲" and any unmatched value map to grey, so a recycled row never
        // keeps an old colour.
        switch (item.getZt()){ //占用、空闲或故障
            case "占用":
                helper.setBackgroundRes(R.id.kd_lx_item_text_zt, R.drawable.bg_blue_corner);
                break;
            case "空闲":
                helper.setBackgroundRes(R.id.kd_lx_item_text_zt, R.drawable.bg_grey_corner);
                break;
            case "故障":
                helper.setBackgroundRes(R.id.kd_lx_item_text_zt, R.drawable.bg_red_corner);
                break;
            default:
                helper.setBackgroundRes(R.id.kd_lx_item_text_zt, R.drawable.bg_grey_corner);
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing remark hides the view;
        // visibility is set on every bind, so a reused row that was hidden shows again when its
        // new item has a remark.
        helper.setVisible(R.id.kd_lx_item_text_bz, !TextUtils.isEmpty(item.getBz()));
    }
}
