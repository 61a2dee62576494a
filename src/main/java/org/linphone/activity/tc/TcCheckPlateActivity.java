/*
 * Lets the user correct a stored plate number with a popup plate keyboard, then sends the old and
 * new values to the server. An id extra is required: if it is empty, the screen shows an error
 * prompt and finishes, and if present, the cph extra prefills the input. onChanged enables the
 * confirm button only while the keyboard reports a completed number. Confirming first shows a
 * warning dialog before check_cph runs, and success returns RESULT_OK to the caller.
 */
package org.linphone.activity.tc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 车牌校正
 */
public class TcCheckPlateActivity extends BaseActivity implements View.OnClickListener {
    private InputView mInputView;
    private Button mBtnChange;
    private TextView mBtnConfirm;
    private String mId;
    private String mCph;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_check_plate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("校正车牌");
        mId=getIntent().getStringExtra("id");
        // On this path initView and initEvent are skipped, so no view field is assigned.
        if(TextUtils.isEmpty(mId)){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
        }else{
            mCph=getIntent().getStringExtra("cph");
            initView();
            initEvent();
        }
    }

    @Override
    public void initView() {
        mInputView=findViewById(R.id.activity_tc_check_plate_inputview);
        mBtnChange=findViewById(R.id.activity_tc_check_plate_btn_change);
        mBtnConfirm=findViewById(R.id.activity_tc_check_plate_btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        final PopupKeyboard popupKeyboard=new PopupKeyboard(this);
        popupKeyboard.attach(mInputView,this);
        // The controller links the keyboard to the input view. The lock-type proxy below drives
        // mBtnChange, and the input listener drives the confirm button.
        final KeyboardInputController controller=popupKeyboard.getController();
        controller.setDebugEnabled(true);
        controller.bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(mBtnChange){
            @Override
            public void onNumberTypeChanged(boolean numberType) {
                super.onNumberTypeChanged(numberType);
                // The background follows the mode the keyboard reports: green when numberType is
                // true, blue otherwise.
                if(numberType){
                    mBtnChange.setBackground(ContextCompat.getDrawable(TcCheckPlateActivity.this,R.drawable.btn_green_selector));
                }else{
                    mBtnChange.setBackground(ContextCompat.getDrawable(TcCheckPlateActivity.this,R.drawable.btn_blue_selector));
                }
            }
        }).addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
                mBtnConfirm.setEnabled(isCompleted);
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // The keyboard is dismissed only when the user typed the final character; an
                // auto-completed number leaves it open.
                if (!isAutoCompleted) {
                    popupKeyboard.dismiss(TcCheckPlateActivity.this);
                }
            }
        });

        popupKeyboard.getKeyboardEngine().setLocalProvinceName("福建省");
        mInputView.performFirstFieldView();
    }

    @Override
    public void initEvent() {
        // This runs after initView, so the keyboard is already attached when the prefilled number
        // is shown.
        mInputView.updateNumber(mCph);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_tc_check_plate_btn_confirm:
                SweetAlertDialog mSweetAlertDialog= new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                mSweetAlertDialog.setTitleText("提示");
                mSweetAlertDialog.setContentText("校正功能仅限于车牌识别错修改，系统会记录此操作，请确认");
                mSweetAlertDialog.setCancelText("取消");
                mSweetAlertDialog.setConfirmText("继续");
                mSweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    // mCph is the original value from the intent, not what was typed; the new
                    // value is read from the input view at the moment of confirmation.
                    check_cph(mId,mCph,mInputView.getNumber());
                });
                mSweetAlertDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 车牌校正
     * @param old_cph 原车牌号
     * @param new_cph 新车牌号
     */
    private void check_cph(String tcclid,final String old_cph,String new_cph){
        if(NetworkUtils.isConnected()){
            // tcclid receives mId from the intent.
            Globle_Tc.check_cph(getApplicationContext(), tcclid, old_cph, new_cph, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg,Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        // RESULT_OK makes TcCarActivity reload its list for REQUEST_CHECK.
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(result);
                        }
                    });
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
