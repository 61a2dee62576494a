/*
 * Menu screen that fetches its entries from the server and opens a different feature screen for
 * each tapped entry. onCreate calls initView to set up a vertical RecyclerView whose adapter is
 * bound to mMenuList, along with a tap handler. initEvent then calls kd_gl_menu, which replaces
 * the list contents and refreshes the adapter on the UI thread. A failed fetch shows the message
 * and closes the screen. Which screen a tap opens depends only on the entry's flag string, not on
 * its position.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.KdManageAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdMenuBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 工单管理
 */
public class KdManageActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private AVLoadingIndicatorView mProbar;
    private KdManageAdapter mAdapter;
    /**
     * The adapter holds this list object, so it is refilled in place rather than replaced.
     */
    private List<KdMenuBean> mMenuList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("工单管理");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar = findViewById(R.id.activity_kd_manage_probar);
        mRecyclerView = findViewById(R.id.activity_kd_manage_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a thin divider between menu rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new KdManageAdapter(mMenuList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //标识-0：个人信息、1：工单列表、2：归属合作商、3：安装任务、4：实时定位、5：安装成功、6：线路管理
                String flag = mMenuList.get(position).getFlag();
                switch (flag) {
                    case "0":
                        //个人信息
                        Intent mineIntent = new Intent(KdManageActivity.this, KdMineActivity.class);
                        startActivity(mineIntent);
                        break;
                    case "1":
                        //工单列表
                        Intent orderIntent = new Intent(KdManageActivity.this, KdOrderActivity.class);
                        startActivity(orderIntent);
                        break;
                    case "2":
                        //归属合作商
                        Intent partnerIntent = new Intent(KdManageActivity.this, KdPartnerActivity.class);
                        startActivity(partnerIntent);
                        break;
                    case "3":
                        //安装任务
                        Intent taskIntent = new Intent(KdManageActivity.this, KdTaskActivity.class);
                        startActivity(taskIntent);
                        break;
                    case "4":
                        //实时定位
                        Intent pointIntent = new Intent(KdManageActivity.this, KdPointMapActivity.class);
                        startActivity(pointIntent);
                        break;
                    case "5":
                        //安装成功
                        ToastUtils.showToast(getApplicationContext(), "该功能已转到->安装任务");
                        break;
                    case "6":
                        //线路管理
                        Intent lineIntent = new Intent(KdManageActivity.this, KdLineManageActivity.class);
                        startActivity(lineIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void initEvent() {
        kd_gl_menu();
    }

    /**
     * 获取工单管理-功能菜单
     */
    private void kd_gl_menu() {
        // When offline, a toast is shown, the loading indicator never appears, and the list stays
        // empty.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.show();
            Globle_Kd.kd_gl_menu(getApplicationContext(), new NormalDataCallbackListener<List<KdMenuBean>>() {
                @Override
                public void onSuccess(String state, List<KdMenuBean> kdMenuBeans) {
                    // The list is cleared before refilling so a repeated load does not duplicate
                    // entries. The adapter is notified on the UI thread just below.
                    mMenuList.clear();
                    mMenuList.addAll(kdMenuBeans);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String state) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            ToastUtils.showToast(getApplicationContext(), state);
                            // With no menu there is nothing to show, so the screen closes after
                            // the error toast.
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


}
