/*
 * Shows each XxSbptBean's getPtmc text in a row and reports taps on that text through the
 * adapter's child-click listener.
 */
package org.linphone.adapter.xx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.xx.XxSbptBean;

public class XxSbptAdapter extends BaseQuickAdapter<XxSbptBean, BaseViewHolder> {

    public XxSbptAdapter(List<XxSbptBean> data) {
        super(R.layout.xx_sbpt_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XxSbptBean item) {
        helper.setText(R.id.xx_sbpt_item_text,item.getPtmc())
                .addOnClickListener(R.id.xx_sbpt_item_text);
        // A disabled view does not perform clicks, so items whose isEnable is false raise no
        // child-click event; this is set on every bind because rows are recycled.
        helper.getView(R.id.xx_sbpt_item_text).setEnabled(item.isEnable());
    }

}
