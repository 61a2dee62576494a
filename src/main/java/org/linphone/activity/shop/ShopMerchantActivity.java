/*
 * Shows one merchant's goods in a two-column staggered grid under a header carrying the merchant's
 * name, description, goods count and back button. onCreate reads the "sjid", "sjmc", "sjms" and
 * "flag" extras and builds the views. spxx_hot then loads the goods into the list the adapter
 * holds. Tapping a good opens ShopGoodsDetailActivity with its id. The "flag" extra decides how
 * back behaves: 0 simply closes, and any other value opens the shop's home tab and closes.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.HotGoodsAdapter;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 该Activity用于查看指定商家的所有商品信息
 */

public class ShopMerchantActivity extends AppCompatActivity implements View.OnClickListener
{
    private RecyclerView mRecyclerView;
    private HotGoodsAdapter mAdapter;
    private String sjid;
    private List<HotGoodsBean> mGoodsList = new ArrayList<>();
    private TextView mTextSjmc;
    private TextView mTextSjms;
    private String sjms;
    private String sjmc;
    private TextView mTextCount;
    private ImageView mBtnMore;
    private ImageView mBtnHome;
    private View mHeaderView;
    /**
     * Is 0 when the extra is absent; any non-zero value gives the header a home icon and makes
     * back go to ShopMainActivity.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_shop_merchant);

        sjid = getIntent().getStringExtra("sjid");
        // finish does not stop onCreate, so the else branch is what keeps the views from being
        // built without a merchant id.
        if (TextUtils.isEmpty(sjid)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
        } else {
            sjmc = getIntent().getStringExtra("sjmc");
            sjms = getIntent().getStringExtra("sjms");
            flag = getIntent().getIntExtra("flag", 0);

            // initBar must follow initView because mBtnHome exists only once the header has been
            // inflated.
            initView();
            initBar();
            initEvent();
        }
    }

    private void initBar()
    {
        if (flag != 0) {
            mBtnHome.setImageResource(R.drawable.ic_home_white);
        } else {
            mBtnHome.setImageResource(R.drawable.ic_arrow_left_white);
        }

    }

    private void initView()
    {
        mRecyclerView = findViewById(R.id.activity_shop_merchant_recycler_view);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(manager);

        // The adapter is given mGoodsList itself, so spxx_hot updates the grid by changing this
        // list in place and notifying the adapter.
        mAdapter = new HotGoodsAdapter(this, mGoodsList);

        // Header
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.merchant_header_view, null);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setHeaderViewAsFlow(false);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ShopMerchantActivity.this, ShopGoodsDetailActivity.class);
            // position is used directly as an index into mGoodsList, so it must count goods only
            // and exclude the header.
            intent.putExtra("id", mGoodsList.get(position).getId());
            startActivity(intent);
        });

        mBtnHome = mHeaderView.findViewById(R.id.activity_shop_merchant_btn_back);
        mBtnHome.setOnClickListener(this);
        mBtnMore = mHeaderView.findViewById(R.id.activity_shop_merchant_btn_more);
        mBtnMore.setOnClickListener(this);
        mTextCount = mHeaderView.findViewById(R.id.activity_shop_merchant_text_count);
        mTextSjmc = mHeaderView.findViewById(R.id.activity_shop_merchant_text_sjmc);
        mTextSjms = mHeaderView.findViewById(R.id.activity_shop_merchant_text_sjms);
    }

    private void initEvent()
    {
        mTextSjmc.setText(sjmc);
        mTextSjms.setText(sjms);

        spxx_hot(sjid);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.activity_shop_merchant_btn_back:
                // Passing "which" 0 asks ShopMainActivity for its home tab.
                if (flag == 0) {
                    finish();
                } else {
                    Intent intent = new Intent(ShopMerchantActivity.this, ShopMainActivity.class);
                    intent.putExtra("which", 0);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void spxx_hot(String merchant)
    {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.spxx_hot(getApplicationContext(), merchant, new NormalDataCallbackListener<List<HotGoodsBean>>()
            {
                @Override
                public void onSuccess(String msg, List<HotGoodsBean> hotGoodsBeans)
                {
                    runOnUiThread(() -> {
                        // The list is cleared and refilled rather than replaced so the adapter
                        // keeps the same reference. For example, five goods set the count text to
                        // 共5件商品.
                        mGoodsList.clear();
                        mGoodsList.addAll(hotGoodsBeans);
                        mTextCount.setText(String.format("共%1$d件商品", mGoodsList.size()));
                        mAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onError(String msg)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            // Offline, nothing is requested and the grid stays empty.
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
