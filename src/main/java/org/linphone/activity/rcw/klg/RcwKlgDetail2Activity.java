/*
 * Shows the details of one RcwFindBean received as the parcelable "bean" extra, finishing with a
 * prompt when it is missing. initView binds the detail layout and the call button, and initEvent
 * copies the bean's fields into the text views.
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
import org.linphone.beans.rcw.RcwFindBean;
import org.linphone.utils.LtBaseUtils;

public class RcwKlgDetail2Activity extends BaseActivity {

    private Button mBtnCall;
    private TextView mTextGz, mTextQwxz, mTextFbsj, mTextBz, mTextXm, mTextGzqy;

    private RcwFindBean mBean;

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
        // This work-area field is the one view here that RcwKlgDetailActivity does not fill,
        // though both use the same layout.
        mTextGzqy = findViewById(R.id.activity_rcw_klg_detail_text_qwgzqy);
        mBtnCall = findViewById(R.id.activity_rcw_klg_detail_btn_call);
        mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed only if CALL_PHONE is already granted. No permission request
                // is made; the user only sees a toast. The number dialed is the bean's getUid().
                if (ActivityCompat.checkSelfPermission(RcwKlgDetail2Activity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtils.call(mBean.getUid());
                } else {
                    ToastUtils.showLong("请打开电话权限");
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mTextGz.setText(mBean.getQzgw());
        // Renders as qwxz1 + ":" + qwxz2 + "元"; for example, "X" and "3000" give "X:3000元". A null
        // getter value shows as the text "null" through string concatenation.
        mTextQwxz.setText(mBean.getQwxz1() + ":" + mBean.getQwxz2() + "元");
        // The publish-time view is always set to empty text.
        mTextFbsj.setText("");
        mTextBz.setText(mBean.getZwpj());
        mTextXm.setText(mBean.getXm());
        mTextGzqy.setText(mBean.getQwgzqy());
    }
}
