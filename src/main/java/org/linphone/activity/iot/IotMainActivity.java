/*
 * A device list screen that loads the user's IoT devices through Globle_Iot.device_lst and shows
 * them in a two-column grid. The list reloads when the screen is created, when retry is tapped,
 * when an UpdateIotDeviceEvent arrives on the event bus, and when the control screen returns
 * RESULT_OK after a delete. Tapping a device opens IotControllActivity with that device's id and
 * mac. The "more" button opens the ESP setup screen in add mode. The screen registers with the
 * event bus in onCreate and unregisters in onDestroy, so events reach it only while it exists.
 */
package org.linphone.activity.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.iot.esp.EsptouchDemoActivity;
import org.linphone.adapter.iot.IotMainAdapter;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.beans.iot.IotMainBean;
import org.linphone.event.UpdateIotDeviceEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * IOT主界面
 */
public class IotMainActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Passed as the "flag" extra to EsptouchDemoActivity to select the add-device mode.
     */
    public static final String FLAG_IOT = "iot_add";

    //请求码 - 删除设备
    private static final int REQUEST_DEL = 137;

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<IotDeviceBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private IotMainAdapter mAdapter;
    private ImageView mBtnBack;
    private ImageView mBtnMore;
    private ProgressBar mProbar;
    private TextView mBtnRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; without it, onEvent would receive no
        // update events.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_main;
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activitty_iot_main_text_probar);
        mBtnBack = findViewById(R.id.activitty_iot_main_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnMore = findViewById(R.id.activitty_iot_main_btn_more);
        mBtnMore.setOnClickListener(this);
        mBtnRetry = findViewById(R.id.activitty_iot_main_text_btn_retry);
        mBtnRetry.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activitty_iot_main_recycler);
        // Two columns, so for example five devices fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new IotMainAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(IotMainActivity.this, IotControllActivity.class);
                // Position indexes mList directly, which matches the adapter because both share
                // the same list.
                intent.putExtra("devid", mList.get(position).getId());
                intent.putExtra("mac", mList.get(position).getMac());
                startActivityForResult(intent, REQUEST_DEL);
            }
        });
    }

    @Override
    public void initEvent() {
        device_lst();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activitty_iot_main_btn_back:
                finish();
                break;
            case R.id.activitty_iot_main_text_btn_retry:
                device_lst();
                break;
            case R.id.activitty_iot_main_btn_more:
                Intent intent = new Intent(this, EsptouchDemoActivity.class);
                intent.putExtra("flag", FLAG_IOT);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取设备列表
     */
    private void device_lst() {
        // With no connection only a toast is shown; the progress bar and retry button keep their
        // current visibility.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            Globle_Iot.device_lst(getApplicationContext(), new NormalDataCallbackListener<IotMainBean>() {
                @Override
                public void onSuccess(String message, IotMainBean data) {
                    // A null response is treated like an error: the retry button is shown and the
                    // old list is left as it is.
                    if (data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbar.setVisibility(View.GONE);
                                mBtnRetry.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }
                    // Read before posting, so the Runnable holds the device list from this
                    // response.
                    final List<IotDeviceBean> devices = data.getDevicelst();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clear and addAll replace the list's contents in place, and
                            // notifyDataSetChanged then redraws the grid.
                            mList.clear();
                            mList.addAll(devices);
                            mProbar.setVisibility(View.GONE);
                            mBtnRetry.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            // Retry stays visible until a later load succeeds, which hides it
                            // again.
                            mBtnRetry.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(getApplicationContext(), error);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DEL:
                // Only RESULT_OK reloads; leaving the control screen with back returns a cancelled
                // result and keeps the list as it is.
                if (resultCode == RESULT_OK) {
                    device_lst();
                }
                break;
        }
    }

    /**
     * 更新IOT设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateIotDeviceEvent event) {
        device_lst();
    }
}
