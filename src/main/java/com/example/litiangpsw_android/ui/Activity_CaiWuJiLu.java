/*
 * Shows the logged-in user's records in a list, switching to a no-data view when there are none or
 * the request fails. onCreate shows a progress dialog, and each onResume calls getCaiWuJiLu, whose
 * User_mode callbacks post back through a main-looper Handler to dismiss the dialog and fill or
 * refresh the list. The handler is created in onCreate, before the first onResume starts a
 * request, so the callbacks can post through it.
 */
package com.example.litiangpsw_android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.adapter.Adapter_CaiWu;
import com.example.litiangpsw_android.adapter.OnNoDataListener;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.CaiWuBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;

public class Activity_CaiWuJiLu extends BaseActivity {
    private ListView listView;
    private Adapter_CaiWu adapter_caiWu;
    /**
     * Shown once from onCreate and set to null when dismissed, so refreshes on later resumes run
     * without a dialog.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Carries callback work onto the main thread, where the list and dialog may be touched.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_wu_ji_lu);
        initView();
        handler = new Handler(getMainLooper());
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(Activity_CaiWuJiLu.this, R.color.zhu));
        sweetAlertDialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.show();
    }

    public void finshActivity(View v) {
        finish();
    }

    private void initView() {
        listView = findViewById(R.id.activity_cai_wu_ji_lu_list);
    }

    /**
     * Called on the first successful load only; later loads reuse this adapter through
     * setDataList.
     */
    public void initAdapter(ArrayList<CaiWuBean> list) {
        adapter_caiWu = new Adapter_CaiWu(list);
        listView.setAdapter(adapter_caiWu);
        // Whenever the adapter reports no data, the list is hidden and the no-data view shown in
        // its place.
        adapter_caiWu.setOnNoDataListener(new OnNoDataListener() {
            @Override
            public void onNoData() {
                findViewById(R.id.activity_cai_wu_ji_lu_nodata).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    //获取财务记录
    public void getCaiWuJiLu() {
        UserBean userBean = Globle.getUser(getApplicationContext());
        // Without a stored user nothing is requested: the dialog is dismissed, the screen closes
        // and a toast asks for login.
        if (userBean == null) {
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismiss();
                sweetAlertDialog = null;
            }
            finish();
            LiTianUtil.showToast(getApplication(), getString(R.string.qingxiandenglu), 0);
            return;
        }
        // Concatenating with an empty string makes the argument a String whatever type getUserName
        // returns.
        User_mode.getCaiWuJiLu(userBean.getUserName() + "", new User_mode.OnGetCaiWuJiLuListener() {
            @Override
            public void onGetCaiWuJiLu(final boolean isOk, final ArrayList list, String mess) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismissWithAnimation();
                            sweetAlertDialog = null;
                        }
                        // On success the no-data view is hidden first; the adapter's no-data
                        // listener can still switch it back.
                        if (isOk) {

                            findViewById(R.id.activity_cai_wu_ji_lu_nodata).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            if (adapter_caiWu == null) {
                                initAdapter(list);
                            } else {
                                adapter_caiWu.setDataList(list);
                                adapter_caiWu.notifyDataSetChanged();
                            }

                        } else {
                            // A failed result swaps the list for the no-data view but keeps the
                            // existing adapter and its data.
                            findViewById(R.id.activity_cai_wu_ji_lu_nodata).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network errors only toast and close the dialog; the list stays as it
                        // was.
                        LiTianUtil.showToast(Activity_CaiWuJiLu.this.getApplication(), Activity_CaiWuJiLu.this.getString(R.string.networderror), 0);
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismissWithAnimation();
                            sweetAlertDialog = null;
                        }
                    }
                });

            }

            @Override
            public void netConnectTimeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiTianUtil.showToast(Activity_CaiWuJiLu.this.getApplication(), Activity_CaiWuJiLu.this.getString(R.string.conntionout), 0);
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismissWithAnimation();
                            sweetAlertDialog = null;
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCaiWuJiLu();
    }
}
