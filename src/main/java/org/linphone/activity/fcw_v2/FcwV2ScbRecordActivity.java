/*
 * Fetches the record list from cwlist when the screen opens and again on each pull-to-refresh,
 * both through the same method. Every path, whether offline, success or error, stops the refresh
 * indicator and hides the progress bar. On success the list is replaced whole, and an empty-state
 * label appears when no records came back.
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

import org.linphone.adapter.fcw_v2.ScbRecordAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.fcw_v2.ScbRecordBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The scb income and expense records (cwlist), with pull-to-refresh.
 */
public class FcwV2ScbRecordActivity extends BaseRefreshActivity {
    private ProgressBar mProbar;
    private TextView mTextPromptNone;
    /**
     * Backing list shared with the adapter, changed only inside runOnUiThread.
     */
    private final List<ScbRecordBean> mList = new ArrayList<>();
    private ScbRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("搜巢币收支记录");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_scb_record;
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_fcw_v2_scb_record_probar);
        mTextPromptNone = findViewById(R.id.activity_fcw_v2_scb_record_text_prompt_none);
        RecyclerView recyclerView = findViewById(R.id.activity_fcw_v2_scb_record_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScbRecordAdapter(mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        cwlist();
    }

    @Override
    public void onRefresh() {
        cwlist();
    }

    /**
     * Offline, the refresh indicator and the progress bar are cleared here, because no callback
     * will run to clear them.
     */
    private void cwlist() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
            mProbar.setVisibility(View.GONE);
            return;
        }
        // An empty second argument is sent on both the first load and every refresh, so a refresh
        // repeats the initial request.
        Globle_Fcw.cwlist(getApplicationContext(), "", new NormalDataCallbackListener<List<ScbRecordBean>>() {
            @Override
            public void onSuccess(String msg, final List<ScbRecordBean> list) {
                runOnUiThread(() -> {
                    stopRefreshing();
                    mProbar.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(list);
                    // The empty-state label follows the new contents: it shows for zero records
                    // and hides otherwise, including after a refresh that brings records back.
                    mTextPromptNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(final String msg) {
                // On error the old records stay on screen; only the indicators are cleared and the
                // message is shown.
                runOnUiThread(() -> {
                    stopRefreshing();
                    mProbar.setVisibility(View.GONE);
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }
}
