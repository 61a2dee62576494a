/*
 * Loads a list of garages once from Globle_Park.CkList and opens the payment screen for the garage
 * the user taps. onCreate calls initView before initEvent, so the adapter and progress dialog
 * exist before the request starts. The adapter wraps mList itself, so the callback only refills
 * that list and calls notifyDataSetChanged. Both callback branches hand their work to
 * runOnUiThread before touching views. Without a connection no request is made and only a toast is
 * shown.
 */
package org.linphone.activity.park;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.park.Map_CheKuBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Park;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 停车：车库列表。点一个车库去下单支付（ParkPay），“我的订单”看停车订单（ParkOrder）。
 */
public class ParkHomeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private CkAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so it is cleared and refilled in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<Map_CheKuBean> mList = new ArrayList<>();
    /**
     * Shown when the garage request starts and dismissed in both callback branches; offline it is
     * never shown.
     */
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_park_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("停车");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        findViewById(R.id.activity_park_home_btn_order).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_park_home_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CkAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ParkHomeActivity.this, ParkPayActivity.class);
                // ParkPayActivity.CKDD is passed as "ddtype", so the payment screen knows which
                // kind of order it is creating.
                intent.putExtra("ddtype", ParkPayActivity.CKDD);
                // The tapped bean is put straight into the intent, so Map_CheKuBean must be
                // Parcelable or Serializable for putExtra to accept it.
                intent.putExtra("881172941", mList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        // The list is loaded once here, and nothing else in this class reloads it.
        CkList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_park_home_btn_order) {
            startActivity(new Intent(this, ParkOrderActivity.class));
        }
    }

    private void CkList() {
        // Connectivity is checked first, so the dialog is only shown when a request really starts
        // and a callback will dismiss it.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Park.CkList(getApplicationContext(), new NormalDataCallbackListener<List<Map_CheKuBean>>() {
                @Override
                public void onSuccess(String msg, final List<Map_CheKuBean> list) {
                    // Views and mList, which the adapter reads, are changed only inside
                    // runOnUiThread, so the update runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // The empty text follows the refreshed list. An empty response gives
                            // size 0 and VISIBLE, and any garage hides it.
                            findViewById(R.id.activity_park_home_text_none).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // On failure the earlier list and empty text stay as they were, and
                            // only the server's message is shown.
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Static, so it holds no reference to the activity. It binds each Map_CheKuBean to one
     * park_home_list_item row.
     */
    private static class CkAdapter extends BaseQuickAdapter<Map_CheKuBean, BaseViewHolder> {
        CkAdapter(List<Map_CheKuBean> data) {
            super(R.layout.park_home_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map_CheKuBean item) {
            // Row text is built by concatenation. For example, ckbh 12 and jg 5 give "12号车位" and
            // "5元". The address joins sf, cs and xq with no separator, and the last line is czfs,
            // a comma and then czsj2.
            helper.setText(R.id.park_home_list_item_text_ckbh, item.getCkbh() + "号车位")
                    .setText(R.id.park_home_list_item_text_price, item.getJg() + "元")
                    .setText(R.id.park_home_list_item_text_address, item.getSf() + item.getCs() + item.getXq())
                    .setText(R.id.park_home_list_item_text_czfs, item.getCzfs() + "，最晚 " + item.getCzsj2());
        }
    }
}
