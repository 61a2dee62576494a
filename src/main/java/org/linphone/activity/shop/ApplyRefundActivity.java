/*
 * Lets the user request a return or exchange for one order line, whose id comes from the "id"
 * extra. The reason is picked from a spinner of three fixed phrases, and a non-empty note typed
 * into the edit box replaces it on submit. ddmxsq_add sends the id and reason through Globle_Shop;
 * on success it posts UpdateShopOrderStateEvent and closes the screen, and on failure it shows the
 * returned error text.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.event.UpdateShopOrderStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ApplyRefundActivity
        extends BaseOrangeActivity
        implements View.OnClickListener {

    private TextView mBtnSubmit;
    private EditText mEditBz;
    private ArrayAdapter<SpinnerExt> mAdapter;
    private Spinner mSpinner;

    /**
     * Order line id from the "id" extra; it is 0 when the extra is missing.
     */
    private int ddmxid;
    /**
     * Reason sent to the server, set by spinner selection and overwritten by a typed note on
     * submit.
     */
    private String sqbz;
    /**
     * Used as both labels and values for the spinner adapter, and to map a selected position back
     * to its text.
     */
    private ArrayList<String> valList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请退换");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ddmxid = getIntent().getIntExtra("id", 0);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditBz = findViewById(R.id.activity_apply_refund_edit_bz);
        mBtnSubmit = findViewById(R.id.activity_apply_refund_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        valList.add("不想要了");
        valList.add("买错了");
        valList.add("实物差距太大");

        mSpinner = findViewById(R.id.activity_apply_refund_spinner);
        mAdapter = Globle_Fcw.getSpinnerAdapter(this, valList, valList);
        mSpinner.setAdapter(mAdapter);
        // Android normally reports the initial selection at position 0 after layout, so sqbz holds
        // the first reason even if the user never touches the spinner.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sqbz = valList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_apply_refund_btn_submit:

                // A typed note takes precedence; with an empty box the spinner's reason is sent,
                // so choosing "买错了" and typing nothing submits "买错了".
                if (!TextUtils.isEmpty(mEditBz.getText().toString())) {
                    sqbz = mEditBz.getText().toString();
                }

                ddmxsq_add(ddmxid, sqbz);
                break;
        }
    }

    // 申请退换货
    private void ddmxsq_add(int id, String bz) {

        // Offline, only a toast is shown and nothing is sent.
        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Shop.ddmxsq_add(getApplicationContext(), String.valueOf(id), bz,
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String succ, Object arg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), "已提交申请");
                                    // Posted before finish, so subscribers receive it while this
                                    // screen is still registered.
                                    EventBus.getDefault().post(new UpdateShopOrderStateEvent());
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), error);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopOrderStateEvent event) {

    }
}
