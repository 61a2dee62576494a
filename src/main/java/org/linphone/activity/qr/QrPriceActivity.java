/*
 * Edits two price values, zdj and chryj, starting from a QrTotalInfoBean passed in the intent
 * extra "bean". The extras isEditXsj and isEditEjfc decide whether each value's TextView opens a
 * numeric input dialog; when editing is off, that view's click listener and compound drawables are
 * removed. A Save text view placed in the toolbar checks that both texts are non-empty and sends
 * them through Globle_Ewm.ewm_tyjg. On success the caller gets RESULT_OK and the screen closes; on
 * failure only the message is shown. onCreate must read the flags before initEvent runs, and
 * initView must run before initEvent touches the views.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrTotalInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * --------------------------------------------------------
 * - 二维码 相关联 信息
 */
public class QrPriceActivity extends BaseActivity implements View.OnClickListener {

    //Tv 文本显示
    private TextView mTextZdj;//统一价
    private TextView mTextChryj;//代理佣金


    /**
     * Supplies only the starting values. Dialog edits change the TextViews and are never written
     * back to the bean, so Save reads from the views.
     */
    private QrTotalInfoBean mBean;
    private ProbarDialog mProbarDialog;

    private boolean isEditXsj;//是否能修改销售价
    private boolean isEditEjfc;//是否能修改二级分成 代理金

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_price;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("修改定价");

        mBean=getIntent().getParcelableExtra("bean");
        // Without a bean nothing is initialized and the screen finishes immediately.
        if(mBean==null){
            ToastUtils.showToast(getApplicationContext(),"数据出错");
            finish();
        }else{

            // Each flag defaults to false when its extra is absent, which leaves the matching
            // field read-only.
            isEditXsj=getIntent().getBooleanExtra("isEditXsj",false);
            isEditEjfc=getIntent().getBooleanExtra("isEditEjfc",false);


            initBar();
            initView();
            initEvent();
        }
    }

    private void initBar(){
        // Builds the Save action as a plain TextView used as the toolbar's custom view. Vertical
        // padding is half the horizontal padding (pad_8/2).
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER_VERTICAL;

        TextView  toolbar_menu=new TextView(this);
        toolbar_menu.setLayoutParams(lp);
        int pad_8= DimenUtils.dp2px(getApplicationContext(),8);
        toolbar_menu.setPadding(pad_8,pad_8/2,pad_8,pad_8/2);
        toolbar_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        toolbar_menu.setBackgroundResource(R.drawable.btn_trans_selector);
        toolbar_menu.setTextColor(getResources().getColor(R.color.colorA));
        toolbar_menu.setText("保存");
        toolbar_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both values are read from the views at click time, so they include any dialog
                // edits. Either empty text stops the save with a toast before any request is made.
                String zdj=mTextZdj.getText().toString();
                if(TextUtils.isEmpty(zdj)){
                    ToastUtils.showToast(getApplicationContext(),"请填写统一价");
                    return;
                }

                String chryj=mTextChryj.getText().toString();
                if(TextUtils.isEmpty(chryj)){
                    ToastUtils.showToast(getApplicationContext(),"请填写代理佣金");
                    return;
                }


                ewm_tyjg(zdj,chryj);
            }
        });

        getToolBar().setCustomView(toolbar_menu);

    }


    @Override
    public void initView() {
        mProbarDialog=new ProbarDialog(this);
        mTextZdj=findViewById(R.id.activity_qr_price_text_zdj);
        mTextZdj.setOnClickListener(this);
        mTextChryj=findViewById(R.id.activity_qr_price_text_chryj);
        mTextChryj.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

        // Once the listener is removed, onClick is never reached for this field. Clearing the
        // compound drawables drops any set by the layout.
        if(!isEditXsj){
            //不能 修改销售价
            mTextZdj.setOnClickListener(null);
            mTextZdj.setCompoundDrawables(null,null,null,null);
        }
        if(!isEditEjfc){
            //不能修改二级分成
            mTextChryj.setOnClickListener(null);
            mTextChryj.setCompoundDrawables(null,null,null,null);
        }

        // Read-only fields still display the bean's values, and those values are sent on save.
        mTextZdj.setText(mBean.getZdj());
        mTextChryj.setText(mBean.getChryj());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.activity_qr_price_text_zdj:
                // inputRange(1, 3) allows one to three characters and TYPE_CLASS_NUMBER asks for a
                // digit keyboard, so values up to "999" fit. The bean's current value prefills the
                // field, and false rejects empty input.
                new MaterialDialog.Builder(QrPriceActivity.this)
                        .title("修改统一价")
                        .inputRange(1, 3)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("请输入价格(单位:元)", mBean.getZdj(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Only the view's text changes; nothing is sent until Save is
                                // tapped.
                                mTextZdj.setText(input.toString());
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;

            case R.id.activity_qr_price_text_chryj:
                // Same input limits as the zdj dialog, applied to the chryj value.
                new MaterialDialog.Builder(QrPriceActivity.this)
                        .title("修改代理佣金")
                        .inputRange(1, 3)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("请输入抽成(单位:元)", mBean.getChryj(), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                mTextChryj.setText(input.toString());
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
        }

    }

    ////////////////////////-------------------------------Internet-----------------------------
    ///二维码相关联的访问验证

    /**
     * 二维码 统一价格 修改
     */
    private void ewm_tyjg(String zdj, String chryj){


        // The progress dialog is shown only when connected, and each callback dismisses it on the
        // UI thread.
        if(NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();

            Globle_Ewm.ewm_tyjg(getApplicationContext(), zdj, chryj, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),msg);

                            // RESULT_OK is set only here, so the caller gets a non-OK result
                            // unless the save succeeded. On error the screen stays open and the
                            // user can tap Save again.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String msg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),msg);

                        }
                    });
                }
            });

        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


}
