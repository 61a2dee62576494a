/*
 * Lets the user add a new timed schedule for a device or edit an existing one, then sends it to
 * the server through Globle_Iot. onCreate picks the mode from the intent: a parcelable "bean"
 * extra means edit, otherwise an int "devid" is required. initEvent copies the bean's name,
 * hour:minute time, comma-separated weekdays and on/off flag into the views. On submit, isSubmitOk
 * reads the name and time back into fields, getXqStr rebuilds the weekday string from the selected
 * buttons, and the add or edit request runs. Dismissing the success popup sets RESULT_OK and
 * finishes.
 */
package org.linphone.activity.iot;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.iot.IotSubscribeBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The activity is itself the click listener for the seven weekday buttons, the submit button and
 * the two on/off toggles.
 */
public class IotSubscribeSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 设备Id
     */
    private int mDevid;
    private EditText mEditTitle;
    private TimePicker mTimePicker;
    /**
     * The selected state of these seven views is the only record of which weekdays are chosen, and
     * getXqStr reads it back.
     */
    private TextView mBtnXq1;
    private TextView mBtnXq2;
    private TextView mBtnXq3;
    private TextView mBtnXq4;
    private TextView mBtnXq5;
    private TextView mBtnXq6;
    private TextView mBtnXq7;
    private TextView mBtnSubmit;
    /**
     * Kept mutually exclusive by showKgOpenView and showKgOffView, which also update mKg.
     */
    private CheckedTextView mCheckTextOpen;
    private CheckedTextView mCheckTextOff;
    /**
     * bean对象
     */
    private IotSubscribeBean mBean;
    /**
     * mName and mTime are filled by isSubmitOk just before a request, and mXq is overwritten each
     * time getXqStr runs.
     */
    private String mName="";
    private String mTime="";
    private String  mXq="";
    /**
     * The on/off flag sent to the server is "1" for open and "0" for off. It defaults to "1" for
     * add mode, where initEvent sets no toggle.
     */
    private String  mKg="1";
    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_subscribe_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bean selects edit mode, and then the devid extra is never read, because edits address
        // the schedule by the bean's id.
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean==null){
            getToolBar().setTitle("添加预约");
            mDevid = getIntent().getIntExtra("devid",0);
            // 0 is the getIntExtra default, so a missing devid ends the activity before any view
            // is bound.
            if (mDevid==0){
                finish();
                return;
            }
        }else {
            getToolBar().setTitle("修改预约");
        }
        // initView must run first, because initEvent writes into the views it looks up.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditTitle = findViewById(R.id.activity_iot_subscribe_settings_edit_title);
        mTimePicker = findViewById(R.id.activity_iot_subscribe_settings_timepicker);
        // In 24-hour mode the hour read back in isSubmitOk is 0-23.
        mTimePicker.setIs24HourView(true);
        mBtnXq1 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_1);
        mBtnXq1.setOnClickListener(this);
        mBtnXq2 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_2);
        mBtnXq2.setOnClickListener(this);
        mBtnXq3 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_3);
        mBtnXq3.setOnClickListener(this);
        mBtnXq4 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_4);
        mBtnXq4.setOnClickListener(this);
        mBtnXq5 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_5);
        mBtnXq5.setOnClickListener(this);
        mBtnXq6 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_6);
        mBtnXq6.setOnClickListener(this);
        mBtnXq7 = findViewById(R.id.activity_iot_subscribe_settings_btn_xq_7);
        mBtnXq7.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.activity_iot_subscribe_settings_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mCheckTextOpen = findViewById(R.id.activity_iot_subscribe_settings_btn_open);
        mCheckTextOpen.setOnClickListener(this);
        mCheckTextOff = findViewById(R.id.activity_iot_subscribe_settings_btn_off);
        mCheckTextOff.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        if (mBean!=null){
            mEditTitle.setText(mBean.getName());
            String timeStr = mBean.getTime();
            if (!TextUtils.isEmpty(timeStr)){
                // Expects "hour:minute". For "07:30", the parts "07" and "30" parse to 7 and 30.
                // Any further parts, such as seconds, are ignored.
                String[] times = timeStr.split(":");
                if (times.length>=2){
                    // setHour and setMinute exist from API 23. Older devices use the deprecated
                    // setCurrentHour and setCurrentMinute.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        mTimePicker.setHour(Integer.valueOf(times[0]));
                        mTimePicker.setMinute(Integer.valueOf(times[1]));
                    }else {
                        mTimePicker.setCurrentHour(Integer.valueOf(times[0]));
                        mTimePicker.setCurrentMinute(Integer.valueOf(times[1]));
                    }
                }
            }
            String xqStr = mBean.getXq();
            // An empty string or "0" means no days are selected. For "1,3,7", buttons 1, 3 and 7
            // become selected, and tokens outside "1" to "7" are skipped.
            if (!TextUtils.isEmpty(xqStr)&&!xqStr.equals("0")){
                String[] xqs = xqStr.split(",");
                if (xqs.length>=1){
                    for (String xq : xqs) {
                        switch (xq){
                            case "1":
                                mBtnXq1.setSelected(true);
                                break;
                            case "2":
                                mBtnXq2.setSelected(true);
                                break;
                            case "3":
                                mBtnXq3.setSelected(true);
                                break;
                            case "4":
                                mBtnXq4.setSelected(true);
                                break;
                            case "5":
                                mBtnXq5.setSelected(true);
                                break;
                            case "6":
                                mBtnXq6.setSelected(true);
                                break;
                            case "7":
                                mBtnXq7.setSelected(true);
                                break;
                        }
                    }
                }
            }
            String kg = mBean.getKg();
            // Only "1" and "0" change the toggles. Any other value leaves mKg at "1" with neither
            // view updated.
            switch (kg){
                case "1":
                    showKgOpenView();
                    break;
                case "0":
                    showKgOffView();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_iot_subscribe_settings_btn_xq_1:
                toggleXqView(mBtnXq1);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_2:
                toggleXqView(mBtnXq2);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_3:
                toggleXqView(mBtnXq3);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_4:
                toggleXqView(mBtnXq4);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_5:
                toggleXqView(mBtnXq5);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_6:
                toggleXqView(mBtnXq6);
                break;
            case R.id.activity_iot_subscribe_settings_btn_xq_7:
                toggleXqView(mBtnXq7);
                break;
            case R.id.activity_iot_subscribe_settings_btn_submit://提交
                // isSubmitOk has to run before the requests, because it is what fills mName and
                // mTime.
                if (isSubmitOk()){
                    if (mBean==null){//添加状态
                        // getXqStr is evaluated here, so the request uses the weekday buttons as
                        // they stand at submit time.
                        sbzl_add(mDevid,mName,mTime,getXqStr(),mKg);
                    }else{//修改状态
                        sbzl_edit(mBean.getId(),mName,mTime,getXqStr(),mKg);
                    }
                }
                break;
            case R.id.activity_iot_subscribe_settings_btn_open://计划打开
                showKgOpenView();
                break;
            case R.id.activity_iot_subscribe_settings_btn_off://计划关闭
                showKgOffView();
                break;
        }
    }

    /**
     * 添加设备预约定时
     */
    private void sbzl_add(int devid, String title, String time, String xq, String kg) {
        // When offline, no request is made and only the network toast is shown.
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Iot.sbzl_add(getApplicationContext(), String.valueOf(devid), title, time, xq, kg, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object o) {
                    // UI work is posted with runOnUiThread, so the popup and toast are created on
                    // the main thread whichever thread runs the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(IotSubscribeSettingsActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText(msg)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            // The result is set before finish so that the caller
                                            // receives RESULT_OK once the popup closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }).showPopupWindow();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(),msg);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 修改设备预约定时
     *
     * @param id    编号
     */
    private void sbzl_edit(int id, String title, String time, String xq, String kg) {
        // Same flow as sbzl_add, but the schedule is keyed by its own id instead of the device id.
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Iot.sbzl_edit(getApplicationContext(), String.valueOf(id), title, time, xq, kg, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(IotSubscribeSettingsActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                                    .setContentText(msg)
                                    .setCallback(new StatusPopupWindow.CallBack() {
                                        @Override
                                        public void onDismiss() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }).showPopupWindow();
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(),msg);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * @desc toggleXqView(切换xq)
     */
    private void toggleXqView(TextView view) {
        // Flipping the selected state changes the button's appearance and what getXqStr includes.
        view.setSelected(!view.isSelected());
    }

    /**
     * @desc 显示计划打开
     */
    private void showKgOpenView() {
        // mKg and both check views are updated together, so the submitted flag always matches what
        // is shown.
        mKg = "1";
        mCheckTextOpen.setChecked(true);
        mCheckTextOpen.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        mCheckTextOff.setChecked(false);
        mCheckTextOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
    }

    /**
     * @desc 显示计划关闭
     */
    private void showKgOffView() {
        mKg = "0";
        mCheckTextOpen.setChecked(false);
        mCheckTextOpen.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
        mCheckTextOff.setChecked(true);
        mCheckTextOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
    }

    /**
     * @desc getXqStr()
     * @return 选中的星期，以逗号分隔
     */
    private String getXqStr() {
        // Days are appended in the fixed order 1 to 7, whatever order they were clicked in, each
        // followed by a comma. If 5 then 2 are selected, the builder holds "2,5,", which trims to
        // "2,5". With nothing selected, the result is "".
        StringBuilder sb = new StringBuilder();
        if (mBtnXq1.isSelected()){
            sb.append("1");
            sb.append(",");
        }
        if (mBtnXq2.isSelected()){
            sb.append("2");
            sb.append(",");
        }
        if (mBtnXq3.isSelected()){
            sb.append("3");
            sb.append(",");
        }
        if (mBtnXq4.isSelected()){
            sb.append("4");
            sb.append(",");
        }
        if (mBtnXq5.isSelected()){
            sb.append("5");
            sb.append(",");
        }
        if (mBtnXq6.isSelected()){
            sb.append("6");
            sb.append(",");
        }
        if (mBtnXq7.isSelected()){
            sb.append("7");
            sb.append(",");
        }
        mXq=sb.toString();
        if (mXq.length()>0){
            mXq = mXq.substring(0, mXq.length()-1);
        }
        return mXq;
    }

    /**
     * 是否可以提交，同时读取 mName 和 mTime
     * @return 是否可以提交
     */
    private boolean isSubmitOk() {
        boolean isOk = true;
        StringBuilder errorBuilder = new StringBuilder();
        // The name is checked only for emptiness, so a name of spaces passes.
        mName = mEditTitle.getText().toString();
        if (TextUtils.isEmpty(mName)){
            errorBuilder.append("未填写标签");
            errorBuilder.append("\n");
            isOk = false;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Hour and minute are joined without zero padding, so 9:05 gives "9:5". The time is
            // read even when validation fails.
            mTime = mTimePicker.getHour()+":"+mTimePicker.getMinute();
        }else {
            mTime = mTimePicker.getCurrentHour()+":"+mTimePicker.getCurrentMinute();
        }
        if (!isOk){
            String error = errorBuilder.toString();
            // The substring drops the newline appended after the last error message.
            new StatusPopupWindow(this)
                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                    .setContentText(error.substring(0,error.length()-1))
                    .showPopupWindow();
        }
        return isOk;
    }


    /**
     * dispatchTouchEvent:(点击空白处，软键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        View v = getCurrentFocus();
        // The focused view is checked only when it is an EditText. Other focused views are left
        // alone.
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // A touch outside the field's visible rectangle clears its focus and hides the soft
            // keyboard.
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap that dismissed the keyboard still reaches the
        // view under it.
        return super.dispatchTouchEvent(ev);
    }
}
