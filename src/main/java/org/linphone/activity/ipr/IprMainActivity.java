/*
 * Sets the toolbar title, makes the records button report clicks to this activity, and opens
 * IprRecordsActivity when that button is tapped. onCreate calls initView before initEvent, and
 * initEvent does nothing here, so the only behaviour is the click handling.
 */
package org.linphone.activity.ipr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;

public class IprMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBtnRecords;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("车牌识别");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipr_main;
    }

    @Override
    public void initView() {
        mBtnRecords = findViewById(R.id.activity_ipr_main_btn_records);
        mBtnRecords.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Only the records button has this activity as its listener, so any other id falls through
        // the switch and nothing happens.
        switch (v.getId()) {
            case R.id.activity_ipr_main_btn_records:
                startActivity(new Intent(this, IprRecordsActivity.class));
                break;
        }
    }
}
