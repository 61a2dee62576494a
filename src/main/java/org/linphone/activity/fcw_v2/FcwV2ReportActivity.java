/*
 * Loads the report reasons from ssyy into a list that ReportAdapter displays. On submit it takes
 * the checked reason and sends it through fyss, along with the listing id from the "fyid" extra
 * and the trimmed note. The submit button is disabled while the request runs. Success shows the
 * reply and closes the screen; failure re-enables the button for another try. No result code is
 * set, so the caller only sees the screen close.
 */
package org.linphone.activity.fcw_v2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.ReportAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.JcjbBean;
import org.linphone.beans.fcw_v2.SsyyBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Reports a listing (extra "fyid"): one reason from the report reasons of ssyy, an optional note,
 * sent with fyss.
 */
public class FcwV2ReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter; a reason counts as chosen when its checked flag is true.
     */
    private final List<JcjbBean> mList = new ArrayList<>();
    private ReportAdapter mAdapter;
    private EditText mEditContent;
    private View mBtnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("举报");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_report;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.activity_fcw_v2_report_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReportAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mEditContent = findViewById(R.id.activity_fcw_v2_report_edit_content);
        mBtnSubmit = findViewById(R.id.activity_fcw_v2_report_btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.ssyy(getApplicationContext(), new NormalDataCallbackListener<SsyyBean>() {
            @Override
            public void onSuccess(String msg, final SsyyBean bean) {
                runOnUiThread(() -> {
                    mList.clear();
                    // Only the jb part of the reply is used, and it replaces any earlier reasons.
                    mList.addAll(bean.getJb());
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        JcjbBean reason = null;
        // If more than one reason is checked the last one is taken; if none is checked the user is
        // prompted and nothing is sent.
        for (JcjbBean bean : mList) {
            if (bean.isChecked()) reason = bean;
        }
        if (reason == null) {
            ToastUtils.showToast(getApplicationContext(), "请选择举报原因");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // Disabled before sending so a second tap cannot file a duplicate report while the first
        // is pending.
        mBtnSubmit.setEnabled(false);
        // The listing id is read from the extra on each submit, and the note may be an empty
        // string.
        Globle_Fcw.fyss(getApplicationContext(), getIntent().getStringExtra("fyid"), reason.getId(),
                mEditContent.getText().toString().trim(), new NormalDataCallbackListener<Object>() {
                    @Override
                    public void onSuccess(final String msg, Object data) {
                        runOnUiThread(() -> {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            finish();
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        runOnUiThread(() -> {
                            mBtnSubmit.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), msg);
                        });
                    }
                });
    }

    private void toast(final String msg) {
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }
}
