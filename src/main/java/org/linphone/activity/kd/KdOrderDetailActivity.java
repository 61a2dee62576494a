/*
 * Shows read-only details of one KdOrderBean received as the "bean" Parcelable extra. initView
 * finds the six text fields and the close button, and initEvent fills the fields from the bean, so
 * initView must run first. If no bean arrives, the fields keep their layout text. Closing finishes
 * the activity, and onResume/onPause report the screen to the MobclickAgent analytics session.
 */
package org.linphone.activity.kd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.beans.kd.KdOrderBean;

public class KdOrderDetailActivity extends Activity implements View.OnClickListener {
	private KdOrderBean mBean;
	private TextView mTextName;
	private TextView mTextPhone;
	private TextView mTextAddress;
	private TextView mTextState;
	private TextView mTextTime;
	private TextView mTextRemark;
	private TextView mBtnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kd_order_detail);
		// getParcelableExtra gives null when no "bean" extra was sent, which is why initEvent
		// checks mBean.
		mBean = getIntent().getParcelableExtra("bean");
		initView();
		initEvent();
	}

	private void initView() {
		mTextName = findViewById(R.id.activity_kd_order_detail_text_name);
		mTextPhone = findViewById(R.id.activity_kd_order_detail_text_phone);
		mTextAddress = findViewById(R.id.activity_kd_order_detail_text_address);
		mTextState = findViewById(R.id.activity_kd_order_detail_text_state);
		mTextTime = findViewById(R.id.activity_kd_order_detail_text_time);
		mTextRemark = findViewById(R.id.activity_kd_order_detail_text_remark);
		mBtnClose = findViewById(R.id.activity_kd_order_detail_btn_close);
		mBtnClose.setOnClickListener(this);
	}

	private void initEvent() {
		if (mBean != null) {
			mTextName.setText(mBean.getLxr());
			mTextPhone.setText(mBean.getLxdh());
			mTextAddress.setText(mBean.getLxdz());
			mTextState.setText(mBean.getZt());
			mTextTime.setText(mBean.getAdddate());
			mTextRemark.setText(mBean.getBz());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_kd_order_detail_btn_close:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the one in onPause, so each visible period of the screen is
		// reported as one start and one end.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
