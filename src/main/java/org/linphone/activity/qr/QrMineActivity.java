/*
 * Lists the user's own QR records from ewm_lst_my. Tapping a row opens QrBindActivity for a
 * result, and the row's call-log button opens QrCallLogActivity with the record's fybh. The list
 * reloads on first start, on pull-to-refresh through onRefresh from BaseRefreshActivity, and when
 * binding returns RESULT_OK. mList is shared with the adapter and is changed only in place.
 */
package org.linphone.activity.qr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.qr.QrMineAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class QrMineActivity extends BaseRefreshActivity {

    /**
     * Request code that onActivityResult uses to recognise the bind screen's result.
     */
    private final static int REQUEST_BIND = 0x333;

    private RecyclerView mRecyclerView;
    /**
     * Placeholder image shown instead of rows when the loaded list is empty.
     */
    private ImageView mImgNone;
    private QrMineAdapter mAdapter;

    private List<QrInfoBean> mList = new ArrayList<>();
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("我的二维码");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mImgNone = findViewById(R.id.activity_qr_mine_img_none_data);
        mRecyclerView = findViewById(R.id.activity_qr_mine_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new QrMineAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(QrMineActivity.this, QrBindActivity.class);
                // The cast requires QrInfoBean to implement Parcelable; otherwise the tap fails
                // with a ClassCastException.
                intent.putExtra("bean", (Parcelable) mList.get(position));
                startActivityForResult(intent, REQUEST_BIND);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.qr_mine_item_btn_call_log){
                    Intent intent = new Intent(QrMineActivity.this, QrCallLogActivity.class);
                    // The record's fybh is passed under the key "bh".
                    intent.putExtra("bh", mList.get(position).getFybh());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        ewm_lst_my();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_mine;
    }

    @Override
    public void onRefresh() {
        ewm_lst_my();
    }

    /**
     * Used for the first load, pull-to-refresh and after a successful bind. Both callbacks dismiss
     * the dialog and stop the refresh indicator. When offline, a toast is shown and the refresh
     * indicator is stopped.
     */
    private void ewm_lst_my() {
        if (NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();
            Globle_Ewm.ewm_lst_my(getApplicationContext(), new NormalDataCallbackListener<List<QrInfoBean>>() {
                @Override
                public void onSuccess(String msg, List<QrInfoBean> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Contents are replaced in place so the adapter, which holds this same
                            // list, sees the new rows.
                            mList.clear();
                            mList.addAll(data);
                            mProbarDialog.dismiss();
                            stopRefreshing();
                            mAdapter.notifyDataSetChanged();
                            // The placeholder image is toggled on every successful load, so it
                            // disappears again once records exist.
                            if (mList.size() == 0){
                                mImgNone.setVisibility(View.VISIBLE);
                            }else {
                                mImgNone.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            stopRefreshing();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
            stopRefreshing();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a bind that ends with RESULT_OK triggers a reload; a cancelled bind leaves the list
        // unchanged.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_BIND){
                ewm_lst_my();
            }
        }
    }
}
