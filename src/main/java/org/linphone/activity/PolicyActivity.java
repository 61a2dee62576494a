/*
 * Shows a privacy-policy consent screen that the user can leave only through its two buttons.
 * Refusing exits the whole app; agreeing stores a "policy" flag of true through SPUtils, returns
 * RESULT_OK and finishes. The prompt text carries one clickable span that opens WebActivity on the
 * policy page, and the back key is swallowed so the choice cannot be skipped.
 */
package org.linphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.example.ltlinphone.R;

import org.linphone.utils.SPUtils;

public class PolicyActivity extends Activity implements View.OnClickListener {

    private TextView mTextContent;

    private TextView mBtnNo;
    private TextView mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps taps outside the window from closing the screen, which would dismiss it without
        // any choice being recorded.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_policy);

        initView();
        initEvent();
    }

    private void initView() {
        mTextContent = findViewById(R.id.activiry_policy_text_content);

        mBtnNo = findViewById(R.id.activiry_policy_btn_no);
        mBtnNo.setOnClickListener(this);
        mBtnOk = findViewById(R.id.activiry_policy_btn_ok);
        mBtnOk.setOnClickListener(this);

    }

    private void initEvent() {

        // The span set below uses fixed character offsets 18 to 26, end exclusive, which cover the
        // opening title mark and the policy name; editing the text before or inside the title
        // moves the link onto the wrong characters.
        SpannableString spannableString = new SpannableString("在使用App之前，请您阅读并充分理解《晨曦通隐私政策》，了解您的用户权益和相关数据的处理方法，建议您在操作前仔细阅读。\n我们向您重点说明下述内容：\n在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会使用您的android_id、Mac地址、IMSI，用于安全验证和统计分析。\n如您同意以上的协议内容，请点击“同意”，开始使用我们的产品和服务，感谢您的信任。");

        //设置Span的点击事件
        spannableString.setSpan(new OnClickTextImpl(), 18, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextContent.setText(spannableString);
        //设置TextView可点击
        mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, is what routes taps to the ClickableSpan; this
        // colour is only the highlight drawn while the span is pressed.
        mTextContent.setHighlightColor(Color.BLUE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activiry_policy_btn_no:
                AppUtils.exitApp();
                break;

            case R.id.activiry_policy_btn_ok:
                // Consent is persisted under the key "policy" before RESULT_OK is reported to the
                // caller and the screen closes.
                SPUtils.put(getApplicationContext(), "policy", true);
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    private class OnClickTextImpl extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colours the link with R.color.colorA, and the next line drops the underline that
            // ClickableSpan draws by default.
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
            //设置下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(PolicyActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.app-vendor.example/policy/policy.html");
            // The URL travels inside a nested Bundle under "url_data", so WebActivity has to read
            // that bundle and then its "url" key, not a plain string extra.
            intent.putExtra("url_data", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes both the press and the release of the back key, so the two
            // buttons remain the only way out.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
