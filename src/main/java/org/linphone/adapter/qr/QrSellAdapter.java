package org.linphone.adapter.qr;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.qr.QrInfoBean;

/**
 * A code row of the sales list: number, state, package and, for a second-level seller (ej), its
 * settlement; in edit mode a check box marks the code for transfer or pricing.
 */
public class QrSellAdapter extends BaseQuickAdapter<QrInfoBean, BaseViewHolder> {
    private final boolean isEj;
    private boolean editMode;

    public QrSellAdapter(List<QrInfoBean> data, boolean isEj) {
        super(R.layout.qr_sell_item, data);
        this.isEj = isEj;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, QrInfoBean item) {
        helper.setText(R.id.qr_sell_item_text_fybh, String.valueOf(item.getFybh()))
                .setText(R.id.qr_sell_item_text_fyzt, isEj ? item.getFyzt() + " " + item.getEjtx() : item.getFyzt())
                .setText(R.id.qr_sell_item_text_tc, item.getTc() + "年");
        CheckBox cb = helper.getView(R.id.qr_sell_item_cb);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.isChecked());
        cb.setVisibility(editMode ? CheckBox.VISIBLE : CheckBox.GONE);
        cb.setOnCheckedChangeListener((button, checked) -> item.setChecked(checked));
    }
}
