/*
 * Lets a user renew port service: pick a port count and a renewal period, see the fee, then
 * submit. onCreate reads the local city, initView wires the two spinners and the button, and
 * initEvent starts three separate requests. One is the login that fills the user id and balance,
 * one is the city's renewal-period list, and one is the port list. Each spinner's selection
 * handler reads the other spinner and calls PortSfbz, so a fee is fetched once both have a
 * selection. All view updates from network callbacks are posted with runOnUiThread.
 */
package org.linphone.activity.fcw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.fcw.DuanKouNumberBean;
import org.linphone.beans.fcw.FcwUserBean;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.beans.fcw.PortSfbzBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 端口升级续费
 */

public class PortUpgradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button; FcwXf disables it while a renewal request is in flight.
     */
    private Button mBtnSubmit;
    /**
     * Port-count choices, filled by PortList; its items are read as SpinnerExt, and their getValue
     * is what submit sends.
     */
    private Spinner sp_Dksl;
    /**
     * Renewal-period choices, filled by SearchJgHx from a comma-separated month list.
     */
    private Spinner sp_Xfrq;
    /**
     * Shows the month_total figure of the most recent successful fee query.
     */
    private TextView txt_jg;
    /**
     * Shows the total figure of the most recent successful fee query.
     */
    private TextView txt_hjjg;

    /**
     * City read once in onCreate; it selects which renewal periods SearchJgHx loads.
     */
    private String mCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        getToolBar().setTitle("端口升级续费");

        mCity = Globle_Fcw.getLocalCityStrs(this);

        // initView must run before initEvent, because the request callbacks write into the
        // spinners and text views that initView looks up.
        initView();
        initEvent();

    }

    @Override
    public void initView() {
        sp_Dksl = findViewById(R.id.activity_duan_kou_shengji_xfdk);
        sp_Xfrq = findViewById(R.id.activity_duan_kou_shengji_xfrq);
        txt_jg = findViewById(R.id.activity_duan_kou_shengji_jg);
        txt_hjjg = findViewById(R.id.activity_duan_kou_shengji_hj);

        mBtnSubmit = findViewById(R.id.activity_port_upgrade_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        /*
         * 续费期限事件选择
         */
        sp_Xfrq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The period is taken from the item's toString here, while the port count below
                // comes from getValue.
                String xfsj = parent.getItemAtPosition(position).toString();

                // The port list may not have arrived yet, or be empty. The fee is queried only
                // once the port spinner has a selection. Whichever list loads second triggers the
                // query through its own initial selection.
                if (sp_Dksl.getAdapter() == null || sp_Dksl.getSelectedItem() == null) {
                    return;
                }

                String dksl = ((SpinnerExt) sp_Dksl.getSelectedItem()).getValue();

                // 根据所选参数查询费用
                PortSfbz(dksl, xfsj);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*
         * 端口数选择事件
         */
        sp_Dksl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Here the port count comes from the item's toString and the period from getValue,
                // the reverse of the period handler.
                String dksl = parent.getItemAtPosition(position).toString();

                // If the period list has not loaded yet, no fee is queried; its own first
                // selection runs the query once it arrives.
                if (sp_Xfrq.getAdapter() == null) {
                    return;
                }

                String xfsj = ((SpinnerExt) sp_Xfrq.getSelectedItem()).getValue();

                // 根据所选参数查询费用
                PortSfbz(dksl, xfsj);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void initEvent() {
        // The three requests run side by side and may finish in any order; the spinner handlers
        // cope with either list arriving first.
        fcwlogin(); // 登录
        // "month" asks for the renewal-period configuration of the current city.
        SearchJgHx("month", mCity); // 查询对应城市的续费期限

        PortList(); // 端口列表

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_port_upgrade_btn_submit:
                // Submit does nothing until both spinners have a selection. Their current
                // selections are sent as-is.
                if (sp_Dksl.getSelectedItem() == null || sp_Xfrq.getSelectedItem() == null) {
                    break;
                }
                FcwXf(((SpinnerExt) sp_Dksl.getSelectedItem()).getValue(), ((SpinnerExt) sp_Xfrq.getSelectedItem()).getValue());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_port_upgrade;
    }

    /**
     * 登录
     */
    private void fcwlogin() {
        // With no connection the login is skipped, and the user id and balance fields keep their
        // layout values.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        // On success the returned user fills the id and balance fields through panddingUserInfo.
        Globle_Fcw.fcwlogin(getApplicationContext(), new NormalDataCallbackListener<FcwUserBean>() {
            @Override
            public void onSuccess(String message, FcwUserBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panddingUserInfo(bean);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });
    }

    /**
     * 查询续费期限
     */
    private void SearchJgHx(String lb, String city) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Fcw.SearchJgHx(getApplicationContext(), lb, city, new NormalDataCallbackListener<JianSuoConfigBean>() {
            @Override
            public void onSuccess(String message, final JianSuoConfigBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The period options arrive as one comma-separated string; for example
                        // "1,3,6" becomes three spinner entries in that order. Setting a non-empty
                        // adapter makes the spinner select its first entry, which fires the period
                        // handler and, if ports are already present, the fee query.
                        final String[] month = bean.getMonth().split(",");

                        // 回ui
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 交给spinner适配器列表显示
                                sp_Xfrq.setAdapter(Globle_Fcw.getSpinnerJgdwList(getApplicationContext(), month)); // 初始化加载
                            }
                        });

                    }
                });

            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });

    }


    /**
     * 查询端口列表
     */
    private void PortList() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Fcw.PortList(getApplicationContext(), new NormalDataCallbackListener<List<DuanKouNumberBean>>() {
            @Override
            public void onSuccess(String message, List<DuanKouNumberBean> list) {

                // Each bean's port number becomes one spinner label, in the order the server
                // returned them.
                final String[] port = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    port[i] = String.valueOf(list.get(i).getPort());
                }

                // As with the period list, the first entry's automatic selection runs the fee
                // query when periods are already present.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 交给spinner适配器列表显示
                        sp_Dksl.setAdapter(Globle_Fcw.getSpinnerJgdwList(getApplicationContext(), port)); // 初始化加载
                    }
                });

            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });


    }


    /**
     * 查询续费金额
     */
    public void PortSfbz(String dksl, String xfrq) {
        // Called from both spinner handlers. Each success overwrites both price fields with the
        // newest answer, and a failure only shows a toast, leaving the previous figures in place.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Fcw.PortSfbz(getApplicationContext(), dksl, xfrq, new NormalDataCallbackListener<PortSfbzBean>() {
            @Override
            public void onSuccess(String message, final PortSfbzBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt_jg.setText(String.valueOf(bean.getMonth_total()));
                        txt_hjjg.setText(String.valueOf(bean.getTotal()));

                    }
                });

            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });
    }

    /**
     * 续费
     */
    public void FcwXf(String dksl, String xfsj) {
        // Empty values end the call with no toast, and the button stays enabled.
        if (TextUtils.isEmpty(dksl)) {
            return;
        }

        if (TextUtils.isEmpty(xfsj)) {
            return;
        }

        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }


        // Disabled before the request so repeated taps cannot send a second renewal; only the
        // error path turns it back on, since success closes the screen.
        mBtnSubmit.setEnabled(false);
        Globle_Fcw.FcwXf(getApplicationContext(), dksl, xfsj, new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(final String data, Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown and this screen is closed.
                        ToastUtils.showToast(getApplicationContext(), data);
                        finish();
                    }
                });

            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                        mBtnSubmit.setEnabled(true);
                    }
                });
            }
        });


    }


    /**
     * 用户信息
     */
    public void panddingUserInfo(FcwUserBean user) {

        // A null user leaves both fields unchanged.
        if (user == null)
            return;

        TextView txt_userId = findViewById(R.id.activity_duan_kou_shengji_userid);
        txt_userId.setText(user.getUsername());

        TextView txt_ye = findViewById(R.id.activity_duan_kou_shengji_dqye);
        txt_ye.setText(String.valueOf(user.getDqye()));

    }


}
