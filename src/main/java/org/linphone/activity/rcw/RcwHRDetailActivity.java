/*
 * Fetches one company with Globle_Rcw.qyxx_ck and fills a header and a flat list of its job
 * offers. The response groups offers under getZpzx(), and the success callback concatenates every
 * group's list into mList in order, so the adapter sees one list. The contact name comes from the
 * first offer, and the position text is a constant. A missing id or a failed request closes the
 * screen after a toast.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.rcw.RcwEmployAdapter;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.beans.rcw.RcwQyInfoBean;
import org.linphone.beans.rcw.RcwZpzxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The recruiter of a company (the "id" extra is the company's id): the contact's name, the company
 * and the job offers the recruiter publishes; a row opens the job's detail.
 */
public class RcwHRDetailActivity extends BaseActivity2 {
    private TextView mTextLxr, mTextQymc, mTextZw, mTextNone;
    private RecyclerView mRecyclerView;
    private RcwEmployAdapter mAdapter;
    private List<RcwEmployBean> mList = new ArrayList<>();
    /**
     * Company id taken from the intent. 0 is the missing-extra default.
     */
    private int mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra("id", 0);
        // getIntExtra returns 0 when "id" is absent, so such an intent ends here with a toast and
        // finish().
        if (mId == 0) {
            ToastUtils.showToast(getApplicationContext(), "不存在");
            finish();
            // Returning keeps initView and initEvent from running for an activity that is
            // finishing.
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_hr_detail;
    }

    @Override
    public void initView() {
        ImageView back = findViewById(R.id.activity_rcw_hr_detail_btn_back);
        // This layout has its own back button, which simply finishes the screen.
        back.setOnClickListener(v -> finish());
        mTextLxr = findViewById(R.id.activity_rcw_hr_detail_text_lxr);
        mTextQymc = findViewById(R.id.activity_rcw_hr_detail_text_qymc);
        mTextZw = findViewById(R.id.activity_rcw_hr_detail_text_zw);
        mTextNone = findViewById(R.id.activity_rcw_hr_detail_text_none);
        mRecyclerView = findViewById(R.id.activity_rcw_hr_detail_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new RcwEmployAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, RcwEmployDetailActivity.class);
            // Only the offer's id is passed, as the "id" extra of RcwEmployDetailActivity.
            intent.putExtra("id", mList.get(position).getId());
            startActivity(intent);
        });
    }

    @Override
    public void initEvent() {
        // Offline, the screen stays open with empty views after the toast.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Rcw.qyxx_ck(getApplicationContext(), String.valueOf(mId), new NormalDataCallbackListener<RcwQyInfoBean>() {
            @Override
            public void onSuccess(String msg, RcwQyInfoBean info) {
                runOnUiThread(() -> {
                    mList.clear();
                    // Groups are concatenated in order. For example, groups of 2 and 3 offers give
                    // 5 rows.
                    for (RcwZpzxBean group : info.getZpzx()) {
                        mList.addAll(group.getList());
                    }
                    mTextQymc.setText(info.getQyxx().getQymc());
                    // The contact is taken from the first offer, so with no offers it is left
                    // blank.
                    mTextLxr.setText(mList.isEmpty() ? "" : mList.get(0).getLxr());
                    // The position text is always the constant "HRM" and is not read from the
                    // response.
                    mTextZw.setText("HRM");
                    mAdapter.notifyDataSetChanged();
                    mTextNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // Any request failure closes the screen, while the offline case leaves it
                    // open.
                    finish();
                });
            }
        });
    }
}
