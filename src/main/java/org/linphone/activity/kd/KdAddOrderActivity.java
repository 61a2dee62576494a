/*
 * Collects a new broadband order. It uses plain fields, a date picker, and a KdOrderForm that
 * handles the product type and the province, city and district pickers. submit checks name, phone,
 * address, product and network in that order, and the first failure shows a toast and stops.
 * Otherwise kd_pd_add_2 sends every field. Success sets RESULT_OK and finishes, while an error
 * keeps the form open for another try.
 */
package org.linphone.activity.kd;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.Calendar;
import java.util.Locale;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 新增工单: a broadband application (contact, address, product, area, account and an appointment
 * date), sent with kd_pd_add_2; the screen returns RESULT_OK once the server took it.
 */
public class KdAddOrderActivity extends BaseActivity {
    private EditText mEditName, mEditPhone, mEditAddress, mEditBz, mEditSmhm, mEditUsername, mEditPwd;
    private TextView mTextYysj;
    /**
     * Owns the product type and region views; submit reads the ids it selected through getCpid,
     * getSid, getCid and getQid.
     */
    private KdOrderForm mForm;
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_add_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("新增工单");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditName = findViewById(R.id.activity_kd_add_order_edit_name);
        mEditPhone = findViewById(R.id.activity_kd_add_order_edit_phone);
        mEditAddress = findViewById(R.id.activity_kd_add_order_edit_address);
        mEditBz = findViewById(R.id.activity_kd_add_order_edit_bz);
        mEditSmhm = findViewById(R.id.activity_kd_add_order_edit_smhm);
        mEditUsername = findViewById(R.id.activity_kd_add_order_edit_username);
        mEditPwd = findViewById(R.id.activity_kd_add_order_edit_pwd);
        mTextYysj = findViewById(R.id.activity_kd_add_order_text_yysj);
        mTextYysj.setOnClickListener(v -> {
            // The picker opens on today's date. Calendar months are zero-based, so month index 2
            // and day 5 are written as "-03-05" after the year.
            Calendar now = Calendar.getInstance(Locale.CHINA);
            new DatePickerDialog(this, (view, year, month, day) ->
                    mTextYysj.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        });
        mForm = new KdOrderForm(this, findViewById(R.id.activity_kd_add_order_text_type),
                findViewById(R.id.activity_kd_add_order_spinner_province),
                findViewById(R.id.activity_kd_add_order_spinner_city),
                findViewById(R.id.activity_kd_add_order_spinner_district));
        findViewById(R.id.activity_kd_add_order_btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initEvent() {
        // Runs after initView has created mForm, passing four empty strings.
        mForm.load("", "", "", "");
    }

    private void submit() {
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String address = mEditAddress.getText().toString().trim();
        // Checks run in order and stop at the first failure, so an empty name hides any other
        // missing field.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), "请输入联系人");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), "请输入联系电话");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getApplicationContext(), "请输入安装地址");
        } else if (TextUtils.isEmpty(mForm.getCpid())) {
            ToastUtils.showToast(getApplicationContext(), "请选择产品类型");
        } else if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
        } else {
            mProbarDialog.show();
            // The account name comes from getUsername(), and two fixed empty strings fill the
            // slots after it. The remark, number, username and password are optional and trimmed.
            // The date text goes as shown, which is empty if no date was picked.
            Globle_Kd.kd_pd_add_2(getApplicationContext(), name, phone, address, getUsername(), "", "",
                    mForm.getCpid(), mForm.getSid(), mForm.getCid(), mForm.getQid(), mEditBz.getText().toString().trim(),
                    mEditSmhm.getText().toString().trim(), mEditUsername.getText().toString().trim(),
                    mEditPwd.getText().toString().trim(), mTextYysj.getText().toString(),
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(), msg);
                                // RESULT_OK tells the calling screen that the order was accepted.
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
