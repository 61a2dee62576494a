/*
 * Collects five text fields and sends them to the server as a map, either adding a new entry or
 * updating the one passed in the "bean" extra. onCreate reads that extra before initView and
 * initEvent, so the title, the prefilled fields and the choice between klg_add and klg_upd all
 * follow from whether mBean is null. submit checks the required fields and the network, then shows
 * the progress dialog. One shared listener closes the dialog on either outcome, and only success
 * sets RESULT_OK and finishes.
 */
package org.linphone.activity.rcw.klg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.ltlinphone.R;

import java.util.HashMap;
import java.util.Map;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwKlgBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Joins the casual labour list (klg_add) or, with the user's entry as the "bean" extra, changes it
 * (klg_upd); finishes with RESULT_OK.
 */
public class RcwKlgJoinActivity extends BaseActivity {
    private EditText mEditXm, mEditGz, mEditJslx, mEditXz, mEditBz;
    /**
     * Null when the activity opens without a "bean" extra, and that null is what selects add mode
     * in both the title and submit.
     */
    private RcwKlgBean mBean;
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and initEvent run, because initEvent prefills the fields from this
        // value.
        mBean = getIntent().getParcelableExtra("bean");
        getToolBar().setTitle(mBean == null ? "我要加入" : "管理");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_klg_join;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mEditXm = findViewById(R.id.activity_rcw_klg_join_edit_xm);
        mEditGz = findViewById(R.id.activity_rcw_klg_join_edit_gz);
        mEditJslx = findViewById(R.id.activity_rcw_klg_join_edit_jslx);
        mEditXz = findViewById(R.id.activity_rcw_klg_join_edit_xz);
        mEditBz = findViewById(R.id.activity_rcw_klg_join_edit_bz);
        findViewById(R.id.activity_rcw_klg_join_btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initEvent() {
        // Fields are prefilled only in update mode; in add mode they keep whatever the layout
        // gives them.
        if (mBean != null) {
            mEditXm.setText(mBean.getXm());
            mEditGz.setText(mBean.getGz());
            mEditJslx.setText(mBean.getJslx());
            mEditXz.setText(mBean.getXz());
            mEditBz.setText(mBean.getBz());
        }
    }

    /**
     * Checks xm, gz and xz in that order and toasts only the first empty one, so with all three
     * empty the user sees only the xm message.
     */
    private void submit() {
        if (TextUtils.isEmpty(mEditXm.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mEditGz.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入工种");
            return;
        }
        if (TextUtils.isEmpty(mEditXz.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入薪资");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // All five fields are always put in the map, with jslx and bz sent as empty strings when
        // blank, so an update sends every value and not only the changed ones.
        Map<String, String> map = new HashMap<>();
        map.put("xm", mEditXm.getText().toString());
        map.put("gz", mEditGz.getText().toString());
        map.put("jslx", mEditJslx.getText().toString());
        map.put("xz", mEditXz.getText().toString());
        map.put("bz", mEditBz.getText().toString());
        // The same listener serves klg_add and klg_upd. Each callback posts its work through
        // runOnUiThread, so the dialog, toast and finish run on the main thread whichever thread
        // Globle_Rcw calls back on.
        NormalDataCallbackListener<Object> listener = new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // entry changed. On error the form stays open for another try.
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
        };
        // Shown only after every check has passed, so each early return leaves no dialog open, and
        // both callbacks dismiss it.
        mProbarDialog.show();
        if (mBean == null) {
            Globle_Rcw.klg_add(getApplicationContext(), map, listener);
        } else {
            Globle_Rcw.klg_upd(getApplicationContext(), map, listener);
        }
    }
}
