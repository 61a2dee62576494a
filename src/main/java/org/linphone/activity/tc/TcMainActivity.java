/*
 * Lists the car parks of the signed-in user's company and opens them. The company id comes from
 * getUser_2() both for the list request and for the review screen, and the user's nickname fills
 * the header. A row tap and the row's manage button both go through openTcc, which passes the
 * whole TccBean as the "bean" extra. Pull-to-refresh and the first load both run tc_home, which
 * replaces the list in place.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcMainAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcHomeBean;
import org.linphone.beans.tc.TccBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 停车场: the company's car parks (tc_home); managing one opens its dashboard with the car park as
 * the "bean" extra; 审核 opens the review of pending requests.
 */
public class TcMainActivity extends BaseActivity {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private TcMainAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place, never replaced.
     */
    private List<TccBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("停车场");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        TextView textRealname = findViewById(R.id.activity_tc_main_text_realname);
        textRealname.setText(getUser_2().getNc());
        findViewById(R.id.activity_tc_main_layout_sh).setOnClickListener(v -> {
            Intent intent = new Intent(this, TcClshActivity.class);
            // "" + turns the numeric company id into the text extra the review screen reads as
            // "qyid".
            intent.putExtra("qyid", "" + getUser_2().getQyid());
            startActivity(intent);
        });
        mRefreshLayout = findViewById(R.id.activity_tc_main_refresh_layout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> tc_home());
        mRv = findViewById(R.id.activity_tc_main_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TcMainAdapter(mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> openTcc(mList.get(position)));
        // The child listener checks the view id, so other buttons in the row do nothing here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tc_main_item_btn_manage) {
                openTcc(mList.get(position));
            }
        });
    }

    @Override
    public void initEvent() {
        tc_home();
    }

    private void openTcc(TccBean bean) {
        Intent intent = new Intent(this, TcTccActivity.class);
        // putExtra only accepts a TccBean if it is Serializable or Parcelable; the dashboard reads
        // it back under the same key.
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    private void tc_home() {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.tc_home(getApplicationContext(), "" + getUser_2().getQyid(), new NormalDataCallbackListener<TcHomeBean>() {
                @Override
                public void onSuccess(String msg, TcHomeBean bean) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        // The list is cleared before the null check, so a reply with no body or no
                        // tcc list empties the screen instead of keeping old rows.
                        mList.clear();
                        if (bean != null && bean.getTcc() != null) {
                            mList.addAll(bean.getTcc());
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mList.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            // Offline no request is made and no callback will come, so the refresh is ended here.
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
