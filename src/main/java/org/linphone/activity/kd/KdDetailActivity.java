/*
 * Shows the broadband account named by the "username" extra. onCreate checks the extra, initEvent
 * fetches the account with kd_user_info, and show copies each field into its TextView. A missing
 * name or a failed fetch closes the screen with a toast. Having no network only shows a toast and
 * leaves the screen open with empty fields.
 */
package org.linphone.activity.kd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.kd.KdDetailBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 查看: the broadband account of a task ("username"), read with kd_user_info.
 */
public class KdDetailActivity extends BaseActivity {
    private String mUsername;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("宽带详情");
        mUsername = getIntent().getStringExtra("username");
        // An empty or absent extra ends here, before any request is made, so the rest of the class
        // can assume mUsername holds text.
        if (TextUtils.isEmpty(mUsername)) {
            ToastUtils.showToast(getApplicationContext(), "数据出错");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // Both callbacks switch to the UI thread before they touch views or finish the activity.
        Globle_Kd.kd_user_info(getApplicationContext(), mUsername, new NormalDataCallbackListener<KdDetailBean>() {
            @Override
            public void onSuccess(String msg, KdDetailBean bean) {
                runOnUiThread(() -> show(bean));
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // A failed lookup leaves nothing to show, so the screen closes rather than
                    // staying blank.
                    finish();
                });
            }
        });
    }

    private void show(KdDetailBean bean) {
        setText(R.id.activity_kd_detail_text_username, bean.getUsername());
        setText(R.id.activity_kd_detail_text_uid, bean.getUid());
        setText(R.id.activity_kd_detail_text_zt, bean.getZt());
        setText(R.id.activity_kd_detail_text_disable_time, bean.getDisable_time());
        setText(R.id.activity_kd_detail_text_ap, bean.getAp());
        setText(R.id.activity_kd_detail_text_aplx, bean.getAplx());
        setText(R.id.activity_kd_detail_text_bq, bean.getBq());
        setText(R.id.activity_kd_detail_text_gs, bean.getGs());
        setText(R.id.activity_kd_detail_text_reply, bean.getReply());
        // The access-point block is hidden when the bean has no apid, even though the ap and aplx
        // texts were still set above.
        findViewById(R.id.activity_kd_detail_layout_ap).setVisibility(TextUtils.isEmpty(bean.getApid()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every id passed here must belong to a TextView in activity_kd_detail, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
