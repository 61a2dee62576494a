/*
 * Shows registered doctors in a list that GetYsxxLst refills on every onResume. Coming back from
 * the registration screen opened by the bar button therefore shows fresh data. Each fetch checks
 * the network first. The result replaces mList in place, and an empty result shows the empty
 * layout.
 */
package org.linphone.activity.ys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.ys.YsListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ys.YsxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ys;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * The registered doctors (first page); "注册" in the bar opens the doctor registration. The list
 * reloads each time the screen shows.
 */
public class YsListActivity extends BaseActivity {
    private RecyclerView mRv;
    private YsListAdapter mAdapter;
    private final List<YsxxBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ys_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("医生");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // The bar button is built in code, with padding in pixels, and set as the toolbar's custom
        // view.
        TextView btn = new TextView(this);
        btn.setText("注册");
        btn.setPadding(24, 12, 24, 12);
        btn.setOnClickListener(v -> startActivity(new Intent(this, YsRegistActivity.class)));
        getToolBar().setCustomView(btn);
        mRv = findViewById(R.id.activity_ys_list_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YsListAdapter(mList);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Left empty because loading happens in onResume, which also runs right after onCreate;
     * fetching here as well would load twice.
     */
    @Override
    public void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetYsxxLst();
    }

    private void GetYsxxLst() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        Globle_Ys.GetYsxxLst(getApplicationContext(), "", "", "1", new NormalDataCallbackListener<List<YsxxBean>>() {
            @Override
            public void onSuccess(String json, List<YsxxBean> data) {
                runOnUiThread(() -> {
                    // Cleared and refilled in place, since the adapter holds this same list.
                    mList.clear();
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The empty layout is attached only when the result has no rows.
                    if (mList.isEmpty()) mAdapter.setEmptyView(R.layout.empty_view_2, mRv);
                });
            }

            @Override
            public void onError(String msg) {
                // The error is shown on the UI thread like the success path.
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        });
    }
}
