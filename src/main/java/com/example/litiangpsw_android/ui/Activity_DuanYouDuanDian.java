/*
 * Lets the user pick a command type for one vehicle and send it to the server after confirming.
 * initView binds the views, and initData fills them from a BaseCarBean passed in the Intent,
 * finishing at once if none was given. onDydd shows a confirmation dialog. On confirm, the same
 * dialog turns into a progress view while Car_Mode.duanYouDuanDian runs with the logged-in user's
 * credentials, and then into a success or error message. The dialog is dismissed when the screen
 * pauses or is destroyed.
 */
package com.example.litiangpsw_android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.ProgressHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Car_Mode;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import org.linphone.beans.SpinnerExt;

/**
 * 短油断电
 */
public class Activity_DuanYouDuanDian extends BaseActivity {
    /**
     * Extra key under which the caller puts the car as a Parcelable BaseCarBean.
     */
    public static final String CARDATAKEY=Activity_DuanYouDuanDian.class.getName()+"carbean";
    private TextView txt_cph;
    private TextView txt_aqdh;
    private TextView txt_bt;
    private Spinner spinner_Type;
    private LinearLayout layout_aqdh;
    private LinearLayout layout_alert;
    private LinearLayout layout_type;
    private LinearLayout layout_zt;
    private BaseCarBean carBean;
    private Handler handler;
    /**
     * Confirmation dialog of the current attempt. After confirming it is reused as the progress
     * and result dialog, and it is dismissed in onPause and onDestroy.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duan_you_duan_dian);
        // initView must run first because initData writes into the bound views.
        initView();
        initData();
        // Created after initData; only the request callbacks use it, and they cannot run before
        // the user confirms.
        handler = new Handler(getMainLooper());
    }

    public void finshActivity(View view){
        finish();
    }

    private void initData() {
        Intent intent=getIntent();
        carBean=intent.getParcelableExtra(CARDATAKEY);
        // Without a car there is nothing to show or send, so the screen closes and the views are
        // left unfilled.
        if (carBean==null){
            finish();
            return;
        }
        txt_aqdh.setText(carBean.getTel());
        // The spinner's choices come from Globle.getdyddtype; the selected item's value is the
        // type sent to the server.
        ArrayAdapter<SpinnerExt> spinnerlist=Globle.getdyddtype(this);
        spinner_Type.setAdapter(spinnerlist);
        txt_cph.setText(carBean.getCarNO());
    }

    private void initView() {
        layout_alert= findViewById(R.id.activity_duan_you_dian_dian_alert);
        layout_aqdh= findViewById(R.id.activity_duan_you_dian_dian_aqdhlayout);
        layout_type= findViewById(R.id.activity_duan_you_dian_dian_lxlayout);
        layout_zt= findViewById(R.id.activity_duan_you_dian_dian_ztlayout);
        txt_aqdh= findViewById(R.id.activity_duan_you_dian_dian_aqdh);
        txt_cph= findViewById(R.id.activity_duan_you_dian_dian_zt);
        spinner_Type= findViewById(R.id.activity_duan_you_dian_dian_lx);
        txt_bt= findViewById(R.id.activity_duan_you_dian_dian_bt);
    }

    /**
     * Handles the send button. The selected SpinnerExt's value serves both in the confirmation
     * title and as the command type, so a selected item is expected.
     */
    public void onDydd(View view){

        txt_bt.setEnabled(false);
        SpinnerExt spinnerExt= (SpinnerExt) spinner_Type.getSelectedItem();
        final String type=spinnerExt.getValue();
        dialog=new SweetAlertDialog(Activity_DuanYouDuanDian.this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.areyousure)+type+getString(R.string.caozuoma));
        dialog.setConfirmText(getString(R.string.yes));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.showCancelButton(true);
        // Dismissing or cancelling the confirmation makes the button usable again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                txt_bt.setEnabled(true);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                txt_bt.setEnabled(true);
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                // The user is read at confirm time; if either the user or the car is missing, the
                // screen closes instead of sending.
                UserBean userBean=Globle.getUser(getApplicationContext());
                if (userBean==null||carBean==null){
                    finish();
                    return;
                }
                // dialog is the same object that is passed in as sweetAlertDialog. It is
                // dismissed, switched to the progress type and shown again, so the progress view
                // replaces the question.
                if(dialog!=null){
                    dialog.dismiss();
                }
                sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                ProgressHelper progressHelper= sweetAlertDialog.getProgressHelper();
                progressHelper.setBarColor(LiTianUtil.getContentColor(Activity_DuanYouDuanDian.this,R.color.zhu));
                sweetAlertDialog.setTitleText(getString(R.string.zhengzaichaozuoqingshaohou));
                sweetAlertDialog.setContentText("");
                sweetAlertDialog.show();
                // Sends the command with the user's name, password and phone plus the car's id and
                // plate. Each listener method posts its UI work to handler.
                Car_Mode.duanYouDuanDian(getApplicationContext(), userBean.getUserName(), userBean.getPassword(),
                        carBean.getCarID(), carBean.getCarNO(), userBean.getTel(), type,
                        new Car_Mode.onDuanYouDuanDianListener() {
                            @Override
                            public void onDuanYouDuanDian(final boolean ok, final String msg) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is closed and the button re-enabled before
                                        // the finishing check, so both are reset even when the
                                        // screen is going away.
                                        if(dialog!=null){
                                            dialog.dismiss();
                                        }
                                        txt_bt.setEnabled(true);
                                        // A finishing or destroyed activity must not show a new
                                        // dialog, so the result is dropped in that case.
                                        if (isFinishing() || isDestroyed()){
                                            return;
                                        }
                                        // Both outcomes show the server's msg as content with an
                                        // empty title; only the alert type differs.
                                        if (ok){
                                            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                            sweetAlertDialog.setContentText(msg);
                                            sweetAlertDialog.setTitleText("");
                                            sweetAlertDialog.setConfirmText(getString(R.string.yes));
                                            sweetAlertDialog.showCancelButton(false);
                                            sweetAlertDialog.show();
                                        }else{
                                            sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                            sweetAlertDialog.setContentText(msg);
                                            sweetAlertDialog.setTitleText("");
                                            sweetAlertDialog.setConfirmText(getString(R.string.yes));
                                            sweetAlertDialog.showCancelButton(false);
                                            sweetAlertDialog.show();
                                        }
                                        // Confirming the result just closes the dialog; the screen
                                        // stays open for another command.
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });

                                    }
                                });
                            }
                            @Override
                            public void netWorkErr() {
                                // On a network failure or timeout, the dialog is closed and a
                                // toast gives the reason; no result dialog is shown.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(dialog!=null){
                                            dialog.dismiss();
                                        }
                                        txt_bt.setEnabled(true);
                                        LiTianUtil.showToast(getApplication(), getString(R.string.networderror), Toast.LENGTH_SHORT);
                                    }
                                });
                            }

                            @Override
                            public void netConnectTimeOut() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(dialog!=null){
                                            dialog.dismiss();
                                        }
                                        txt_bt.setEnabled(true);
                                        LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
            }
        });
        dialog.show();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Dismissing here keeps the dialog's window from outliving the activity while it is in the
        // background or being destroyed.
        if(dialog!=null){
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(dialog!=null){
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
