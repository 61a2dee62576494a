/*
 * Shows bm entries loaded by Globle_Rcw.qybm_lst and opens RcwBmAddActivity, either empty from the
 * toolbar add button or with a tapped entry under the "bean" extra. Both launches use REQUEST_BM.
 * When the child returns RESULT_OK, this screen reloads the whole list and also sets RESULT_OK for
 * its own caller. mList is shared with the adapter, so it is changed in place and the adapter is
 * then notified.
 */
package org.linphone.activity.rcw.qy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.rcw.RcwBmAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwBmBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwBmManageActivity extends BaseActivity {
    private static final int REQUEST_BM = 0x333;
    private ProbarDialog mProbarDialog;
    private RecyclerView mRecyclerView;

    private RcwBmAdapter mAdapter;
    /**
     * The same list instance is handed to RcwBmAdapter; assigning a new list here instead of
     * clearing and refilling would leave the adapter showing the old one.
     */
    private List<RcwBmBean> mList = new ArrayList<>();
    private TextView mBtnAdd;

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        getToolBar().setTitle("部门管理");

        initBar();
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_bm_manage;
    }

    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        mBtnAdd = new TextView(this);
        mBtnAdd.setLayoutParams(params);
        int allpadding = DimenUtils.dp2px(getApplicationContext(), 8);
        mBtnAdd.setPadding(allpadding, allpadding / 2, allpadding, allpadding / 2);
        mBtnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnAdd.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtnAdd.setTextColor(getResources().getColor(R.color.colorA));
        mBtnAdd.setText("添加");
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(RcwBmManageActivity.this, RcwBmAddActivity.class);
                startActivityForResult(in, REQUEST_BM);
            }
        });
        getToolBar().setCustomView(mBtnAdd);
    }

    @Override
    public void initView() {
        mProbarDialog  = new ProbarDialog(this);
        // Tapping outside closes the loading dialog early; the later dismiss calls in the
        // callbacks then have nothing left to close.
        mProbarDialog.setCanceledOnTouchOutside(true);
        mRecyclerView  = findViewById(R.id.activity_rcw_bm_manage_recycler);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RcwBmAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent in = new Intent(RcwBmManageActivity.this, RcwBmAddActivity.class);
                // position indexes mList directly, which lines up with the adapter because both
                // use the same list; RcwBmAddActivity reads this back with getParcelableExtra.
                in.putExtra("bean", (Parcelable) mList.get(position));
                startActivityForResult(in, REQUEST_BM);
            }
        });
    }

    @Override
    public void initEvent() {
        // Loads the list once at startup; later reloads come only from onActivityResult.
        qybm_lst();
    }

    private void qybm_lst() {
        // Offline, only a toast appears and the current list stays as it was.
        if(NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Rcw.qybm_lst(getApplicationContext(), new NormalDataCallbackListener<List<RcwBmBean>>() {
                @Override
                public void onSuccess(String msg, List<RcwBmBean> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Full reload: old entries are dropped, then the adapter is notified.
                            mList.clear();
                            mList.addAll(data);
                            mProbarDialog.dismiss();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that is cancelled or closed with back returns a different code and triggers no
        // reload.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BM:
                    // Passes the change upward, so this screen's own caller can also refresh when
                    // it returns.
                    setResult(RESULT_OK);
                    qybm_lst();
                    break;
            }
        }
    }
}
