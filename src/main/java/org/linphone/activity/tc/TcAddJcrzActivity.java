/*
 * Loads the cars on site with cljc_lst for the "qyid" and "tccid" extras and shows each in a
 * spinner as its plate and entry time. mCars is kept in the same order as the labels, so a spinner
 * position picks the matching car. Confirm checks that a car is picked and an amount is typed,
 * then sends cljc_out with that car's plate and id. On success it sets RESULT_OK and finishes.
 * mBtnConfirm is disabled while the request runs and is enabled again only on error.
 */
package org.linphone.activity.tc;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcCljcBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 车辆出场: records a car on site leaving with the fee it paid (cljc_out); the entry/exit log shows
 * the exit and the income list the payment.
 */
public class TcAddJcrzActivity extends BaseActivity {

    private Spinner mSpinnerCph;
    private EditText mEditTotal;
    private TextView mBtnConfirm;
    /**
     * Parallel lists: entry i of mPlates is the label of entry i of mCars, and both are rebuilt
     * together in each load.
     */
    private List<TcCljcBean> mCars = new ArrayList<>();
    private List<String> mPlates = new ArrayList<>();
    private ArrayAdapter<String> mPlateAdapter;
    private String mQyid;
    private String mTccid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_add_jcrz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("车辆出场");
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mSpinnerCph = findViewById(R.id.activity_tc_add_jcrz_spinner);
        mPlateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mPlates);
        mSpinnerCph.setAdapter(mPlateAdapter);
        mEditTotal = findViewById(R.id.activity_tc_add_jcrz_edit_total);
        mBtnConfirm = findViewById(R.id.activity_tc_add_jcrz_btn_confirm);
        mBtnConfirm.setOnClickListener(v -> {
            int position = mSpinnerCph.getSelectedItemPosition();
            String total = mEditTotal.getText().toString().trim();
            // The range check covers an empty spinner, whose selected position is -1, as well as
            // any position mCars does not hold.
            if (position < 0 || position >= mCars.size()) {
                LtBaseUtils.showErrorPrompt("请选择出场车辆");
            } else if (TextUtils.isEmpty(total)) {
                LtBaseUtils.showErrorPrompt("请输入收费金额");
            } else {
                TcCljcBean car = mCars.get(position);
                // The car id is sent as a string, made by concatenation.
                cljc_out(car.getCph(), total, "" + car.getId());
            }
        });
    }

    @Override
    public void initEvent() {
        // Offline, nothing is requested and the spinner stays empty apart from the prompt.
        if (NetworkUtils.isConnected()) {
            Globle_Tc.cljc_lst(getApplicationContext(), mQyid, mTccid, new NormalDataCallbackListener<List<TcCljcBean>>() {
                @Override
                public void onSuccess(String msg, List<TcCljcBean> list) {
                    runOnUiThread(() -> {
                        mCars.clear();
                        mCars.addAll(list);
                        mPlates.clear();
                        for (TcCljcBean bean : list) {
                            // Plate and entry time are joined by two spaces in each label.
                            mPlates.add(bean.getCph() + "  " + bean.getJrsj());
                        }
                        mPlateAdapter.notifyDataSetChanged();
                        if (mCars.isEmpty()) {
                            // An empty result leaves the spinner empty and only shows a prompt, so
                            // confirm then fails the range check.
                            LtBaseUtils.showPrompt("暂无在场车辆");
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void cljc_out(String cph, String total, String cid) {
        if (NetworkUtils.isConnected()) {
            // Disabled before the request so a second tap cannot send the same exit again. It is
            // enabled again only on error, since success closes the screen.
            mBtnConfirm.setEnabled(false);
            Globle_Tc.cljc_out(getApplicationContext(), mQyid, mTccid, cph, total, cid, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mBtnConfirm.setEnabled(true);
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            // Offline, nothing is sent and the button stays enabled, so confirm can be tried
            // again.
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
