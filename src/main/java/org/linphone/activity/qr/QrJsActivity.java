/*
 * Settlement screen for the distributor passed in as "chren". ewm_wjs_lst loads that distributor's
 * unsettled records with a count and an amount. Each row's settle button calls ewm_ejjs with the
 * row id, and the settle-all button calls ewm_yjjs with mChren. Both ask for confirmation first
 * and reload the list when they succeed. A failed load closes the screen, while a failed settle
 * only shows the error.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.qr.QrLstAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.beans.qr.QrWsjBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

/**
 * 二维码结算
 */
public class QrJsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mChren selects the records loaded and settled here; mSj is compared with getUsername() to
     * decide whether settle-all may be shown.
     */
    private String mChren;
    private String mSj;

    private ProbarDialog mProbarDialog;

    private RelativeLayout mLayoutTop;
    private TextView mTextSl, mTextJe, mBtnYjjs;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private QrLstAdapter mAdapter;
    private List<QrInfoBean> mList = new ArrayList<>();


    /**
     * 二维码结算
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("结算");

        mChren = getIntent().getStringExtra("chren");
        mSj = getIntent().getStringExtra("sj");

        // Both extras are required; if either is missing the screen closes before any view is set
        // up.
        if (TextUtils.isEmpty(mChren) || TextUtils.isEmpty(mSj)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mLayoutTop = findViewById(R.id.activity_qr_js_layout_top);
        mTextSl = findViewById(R.id.activity_qr_js_text_count);
        mTextJe = findViewById(R.id.activity_qr_js_text_je);
        mBtnYjjs = findViewById(R.id.activity_qr_js_btn_yjjs);
        mBtnYjjs.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.activity_qr_js_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Refreshing re-fetches the unsettled list for the same mChren.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> ewm_wjs_lst(mChren));


        mRv = findViewById(R.id.activity_qr_js_rv);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(itemDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QrLstAdapter(mList);
        // The adapter receives the value of getUsername() through setSj.
        mAdapter.setSj(getUsername());
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the row's settle button reacts, and only after the confirmation dialog's
            // confirm button; the row id is converted to text for the request.
            if (view.getId() == R.id.qr_lst_item_btn_js) {
                SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                mSweetAlertDialog.setTitleText("提示");
                mSweetAlertDialog.setContentText("确定要结算吗？");
                mSweetAlertDialog.setCancelText("取消");
                mSweetAlertDialog.setConfirmText("确定");
                mSweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    ewm_ejjs(mList.get(position).getId() + "");
                });
                mSweetAlertDialog.show();
            }
        });
    }

    @Override
    public void initEvent() {
        ewm_wjs_lst(mChren);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_js;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_qr_js_btn_yjjs:
                SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                mSweetAlertDialog.setTitleText("提示");
                mSweetAlertDialog.setContentText("确定要全部结算吗？");
                mSweetAlertDialog.setCancelText("取消");
                mSweetAlertDialog.setConfirmText("确定");
                mSweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    // Settle-all sends the distributor key mChren instead of any row id.
                    ewm_yjjs(mChren);
                });
                mSweetAlertDialog.show();
                break;
        }
    }


    /**
     * Each success replaces the whole list and refreshes the summary line; a failure stops the
     * refresh spinner, shows the message and closes the screen.
     */
    private void ewm_wjs_lst(String dm) {
        if (NetworkUtils.isConnected()) {
            Globle_Ewm.ewm_wjs_lst(getApplicationContext(), dm, new NormalDataCallbackListener<QrWsjBean>() {
                @Override
                public void onSuccess(String data, QrWsjBean bean) {
                    runOnUiThread(() -> {
                        mList.clear();
                        mList.addAll(bean.getLst());
                        mRefreshLayout.finishRefresh();
                        mLayoutTop.setVisibility(View.VISIBLE);
                        // Settle-all appears only when mSj equals the current username and the
                        // count string is not "0"; for example with matching names a count of "3"
                        // shows it and "0" hides it, while with different names it is always
                        // hidden.
                        if (mSj.equals(getUsername())){
                            mBtnYjjs.setVisibility(bean.getSl().equals("0") ? View.GONE : View.VISIBLE);
                        }else{
                            mBtnYjjs.setVisibility(View.GONE);
                        }

                        // Count and amount are displayed exactly as the strings the server
                        // returned.
                        mTextSl.setText(bean.getSl());
                        mTextJe.setText(bean.getJe());

                        mAdapter.notifyDataSetChanged();
                        if (mList.size() == 0) {
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(errMsg);
                        finish();
                    });
                }
            });
        } else {
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }

    }

    private void ewm_ejjs(String id) {

        if (NetworkUtils.isConnected()) {
            // A successful single settlement re-fetches the list, so the row disappears and the
            // count and amount refresh together.
            mProbarDialog.show();
            Globle_Ewm.ewm_ejjs(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object result) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(data);
                        ewm_wjs_lst(mChren);
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(errMsg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }


    private void ewm_yjjs(String dm) {
        if (NetworkUtils.isConnected()) {
            // Both callbacks dismiss the progress dialog, and a success re-fetches the list so the
            // summary and rows match the server again.
            Globle_Ewm.ewm_yjjs(getApplicationContext(), dm, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object result) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(data);
                        ewm_wjs_lst(mChren);
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(errMsg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
