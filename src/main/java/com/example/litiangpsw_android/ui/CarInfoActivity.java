/*
 * Shows the details of one car, passed in as a ListCarBean parcelable under CARDATAKEY. The plate
 * and device numbers come straight from that bean. The start time, end time and status are fetched
 * by device number through Globle_Mode.CarInfo and written on the UI thread when that call
 * succeeds. Without a bean the screen reports an error and closes; without a network connection
 * only the bean's two fields are filled.
 */
package com.example.litiangpsw_android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.litiangpsw_android.bean.CarInfoBean;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.ltlinphone.R;

import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class CarInfoActivity extends AppCompatActivity {


    private TextView mTextCarNo;  // 车牌号
    private TextView mTextMachineNo;  // 设备号
    private TextView mTextFromTime;  // 有效时间
    private TextView mTextOverTime;  // 到期时间
    private TextView mTextZt;  // 状态

    private ListCarBean mBean;
    /**
     * Intent extra key, prefixed with the class name; callers must put the ListCarBean under this
     * exact key.
     */
    public static final String CARDATAKEY = CarInfoActivity.class.getName() + "carBean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        mBean = getIntent().getParcelableExtra(CARDATAKEY);
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            // Returning here skips initView and initEvent, which would otherwise read fields of
            // the missing bean.
            return;
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        // Relies on initView having run first, since the TextViews are looked up there.
        mTextCarNo.setText(mBean.getCarNO());
        mTextMachineNo.setText(mBean.getMachineNO());

        CarInfo(mBean.getMachineNO());
    }

    /***
     * 设置当前信息解析
     * @param imei
     */
    private void CarInfo(String imei) {
        // When offline, only a prompt is shown and the three fetched fields keep their layout
        // text.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.CarInfo(imei, new NormalDataCallbackListener<CarInfoBean>() {
                @Override
                public void onSuccess(String code, CarInfoBean data) {
                    // Both callbacks switch to the UI thread before touching views or showing
                    // prompts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextFromTime.setText(data.getFromtime());
                            mTextOverTime.setText(data.getTotime());
                            mTextZt.setText(data.getZt());
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /***
     * 返回
     * @param v  按钮view
     */
    public void finshActivity(View v) {
        finish();
    }

    private void initView() {
        mTextCarNo = findViewById(R.id.activity_car_info_text_carno);
        mTextFromTime = findViewById(R.id.activity_car_info_text_from_time);
        mTextOverTime = findViewById(R.id.activity_car_info_text_over_time);
        mTextMachineNo = findViewById(R.id.activity_car_info_text_machine_no);
        mTextZt = findViewById(R.id.activity_car_info_text_zt);


    }
}
