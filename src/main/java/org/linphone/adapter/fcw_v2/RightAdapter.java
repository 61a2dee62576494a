/*
 * Builds a panel in which each CzcstjBean.ListBean row shows a title and a nested two-column grid
 * of its children through a ChildAdapter. Taps on a child are handled here, where the row's type
 * decides between single and multiple choice. The ischeck flags written into the ChildBean objects
 * are what ChildAdapter reads to draw the selection.
 */
package org.linphone.adapter.fcw_v2;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.CzcstjBean;

public class RightAdapter extends BaseQuickAdapter<CzcstjBean.ListBean, BaseViewHolder> {

    public RightAdapter(List<CzcstjBean.ListBean> data) {
        super(R.layout.fcw_v2_recycler_right_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CzcstjBean.ListBean item) {
        helper.setText(R.id.fcw_v2_recycler_right_text_title, item.getTitle())
                .setIsRecyclable(false)
        ;

        RecyclerView recyclerView = helper.getView(R.id.fcw_v2_recycler_right_item);
        // Vertical scrolling is turned off so the grid is laid out inside the outer list rather
        // than scrolling by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // A new ChildAdapter is made on each bind over this row's child list, and its click
        // listener is set just below.
        ChildAdapter adapter = new ChildAdapter(item.getChild());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                List<CzcstjBean.ListBean.ChildBean> list = adapter.getData();
                // For "single", every flag is reset to "0" and the tapped one set to "1", so
                // tapping the second of three gives 0,1,0. Any other type toggles only the tapped
                // child between "0" and "1".
                if (item.getType().equals("single")) {
                    for (int i=0;i<list.size();i++) {
                        list.get(i).setIscheck("0");

                    }
                    list.get(position).setIscheck("1");
                } else {
                    boolean ischeck = list.get(position).getIscheck().equals("1");
                    list.get(position).setIscheck(ischeck ? "0":"1");
                }

                // baseAdapter is the child adapter that raised the click, so only this grid is
                // redrawn.
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

}
