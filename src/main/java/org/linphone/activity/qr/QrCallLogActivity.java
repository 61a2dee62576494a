/*
 * Loads the call records of one code with Globle_Ewm.ewm_th_list and lets the user blacklist a
 * caller from that list. onCreate reads the code number before building any views and quits early
 * when it is missing, so initView and initEvent only run with a usable mBh. The success callback
 * empties and refills mList, which the adapter wraps, on the main thread. A long press opens a
 * confirmation dialog, and its positive button sends the record's id to ewm_hmd_add.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrCallLogBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 通话记录: the calls made to the owner through the code numbered by the "bh" extra (ewm_th_list);
 * a long press puts the caller on the blacklist (ewm_hmd_add).
 */
public class QrCallLogActivity extends BaseActivity {
    private ImageView mImgNone;
    private CallLogAdapter mAdapter;
    private List<QrCallLogBean> mList = new ArrayList<>();
    /**
     * Number of the code whose calls are listed. The value -1 marks an intent without the extra.
     */
    private int mBh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("通话记录");
        mBh = getIntent().getIntExtra("bh", -1);
        // -1 is the default given to getIntExtra, so any intent without "bh" ends here with an
        // error toast and finish().
        if (mBh == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            // Returning stops onCreate, so views and requests are never set up for an activity
            // that is finishing.
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_call_log;
    }

    @Override
    public void initView() {
        mImgNone = findViewById(R.id.activity_qr_call_log_img_none);
        RecyclerView recyclerView = findViewById(R.id.activity_qr_call_log_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        recyclerView.addItemDecoration(decoration);
        mAdapter = new CallLogAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        // The caller's number only appears in the dialog text. What ewm_hmd_add receives is the
        // record's id, read from mList at the moment the user confirms.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            new MaterialDialog.Builder(this)
                    .title("加入黑名单")
                    .content("不再接听" + mList.get(position).getZjhm() + "的来电?")
                    .positiveText("确定")
                    .onPositive((dialog, which) -> ewm_hmd_add(mList.get(position).getId()))
                    .negativeText("取消")
                    .negativeColorRes(R.color.text_color_hint)
                    .show();
            // The dialog is already shown when this returns. The false result only tells the
            // adapter that the press was not consumed.
            return false;
        });
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // mBh is sent as a string together with a constant "1". The whole result replaces mList,
        // and no further pages are requested.
        Globle_Ewm.ewm_th_list(getApplicationContext(), String.valueOf(mBh), "1", new NormalDataCallbackListener<List<QrCallLogBean>>() {
            @Override
            public void onSuccess(String msg, List<QrCallLogBean> data) {
                runOnUiThread(() -> {
                    mList.clear();
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The empty image is shown only when the server returns no records, and it is
                    // hidden otherwise.
                    mImgNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String msg) {
                // A failure keeps the earlier list and only shows the message.
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /**
     * Both outcomes only show the server's message. mList is not changed or reloaded by this call.
     */
    private void ewm_hmd_add(int id) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Ewm.ewm_hmd_add(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /** A call: caller's number, time and length. */
    private static class CallLogAdapter extends BaseQuickAdapter<QrCallLogBean, BaseViewHolder> {
        CallLogAdapter(List<QrCallLogBean> data) {
            super(R.layout.qr_call_log_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QrCallLogBean item) {
            // One row per record: the caller's number, the call time as the server sends it, and
            // the length with 秒 appended. For example, thsc 35 gives "35秒".
            helper.setText(R.id.qr_call_log_item_text_zjhm, item.getZjhm())
                    .setText(R.id.qr_call_log_item_text_thsj, item.getThsj())
                    .setText(R.id.qr_call_log_item_text_thsc, item.getThsc() + "秒");
        }
    }
}
