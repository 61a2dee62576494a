/*
 * Lists the user's points income and expense records in a recycler, loading them from the server
 * when the screen opens and again on each pull-to-refresh. Both paths call jflist with the same
 * type argument. Each result replaces mList in place, and the adapter built over that list is
 * notified. The progress bar and the base class's refresh indicator are stopped on every outcome,
 * and a prompt appears when the server returns no records.
 */
package org.linphone.activity.fcw_v2;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.JfRecordAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.fcw_v2.JfRecordBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FcwV2JfRecordActivity extends BaseRefreshActivity {

    private ProgressBar mProbar;
    private TextView mTextPromptNone;
    private RecyclerView mRecyclerView;

    /**
     * Shared by reference with mAdapter, so it is cleared and refilled rather than reassigned.
     */
    private List<JfRecordBean> mList = new ArrayList<>();
    private JfRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("积分收支记录");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_fcw_v2_jf_record_probar);
        mTextPromptNone = findViewById(R.id.activity_fcw_v2_jf_record_text_prompt_none);

        mRecyclerView = findViewById(R.id.activity_fcw_v2_jf_record_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new JfRecordAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // Initial load; onRefresh repeats the same request.
        jflist("");
    }

    @Override
    public void onRefresh() {
        jflist("");
    }

    private void jflist(String type){
        // Without a connection no request is sent: a toast is shown and the spinners stop.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            mProbar.setVisibility(View.GONE);
            return;
        }
        Globle_Fcw.jflist(getApplicationContext(), type, new NormalDataCallbackListener<List<JfRecordBean>>() {
            @Override
            public void onSuccess(String msg, final List<JfRecordBean> list) {
                FcwV2JfRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new result replaces the old one entirely, so refreshing never
                        // duplicates records.
                        mList.clear();
                        mList.addAll(list);
                        stopRefreshing();
                        mProbar.setVisibility(View.GONE);
                        // For example, zero records shows the empty prompt, while one or more
                        // hides it.
                        if (mList.size() > 0) {
                            mTextPromptNone.setVisibility(View.GONE);
                        } else {
                            mTextPromptNone.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                FcwV2JfRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The previous records stay on screen; only the indicators stop and the
                        // message is shown.
                        stopRefreshing();
                        mProbar.setVisibility(View.GONE);
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout resource returned to the base class; the view ids used in initView must exist in
        // it.
        return R.layout.activity_fcw_v2_jf_record;
    }

}
