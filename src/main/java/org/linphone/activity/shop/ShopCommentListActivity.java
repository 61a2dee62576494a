/*
 * Shows the paged comment list for one item, with four filter tabs whose counts come back with
 * every page. onCreate reads spid. initView fills two parallel lists of tab views, in the order
 * all, hp, zp, cp. initEvent then highlights tab 0 and fetches page 1 with an empty type. Tab
 * clicks and the adapter's load-more listener both go through sppj_Lst, and the fields type and
 * mIndex hold the active filter and the last requested page, so a tab click must reset mIndex to 1
 * before paging starts again.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.shop.ShopCommentListAdapter;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.shop.ShopCommentsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ShopCommentListActivity extends BaseOrangeActivity implements View.OnClickListener {

    /**
     * Each tab has a prompt view and a count view; mTextPromptNone is the empty-list message,
     * shown when commentsList is still empty after a response.
     */
    private TextView mTextPromptNone, mTextPromptAll, mTextAll, mTextPromptHp, mTextHp, mTextPromptZp,
            mTextZp, mTextPromptCp, mTextCp;
    private LinearLayout mBtnAll, mBtnHp, mBtnZp, mBtnCp;
    private RecyclerView mRecyclerView;
    private ShopCommentListAdapter mAdapter;
    private int spid;

    /**
     * Parallel to countTextList: index i in both lists is the same tab, and resetSelectView relies
     * on this order matching the flag values 0 to 3 used in onClick.
     */
    private List<TextView> promptTextList = new ArrayList<>();
    private List<TextView> countTextList = new ArrayList<>();
    /**
     * Backing list held by mAdapter; it is changed in place and followed by notifyDataSetChanged,
     * so the adapter keeps seeing the same instance.
     */
    private List<ShopCommentsBean.DataBean> commentsList = new ArrayList<>();

    /**
     * Filter sent to the server; the empty string means no filter, which is the all tab.
     */
    private String type = "";
    /**
     * Last page requested, counted from 1.
     */
    private int mIndex=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("商品评价");

        // A missing extra gives 0, which is still sent, as "0".
        spid = getIntent().getIntExtra("spid", 0);

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_comment_list;
    }

    @Override
    public void initView() {

        mTextPromptNone = findViewById(R.id.activity_shop_comment_list_text_prompt_none);
        mTextPromptAll = findViewById(R.id.activity_shop_comment_list_text_prompt_all);
        mTextAll = findViewById(R.id.activity_shop_comment_list_text_all);

        mTextPromptHp = findViewById(R.id.activity_shop_comment_list_text_prompt_hp);
        mTextHp = findViewById(R.id.activity_shop_comment_list_text_hp);

        mTextPromptZp = findViewById(R.id.activity_shop_comment_list_text_prompt_zp);
        mTextZp = findViewById(R.id.activity_shop_comment_list_text_zp);

        mTextPromptCp = findViewById(R.id.activity_shop_comment_list_text_prompt_cp);
        mTextCp = findViewById(R.id.activity_shop_comment_list_text_cp);


        mBtnAll = findViewById(R.id.activity_shop_comment_list_btn_all);
        mBtnAll.setOnClickListener(this);

        mBtnHp = findViewById(R.id.activity_shop_comment_list_btn_hp);
        mBtnHp.setOnClickListener(this);

        mBtnZp = findViewById(R.id.activity_shop_comment_list_btn_zp);
        mBtnZp.setOnClickListener(this);

        mBtnCp = findViewById(R.id.activity_shop_comment_list_btn_cp);
        mBtnCp.setOnClickListener(this);

        promptTextList.add(mTextPromptAll);
        promptTextList.add(mTextPromptHp);
        promptTextList.add(mTextPromptZp);
        promptTextList.add(mTextPromptCp);

        countTextList.add(mTextAll);
        countTextList.add(mTextHp);
        countTextList.add(mTextZp);
        countTextList.add(mTextCp);

        mRecyclerView = findViewById(R.id.activity_shop_comment_list_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = new ShopCommentListAdapter(commentsList);
        mRecyclerView.setAdapter(mAdapter);

        // mIndex is incremented before the call, so after page 1 the first load-more asks for page
        // 2; type is the field value, so paging stays within the selected tab.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                sppj_Lst(spid, type, ++mIndex);
            }
        }, mRecyclerView);

    }

    @Override
    public void initEvent() {

        // Tab 0 is highlighted to match the initial empty type.
        resetSelectView(0);

        sppj_Lst(spid, type, mIndex);
    }

    @Override
    public void onClick(View v) {
        // Each branch highlights its tab, resets the page counter and filter, then asks for page
        // 1, which makes the callback clear the old list instead of appending to it.
        switch (v.getId()) {
            case R.id.activity_shop_comment_list_btn_all:
                resetSelectView(0);
                mIndex=1;
                type = "";
                sppj_Lst(spid, type, 1);
                break;
            case R.id.activity_shop_comment_list_btn_hp:
                resetSelectView(1);
                mIndex=1;
                type = "haoping";
                sppj_Lst(spid, type, 1);
                break;
            case R.id.activity_shop_comment_list_btn_zp:
                resetSelectView(2);
                mIndex=1;
                type = "zhongping";
                sppj_Lst(spid, type, 1);
                break;
            case R.id.activity_shop_comment_list_btn_cp:
                resetSelectView(3);
                mIndex=1;
                type = "chaping";
                sppj_Lst(spid, type, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields, so the callback tests the type and current of this call,
     * not whatever the fields hold when the response arrives.
     */
    private void sppj_Lst(int spid, String type, final int current) {
        // When offline only a toast is shown; no request is made and the list is unchanged.
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Shop.sppj_Lst(getApplicationContext(), String.valueOf(spid), type
                    , String.valueOf(current),
                    new NormalDataCallbackListener<ShopCommentsBean>() {
                        @Override
                        public void onSuccess(String status, final ShopCommentsBean data) {

                            // The callback may run off the main thread, so every list and view
                            // change is posted to the UI thread.
                            ShopCommentListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Page 1 replaces the list and later pages append. For
                                    // example, switching to the hp tab sends current 1, so the
                                    // previous tab's comments are dropped before the new ones are
                                    // added.
                                    if(current==1){
                                        commentsList.clear();
                                    }
                                    if (data.getData() != null) {
                                        commentsList.addAll(data.getData());
                                    }

                                    // The total count is written only for unfiltered requests; the
                                    // three per-type counts are written on every response.
                                    if (type.equals("")) {
                                        mTextAll.setText(data.getCount());
                                    }
                                    mTextHp.setText(data.getHaoping());
                                    mTextZp.setText(data.getZhongping());
                                    mTextCp.setText(data.getChaping());

                                    if (commentsList.size() > 0) {
                                        mTextPromptNone.setVisibility(View.GONE);
                                    } else {
                                        mTextPromptNone.setVisibility(View.VISIBLE);
                                    }


                                    mAdapter.notifyDataSetChanged();

                                    // A null or empty page marks the end, so the adapter stops
                                    // asking. Otherwise the load is finished and, if the rows
                                    // don't fill the screen, further load-more is turned off.
                                    if(data.getData()==null||data.getData().size()<=0){
                                        mAdapter.loadMoreEnd();
                                    }else{
                                        mAdapter.loadMoreComplete();
                                        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                    }


                                }
                            });
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ShopCommentListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Colours the tab at index flag orange and every other tab colorD; a flag outside 0 to 3
     * leaves all four grey.
     */
    private void resetSelectView(int flag) {
        for (int i = 0; i < promptTextList.size(); i++) {
            if (i == flag) {
                promptTextList.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                countTextList.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
            } else {
                promptTextList.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                countTextList.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
            }
        }
    }
}
