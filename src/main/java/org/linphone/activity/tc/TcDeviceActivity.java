/*
 * Lists a car park's gate devices and sends commands to each device. The company and car park ids
 * come from the launching intent and are kept for the list request; every command uses the id of
 * the tapped row. Each request reports back through a NormalDataCallbackListener, whose handlers
 * post to the UI thread before touching the list or showing prompts. Only the automatic-opening
 * toggle reloads the list on success, because it changes the km flag the rows show; the other
 * commands only report the server's message.
 */
package org.linphone.activity.tc;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcZjsbAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcZjsbBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 设备列表: the car park's gate devices (zjsb_lst_20220725). Per gate: open by hand with plate and
 * note (sdkz_20220725), close (sdgz_20220725), switch automatic opening (zjsb_upd km), set a line
 * of the display (led_logo), reset (reset_yj); the power switch goes through the adapter.
 */
public class TcDeviceActivity extends BaseActivity {

    private RecyclerView mRv;
    private TcZjsbAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<TcZjsbBean> mList = new ArrayList<>();
    private String mQyid;
    private String mTccid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("设备列表");
        // The ids are read before initEvent, because the first list request sends them.
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.activity_tc_device_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TcZjsbAdapter(this, mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The bean is looked up in mList by position, so mList must stay the list the adapter
            // shows; "" + turns the id into the text the request calls take.
            TcZjsbBean bean = mList.get(position);
            String id = "" + bean.getId();
            switch (view.getId()) {
                case R.id.tc_zjsb_item_btn_open:
                    showOpenDialog(id);
                    break;
                case R.id.tc_zjsb_item_btn_gz:
                    Globle_Tc.sdgz_20220725(getApplicationContext(), id, answer(false));
                    break;
                case R.id.tc_zjsb_item_btn_kz:
                    // Sends the opposite of the current km flag: "1" sends "0", and anything else,
                    // including null or "0", sends "1". answer(true) reloads so the row shows the
                    // stored value.
                    Globle_Tc.zjsb_upd(getApplicationContext(), id, "1".equals(bean.getKm()) ? "0" : "1", answer(true));
                    break;
                case R.id.tc_zjsb_item_btn_setting:
                    showLedDialog(id);
                    break;
                case R.id.tc_zjsb_item_btn_test:
                    Globle_Tc.reset_yj(getApplicationContext(), id, answer(false));
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void initEvent() {
        zjsb_lst();
    }

    private void zjsb_lst() {
        // The connection check only guards sending; offline, the list keeps its old rows and a
        // prompt is shown.
        if (NetworkUtils.isConnected()) {
            Globle_Tc.zjsb_lst_20220725(getApplicationContext(), mQyid, mTccid, "", new NormalDataCallbackListener<List<TcZjsbBean>>() {
                @Override
                public void onSuccess(String msg, List<TcZjsbBean> data) {
                    // List and adapter changes are posted to the UI thread, the only thread where
                    // views may be changed.
                    runOnUiThread(() -> {
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        // The empty placeholder is attached only when the reply held no devices.
                        if (mList.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /** 手动开闸: the plate let through and a note. */
    private void showOpenDialog(String id) {
        View view = getLayoutInflater().inflate(R.layout.tc_two_input_dialog, null);
        EditText editCph = view.findViewById(R.id.tc_two_input_dialog_edit_1);
        EditText editBz = view.findViewById(R.id.tc_two_input_dialog_edit_2);
        editCph.setHint("车牌号码");
        editBz.setHint("开闸原因");
        // The plate is trimmed and upper-cased, e.g. " ab123 " becomes "AB123"; neither field is
        // checked, so empty input is sent as empty strings.
        new AlertDialog.Builder(this).setTitle("手动开闸").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("开闸", (dialog, which) -> Globle_Tc.sdkz_20220725(getApplicationContext(), id,
                        editCph.getText().toString().trim().toUpperCase(), editBz.getText().toString().trim(), answer(false)))
                .show();
    }

    /** 显示屏设置: the line number and its text. */
    private void showLedDialog(String id) {
        View view = getLayoutInflater().inflate(R.layout.tc_two_input_dialog, null);
        EditText editLine = view.findViewById(R.id.tc_two_input_dialog_edit_1);
        EditText editText = view.findViewById(R.id.tc_two_input_dialog_edit_2);
        editLine.setHint("行号");
        // The line field accepts digits only; the display text is free text.
        editLine.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("显示内容");
        // The positive button gets a null listener here and its real one after show(), so a failed
        // check can return while the dialog stays open; the builder's own listener would always
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("显示屏设置").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        // getButton returns the button only once the dialog is shown, so this has to follow
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (TextUtils.isEmpty(editLine.getText()) || TextUtils.isEmpty(editText.getText())) {
                LtBaseUtils.showErrorPrompt("行号和显示内容不能为空");
                return;
            }
            dialog.dismiss();
            // The line number is sent as typed, neither parsed nor trimmed.
            Globle_Tc.led_logo(getApplicationContext(), id, editLine.getText().toString(), editText.getText().toString(), answer(false));
        });
    }

    /** Shows the server's answer; with reload, a success reloads the devices. */
    private NormalDataCallbackListener<Object> answer(boolean reload) {
        // Builds a new listener on each call and captures reload, so one factory serves both
        // commands that change the rows and commands that don't.
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    LtBaseUtils.showPrompt(msg);
                    // The reload runs a new zjsb_lst, which replaces mList only when that request
                    // succeeds.
                    if (reload) {
                        zjsb_lst();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        };
    }
}
