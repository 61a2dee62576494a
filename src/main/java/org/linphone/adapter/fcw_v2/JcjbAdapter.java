/*
 * Lists JcjbBean options as checkboxes, each with an edit field that is shown only while the item
 * is checked and its sfbz is "1". A checked change is stored in the bean, so a rebind restores
 * both the box and the field.
 */
package org.linphone.adapter.fcw_v2;

import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.JcjbBean;

public class JcjbAdapter extends BaseQuickAdapter<JcjbBean, BaseViewHolder> {

    public JcjbAdapter(List<JcjbBean> data) {
        super(R.layout.jcjb_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JcjbBean item) {
        // The old listener is removed first so that setChecked during a rebind does not run it for
        // the item that was bound before.
        helper.setOnCheckedChangeListener(R.id.jcjb_recyler_item_checkbox, null);
        // Visibility is worked out from the bean on every bind. Using "1".equals means a null sfbz
        // counts as not editable.
        helper.getView(R.id.jcjb_recyler_item_edit).setVisibility(item.isChecked() && "1".equals(item.getSfbz()) ? View.VISIBLE : View.GONE);
        helper.setChecked(R.id.jcjb_recyler_item_checkbox, item.isChecked())
                .setText(R.id.jcjb_recyler_item_checkbox, item.getName())
                .setOnCheckedChangeListener(R.id.jcjb_recyler_item_checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        item.setChecked(isChecked);
                        // 用户手动勾选可编辑项时，显示或隐藏其编辑框
                        if (button.isPressed()) {
                            // Only items whose sfbz is "1" have an edit field. For any other item,
                            // the tap just records the checked state.
                            if (item.getSfbz().equals("1")) {
                                helper.setVisible(R.id.jcjb_recyler_item_edit, isChecked);
                            }
                        }

                    }
                })
        ;

    }

}
