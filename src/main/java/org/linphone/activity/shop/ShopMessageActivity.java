/*
 * Shows the shop message list and reloads it from the network on first start and on
 * pull-to-refresh. initView binds a RecyclerView to an adapter built over the same list that
 * MsgList later clears and refills. The loading indicator and the refresh state are reset in every
 * outcome: success, error, or no network. Tapping a row opens ShopMessageDetailActivity with that
 * row's bean.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.ShopMessageAdapter;
import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.ShopMessageBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 消息列表界面
 */
public class ShopMessageActivity extends BaseOrangeRefreshActivity {

    private RecyclerView mRecyclerView;
    private ShopMessageAdapter mAdapter;
    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place; the click
     * handler also reads rows from it by position.
     */
    private List<ShopMessageBean> mList = new ArrayList<>();
    private AVLoadingIndicatorView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息中心");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_message;
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.activity_shop_message_probar);
        mRecyclerView = findViewById(R.id.activity_shop_message_rv);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(mDecoration);
        mAdapter = new ShopMessageAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // The position comes from the adapter over mList, so mList.get(position) is the tapped
        // message.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ShopMessageActivity.this, ShopMessageDetailActivity.class);
            // ShopMessageDetailActivity reads this back with getParcelableExtra("bean").
            intent.putExtra("bean", mList.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void initEvent() {
        // The first load and pull-to-refresh both go through MsgList, so they behave the same.
        MsgList();
    }

    @Override
    public void onRefresh() {
        MsgList();
    }

    /**
     * 消息列表
     */
    private void MsgList() {
        // With no network, no request is sent and the list keeps its previous contents; only the
        // indicator and the refresh spinner are reset.
        if (NetUtils.isConnected(getApplicationContext())) {
            // The indicator is shown for every request, including one started by pull-to-refresh.
            mLoadingView.show();
            Globle_Shop.MsgList(getApplicationContext(), new NormalDataCallbackListener<List<ShopMessageBean>>() {
                @Override
                public void onSuccess(String successMsg, List<ShopMessageBean> data) {
                    // The list is replaced on the UI thread, together with the view update.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mList.clear();
                            mList.addAll(data);
                            mLoadingView.hide();
                            stopRefreshing();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.hide();
                            stopRefreshing();
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {
            mLoadingView.hide();
            stopRefreshing();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
