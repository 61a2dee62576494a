/*
 * Shows a two-level expandable list: header rows (Level0Item) that open or close on tap, and child
 * rows (RechargeVipBean) with recharge details. Each entity's item type picks the layout
 * registered in the constructor, and convert casts by that same type. An entity reporting type 0
 * must therefore be a Level0Item, and type 1 a RechargeVipBean. The base adapter's expand and
 * collapse insert or remove a header's children in the data list.
 */
package org.linphone.adapter.unlocking;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.Level0Item;
import org.linphone.beans.unlocking.RechargeVipBean;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.expandable_recycler_item);
        addItemType(TYPE_LEVEL_1, R.layout.jk_test_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level0Item lv0 = (Level0Item) item;
                // The title field gets fixed text; only the location comes from the item.
                helper.setText(R.id.jk_test_item_text_title, "12:00:00")
                        .setText(R.id.expandable_recycler_item_text_location, lv0.getAddress());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing rows above can shift this header.
                        int pos = helper.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            // The false argument turns off the change animation.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                RechargeVipBean lv1 = (RechargeVipBean) item;
                // Both hour fields show the same diff value.
                helper.setText(R.id.recharge_status_header_view_recycler_item_text_address, lv1.getQymc())
                        .setText(R.id.recharge_status_header_view_recycler_item_text_hour1, lv1.getDiff())
                        .setText(R.id.recharge_status_header_view_recycler_item_text_hour2, lv1.getDiff())
                        .setText(R.id.recharge_status_header_view_recycler_item_text_endate, lv1.getEndate());
                break;
            default:
                break;
        }
    }
}
