/*
 * Loads the signed-in member's profile through fcwlogin when the screen opens. It fills the
 * read-only account figures and the editable contact fields from that profile, and keeps the
 * upgrade-terms URL it carries for the upgrade button. Saving reads the fields back, requires a
 * name and a handset number, sends all seven values to fcwxxxg and shows the reply as a toast.
 * Network callbacks pass their view work to the UI thread through runOnUiThread. When the
 * upgrade-terms screen returns RESULT_OK, the whole profile is fetched again, so the membership
 * label reflects the upgrade.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.FcwUserBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The member's property account: points, balance and membership, the contact details shown on
 * listings (saved with fcwxxxg), and the way to the member upgrade terms and the port renewal.
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that tags the upgrade-terms screen, so onActivityResult can tell its result
     * apart from any other.
     */
    private static final int REQUEST_VIP = 1;
    private TextView mTextUsername, mTextJf, mTextYe, mTextVip;
    private EditText mEditName, mEditCorporation, mEditAdd, mEditTel, mEditHandset, mEditEmail, mEditIntroduce;
    /**
     * Upgrade-terms URL from the last loaded profile. It stays empty until fcwlogin succeeds, so a
     * tap on the upgrade button before then passes an empty string to the terms screen.
     */
    private String mHyUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("会员中心");
        // Views must be bound before initEvent, because the profile callback writes into them.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void initView() {
        mTextUsername = findViewById(R.id.activity_member_center_text_username);
        mTextJf = findViewById(R.id.activity_member_center_text_jf);
        mTextYe = findViewById(R.id.activity_member_center_text_ye);
        mTextVip = findViewById(R.id.activity_member_center_text_vip);
        mEditName = findViewById(R.id.activity_member_center_edit_name);
        mEditCorporation = findViewById(R.id.activity_member_center_edit_corporation);
        mEditAdd = findViewById(R.id.activity_member_center_edit_add);
        mEditTel = findViewById(R.id.activity_member_center_edit_tel);
        mEditHandset = findViewById(R.id.activity_member_center_edit_handset);
        mEditEmail = findViewById(R.id.activity_member_center_edit_email);
        mEditIntroduce = findViewById(R.id.activity_member_center_edit_introduce);
        findViewById(R.id.activity_member_center_btn_save).setOnClickListener(this);
        findViewById(R.id.activity_member_center_btn_vip).setOnClickListener(this);
        findViewById(R.id.activity_member_center_btn_port).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // With no connection nothing is requested, and the fields keep whatever the layout gave
        // them.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.fcwlogin(getApplicationContext(), new NormalDataCallbackListener<FcwUserBean>() {
            @Override
            public void onSuccess(String code, final FcwUserBean bean) {
                // The bean is shown through runOnUiThread because showUser writes to views,
                // whichever thread the callback arrives on.
                runOnUiThread(() -> showUser(bean));
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    private void showUser(FcwUserBean bean) {
        // Overwritten on every load, including the reload after a confirmed upgrade.
        mHyUrl = bean.getHyurl();
        mTextUsername.setText(bean.getUsername());
        mTextJf.setText("积分:" + bean.getDqjf());
        mTextYe.setText("余额:" + bean.getDqye());
        // Only the exact string "1" counts as VIP; null, "0" or any other value gives the
        // ordinary-member label, and calling equals on the literal keeps a null field from
        // throwing.
        mTextVip.setText("1".equals(bean.getVip()) ? "VIP会员" : "普通会员");
        mEditName.setText(bean.getName());
        mEditCorporation.setText(bean.getCorporation());
        mEditAdd.setText(bean.getAdd());
        mEditTel.setText(bean.getTel());
        mEditHandset.setText(bean.getHandset());
        mEditEmail.setText(bean.getEmail());
        mEditIntroduce.setText(bean.getIntroduce());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_member_center_btn_save:
                save();
                break;
            case R.id.activity_member_center_btn_vip:
                // The terms screen gets the URL and is started for a result, so a confirmed
                // upgrade triggers the reload in onActivityResult.
                Intent intent = new Intent(this, ServiceTermsActivity.class);
                intent.putExtra(ServiceTermsActivity.HTML_URL_KEY, mHyUrl);
                startActivityForResult(intent, REQUEST_VIP);
                break;
            case R.id.activity_member_center_btn_port:
                startActivity(new Intent(this, PortUpgradeActivity.class));
                break;
        }
    }

    private void save() {
        // Only name and handset are checked; the other five fields may be empty and are sent as
        // empty strings after trimming.
        String name = mEditName.getText().toString().trim();
        String handset = mEditHandset.getText().toString().trim();
        if (name.isEmpty() || handset.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), "请填写姓名和手机号码");
            return;
        }
        // Validation runs before the connection check, so an incomplete form gets the fill-in
        // prompt even when offline.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.fcwxxxg(getApplicationContext(), name, mEditCorporation.getText().toString().trim(), mEditAdd.getText().toString().trim(),
                mEditTel.getText().toString().trim(), handset, mEditEmail.getText().toString().trim(),
                mEditIntroduce.getText().toString().trim(), new NormalDataCallbackListener<Object>() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        // Both outcomes only show the server message; the form keeps what was
                        // typed and nothing is reloaded.
                        toast(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        toast(msg);
                    }
                });
    }

    /**
     * Shared by the callbacks so a message from any thread is still shown on the UI thread.
     */
    private void toast(final String msg) {
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a terms screen closed without RESULT_OK, leaves the shown
        // data unchanged.
        if (requestCode == REQUEST_VIP && resultCode == RESULT_OK) {
            initEvent();
        }
    }
}
