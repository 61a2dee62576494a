/*
 * Renders saved FcwV2DetailBean listings with a checkbox that appears only in edit mode. Checking
 * a box writes the state back into the bean and posts an UpdateFcwV2CollectCheckboxEvent on the
 * default EventBus, so that subscribers can re-read which items are checked. setEditMode flips the
 * shared flag and rebinds every row. Each listing also gets a one-character badge chosen from its
 * lx value.
 */
package org.linphone.adapter.fcw_v2;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.event.UpdateFcwV2CollectCheckboxEvent;

public class CollectAdapter extends BaseQuickAdapter<FcwV2DetailBean, BaseViewHolder> {

    // 是否是编辑状态
    private boolean isEditMode = false;

    public CollectAdapter(List<FcwV2DetailBean> data) {
        super(R.layout.fcw_v2_collect_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FcwV2DetailBean item) {
        // The listener is cleared before setChecked. Otherwise restoring the bean's stored state
        // during a rebind would fire the listener left from a previously bound item and post an
        // extra event. The new listener is attached only after that.
        helper.setVisible(R.id.fcw_v2_collect_recycler_item_checkbox, isEditMode)
                .setOnCheckedChangeListener(R.id.fcw_v2_collect_recycler_item_checkbox, (CompoundButton.OnCheckedChangeListener) null)
                .setChecked(R.id.fcw_v2_collect_recycler_item_checkbox, item.isChecked())
                .setOnCheckedChangeListener(R.id.fcw_v2_collect_recycler_item_checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // The bean holds the checked state rather than the view, so rows that are
                        // scrolled away and rebound show the right box.
                        item.setChecked(isChecked);
                        EventBus.getDefault().post(new UpdateFcwV2CollectCheckboxEvent());
                    }
                })
                .setImageResource(R.id.fcw_v2_collect_recycler_item_img, R.drawable.pic_fcw_zwtp)
                .setText(R.id.fcw_v2_collect_recycler_item_text_title, item.getTitle())
                .setText(R.id.fcw_v2_collect_recycler_item_text_size, item.getHx() + "   " + item.getMj() + "㎡")
                .setText(R.id.fcw_v2_collect_recycler_item_text_xxlx, item.getXxlx())
                .setText(R.id.fcw_v2_collect_recycler_item_text_zxqk, item.getZxqk())
                .setText(R.id.fcw_v2_collect_recycler_item_text_price, item.getJg() + item.getJgdw())
        ;

        // lx picks the badge: "出售" gives "售" on orange, "出租" gives "租" on blue, and any other
        // value falls to the default "荐" on red.
        String lx = item.getLx();
        switch (lx) {
            case "出售":
                helper.setText(R.id.fcw_v2_collect_recycler_item_text_lx, "售")
                        .setBackgroundRes(R.id.fcw_v2_collect_recycler_item_text_lx, R.drawable.bg_orange_corner);
                break;
            case "出租":
                helper.setText(R.id.fcw_v2_collect_recycler_item_text_lx, "租")
                        .setBackgroundRes(R.id.fcw_v2_collect_recycler_item_text_lx, R.drawable.bg_blue_corner);
                break;
            default:
                helper.setText(R.id.fcw_v2_collect_recycler_item_text_lx, "荐")
                        .setBackgroundRes(R.id.fcw_v2_collect_recycler_item_text_lx, R.drawable.bg_red_corner);
                break;
        }
    }

    /**
     * A mode change alters the checkbox visibility of every row, so the whole list is rebound.
     * Each bean's checked flag is kept as it is.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

}
