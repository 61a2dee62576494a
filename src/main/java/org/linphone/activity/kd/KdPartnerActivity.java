/*
 * Shows counts over the partners returned by kd_dl_lst. The whole list is kept in mList, and
 * showCounts recounts it whenever the period radio changes or the list reloads. periodStart turns
 * the checked button into a start date, and a partner counts when its addtime is not earlier as a
 * string. An lx of "2" counts as indirect and anything else as direct; ds adds to that kind's
 * order total. The toolbar's 添加 button asks for an account, sends it with kd_dl_add and reloads
 * the list on success.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdPartnerBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 归属合作商: the partners under the current user (kd_dl_lst) counted for a period (today, this
 * week, this month, all): members in all, direct and indirect, and the orders each kind brought.
 * "添加" adds a partner by account (kd_dl_add).
 */
public class KdPartnerActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private TextView mTextZcy, mTextZjcy, mTextJjcy, mTextZjdd, mTextJjdd;
    /**
     * This is the unfiltered server list; filtering happens only while counting, so switching
     * periods needs no new request.
     */
    private final List<KdPartnerBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_partner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("归属合作商");
        TextView btnAdd = new TextView(this);
        btnAdd.setText("添加");
        // The entered account is trimmed before kd_dl_add, which rejects it if nothing is left,
        // for example when only spaces were typed.
        btnAdd.setOnClickListener(v -> new MaterialDialog.Builder(this)
                .title("添加合作商")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("合作商账号", "", false, (dialog, input) -> kd_dl_add(input.toString().trim()))
                .positiveText("确定")
                .negativeText("取消")
                .show());
        getToolBar().setCustomView(btnAdd);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextZcy = findViewById(R.id.activity_kd_partner_text_zcy);
        mTextZjcy = findViewById(R.id.activity_kd_partner_text_zjcy);
        mTextJjcy = findViewById(R.id.activity_kd_partner_text_jjcy);
        mTextZjdd = findViewById(R.id.activity_kd_partner_text_zjdd);
        mTextJjdd = findViewById(R.id.activity_kd_partner_text_jjdd);
        mRadioGroup = findViewById(R.id.activity_kd_partner_radio_group);
        // Changing the period only recounts mList locally.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showCounts());
    }

    @Override
    public void initEvent() {
        kd_dl_lst();
    }

    /** The first day of the checked period as yyyy-MM-dd, or "" for all. */
    private String periodStart() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int checked = mRadioGroup.getCheckedRadioButtonId();
        // Button 2 covers seven days including today, so on the 10th of a month it starts on the
        // 4th. Button 3 starts on the 1st, and button 1 keeps today.
        if (checked == R.id.activity_kd_partner_radio_button_2) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else if (checked == R.id.activity_kd_partner_radio_button_3) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else if (checked != R.id.activity_kd_partner_radio_button_1) {
            // Any other id, including -1 when nothing is checked, gives "", and every addtime
            // compares at or after "", so all partners count.
            return "";
        }
        // Only the day is formatted. An addtime that starts with the same yyyy-MM-dd and continues
        // with a time is longer, so it compares as later and still counts. This relies on addtime
        // using that form.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private void showCounts() {
        String start = periodStart();
        int all = 0, direct = 0, indirect = 0, directOrders = 0, indirectOrders = 0;
        for (KdPartnerBean bean : mList) {
            // A missing addtime becomes "", which sorts before any date, so that partner counts
            // only when the period is all.
            String joined = TextUtils.isEmpty(bean.getAddtime()) ? "" : bean.getAddtime();
            if (joined.compareTo(start) < 0) continue;
            // An empty or non-numeric ds adds no orders but the partner is still counted.
            int orders = !TextUtils.isEmpty(bean.getDs()) && TextUtils.isDigitsOnly(bean.getDs()) ? Integer.parseInt(bean.getDs()) : 0;
            all++;
            if ("2".equals(bean.getLx())) {
                indirect++;
                indirectOrders += orders;
            } else {
                direct++;
                directOrders += orders;
            }
        }
        mTextZcy.setText(String.valueOf(all));
        mTextZjcy.setText(String.valueOf(direct));
        mTextJjcy.setText(String.valueOf(indirect));
        mTextZjdd.setText(String.valueOf(directOrders));
        mTextJjdd.setText(String.valueOf(indirectOrders));
    }

    private void kd_dl_lst() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Kd.kd_dl_lst(getApplicationContext(), new NormalDataCallbackListener<List<KdPartnerBean>>() {
            @Override
            public void onSuccess(String msg, List<KdPartnerBean> data) {
                runOnUiThread(() -> {
                    // Each load replaces the list rather than appending to it.
                    mList.clear();
                    mList.addAll(data);
                    showCounts();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    private void kd_dl_add(String dlusername) {
        if (TextUtils.isEmpty(dlusername)) {
            ToastUtils.showToast(getApplicationContext(), "请输入合作商账号");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Kd.kd_dl_add(getApplicationContext(), dlusername, new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // The list is reloaded so the new partner appears in the counts.
                    kd_dl_lst();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }
}
