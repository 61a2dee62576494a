/*
 * Manages the shares of one camera. The screen registers on EventBus in onCreate and unregisters
 * in onDestroy; any UpdateJkAddShareEvent reloads the list. Add and edit open Jk2AddShareActivity
 * with plain startActivity and wait for no result. A row's "more" button opens a two-item menu.
 * Delete asks for confirmation first, then calls jk_fx_del and reloads on success.
 */
package org.linphone.activity.jk2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.jk2.Jk2ShareAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.jk2.JkFxBean;
import org.linphone.event.UpdateJkAddShareEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The accounts a camera ("jkid") is shared with: add a share, edit or delete one. The list reloads
 * when a share is added or edited.
 */
public class Jk2ShareActivity extends BaseActivity {

    /**
     * From the "jkid" extra, where -1 means absent.
     */
    private int mJkid;
    private ProgressBar mProbar;
    private RecyclerView mRv;
    private Jk2ShareAdapter mAdapter;
    private final List<JkFxBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk2_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the jkid check, so even on the early-finish path onDestroy
        // still unregisters.
        EventBus.getDefault().register(this);
        getToolBar().setTitle("分享管理");
        mJkid = getIntent().getIntExtra("jkid", -1);
        if (mJkid == -1) {
            ToastUtils.showToast(getApplicationContext(), "数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_jk2_share_probar);
        mRv = findViewById(R.id.activity_jk2_share_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new Jk2ShareAdapter(mList);
        mRv.setAdapter(mAdapter);
        // Only the "more" button reacts; other child views of the row are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.jk2_share_item_btn_more) showMenu(mList.get(position));
        });
        findViewById(R.id.activity_jk2_share_btn_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, Jk2AddShareActivity.class);
            intent.putExtra("jkid", mJkid);
            startActivity(intent);
        });
    }

    @Override
    public void initEvent() {
        jk_fx_list();
    }

    private void showMenu(JkFxBean bean) {
        new MaterialDialog.Builder(this)
                .items(new String[]{"编辑", "删除"})
                .itemsCallback((dialog, view, which, text) -> {
                    // Index 0 is edit; any other index is delete. Edit sends isEdit set to true
                    // plus the share's id, hf, username and xm, so the add screen can start filled
                    // in.
                    if (which == 0) {
                        Intent intent = new Intent(this, Jk2AddShareActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("fxid", bean.getId());
                        intent.putExtra("hf", bean.getHf());
                        intent.putExtra("username", bean.getUsername());
                        intent.putExtra("xm", bean.getXm());
                        startActivity(intent);
                    } else {
                        // A second dialog confirms the delete; only the positive button calls
                        // jk_fx_del.
                        new MaterialDialog.Builder(this)
                                .title("删除")
                                .content("确定要取消对" + bean.getUsername() + "的分享吗？")
                                .positiveText("确定")
                                .onPositive((d, action) -> jk_fx_del(bean.getId()))
                                .negativeText("取消")
                                .negativeColorRes(R.color.text_color_hint)
                                .show();
                    }
                }).show();
    }

    private void jk_fx_list() {
        // When offline, a toast is shown and nothing is fetched; the progress bar stays hidden.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        mProbar.setVisibility(View.VISIBLE);
        Globle_Jk.jk_fx_list(getApplicationContext(), String.valueOf(mJkid), new NormalDataCallbackListener<List<JkFxBean>>() {
            @Override
            public void onSuccess(String msg, List<JkFxBean> data) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The empty view is set only when the reply holds no shares.
                    if (mList.isEmpty()) mAdapter.setEmptyView(R.layout.empty_view_2, mRv);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    mProbar.setVisibility(View.GONE);
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }

    private void jk_fx_del(int id) {
        Globle_Jk.jk_fx_del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    // Shows the server's message and then fetches the list again, so the deleted
                    // share disappears.
                    LtBaseUtils.showPrompt(msg);
                    jk_fx_list();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which jk_fx_list needs for its view
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateJkAddShareEvent event) {
        jk_fx_list();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
