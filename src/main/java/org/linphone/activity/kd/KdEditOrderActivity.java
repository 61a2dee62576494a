/*
 * Edits an existing broadband order passed as the "bean" parcelable. initView wires the text
 * fields and a KdOrderForm over the product label and the three area spinners. initEvent fills the
 * fields from the bean and has the form load its lists, using the bean's product and area ids as
 * presets. submit checks contact, phone and address, then sends everything with kd_pd_upd behind a
 * progress dialog. Success sets RESULT_OK and closes the screen; failure keeps the form open for
 * another try.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdOrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 修改工单: the order passed as "bean", its contact, address, remark, product and area edited and
 * sent with kd_pd_upd; returns RESULT_OK once the server took the change.
 */
public class KdEditOrderActivity extends BaseActivity {
    private KdOrderBean mBean;
    private EditText mEditName, mEditPhone, mEditAddress, mEditBz;
    /**
     * Holds the product and area choice; its getters are read only at submit time, so they report
     * whatever is selected then.
     */
    private KdOrderForm mForm;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_edit_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("修改工单");
        mBean = getIntent().getParcelableExtra("bean");
        // Without the order there is no id to update, so the screen closes before any views are
        // wired.
        if (mBean == null) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditName = findViewById(R.id.activity_kd_edit_order_edit_name);
        mEditPhone = findViewById(R.id.activity_kd_edit_order_edit_phone);
        mEditAddress = findViewById(R.id.activity_kd_edit_order_edit_address);
        mEditBz = findViewById(R.id.activity_kd_edit_order_edit_bz);
        // The spinners must be passed in province, city, district order, because KdOrderForm
        // indexes them by that level.
        mForm = new KdOrderForm(this, findViewById(R.id.activity_kd_edit_order_text_type),
                findViewById(R.id.activity_kd_edit_order_spinner_province),
                findViewById(R.id.activity_kd_edit_order_spinner_city),
                findViewById(R.id.activity_kd_edit_order_spinner_district));
        findViewById(R.id.activity_kd_edit_order_btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initEvent() {
        mEditName.setText(mBean.getLxr());
        mEditPhone.setText(mBean.getLxdh());
        mEditAddress.setText(mBean.getLxdz());
        mEditBz.setText(mBean.getBz());
        // The area lists arrive asynchronously; until they do, each spinner holds only its
        // placeholder, and a submit at that moment sends empty area ids.
        mForm.load(mBean.getCpid(), mBean.getSid(), mBean.getCid(), mBean.getQid());
    }

    private void submit() {
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String address = mEditAddress.getText().toString().trim();
        // The checks run in order and only the first failure shows its toast; the remark may be
        // left empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), "请输入联系人");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), "请输入联系电话");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getApplicationContext(), "请输入安装地址");
        } else if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
        } else {
            // The dialog is dismissed in both callbacks, so it never outlives the request.
            mProbarDialog.show();
            Globle_Kd.kd_pd_upd(getApplicationContext(), String.valueOf(mBean.getId()), name, phone, address,
                    mEditBz.getText().toString().trim(), mForm.getCpid(), mForm.getSid(), mForm.getCid(), mForm.getQid(),
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), msg);
                                // RESULT_OK tells the screen that started this one that the server
                                // accepted the change.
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
}
