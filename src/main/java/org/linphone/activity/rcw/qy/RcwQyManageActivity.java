/*
 * Shows the user's company name and the applications the company received, loaded by two
 * independent requests that initEvent starts together. qyxx_info fills the name and closes the
 * screen if it fails. ypsc_qy_lst refills mList, which is the adapter's own backing list, and
 * toggles the empty-state text. Tapping a row starts RcwInviteActivity with that row's qzbh and
 * ypzw. The profile button opens RcwQyInfoActivity for a result, and a RESULT_OK reply reruns
 * initEvent to reload both requests.
 */
package org.linphone.activity.rcw.qy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwQyInfoBean;
import org.linphone.beans.rcw.RcwYpBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 企业管理: the user's company (qyxx_info) with its profile and departments, and the applications
 * it received (ypsc_qy_lst); an application opens the interview invitation for that applicant and
 * job.
 */
public class RcwQyManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult; only a reply to this request triggers a reload.
     */
    private static final int REQUEST_INFO = 0x0112;
    private TextView mTextQymc, mTextNone;
    private YpAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<RcwYpBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("企业管理");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_qy_manage;
    }

    @Override
    public void initView() {
        mTextQymc = findViewById(R.id.activity_rcw_qy_manage_text_qymc);
        mTextNone = findViewById(R.id.activity_rcw_qy_manage_text_none);
        findViewById(R.id.activity_rcw_qy_manage_btn_info).setOnClickListener(this);
        findViewById(R.id.activity_rcw_qy_manage_btn_bm).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.activity_rcw_qy_manage_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YpAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        // The position indexes mList directly, which is valid because the adapter was built on
        // this same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, RcwInviteActivity.class);
            intent.putExtra("qzbh", mList.get(position).getQzbh());
            intent.putExtra("ypzw", mList.get(position).getYpzw());
            startActivity(intent);
        });
    }

    @Override
    public void initEvent() {
        // When offline neither request runs, so the name and list stay empty and the empty-state
        // text keeps its layout visibility.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The two requests are not ordered relative to each other. A qyxx_info error finishes the
        // screen even if the list has already arrived.
        Globle_Rcw.qyxx_info(getApplicationContext(), new NormalDataCallbackListener<RcwQyInfoBean>() {
            @Override
            public void onSuccess(String msg, RcwQyInfoBean info) {
                runOnUiThread(() -> mTextQymc.setText(info.getQyxx().getQymc()));
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    finish();
                });
            }
        });
        // The list is replaced, not appended to, so the reload after editing the profile does not
        // duplicate rows.
        Globle_Rcw.ypsc_qy_lst(getApplicationContext(), Globle_Rcw.LX_EMPLOY, "1", new NormalDataCallbackListener<List<RcwYpBean>>() {
            @Override
            public void onSuccess(String msg, List<RcwYpBean> data) {
                runOnUiThread(() -> {
                    mList.clear();
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The empty-state text changes only after a successful load. It shows when the
                    // list has zero items, and a failed load leaves it as it was.
                    mTextNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_rcw_qy_manage_btn_info) {
            Intent intent = new Intent(this, RcwQyInfoActivity.class);
            intent.putExtra("isQy", true);
            // isQy true makes RcwQyInfoActivity load the current values and drop the phone-number
            // requirement.
            startActivityForResult(intent, REQUEST_INFO);
        } else if (v.getId() == R.id.activity_rcw_qy_manage_btn_bm) {
            startActivity(new Intent(this, RcwBmManageActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold, so backing out of the profile screen returns without RESULT_OK
        // and nothing reloads.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INFO) {
            initEvent();
        }
    }

    /** An application row in the casual labourer's row layout: applicant, job, message and date. */
    private static class YpAdapter extends BaseQuickAdapter<RcwYpBean, BaseViewHolder> {
        YpAdapter(List<RcwYpBean> data) {
            super(R.layout.rcw_klg_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RcwYpBean item) {
            // Each row shows zwmc, while the ypzw passed on tap comes from the bean and is not
            // displayed.
            helper.setText(R.id.rcw_klg_item_text_xm, item.getXm())
                    .setText(R.id.rcw_klg_item_text_gz, item.getZwmc())
                    .setText(R.id.rcw_klg_item_text_xz, item.getAddtime())
                    .setText(R.id.rcw_klg_item_text_bz, item.getQzly());
        }
    }
}
