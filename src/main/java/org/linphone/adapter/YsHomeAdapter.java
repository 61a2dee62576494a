/*
 * Renders each menu group as a title over a non-scrolling four-column grid of its entries. Each
 * bind converts the group's MenuBean list into MenuItem objects for a new AppListAdapter. A tap on
 * any cell opens YsListActivity from the stored activity.
 */
package org.linphone.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.ys.YsListActivity;
import org.linphone.beans.HomeMenuBean2;
import org.linphone.beans.MenuBean;
import org.linphone.beans.MenuItem;

public class YsHomeAdapter extends BaseQuickAdapter<HomeMenuBean2.MBean, BaseViewHolder> {

    private Activity mActivity;

    public YsHomeAdapter(Activity activity,List<HomeMenuBean2.MBean> data) {
        super(R.layout.fragment_home_item_layout,data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean2.MBean item) {
        helper.setText(R.id.fragment_home_item_text_title,item.getText());
        RecyclerView recyclerView = helper.getView(R.id.fragment_home_item_layout_recycler);
        // Vertical scrolling is turned off so that vertical drags go to the outer list rather than
        // the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,4){
            //禁用滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<MenuBean> menu = item.getData();
        List<MenuItem> byMenuItemList = new ArrayList<>();
        //转换为统一格式用的base适配器
        if(menu!=null && menu.size()>0){
            for (MenuBean temp : menu) {
                byMenuItemList.add(new MenuItem(temp.getIco(), temp.getTitle(), temp.getText(), temp.getUrl(), true,temp.getSub()));
            }
        }
        AppListAdapter adapter = new AppListAdapter(mContext,byMenuItemList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes byMenuItemList, the same list handed to the adapter, so
            // positions line up.
            toNextByText(byMenuItemList.get(position));
        });
        recyclerView.setAdapter(adapter);
    }

    private void toNextByText(MenuItem bean){
        // Without an activity, taps do nothing.
        if(mActivity==null){
            return;
        }
        Intent intent = new Intent(mActivity, YsListActivity.class);
        mActivity.startActivity(intent);
    }
}
