/*
 * Edits one device passed in as the "bean" extra. Its name, type and key are held in mMc, mSerlx
 * and mKey. Each wy_sb_upd call sends all three values, with only one of them changed, and copies
 * them into the fields only after the server accepts. showDevice() then redraws them. The member
 * list is fetched by wy_cy_lst on start, on pull-to-refresh, after a successful rename or delete
 * through reloading(), and when the add screen returns RESULT_OK.
 */
package org.linphone.activity.unlocking;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.unlocking.UnlockingCyManageAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.beans.unlocking.UnlockingCyManageBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

/**
 * 设备管理 of a door the user owns (the key "bean"): its name, type and opening password
 * (wy_sb_upd), its administrator (wy_gly_upd) and its members (wy_cy_lst; rename wy_cy_upd, remove
 * wy_cy_del, add through UnlockingCyAdd).
 */
public class UnlockingCyManageActivity extends BaseActivity {

    /**
     * Request code sent with the add-member screen and matched in onActivityResult.
     */
    private static final int REQUEST_ADD = 1;
    /**
     * The array index is the serlx value sent: choosing the first item sends 0, the second sends
     * 1.
     */
    private static final String[] TYPES = {"门禁", "电源"};

    private TextView mTextMc, mTextSerlx, mTextKey, mTextUsername;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private UnlockingCyManageAdapter mAdapter;
    private List<UnlockingCyManageBean> mList = new ArrayList<>();
    private String mSbid;
    private String mMc;
    private int mSerlx;
    /**
     * Starts empty and is not read from the bean, so showDevice shows "未设置" and updates send ""
     * until a key is set on this screen.
     */
    private String mKey = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_cy_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("设备管理");
        UnlockingBean bean = getIntent().getParcelableExtra("bean");
        // Without a device there is nothing to manage, so the screen closes before any view is
        // bound.
        if (bean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        mSbid = bean.getSbid();
        mMc = bean.getTitle();
        mSerlx = bean.getSerlx();
        // initView has to come first because it assigns mTextUsername, which the next line uses.
        initView();
        mTextUsername.setText(bean.getUsername());
        ((TextView) findViewById(R.id.activity_unlocking_cy_manage_text_zdh)).setText(mSbid);
        showDevice();
        initEvent();
    }

    @Override
    public void initView() {
        mTextMc = findViewById(R.id.activity_unlocking_cy_manage_text_mc);
        mTextSerlx = findViewById(R.id.activity_unlocking_cy_manage_text_serlx);
        mTextKey = findViewById(R.id.activity_unlocking_cy_manage_text_key);
        mTextUsername = findViewById(R.id.activity_unlocking_cy_manage_text_username);
        // Each edit passes the current values of the other two fields, so a single server call
        // changes just one property.
        findViewById(R.id.activity_unlocking_cy_manage_btn_mc_edit).setOnClickListener(v ->
                input("设备名称", mMc, mc -> wy_sb_upd(mc, mSerlx, mKey)));
        findViewById(R.id.activity_unlocking_cy_manage_btn_serlx).setOnClickListener(v ->
                new AlertDialog.Builder(this).setTitle("设备类型")
                        .setItems(TYPES, (dialog, which) -> wy_sb_upd(mMc, which, mKey)).show());
        findViewById(R.id.activity_unlocking_cy_manage_btn_key).setOnClickListener(v ->
                input("开门密码", mKey, key -> wy_sb_upd(mMc, mSerlx, key)));
        findViewById(R.id.activity_unlocking_cy_manage_btn_gly).setOnClickListener(v ->
                input("新管理员手机号码", "", this::wy_gly_upd));
        findViewById(R.id.activity_unlocking_cy_manage_btn_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, UnlockingCyAddActivity.class);
            intent.putExtra("sbid", mSbid);
            // The add screen gets only the device id; the list is reloaded when it returns
            // RESULT_OK.
            startActivityForResult(intent, REQUEST_ADD);
        });
        mRefreshLayout = findViewById(R.id.activity_unlocking_cy_manage_refresh_layout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> wy_cy_lst());
        mRv = findViewById(R.id.activity_unlocking_cy_manage_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnlockingCyManageAdapter(mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UnlockingCyManageBean member = mList.get(position);
            if (view.getId() == R.id.unlocking_cy_manage_item_btn_upd) {
                input("成员昵称", member.getNickname(), nickname ->
                        Globle_Wy.wy_cy_upd(getApplicationContext(), "" + member.getId(), nickname, reloading()));
            } else if (view.getId() == R.id.unlocking_cy_manage_item_btn_del) {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("删除成员 " + member.getSjhm() + "？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", (dialog, which) ->
                                Globle_Wy.wy_cy_del(getApplicationContext(), "" + member.getId(), reloading()))
                        .show();
            }
        });
    }

    @Override
    public void initEvent() {
        wy_cy_lst();
    }

    private void showDevice() {
        mTextMc.setText(mMc);
        // Only serlx 1 shows the second type; 0 and any other value show the first.
        mTextSerlx.setText(mSerlx == 1 ? TYPES[1] : TYPES[0]);
        mTextKey.setText(TextUtils.isEmpty(mKey) ? "未设置" : mKey);
    }

    /**
     * Receives the trimmed, non-empty text entered in the input() dialog.
     */
    private interface Input {
        void entered(String value);
    }

    /** A one-line input dialog; an empty entry is refused. */
    private void input(String title, String value, Input input) {
        EditText edit = new EditText(this);
        edit.setText(value);
        // This button is set through the builder, so the dialog closes even when the entry is
        // refused.
        new AlertDialog.Builder(this).setTitle(title).setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        LtBaseUtils.showErrorPrompt(title + "不能为空");
                    } else {
                        input.entered(text);
                    }
                })
                .show();
    }

    private void wy_cy_lst() {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_cy_lst(getApplicationContext(), mSbid, "100", "1", new NormalDataCallbackListener<List<UnlockingCyManageBean>>() {
                @Override
                public void onSuccess(String msg, List<UnlockingCyManageBean> data) {
                    runOnUiThread(() -> {
                        // Called on both success and error so the pull-to-refresh spinner never
                        // stays running.
                        mRefreshLayout.finishRefresh();
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        ((TextView) findViewById(R.id.activity_unlocking_cy_manage_text_prompt_cy)).setText("成员(" + mList.size() + ")");
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void wy_sb_upd(String mc, int serlx, String key) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_sb_upd(getApplicationContext(), mSbid, mc, "" + serlx, key, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        // The lambda's values are stored only on success; after an error the
                        // screen keeps showing the old name, type and key.
                        mMc = mc;
                        mSerlx = serlx;
                        mKey = key;
                        showDevice();
                        LtBaseUtils.showPrompt(msg);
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

    private void wy_gly_upd(String sjhm) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_gly_upd(getApplicationContext(), sjhm, mSbid, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        // The username field shows the new administrator's phone number once the
                        // change is accepted.
                        mTextUsername.setText(sjhm);
                        LtBaseUtils.showPrompt(msg);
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

    /** Shows the server's answer; a success reloads the members. */
    private NormalDataCallbackListener<Object> reloading() {
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    LtBaseUtils.showPrompt(msg);
                    // The reload runs on the UI thread and does its own network check.
                    wy_cy_lst();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add, or any other result, leaves the list as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            wy_cy_lst();
        }
    }
}
