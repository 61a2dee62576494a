/*
 * Shows a fixed list of sub-menu entries passed in through the "sub" parcelable extra and opens
 * the URL of the tapped entry in WebActivity. The list is read in onCreate before initView, which
 * hands it to ShopListAdapter and uses the same list to resolve clicks.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.activity.WebActivity;
import org.linphone.adapter.ShopListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AllAppBean;

public class ShopListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ShopListAdapter mAdapter;

    /**
     * This is the same list instance the adapter displays, so a click position indexes it
     * directly.
     */
    private List<AllAppBean.MenuBean.ItemBean.SubBean> listAllItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("商城管理");

        listAllItem = this.getIntent().getParcelableArrayListExtra("sub");

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_shop_list_recycler_view);

        // Vertical scrolling is turned off in the layout manager, so the RecyclerView lays out its
        // rows without scrolling them itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new ShopListAdapter(listAllItem);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopListActivity.this, WebActivity.class);
                // WebActivity gets the URL nested in a Bundle stored under "url_data" with key
                // "url", not as a top-level extra.
                Bundle bundle = new Bundle();
                bundle.putString("url", listAllItem.get(position).getUrl());
                intent.putExtra("url_data", bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing is started here; all setup happens in initView.
     */
    @Override
    public void initEvent() {
    }
}
