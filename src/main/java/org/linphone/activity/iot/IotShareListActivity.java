/*
 * Lists the accounts one device is shared with, loaded by gxsblst. A tap on a row opens the delete
 * screen and the add button opens the add screen. Both are started for a result under the same
 * request code. Only RESULT_OK coming back triggers a reload; any other result leaves the list as
 * it is. Without a non-zero "devid" the screen finishes before any view is set up.
 */
package org.linphone.activity.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.iot.IotShareListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.iot.IotShareBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * IOT设备-共享列表: the accounts a device ("devid") is shared with; tap one to delete it, or add one.
 */
public class IotShareListActivity extends BaseActivity {
    /**
     * Shared by the delete and add screens, so onActivityResult does not need to tell them apart.
     */
    private static final int REQUEST_CHANGE = 138;

    /**
     * From the "devid" extra, where 0 means absent. It is sent as a string to gxsblst and as an
     * int to the add screen.
     */
    private int mDevid;
    private ProgressBar mProbar;
    private TextView mTextPrompt;
    private IotShareListAdapter mAdapter;
    private final List<IotShareBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_share_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("共享设备");
        mDevid = getIntent().getIntExtra("devid", 0);
        if (mDevid == 0) {
            finish();
            // The return keeps initView and initEvent from running on a screen that is already
            // finishing.
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_iot_share_list_probar);
        mTextPrompt = findViewById(R.id.activity_iot_share_list_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_iot_share_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IotShareListAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, IotShareDeleteActivity.class);
            // Passes the tapped share's id and username; position indexes mList, which is the list
            // the adapter displays.
            intent.putExtra("id", mList.get(position).getId());
            intent.putExtra("username", mList.get(position).getUsername());
            startActivityForResult(intent, REQUEST_CHANGE);
        });
        findViewById(R.id.activity_iot_share_list_btn_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, IotShareAddActivity.class);
            intent.putExtra("devid", mDevid);
            startActivityForResult(intent, REQUEST_CHANGE);
        });
    }

    @Override
    public void initEvent() {
        gxsblst();
    }

    private void gxsblst() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            // When offline, a toast is shown and the progress bar is never made visible, so
            // nothing is left spinning.
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        mProbar.setVisibility(View.VISIBLE);
        Globle_Iot.gxsblst(getApplicationContext(), String.valueOf(mDevid), new NormalDataCallbackListener<List<IotShareBean>>() {
            @Override
            public void onSuccess(String message, List<IotShareBean> data) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    mList.clear();
                    // Null data counts as an empty list, so the prompt is shown.
                    if (data != null) mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The prompt is set only after a successful load; an error leaves its
                    // visibility as it was.
                    mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    ToastUtils.showToast(getApplicationContext(), error);
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any change made in either child screen reloads the whole list from the server.
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) gxsblst();
    }
}
