/*
 * Lets the user rate a product on one of five levels, write a comment and submit both through
 * Globle_Shop.sppj_Add, closing the screen on success. The product id comes from the "id" intent
 * extra; a missing id shows an error and finishes before any view is built. The radio group turns
 * the checked button into pjdj, the rating that is sent.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseOrangeActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class ShopCommentActivity extends BaseOrangeActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private EditText mEditContent;
    private TextView mBtnSubmit;

    /**
     * 0 stands for no id passed in the intent.
     */
    private int spid = 0;
    private String pjdj;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("商品评论");

        spid = getIntent().getIntExtra("id", 0);
        if (spid == 0) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            // Returning stops initView from running on an activity that is already finishing.
            return;
        }

        initView();
        initEvent();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_comment;
    }

    @Override
    public void initView() {

        mRadioGroup = findViewById(R.id.activity_shop_comment_radio_group);
        // The first button maps to "5" and the fifth to "1". The listener is attached before
        // button 1 is checked below, so that default check fires it and pjdj starts as "5" rather
        // than null.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            switch (checkedId) {

                case R.id.activity_shop_comment_radio_btn_1:
                    pjdj = "5";
                    break;
                case R.id.activity_shop_comment_radio_btn_2:
                    pjdj = "4";
                    break;
                case R.id.activity_shop_comment_radio_btn_3:
                    pjdj = "3";
                    break;
                case R.id.activity_shop_comment_radio_btn_4:
                    pjdj = "2";
                    break;
                case R.id.activity_shop_comment_radio_btn_5:
                    pjdj = "1";
                    break;
            }
        });

        mRadioButton1 = findViewById(R.id.activity_shop_comment_radio_btn_1);
        mRadioButton1.setChecked(true);

        mEditContent = findViewById(R.id.activity_shop_comment_edit_content);
        mBtnSubmit = findViewById(R.id.activity_shop_comment_btn_submit);
        mBtnSubmit.setOnClickListener(this);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shop_comment_btn_submit:
                // The comment text is sent as typed, so it may be empty.
                sppj_Add(spid, mEditContent.getText().toString(), pjdj);
                break;

        }
    }

    /**
     * On error the prompt is shown and the screen stays open, so the user can submit again;
     * offline, no request is made.
     */
    private void sppj_Add(int spId, String evaluationName, String evaluationLevel) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.sppj_Add(getApplicationContext(), String.valueOf(spId), evaluationName, evaluationLevel, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object data) {
                    runOnUiThread(() -> {

                        LtBaseUtils.showPrompt("评论成功");
                        finish();

                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

}
