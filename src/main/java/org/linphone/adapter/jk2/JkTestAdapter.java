/*
 * Drives a two-level expandable list. JkLevelItem0 groups use expandable_recycler_item and show a
 * title, a count of their sub items and an arrow. Jk2HistoryBean entries use jk_test_item and show
 * a recording time. Tapping a group expands or collapses it through the base adapter, or shows a
 * toast when the group has no sub items. Tapping an entry marks it checked, highlights it and
 * posts an UpdateJk2HistoryEvent carrying that bean on the default EventBus.
 */
package org.linphone.adapter.jk2;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ltlinphone.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.linphone.beans.jk2.Jk2HistoryBean;
import org.linphone.beans.jk2.JkLevelItem0;
import org.linphone.event.UpdateJk2HistoryEvent;
import org.linphone.utils.ToastUtils;

public class JkTestAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These are the view type keys. Each item's item type must return one of them so that convert
     * casts it to the matching bean class.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private boolean isMind=false;

    public JkTestAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.expandable_recycler_item);
        addItemType(TYPE_LEVEL_1, R.layout.jk_test_item);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, MultiItemEntity item) {
        int viewType = helper.getItemViewType();

        switch (viewType) {
            case TYPE_LEVEL_0:
                final JkLevelItem0 itemLevel0 = (JkLevelItem0) item;
                // A null sub-item list counts as zero, so such a group reads "0个录像".
                helper
                        .setText(R.id.expandable_recycler_item_text_title, itemLevel0.getTitle())
                        .setText(R.id.expandable_recycler_item_text_location, (itemLevel0.getSubItems() == null ? 0 : itemLevel0.getSubItems().size()) + "个录像");

                if (itemLevel0.isExpanded()) {
                    helper.setImageResource(R.id.expandable_recycler_item_img_indicator, R.drawable.ic_arrow_drop_up_red);
                } else {
                    helper.setImageResource(R.id.expandable_recycler_item_img_indicator, R.drawable.ic_arrow_drop_down);
                }

                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time because expanding or collapsing other
                    // groups shifts positions after this row was bound.
                    int pos = helper.getAdapterPosition();

                    if (itemLevel0.hasSubItem()) {
                        if (itemLevel0.isExpanded()) {
                            // The false argument turns off animation. The arrow is swapped here at
                            // once instead of waiting for a rebind.
                            collapse(pos, false);
                            helper.setImageResource(R.id.expandable_recycler_item_img_indicator, R.drawable.ic_arrow_drop_down);
                        } else {
                            expand(pos, false);
                            helper.setImageResource(R.id.expandable_recycler_item_img_indicator, R.drawable.ic_arrow_drop_up_red);
                        }
                    } else {
                        ToastUtils.showToast(mContext,"没有录像");
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final Jk2HistoryBean itemLevel1 = (Jk2HistoryBean) item;
                helper.setTag(R.id.jk_test_item_layout,itemLevel1);
                String title=itemLevel1.getRectime();
                if(TextUtils.isEmpty(title)){
                    helper.setText(R.id.jk_test_item_text_title,"---");
                }else {
                    // Drops the first 11 characters of rectime and shows the rest, so a
                    // 19-character value shows its last 8.
                    helper.setText(R.id.jk_test_item_text_title,title.substring(11,title.length()));
                }
                // Both branches run on every bind, so a recycled row does not keep another entry's
                // icon or colour.
                if(itemLevel1.isChecked()){
                    TextView textView=helper.getView(R.id.jk_test_item_text_title);
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_videocam_blue),null,null,null);
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.colorA));
                }else {
                    TextView textView=helper.getView(R.id.jk_test_item_text_title);
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_videocam),null,null,null);
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_dark));
                }
                // The click restyles only this row's view and marks only its bean checked. Other
                // entries are not touched here.
                helper.itemView.setOnClickListener(v -> {
                    TextView textView=helper.getView(R.id.jk_test_item_text_title);
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_videocam_blue),null,null,null);
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.colorA));
                    itemLevel1.setChecked(true);
                    EventBus.getDefault().post(new UpdateJk2HistoryEvent(itemLevel1));
                });
                break;
            default:
                break;
        }
    }

    public void setMind(boolean mind) {
        isMind = mind;
    }
}
