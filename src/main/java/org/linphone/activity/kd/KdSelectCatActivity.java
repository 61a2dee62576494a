/*
 * Lists optical modem devices fetched through Globle_Kd.kd_sb_lst_2 and filters them by the
 * serial-number text held in mOntsn. Tapping a row returns that device's ontsn1 to the calling
 * screen as the "ontsn" extra with RESULT_OK, then closes. The search bar, the search button and
 * the first load all funnel into kd_sb_lst_2 after setting mOntsn. When the search bar closes, the
 * filter is reset to empty and the full list is reloaded. Network results are posted to the UI
 * thread, and only there do they replace the contents of mList, which is the list object the
 * adapter was built with.
 */
package org.linphone.activity.kd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.kd.KdSelectCatAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.DeviceBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.LtBaseUtils;

public class KdSelectCatActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mBtnSearch;
    private MaterialSearchBar mSearchBar;

    private RecyclerView mRv;
    /**
     * The same list object is handed to the adapter, so results are copied into it in place rather
     * than by assigning a new list.
     */
    private List<DeviceBean> mList = new ArrayList<>();
    private KdSelectCatAdapter mAdapter;

    /**
     * Current filter; an empty string is what the first load and a closed search bar send, and
     * every search path writes it before reloading.
     */
    private String mOntsn = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("光猫列表").hide();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnBack = findViewById(R.id.activity_kd_select_cat_btn_back);
        mBtnSearch = findViewById(R.id.activity_kd_select_cat_btn_search);
        mBtnBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        mSearchBar = findViewById(R.id.activity_kd_select_cat_searchbar);
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

                // Opening search swaps the back button for the search button; closing it swaps
                // them back and reloads with an empty filter so the list does not stay filtered.
                if (enabled) {
                    mBtnBack.setVisibility(View.GONE);
                    mBtnSearch.setVisibility(View.VISIBLE);
                } else {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    mOntsn = "";
                    kd_sb_lst_2(mOntsn);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                String s = text.toString();
                mOntsn = s;
                kd_sb_lst_2(mOntsn);
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

        mRv = findViewById(R.id.activity_kd_select_cat_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRv.addItemDecoration(itemDecoration);

        mAdapter = new KdSelectCatAdapter(mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The position indexes mList directly because the adapter displays that same list.
            DeviceBean deviceBean = mList.get(position);
            Intent intent = getIntent();
            // The launching intent is reused as the result, with ontsn1 added under "ontsn".
            setResult(Activity.RESULT_OK,intent.putExtra("ontsn",deviceBean.getOntsn1()));

            finish();
        });
    }

    @Override
    public void initEvent() {
        kd_sb_lst_2(mOntsn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_select_cat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_select_cat_btn_back:
                finish();
                break;
            case R.id.activity_kd_select_cat_btn_search:
                // The search button reads the bar's current text, the same as confirming from the
                // keyboard.
                mOntsn = mSearchBar.getText().toString();
                kd_sb_lst_2(mOntsn);
                break;
        }
    }

    private void kd_sb_lst_2(String ontsn) {

        // Without a connection no request is sent, the current list is kept and a network prompt
        // is shown.
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_sb_lst_2(getApplicationContext(), ontsn, new NormalDataCallbackListener<List<DeviceBean>>() {
                @Override
                public void onSuccess(String message, List<DeviceBean> o) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Contents are replaced, not merged: with 5 rows shown and 2 returned,
                            // the list ends with those 2.
                            mList.clear();
                            mList.addAll(o);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
