/*
 * Loads the device list from xxsb_lst into mList, which the adapter shows, with a prompt when it
 * is empty. A row tap fetches that device's modes (sbpt_lst) into a dialog; picking one asks for
 * minutes and calls open_add. A row's child click opens a manage menu. From there, rename calls
 * xxsb_upd, and the share list (xxgxsblst) leads to deleting a share (xxgxsb_del) or adding one
 * (xxgxsb_add). Every write request ends in done(), which toasts the reply and reloads the list
 * only after a rename.
 */
package org.linphone.activity.xx;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.XxHomeAdapter;
import org.linphone.adapter.xx.XxSbptAdapter;
import org.linphone.adapter.xx.XxShareListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.xx.XxHomeBean;
import org.linphone.beans.xx.XxSbptBean;
import org.linphone.beans.xx.XxShareBean;
import org.linphone.beans.xx.XxsbBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Aroma devices (home menu 香薰): lists the user's and shared devices; a device starts one of its
 * scent modes for a time, and its owner renames it and manages whom it is shared with.
 */
public class XxHomeActivity extends BaseActivity {

    /**
     * Held by the adapter by reference. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged picks up the new rows.
     */
    private final List<XxsbBean> mList = new ArrayList<>();
    private XxHomeAdapter mAdapter;
    private TextView mTextPrompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("香薰");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xx_home;
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_xx_home_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_xx_home_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new XxHomeAdapter(mList, getUsername());
        // A row tap opens the mode list; a click on a child view the adapter registers opens the
        // manage menu instead.
        mAdapter.setOnItemClickListener((adapter, view, position) -> sbpt_lst(mList.get(position)));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> showManageDialog(mList.get(position)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // Offline: a toast only, and the list keeps whatever it showed before.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Iot.xxsb_lst(getApplicationContext(), new NormalDataCallbackListener<XxHomeBean>() {
            @Override
            public void onSuccess(String msg, XxHomeBean data) {
                runOnUiThread(() -> {
                    // Clearing first means a null response or null list leaves the list empty, so
                    // the prompt below shows.
                    mList.clear();
                    if (data != null && data.getXxsblst() != null) mList.addAll(data.getXxsblst());
                    mAdapter.notifyDataSetChanged();
                    mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    /** The device's scent modes; a free one is started for the time asked. */
    private void sbpt_lst(XxsbBean device) {
        Globle_Iot.sbpt_lst(getApplicationContext(), device.getId(), new NormalDataCallbackListener<List<XxSbptBean>>() {
            @Override
            public void onSuccess(String msg, List<XxSbptBean> modes) {
                runOnUiThread(() -> {
                    XxSbptAdapter adapter = new XxSbptAdapter(modes);
                    MaterialDialog dialog = new MaterialDialog.Builder(XxHomeActivity.this)
                            .title(device.getSbmc())
                            .customView(list(adapter), false)
                            .negativeText("取消")
                            .show();
                    // Set after show() so the listener can dismiss this dialog. A child click on a
                    // mode row picks it, not a plain row tap.
                    adapter.setOnItemChildClickListener((a, view, position) -> {
                        dialog.dismiss();
                        askTime(device, modes.get(position));
                    });
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    private void askTime(XxsbBean device, XxSbptBean mode) {
        // The dialog is prefilled with 30, takes digits only and refuses empty input, so open_add
        // always gets a non-empty minute count; done(false) does not reload the list.
        new MaterialDialog.Builder(this)
                .title(mode.getPtmc())
                .content("香薰时长（分钟）")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", "30", false, (dialog, input) ->
                        Globle_Iot.open_add(getApplicationContext(), device.getId(), mode.getId(), input.toString(), done(false)))
                .positiveText("开启")
                .negativeText("取消")
                .show();
    }

    private void showManageDialog(XxsbBean device) {
        new MaterialDialog.Builder(this)
                .title(device.getSbmc())
                .items("修改名称", "共享用户")
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Position 0 is the rename item; any other position, here only the second
                    // item, lists the shares.
                    if (position == 0) {
                        rename(device);
                    } else {
                        xxgxsblst(device);
                    }
                })
                .show();
    }

    private void rename(XxsbBean device) {
        // Limits the new name to 1–20 characters and prefills the current one; done(true) reloads
        // the list so the new name shows in its row.
        new MaterialDialog.Builder(this)
                .title("修改名称")
                .inputRange(1, 20)
                .input("", device.getSbmc(), false, (dialog, input) ->
                        Globle_Iot.xxsb_upd(getApplicationContext(), device.getId(), input.toString(), done(true)))
                .positiveText("保存")
                .negativeText("取消")
                .show();
    }

    private void xxgxsblst(XxsbBean device) {
        Globle_Iot.xxgxsblst(getApplicationContext(), device.getId(), new NormalDataCallbackListener<List<XxShareBean>>() {
            @Override
            public void onSuccess(String msg, List<XxShareBean> shares) {
                runOnUiThread(() -> {
                    XxShareListAdapter adapter = new XxShareListAdapter(shares);
                    // The positive button adds a share to this device.
                    MaterialDialog dialog = new MaterialDialog.Builder(XxHomeActivity.this)
                            .title("共享用户")
                            .customView(list(adapter), false)
                            .positiveText("添加")
                            .onPositive((d, which) -> addShare(device))
                            .negativeText("关闭")
                            .show();
                    // A row tap closes the list, then asks before deleting; the delete uses the
                    // share's own id, not the device's.
                    adapter.setOnItemClickListener((a, view, position) -> {
                        dialog.dismiss();
                        new MaterialDialog.Builder(XxHomeActivity.this)
                                .content("取消与 " + shares.get(position).getUsername() + " 的共享？")
                                .positiveText("确定")
                                .onPositive((d, which) -> Globle_Iot.xxgxsb_del(getApplicationContext(), shares.get(position).getId(), done(false)))
                                .negativeText("取消")
                                .show();
                    });
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    private void addShare(XxsbBean device) {
        // The account is typed on a phone keypad and empty input is refused. done(false) only
        // toasts, so the share list is not reopened.
        new MaterialDialog.Builder(this)
                .title("添加共享用户")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("对方账号", "", false, (dialog, input) ->
                        Globle_Iot.xxgxsb_add(getApplicationContext(), device.getId(), input.toString(), done(false)))
                .positiveText("添加")
                .negativeText("取消")
                .show();
    }

    /**
     * Builds a bare vertical list to embed as a dialog's custom view. The false passed to
     * customView means no scroll wrapper is added around it.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** Shows the server's answer; reload: fetch the device list again on success. */
    private NormalDataCallbackListener<Object> done(boolean reload) {
        // A new listener per request, so each call carries its own reload flag.
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                toast(msg);
                // The reload re-runs initEvent, which checks the network again before fetching.
                if (reload) runOnUiThread(() -> initEvent());
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        };
    }

    private void toast(String msg) {
        // Posts to the UI thread, so callbacks on any thread can call it; the application context
        // is used for the toast.
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }
}
