/*
 * Shows the details of one RcwKlgBean received as the parcelable "bean" extra, which is how
 * RcwKlgActivity opens it, and finishes with a prompt when the extra is missing. initView binds
 * the detail layout and the call button, and initEvent fills the text views from the bean.
 */
package org.linphone.activity.rcw.klg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwKlgBean;
import org.linphone.utils.LtBaseUtils;

public class RcwKlgDetailActivity extends BaseActivity {

    private Button mBtnCall;
    private TextView mTextGz, mTextQwxz, mTextFbsj, mTextBz, mTextXm;

    private RcwKlgBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("详情");
        mBean = getIntent().getParcelableExtra("bean");
        // This check must come before initView and initEvent, because both dereference mBean.
        if(mBean == null){
            LtBaseUtils.showPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_klg_detail;
    }

    @Override
    public void initView() {
        mTextGz = findViewById(R.id.activity_rcw_klg_detail_text_gz);
        mTextQwxz = findViewById(R.id.activity_rcw_klg_detail_text_qwxz);
        mTextFbsj = findViewById(R.id.activity_rcw_klg_detail_text_fbsj);
        mTextBz = findViewById(R.id.activity_rcw_klg_detail_text_bz);
        mTextXm = findViewById(R.id.activity_rcw_klg_detail_text_xm);
        mBtnCall = findViewById(R.id.activity_rcw_klg_detail_btn_call);
        mBtnCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number dialed is the bean's getUsername(), and only when CALL_PHONE is
                // already granted; otherwise a toast appears and no permission request is made.
                if (ActivityCompat.checkSelfPermission(RcwKlgDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtils.call(mBean.getUsername());
                } else {
                    ToastUtils.showLong("请打开电话权限");
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mTextGz.setText(mBean.getGz());
        // Renders as jslx + ":" + xz + "元"; for example, "X" and "200" give "X:200元". A null value
        // shows as "null".
        mTextQwxz.setText(mBean.getJslx() + ":" + mBean.getXz() + "元");
        // The publish-time view is always set to empty text.
        mTextFbsj.setText("");
        mTextBz.setText(mBean.getBz());
        mTextXm.setText(mBean.getXm());
    }
}
