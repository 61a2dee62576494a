/*
 * Shows a paged, sortable list of goods for the type code and keyword carried by the launching
 * intent, and opens the goods detail screen when an item is tapped. onCreate and onNewIntent both
 * read the extras and then request page 1 through spxx_Lst, while the adapter's load-more callback
 * asks for the next page by raising mIndex. Four sort buttons pick the sort field through
 * selectPosition: tapping the selected button again flips the direction, and tapping another
 * resets it to ascending and moves the highlight. The shared fields mIndex, sort and Asc are read
 * by every request and by the reply handlers, which decide from mIndex whether to replace, append
 * or drop a page.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.ShopTypeAdapter;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mProbar;
    private ImageView mBtnBack;
    private TextView mBtnSearch, mTextPromptNone;
    private LinearLayout mBtnMr, mBtnXl, mBtnRq, mBtnJg;
    private RecyclerView mRecyclerView;
    // 查询数据
    private List<HotGoodsBean> typeList = new ArrayList<>();
    private ShopTypeAdapter mAdapter;
    /**
     * Type code and keyword from the intent extras "splx" and "mc", stored as "" when absent and
     * passed unchanged to every request.
     */
    private String splx, mc;
    /**
     * Sort direction, sent to the server as the string "true" or "false"; set back to true
     * whenever a different sort button is chosen or a new intent arrives.
     */
    private boolean Asc = true;
    /**
     * Current page number, starting at 1; page 1 replaces the list and higher pages append to it.
     * It is stepped back by one when a later page fails.
     */
    private int mIndex = 1;
    /**
     * Sort field code; selectPosition sets it to "id", "xl", "rq" or "jg" for buttons 0 to 3.
     */
    private String sort = "id";

    /**
     * Index 0 to 3 of the highlighted sort button, compared with the tapped index to choose
     * between flipping the direction and switching buttons.
     */
    private int selectPosition = 0;
    /**
     * Button whose highlight handleOldView clears next; it starts at 0, the button that is
     * highlighted by default.
     */
    private int oldSelectPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so that the layout is inflated with it.
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_shop_type);
        // initView has to run before initData, because initData writes the keyword into
        // mBtnSearch, which initView looks up.
        initView();
        initData(getIntent());
        // Runs last because the first request uses splx and mc set by initData.
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // first started the activity.
        setIntent(intent);
        initData(intent);
        // Paging and sorting go back to their defaults so that the new type or keyword starts from
        // page 1 in default order.
        mIndex = 1;
        sort = "id";
        Asc = true;
        selectPosition = 0;
        handleSelectView(0);
        initEvent();
    }

    private void initData(Intent intent) {
        splx = intent.getStringExtra("splx");
        // Null or empty extras become "", so requests never carry null for these values.
        if (TextUtils.isEmpty(splx)) {
            splx = "";
        }
        mc = intent.getStringExtra("mc");
        if (TextUtils.isEmpty(mc)) {
            mc = "";
        } else {
            // Only a non-empty keyword replaces the search button text.
            mBtnSearch.setText(mc);
        }
    }

    public void initView() {
        mProbar = findViewById(R.id.activity_shop_type_probar);
        mTextPromptNone = findViewById(R.id.activity_shop_type_text_prompt_none);
        mBtnBack = findViewById(R.id.activity_shop_type_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSearch = findViewById(R.id.activity_shop_type_btn_search);
        mBtnSearch.setOnClickListener(this);
        mBtnMr = findViewById(R.id.activity_shop_type_btn_mr);
        mBtnMr.setOnClickListener(this);
        mBtnXl = findViewById(R.id.activity_shop_type_btn_xl);
        mBtnXl.setOnClickListener(this);
        mBtnRq = findViewById(R.id.activity_shop_type_btn_rq);
        mBtnRq.setOnClickListener(this);
        mBtnJg = findViewById(R.id.activity_shop_type_btn_jg);
        mBtnJg.setOnClickListener(this);

        // ====recycler view===
        mRecyclerView = findViewById(R.id.activity_shop_type_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // typeList is the list given to the adapter; spxx_Lst only clears and appends to it and
        // then notifies the adapter.
        mAdapter = new ShopTypeAdapter(this, typeList);
        mRecyclerView.setAdapter(mAdapter);
        // item 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopTypeActivity.this, ShopGoodsDetailActivity.class);
                intent.putExtra("id", typeList.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIndex is raised before the call, so the request and its reply check use the
                // same new page. For example, from page 2 it asks for page 3, and a failure steps
                // mIndex back to 2.
                spxx_Lst("", ++mIndex, splx, mc, sort, Asc);
            }
        }, mRecyclerView);
    }

    /**
     * Draws button 0's arrow for the current direction and requests page mIndex. Both callers have
     * mIndex at 1 at this point.
     */
    public void initEvent() {
        // 默认排序
        handleSortView(0, Asc);
        spxx_Lst("", mIndex, splx, mc, sort, Asc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shop_type_btn_back:
                finish();
                break;
            case R.id.activity_shop_type_btn_search:
                Intent intent = new Intent(ShopTypeActivity.this, ShopSearchActivity.class);
                // The current keyword is handed to the search screen only when there is one.
                if (!TextUtils.isEmpty(mc)) {
                    intent.putExtra("mc", mc);
                }
                startActivity(intent);
                break;
            case R.id.activity_shop_type_btn_mr:
                selectPosition(0);
                break;
            case R.id.activity_shop_type_btn_xl:
                selectPosition(1);
                break;
            case R.id.activity_shop_type_btn_rq:
                selectPosition(2);
                break;
            case R.id.activity_shop_type_btn_jg:
                selectPosition(3);
                break;
        }
    }

    /**
     * 根据明细分类加载数据
     *
     * @param id
     * @param index
     * @param splx
     * @param mc
     * @param paixu
     * @param asc
     */
    private void spxx_Lst(String id, int index, String splx, String mc, String paixu, boolean asc) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The full-screen progress bar is shown only for the first page; later pages rely on
            // the adapter's load-more state.
            if (mIndex == 1) {
                mProbar.setVisibility(View.VISIBLE);
            }
            // Page and direction are sent as strings, e.g. page 3 descending becomes "3" and
            // "false".
            Globle_Shop.spxx_Lst(getApplicationContext(), id, String.valueOf(index), splx, mc, paixu, String.valueOf(asc), new NormalDataCallbackListener<List<HotGoodsBean>>() {
                @Override
                public void onSuccess(String data, List<HotGoodsBean> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replies for a page other than the current one are dropped. Only a
                            // page 1 reply clears the list, so earlier goods survive appended
                            // pages.
                            if (index != mIndex) {
                                return;
                            }
                            if (index == 1) {
                                typeList.clear();
                            }
                            typeList.addAll(list);
                            mProbar.setVisibility(View.GONE);
                            // Ends the loading state before the code below decides whether more
                            // pages can be requested.
                            mAdapter.loadMoreComplete();
                            // The list is empty only when page 1 came back empty. The "none"
                            // prompt is then shown and load-more is closed.
                            if (typeList.size() == 0) {
                                mTextPromptNone.setVisibility(View.VISIBLE);
                                mAdapter.loadMoreEnd();
                            } else {
                                mTextPromptNone.setVisibility(View.GONE);
                                // Stops load-more when the goods do not yet fill the screen, since
                                // the list cannot be scrolled to trigger it. An empty page ends it.
                                if (list.size() == 0) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rolls back only if the failed page is still current and past the
                            // first, so the next load-more asks for the same page again. For
                            // example, a failed page 3 resets mIndex to 2, and the next ++mIndex
                            // requests 3.
                            if (index == mIndex && index > 1) {
                                mIndex--;
                            }
                            mProbar.setVisibility(View.GONE);
                            mAdapter.loadMoreFail();
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else {
            // Offline, no request is sent. The page number is rolled back the same way as on an
            // error, and load-more is marked failed.
            if (index == mIndex && index > 1) {
                mIndex--;
            }
            mAdapter.loadMoreFail();
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 选择排序
     *
     * @param position 0 id
     *                 1 xl
     *                 2 rq
     *                 3 jg
     */
    private void selectPosition(int position) {
        // Every sort tap restarts at page 1, so its reply replaces the list instead of appending
        // to it.
        mIndex = 1;
        switch (position) {
            case 0:
                sort = "id";
                break;
            case 1:
                sort = "xl";
                break;
            case 2:
                sort = "rq";
                break;
            case 3:
                sort = "jg";
                break;
        }
        // Example: while sorted by "jg" ascending, tapping jg again sets Asc to false and shows
        // the up arrow. Tapping "xl" instead sets Asc to true and moves the highlight to button 1.
        if (position == selectPosition) {
            Asc = !Asc;
            handleSortView(position, Asc);
        } else {
            Asc = true;
            selectPosition = position;
            handleSelectView(selectPosition);
        }
        spxx_Lst("", mIndex, splx, mc, sort, Asc);
    }

    /**
     * 处理选中状态布局字体
     *
     * @param position
     */
    private void handleSelectView(int position) {
        // 将老的样式改变
        handleOldView();
        // Recorded only after handleOldView has used the previous value, so the next change clears
        // this button.
        oldSelectPosition = position;
        // 处理现在样式
        TextView textView = null;
        ImageView imageView = null;
        switch (position) {
            case 0:
                textView = findViewById(R.id.activity_shop_type_raido_text_mr);
                imageView = findViewById(R.id.activity_shop_type_raido_img_mr);
                break;
            case 1:
                textView = findViewById(R.id.activity_shop_type_raido_text_xl);
                imageView = findViewById(R.id.activity_shop_type_raido_img_xl);
                break;
            case 2:
                textView = findViewById(R.id.activity_shop_type_raido_text_rq);
                imageView = findViewById(R.id.activity_shop_type_raido_img_rq);
                break;
            case 3:
                textView = findViewById(R.id.activity_shop_type_raido_text_jg);
                imageView = findViewById(R.id.activity_shop_type_raido_img_jg);
                break;
        }
        // A newly selected button gets orange text and a red down arrow, which matches the
        // ascending direction every new selection starts with.
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
        }
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_arrow_drop_down_red);
        }
    }

    /**
     * 重置旧样式
     */
    private void handleOldView() {
        TextView textView = null;
        ImageView imageView = null;
        // Uses oldSelectPosition, not the new index, to return the previously highlighted button
        // to black text and a plain arrow.
        switch (oldSelectPosition) {
            case 0:
                textView = findViewById(R.id.activity_shop_type_raido_text_mr);
                imageView = findViewById(R.id.activity_shop_type_raido_img_mr);
                break;
            case 1:
                textView = findViewById(R.id.activity_shop_type_raido_text_xl);
                imageView = findViewById(R.id.activity_shop_type_raido_img_xl);
                break;
            case 2:
                textView = findViewById(R.id.activity_shop_type_raido_text_rq);
                imageView = findViewById(R.id.activity_shop_type_raido_img_rq);
                break;
            case 3:
                textView = findViewById(R.id.activity_shop_type_raido_text_jg);
                imageView = findViewById(R.id.activity_shop_type_raido_img_jg);
                break;
        }
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_2));
        }
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_arrow_drop_down);
        }
    }

    /**
     * 根据asc 设置样式
     *
     * @param position
     * @param asc
     */
    private void handleSortView(int position, boolean asc) {
        ImageView imageView = null;
        switch (position) {
            case 0:
                imageView = findViewById(R.id.activity_shop_type_raido_img_mr);
                break;
            case 1:
                imageView = findViewById(R.id.activity_shop_type_raido_img_xl);
                break;
            case 2:
                imageView = findViewById(R.id.activity_shop_type_raido_img_rq);
                break;
            case 3:
                imageView = findViewById(R.id.activity_shop_type_raido_img_jg);
                break;
        }
        // Only the arrow of the given button changes: red down for ascending, red up for
        // descending. The text colour is left as it is.
        if (imageView != null) {
            if (asc) {
                imageView.setImageResource(R.drawable.ic_arrow_drop_down_red);
            } else {
                imageView.setImageResource(R.drawable.ic_arrow_drop_up_red);
            }
        }
    }

}
