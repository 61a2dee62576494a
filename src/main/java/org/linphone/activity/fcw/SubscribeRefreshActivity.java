/*
 * Reads the listing bean and its category string from the intent and shows the listing title. It
 * then starts two independent requests: FcwYysxConfig for the booking description, keyed by
 * category and listing id, and FcwYysxList for the allowed refresh intervals, which fill
 * mIntervals and the spinner in the same order. Both buttons share one click handler, which first
 * requires the day count and the per-day count. The price button only displays the server's reply,
 * while submit also sends the start time and the interval value picked in the spinner. A
 * successful booking returns RESULT_OK and closes the screen.
 */
package org.linphone.activity.fcw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.ShuaXinJianGeParameterBean;
import org.linphone.beans.fcw.UserFangYuanBean;
import org.linphone.beans.fcw.YuYueShuaXinConfigBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Books scheduled refreshes for one of the user's listings (extras "bean" and "lb"): days, refreshes
 * per day, start time and interval. The price is quoted by FcwYysxjg before FcwYysx books it.
 */
public class SubscribeRefreshActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Listing taken from the "bean" extra; initView and every request read its title or id from
     * it.
     */
    private UserFangYuanBean mBean;
    private String mLb;
    /**
     * Kept index-aligned with the spinner titles, so a spinner position maps directly to the
     * interval whose value is sent.
     */
    private final List<ShuaXinJianGeParameterBean> mIntervals = new ArrayList<>();

    private TextView mTextConfig, mTextInterval, mTextPrice;
    private EditText mEditDay, mEditCs, mEditQssj;
    private Spinner mSpJgsj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("预约刷新");
        // The extras are read before initView because the title view is filled from mBean there.
        mBean = (UserFangYuanBean) getIntent().getSerializableExtra("bean");
        mLb = getIntent().getStringExtra("lb");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_refresh;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_subscribe_refresh_text_title)).setText(mBean.getTitle());
        mTextConfig = findViewById(R.id.activity_subscribe_refresh_text_config);
        mTextInterval = findViewById(R.id.activity_subscribe_refresh_text_prompt_sxjg);
        mTextPrice = findViewById(R.id.activity_subscribe_refresh_text_price);
        mEditDay = findViewById(R.id.activity_subscribe_refresh_edit_day);
        mEditCs = findViewById(R.id.activity_subscribe_refresh_edit_cs);
        mEditQssj = findViewById(R.id.activity_subscribe_refresh_edit_qssj);
        mSpJgsj = findViewById(R.id.activity_subscribe_refresh_sp_jgsj);
        findViewById(R.id.activity_subscribe_refresh_btn_price).setOnClickListener(this);
        findViewById(R.id.activity_subscribe_refresh_btn_submit).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The listing id is sent as text, and the sm field of the reply is shown as the booking
        // description.
        Globle_Fcw.FcwYysxConfig(getApplicationContext(), mLb, String.valueOf(mBean.getId()), new NormalDataCallbackListener<YuYueShuaXinConfigBean>() {
            @Override
            public void onSuccess(String result, final YuYueShuaXinConfigBean bean) {
                runOnUiThread(() -> mTextConfig.setText(bean.getSm()));
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
        // Runs alongside the config request; the two replies may arrive in either order because
        // each one touches only its own views.
        Globle_Fcw.FcwYysxList(getApplicationContext(), new NormalDataCallbackListener<List<ShuaXinJianGeParameterBean>>() {
            @Override
            public void onSuccess(String result, final List<ShuaXinJianGeParameterBean> list) {
                runOnUiThread(() -> {
                    // Cleared and refilled inside the UI-thread block, so the list and the spinner
                    // adapter change together and stay aligned.
                    mIntervals.clear();
                    mIntervals.addAll(list);
                    // Example: intervals titled A, B and C become spinner entries at positions 0
                    // to 2, and picking position 1 later sends the value of B.
                    String[] titles = new String[list.size()];
                    for (int i = 0; i < titles.length; i++) {
                        titles[i] = list.get(i).getTitle();
                    }
                    mSpJgsj.setAdapter(Globle_Fcw.getSpinnerJgdwList(getApplicationContext(), titles));
                    mTextInterval.setText("刷新间隔");
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both counts are checked for either button, so even a price quote needs them filled; they
        // are sent as typed strings with no numeric check here.
        String day = mEditDay.getText().toString().trim();
        String cs = mEditCs.getText().toString().trim();
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(cs)) {
            ToastUtils.showToast(getApplicationContext(), "请填写天数和每天刷新次数");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        String fyid = String.valueOf(mBean.getId());
        if (v.getId() == R.id.activity_subscribe_refresh_btn_price) {
            Globle_Fcw.FcwYysxjg(getApplicationContext(), mLb, fyid, day, cs, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    // The quote shown is the reply message itself; the data object is ignored.
                    runOnUiThread(() -> mTextPrice.setText(msg));
                }

                @Override
                public void onError(String msg) {
                    toast(msg);
                }
            });
        } else if (v.getId() == R.id.activity_subscribe_refresh_btn_submit) {
            // The position is -1 when nothing is selected, and the list can still be empty if
            // FcwYysxList has not answered yet.
            int position = mSpJgsj.getSelectedItemPosition();
            // An out-of-range position falls back to an empty interval instead of indexing past
            // the list, so the server then receives "".
            String jgsj = position < 0 || position >= mIntervals.size() ? "" : mIntervals.get(position).getValue();
            // The start time is sent as typed and may be empty.
            Globle_Fcw.FcwYysx(getApplicationContext(), day, cs, mEditQssj.getText().toString().trim(), jgsj, mLb, fyid, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object data) {
                    runOnUiThread(() -> {
                        ToastUtils.showToast(getApplicationContext(), msg);
                        // RESULT_OK tells the caller a booking was made; on error the screen stays
                        // open so the user can try again.
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    toast(msg);
                }
            });
        }
    }

    private void toast(final String msg) {
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }
}
