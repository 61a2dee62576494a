/*
 * Binds TcHmdBean records to tc_hmd_item rows with the plate, remark and tjsj. The remark row is
 * hidden when bz is null or empty, though its text is still set.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.tc.TcHmdBean;

public class TcHmdAdapter extends BaseQuickAdapter<TcHmdBean, BaseViewHolder> {
    public TcHmdAdapter(List<TcHmdBean> data) {
        super(R.layout.tc_hmd_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TcHmdBean item) {
        helper.setText(R.id.tc_hmd_item_text_cph,item.getCph())
                .setText(R.id.tc_hmd_item_text_bz,item.getBz())
                .setText(R.id.tc_hmd_item_text_tjsj,item.getTjsj());
        helper.setVisible(R.id.tc_hmd_item_layout_bz,!TextUtils.isEmpty(item.getBz()));
    }
}
