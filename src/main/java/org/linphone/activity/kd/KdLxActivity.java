/*
 * Shows a two-level list, fetched from the server for the id passed as the dwid extra, of KdZlBean
 * groups and their lx children. Group actions and child taps open KdZlDetailActivity or
 * KdLxDetailActivity for a result, and the add button opens KdZlDetailActivity with the dwid. The
 * list is reloaded through kd_lx_lst_2 on pull-to-refresh and whenever one of those screens
 * returns OK. A missing dwid or a load error closes the screen.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.kd.KdLxExpandableListAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.kd.KdZlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.LtBaseUtils;

public class KdLxActivity extends BaseRefreshActivity implements View.OnClickListener {

    /**
     * Both request codes trigger the same reload in onActivityResult; they differ only in which
     * launch used them.
     */
    private final static int REQ_ZL_EDIT = 0x665;
    private final static int REQ_LX_EDIT = 0x666;

    private int mDwid;
    private ExpandableListView mElv;
    private KdLxExpandableListAdapter mAdapter;
    private List<KdZlBean> mList = new ArrayList<>();
    private TextView mBtnAdd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_lx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("缆芯");

        // -1 marks a missing extra; without a dwid nothing is loaded and the screen closes.
        mDwid = getIntent().getIntExtra("dwid", -1);
        if (mDwid == -1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnAdd = findViewById(R.id.activity_kd_lx_btn_add);
        mBtnAdd.setOnClickListener(this);

        mElv = findViewById(R.id.activity_kd_lx_elv);
        // Passing null hides the built-in expand arrow.
        mElv.setGroupIndicator(null);
        //取消自带图标
        mAdapter = new KdLxExpandableListAdapter(this, mList);
        mElv.setAdapter(mAdapter);
        // The adapter reports a group action by a type string: edit opens the group detail with
        // its id, and any other type opens the child detail keyed by the group id as zlid.
        mAdapter.setOnGroupActionListener((bean, type) -> {
            if (type.equals("edit")) {
                Intent intent = new Intent(KdLxActivity.this, KdZlDetailActivity.class);
                intent.putExtra("id", bean.getId());
                startActivityForResult(intent, REQ_ZL_EDIT);
            } else {
                Intent intent = new Intent(KdLxActivity.this, KdLxDetailActivity.class);
                intent.putExtra("zlid", bean.getId());
                startActivityForResult(intent, REQ_LX_EDIT);
            }
        });

        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // The child position indexes into the group's lx list; returning true marks the click as
        // handled.
        mElv.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent = new Intent(KdLxActivity.this, KdLxDetailActivity.class);
            intent.putExtra("id", mList.get(groupPosition).getLx().get(childPosition).getId());
            startActivityForResult(intent, REQ_LX_EDIT);
            return true;
        });
    }

    @Override
    public void initEvent() {
        kd_lx_lst_2(mDwid);
    }

    @Override
    public void onRefresh() {
        kd_lx_lst_2(mDwid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_kd_lx_btn_add) {
            Intent intent = new Intent(KdLxActivity.this, KdZlDetailActivity.class);
            intent.putExtra("dwid", mDwid);
            startActivityForResult(intent, REQ_ZL_EDIT);
        }
    }

    /**
     * On success it replaces mList with the server list for id and refreshes the adapter on the UI
     * thread; on error it shows the message and closes the screen; offline it only stops the
     * refresh indicator and shows a network prompt.
     */
    private void kd_lx_lst_2(int id) {
        if (NetworkUtils.isConnected()) {
            Globle_Kd.kd_lx_lst_2(getApplicationContext(), id + "", new NormalDataCallbackListener<List<KdZlBean>>() {
                @Override
                public void onSuccess(String tag, List<KdZlBean> data) {
                    mList.clear();
                    mList.addAll(data);
                    runOnUiThread(() -> {
                        stopRefreshing();
                        mAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        stopRefreshing();
                        LtBaseUtils.showErrorPrompt(msg);
                        finish();
                    });
                }
            });
        } else {
            stopRefreshing();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled detail screen causes no reload.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == REQ_LX_EDIT || requestCode == REQ_ZL_EDIT) {
            kd_lx_lst_2(mDwid);
        }
    }
}
