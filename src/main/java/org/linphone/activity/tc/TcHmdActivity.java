/*
 * Shows and edits a car park's blacklist of plates. Ids and the display name come from the intent.
 * The search text becomes the plate filter mCph, and each text change, pull-to-refresh, add or
 * delete ends in hmd_lst, which fetches using the filter current when the request is sent. Several
 * requests can be in flight while the user types, so a reply is applied only if its filter still
 * equals mCph; this stops an older, slower reply from overwriting a newer one. Adds and deletes
 * reload through reloading() once the server reports success.
 */
package org.linphone.activity.tc;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcHmdAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcHmdBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 黑名单: the car park "mc"'s blacklisted plates (hmd_lst, searched by plate) and their count; add
 * one with a note (hmd_add), long-press to remove it (hmd_del).
 */
public class TcHmdActivity extends BaseActivity {

    private MaterialSearchBar mSearchBar;
    private RefreshLayout mRefreshLayout;
    private TextView mTextCount;
    /**
     * Current plate filter; it starts empty, so the first load sends an empty filter, and it is
     * stored trimmed and upper-cased in the same way as added plates.
     */
    private String mCph = "";
    /**
     * Name shown in front of the count; when it is null or empty the count line has no prefix.
     */
    private String mMc;
    private RecyclerView mRv;
    private TcHmdAdapter mAdapter;
    private List<TcHmdBean> mList = new ArrayList<>();
    private String mQyid;
    private String mTccid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_hmd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        mMc = getIntent().getStringExtra("mc");
        // The title is set but the toolbar is hidden; the layout has its own back button and
        // search bar.
        getToolBar().setTitle("黑名单").hide();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        TextView btnAdd = findViewById(R.id.activity_tc_hmd_btn_add);
        btnAdd.setOnClickListener(v -> showAddDialog());
        ImageView btnBack = findViewById(R.id.activity_tc_hmd_btn_back);
        btnBack.setOnClickListener(v -> finish());
        mTextCount = findViewById(R.id.activity_tc_hmd_text_count);
        mRefreshLayout = findViewById(R.id.activity_tc_hmd_refresh_layout);
        // Pull-to-refresh reloads with the current filter; every path through hmd_lst ends the
        // refresh animation.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> hmd_lst());
        mSearchBar = findViewById(R.id.activity_tc_hmd_searchbar);
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a request: typing "a" then "b" sends "A" and then "AB", and
                // only the "AB" reply is applied.
                mCph = s.toString().trim().toUpperCase();
                hmd_lst();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRv = findViewById(R.id.activity_tc_hmd_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TcHmdAdapter(mList);
        mRv.setAdapter(mAdapter);
        // A long press asks for confirmation before deleting; returning true consumes the event.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            TcHmdBean bean = mList.get(position);
            new AlertDialog.Builder(this).setTitle("提示").setMessage("将 " + bean.getCph() + " 移出黑名单？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> hmd_del("" + bean.getId()))
                    .show();
            return true;
        });
    }

    @Override
    public void initEvent() {
        hmd_lst();
    }

    private void showAddDialog() {
        View view = getLayoutInflater().inflate(R.layout.tc_two_input_dialog, null);
        EditText editCph = view.findViewById(R.id.tc_two_input_dialog_edit_1);
        EditText editBz = view.findViewById(R.id.tc_two_input_dialog_edit_2);
        editCph.setHint("车牌号码");
        editBz.setHint("备注");
        // The positive button's listener is attached after show(), so an empty plate keeps the
        // dialog open with an error instead of dismissing it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("添加黑名单").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The plate is normalised the same way as the search text.
            String cph = editCph.getText().toString().trim().toUpperCase();
            if (TextUtils.isEmpty(cph)) {
                LtBaseUtils.showErrorPrompt("车牌号码不能为空");
                return;
            }
            dialog.dismiss();
            // The note may be empty; only the plate is required.
            hmd_add(cph, editBz.getText().toString().trim());
        });
    }

    private void hmd_lst() {
        if (NetworkUtils.isConnected()) {
            // The filter is copied when the request is sent; comparing the copy with mCph when the
            // reply arrives drops replies to searches that have since been replaced.
            final String cph = mCph;
            Globle_Tc.hmd_lst(getApplicationContext(), mQyid, mTccid, cph,
                    new NormalDataCallbackListener<List<TcHmdBean>>() {
                        @Override
                        public void onSuccess(String msg, List<TcHmdBean> data) {
                            runOnUiThread(() -> {
                                // The refresh animation is ended before the staleness check, so
                                // even a dropped reply stops the spinner.
                                mRefreshLayout.finishRefresh();
                                if (!cph.equals(mCph)) {
                                    return;
                                }
                                mList.clear();
                                mList.addAll(data);
                                // e.g. mMc "A区" with 3 plates shows "A区  共3辆"; with no mMc it
                                // shows "共3辆".
                                mTextCount.setText((TextUtils.isEmpty(mMc) ? "" : mMc + "  ") + "共" + mList.size() + "辆");
                                mAdapter.notifyDataSetChanged();
                                if (mList.isEmpty()) {
                                    mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                                }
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
            // No request is sent offline and no callback will run, so the refresh is ended here.
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void hmd_add(String cph, String bz) {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.hmd_add(getApplicationContext(), mQyid, mTccid, cph, bz, reloading());
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * The id is the blacklist entry's id as text, not the plate.
     */
    private void hmd_del(String id) {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.hmd_del(getApplicationContext(), mQyid, mTccid, id, reloading());
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /** Shows the server's answer; a success reloads the list. */
    private NormalDataCallbackListener<Object> reloading() {
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    LtBaseUtils.showPrompt(msg);
                    // The reload uses the current search filter, so a changed plate appears only
                    // if it matches that filter.
                    hmd_lst();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        };
    }
}
