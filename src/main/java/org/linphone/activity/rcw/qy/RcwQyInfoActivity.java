/*
 * Edits a company's fields and saves them through qyxx_add. The "isQy" extra, read in onCreate
 * before initView and initEvent, picks the title, decides whether initEvent loads the current
 * values with qyxx_info, and decides whether lxdh is required. qyxx_add validates the form and
 * builds a map in which lxr and lxdh appear only when filled. It then shows a progress dialog that
 * each callback dismisses; success sets RESULT_OK and finishes.
 */
package org.linphone.activity.rcw.qy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.ltlinphone.R;

import java.util.HashMap;
import java.util.Map;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwQyInfoBean;
import org.linphone.beans.rcw.RcwQyxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The company's profile: registers a company ("isQy" false) or edits the user's company ("isQy"
 * true, filled from qyxx_info); both save with qyxx_add and finish with RESULT_OK.
 */
public class RcwQyInfoActivity extends BaseActivity {
    private EditText mEditQymc, mEditGsxz, mEditGsgm, mEditQylx, mEditGywm, mEditTxdz, mEditLxr, mEditLxdh;
    /**
     * True when editing the user's existing company; false when the extra is absent, which means
     * registering.
     */
    private boolean isQy;
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isQy = getIntent().getBooleanExtra("isQy", false);
        getToolBar().setTitle(isQy ? "企业信息" : "注册企业");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_qy_info;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditQymc = findViewById(R.id.activity_rcw_qy_info_edit_qymc);
        mEditGsxz = findViewById(R.id.activity_rcw_qy_info_edit_gsxz);
        mEditGsgm = findViewById(R.id.activity_rcw_qy_info_edit_gsgm);
        mEditQylx = findViewById(R.id.activity_rcw_qy_info_edit_qylx);
        mEditGywm = findViewById(R.id.activity_rcw_qy_info_edit_gywm);
        mEditTxdz = findViewById(R.id.activity_rcw_qy_info_edit_txdz);
        mEditLxr = findViewById(R.id.activity_rcw_qy_info_edit_lxr);
        mEditLxdh = findViewById(R.id.activity_rcw_qy_info_edit_lxdh);
        findViewById(R.id.activity_rcw_qy_info_btn_submit).setOnClickListener(v -> qyxx_add());
    }

    @Override
    public void initEvent() {
        // When offline the load is skipped without any toast, and the form simply starts empty.
        if (isQy && NetUtils.isConnected(getApplicationContext())) {
            Globle_Rcw.qyxx_info(getApplicationContext(), new NormalDataCallbackListener<RcwQyInfoBean>() {
                @Override
                public void onSuccess(String msg, RcwQyInfoBean info) {
                    // Six of the eight fields are filled from the loaded bean; lxr and lxdh are
                    // left for the user to type.
                    RcwQyxxBean bean = info.getQyxx();
                    runOnUiThread(() -> {
                        mEditQymc.setText(bean.getQymc());
                        mEditGsxz.setText(bean.getGsxz());
                        mEditGsgm.setText(bean.getGsgm());
                        mEditQylx.setText(bean.getQylx());
                        mEditGywm.setText(bean.getGywm());
                        mEditTxdz.setText(bean.getTxdz());
                    });
                }

                @Override
                public void onError(String msg) {
                    // A load error only shows the message and leaves the form open and editable.
                    runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
                }
            });
        }
    }

    private void qyxx_add() {
        if (TextUtils.isEmpty(mEditQymc.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入企业名称");
            return;
        }
        // The phone number is required only when registering. For example, with isQy true and lxdh
        // empty this check passes, and the map below simply has no lxdh key.
        if (TextUtils.isEmpty(mEditLxdh.getText().toString()) && !isQy) {
            ToastUtils.showToast(getApplicationContext(), "请输入联系电话");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The six company fields are always sent, as empty strings when blank.
        Map<String, String> map = new HashMap<>();
        map.put("qymc", mEditQymc.getText().toString());
        map.put("gsxz", mEditGsxz.getText().toString());
        map.put("gsgm", mEditGsgm.getText().toString());
        map.put("qylx", mEditQylx.getText().toString());
        map.put("gywm", mEditGywm.getText().toString());
        map.put("txdz", mEditTxdz.getText().toString());
        // lxr and lxdh are added only when non-empty, so a blank field is absent from the request
        // rather than sent as "".
        if (!TextUtils.isEmpty(mEditLxr.getText().toString())) {
            map.put("lxr", mEditLxr.getText().toString());
        }
        if (!TextUtils.isEmpty(mEditLxdh.getText().toString())) {
            map.put("lxdh", mEditLxdh.getText().toString());
        }
        mProbarDialog.show();
        // Both modes call qyxx_add with the same map shape, and nothing in the request itself
        // marks which mode is in use.
        Globle_Rcw.qyxx_add(getApplicationContext(), map, new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // RcwQyManageActivity waits for this RESULT_OK on REQUEST_INFO before it
                    // reloads the company name and list.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }
}
