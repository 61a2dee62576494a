/*
 * Shows the timed switchings of one device, fetched by sbzl_lst. A text button put into the
 * toolbar toggles the adapter's edit mode. Child clicks on a row's switch or delete button call
 * sbzl_enable or sbzl_del. The callback from reload refetches the list on success. The settings
 * screen is opened with "devid" for a new entry or with "bean" for an existing one, under one
 * request code; RESULT_OK reloads the list.
 */
package org.linphone.activity.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.iot.IotSubscribeListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.iot.IotSubscribeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * IOT设备-预约列表: the timed switchings of a device ("devid"). A row opens its settings, its switch
 * turns it on or off; in edit mode ("编辑" in the bar) each row can be deleted.
 */
public class IotSubscribeListActivity extends BaseActivity {
    /**
     * Used for both new and existing entries, so one check in onActivityResult covers both.
     */
    private static final int REQUEST_SETTINGS = 139;

    private int mDevid;
    private TextView mTextPrompt;
    private TextView mBtnEdit;
    private IotSubscribeListAdapter mAdapter;
    private final List<IotSubscribeBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_subscribe_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("预约定时");
        mDevid = getIntent().getIntExtra("devid", 0);
        if (mDevid == 0) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // Built in code rather than taken from the layout, then placed in the toolbar as its
        // custom view.
        mBtnEdit = new TextView(this);
        mBtnEdit.setText("编辑");
        // Padding values are in pixels.
        mBtnEdit.setPadding(24, 12, 24, 12);
        mBtnEdit.setOnClickListener(v -> {
            // The mode is flipped first and the label then reads the new state back, so entering
            // edit mode turns "编辑" into "完成". notifyDataSetChanged redraws every row in the new
            // mode.
            mAdapter.setEditModel(!mAdapter.isEditModel());
            mBtnEdit.setText(mAdapter.isEditModel() ? "完成" : "编辑");
            mAdapter.notifyDataSetChanged();
        });
        getToolBar().setCustomView(mBtnEdit);
        mTextPrompt = findViewById(R.id.activity_iot_subscribe_list_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_iot_subscribe_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IotSubscribeListAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, IotSubscribeSettingsActivity.class);
            intent.putExtra("bean", mList.get(position));
            startActivityForResult(intent, REQUEST_SETTINGS);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the id is sent for both actions; the row shows its new state only after reload
            // fetches the list again.
            String id = String.valueOf(mList.get(position).getId());
            if (view.getId() == R.id.iot_subscribe_list_item_checked_text) {
                Globle_Iot.sbzl_enable(getApplicationContext(), id, reload());
            } else if (view.getId() == R.id.iot_subscribe_list_item_btn_delete) {
                Globle_Iot.sbzl_del(getApplicationContext(), id, reload());
            }
        });
        findViewById(R.id.activity_iot_subscribe_list_btn_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, IotSubscribeSettingsActivity.class);
            intent.putExtra("devid", mDevid);
            startActivityForResult(intent, REQUEST_SETTINGS);
        });
    }

    @Override
    public void initEvent() {
        sbzl_lst();
    }

    /** After a change: the list again, or the server's message. */
    private NormalDataCallbackListener<Object> reload() {
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                runOnUiThread(() -> sbzl_lst());
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), error));
            }
        };
    }

    private void sbzl_lst() {
        // When offline, a toast is shown and the list keeps what it had.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Iot.sbzl_lst(getApplicationContext(), String.valueOf(mDevid), new NormalDataCallbackListener<List<IotSubscribeBean>>() {
            @Override
            public void onSuccess(String message, List<IotSubscribeBean> data) {
                runOnUiThread(() -> {
                    mList.clear();
                    // Null data counts as empty, so the "no entries" prompt appears.
                    if (data != null) mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the settings screen reloads the list; a cancelled screen leaves it
        // as it is.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) sbzl_lst();
    }
}
