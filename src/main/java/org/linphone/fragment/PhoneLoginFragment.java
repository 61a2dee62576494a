package org.linphone.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;
import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.WebActivity;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.LoginState;
import org.linphone.beans.UserBean;
import org.linphone.beans.YzmImgBean;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.LoginCallBackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.inteface.PhoneLoginCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.AppUtils;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.ToastUtils;

/**
 * Phone-number login screen. The user gets an image captcha for an 11-character number, submits
 * its code to request an SMS code, then registers with that SMS code and is logged in with the
 * credentials the register call returns.
 */
@SuppressLint("NonConstantResourceId")
public class PhoneLoginFragment extends BaseFragmentV4 implements View.OnClickListener {
    private View view;
    private EditText mEditName, mEditYzm, mEditCode;
    private ImageView mImgCode;
    private TextView mBtnCode, mBtnYzm;
    Button mBtnLogin;
    ProbarDialog mProDialog;
    private CheckBox mCb;
    private ImageView mBtnClearName, mBtnClearCode;
    private TextView mTextAgreement;
    /**
     * Matches a run of 2 to 6 digits that has no digit directly before or after it. "code 4821."
     * yields "4821", while a 7-digit run such as "1234567" yields no match at all rather than a
     * 6-digit slice of it.
     */
    private String patternCoder = "(?<!\\d)\\d{2,6}(?!\\d)";
    Handler handler;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initView runs only once and
        // listeners, the handler and the typed text are not rebuilt.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.zhuche, container, false);
        // This Handler is bound to the looper of the thread running onCreateView, the main thread.
        // Every network callback posts through it so that views are only touched there.
        handler = new Handler();
        initView();
        initEvent();

        return view;
    }

    /**
     * Returns the first isolated 2 to 6 digit run in msg, or null when msg is null, empty or has
     * no such run.
     */
    private String patternCode(String msg) {
        if (TextUtils.isEmpty(msg)) return null;
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(msg);

        if (m.find()) {
            return m.group();
        }
        return null;
    }

    public static String getSmsInPhone(Context c) {
        final String SMS_URI_INBOX = "content://sms/inbox";

        StringBuilder smsBuilder = new StringBuilder();

        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type",};

        Uri uri = Uri.parse(SMS_URI_INBOX);
        ContentResolver cr = c.getContentResolver();
        cr.query(uri, projection, null, null, "date desc");//倒序，以接收短信的时间排序
        return smsBuilder.toString();
    }

    /**
     * 对控件进行初始化，主要是对控件设置监听器。
     */
    private void initView() {
        mProDialog = new ProbarDialog(getActivity());
        mEditName = view.findViewById(R.id.zhuce_phone);
        mEditYzm = view.findViewById(R.id.zhuce_yzm);
        mEditCode = view.findViewById(R.id.zhuce_code);
        mImgCode = view.findViewById(R.id.zhuce_img_code);
        mImgCode.setOnClickListener(this);
        mBtnCode = view.findViewById(R.id.zhuce_btn_code);
        mBtnCode.setOnClickListener(this);
        mBtnYzm = view.findViewById(R.id.zhuce_btn_yzm);
        mBtnYzm.setOnClickListener(this);
        mBtnLogin = view.findViewById(R.id.zhuce_bt_login);
        mBtnLogin.setOnClickListener(this);
        mBtnClearName = view.findViewById(R.id.fragment_phone_login_btn_username_clear);
        mBtnClearName.setOnClickListener(this);
        mBtnClearCode= view.findViewById(R.id.zhuce_btn_code_clear);
        mBtnClearCode.setOnClickListener(this);
        mCb = view.findViewById(R.id.zhuce_cb);
        mTextAgreement = view.findViewById(R.id.zhuce_text_agreement);
        SpannableString spannableString = new SpannableString("您已阅读并同意《蓝海湾服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.policy-site.example/policy/policy.html");
                intent.putExtra("url_data", bundle);
                startActivity(intent);
            }
        };
        // The offsets 7 to 16 cover the bracketed agreement title, from the opening bracket
        // through the closing one at index 15 of this 16-character string. Changing the text means
        // recounting these offsets.
        spannableString.setSpan(clickableSpan, 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextAgreement.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        mTextAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTextAgreement.setHighlightColor(Color.BLUE);
        mEditCode.setOnFocusChangeListener((v, hasFocus) -> {
            // ContextCompat needs a Context, so icon swaps are skipped while the fragment is
            // detached.
            if (getActivity() != null) {
                if (hasFocus) {
                    mEditCode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_security_darkgrey), null, null, null);
                } else {
                    mEditCode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_security_grey), null, null, null);
                }
            }
        });
        mEditName.setOnFocusChangeListener((v, hasFocus) -> {
            if (getActivity() != null) {
                if (hasFocus) {
                    mEditName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_phone_darkgrey), null, null, null);
                } else {
                    mEditName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_phone_grey), null, null, null);
                }
            }
        });
        mEditYzm.setOnFocusChangeListener((v, hasFocus) -> {
            if (getActivity() != null) {
                if (hasFocus) {
                    mEditYzm.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_sms_darkgrey), null, null, null);
                } else {
                    mEditYzm.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_sms_grey), null, null, null);
                }
            }
        });
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getActivity() != null) {
                    // This only recolors the send-SMS button as a hint once at least 4 trimmed
                    // characters are typed. The button stays clickable either way, and onClick
                    // checks only for non-empty text.
                    if (mEditCode.getText().toString().trim().length() >= 4) {
                        mBtnYzm.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    } else {
                        mBtnYzm.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_hint));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A second watcher on the same field controls just the clear button's visibility.
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    mBtnClearCode.setVisibility(View.VISIBLE);
                } else {
                    mBtnClearCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (s.toString().length() > 0) {
                    mBtnClearName.setVisibility(View.VISIBLE);
                } else {
                    mBtnClearName.setVisibility(View.GONE);
                }
                // Each time the number reaches exactly 11 characters a new captcha image is
                // requested. Any other length hides the image and shows the fetch button again.
                // Only the length is checked, not whether the characters are digits.
                if (str.length() == 11) {
                    random(str);
                } else {
                    mImgCode.setVisibility(View.GONE);
                    mBtnCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_phone_login_btn_username_clear:
                mEditName.setText("");
                break;
            // Tapping the captcha image and tapping the fetch button both request a fresh image,
            // with the same 11-character rule as the text watcher.
            case R.id.zhuce_img_code:
            case R.id.zhuce_btn_code:
                String name4Code = mEditName.getText().toString();
                if (!TextUtils.isEmpty(name4Code)) {
                    if (name4Code.length() == 11) {
                        random(name4Code);
                    } else {
                        showFailPromptView("手机号格式有误");
                        return;
                    }
                } else {
                    showFailPromptView("请输入手机号");
                    return;
                }
                break;
            case R.id.zhuce_btn_yzm:
                String sCode = mEditCode.getText().toString();
                if (!TextUtils.isEmpty(sCode)) {
                    String sName = mEditName.getText().toString().trim();
                    if (!TextUtils.isEmpty(sName)) {
                        // The agreement checkbox must be ticked before an SMS code is requested.
                        // Register does not check it again.
                        if (mCb.isChecked()) {
                            sendYzm(sCode, sName);
                        } else {
                            showFailPromptView("请勾选登录相关服务选项");
                            return;
                        }
                    } else {
                        showFailPromptView("请输入手机号");
                        return;
                    }
                } else {
                    mEditCode.requestFocus();
                    showFailPromptView("请输入验证码");
                    return;
                }
                break;
            case R.id.zhuce_bt_login:
                // isSubmitOk checks only the phone field. The SMS code text is passed unchecked as
                // both the second and third argument of Regist.
                if (isSubmitOk()) {
                    String mPass = mEditYzm.getText().toString();
                    Regist(mEditName.getText().toString(), mPass, mPass);
                }
                break;
            case R.id.zhuce_btn_code_clear:
                mEditCode.setText("");
                break;
            default:
                break;
        }
    }

    private void random(String mobile) {
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                // The captcha field is cleared before the request because any typed code belongs
                // to the image that is about to be replaced.
                mEditCode.setText("");
                Globle_Mode.random(getActivity(), mobile, new NormalDataCallbackListener<YzmImgBean>() {
                    @Override
                    public void onSuccess(String msg, YzmImgBean bean) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The server sends the captcha image as a base64 string. Showing
                                // it hides the fetch button, and the error path reverses that.
                                Bitmap bitmap = HttpUtils.base64ToBitmap(bean.getImg());
                                mImgCode.setImageBitmap(bitmap);
                                mImgCode.setVisibility(View.VISIBLE);
                                mBtnCode.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImgCode.setVisibility(View.GONE);
                                mBtnCode.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(getActivity(), msg);
                            }
                        });
                    }
                });
            } else {
                ToastUtils.showNetBreakToast(getActivity());
            }
        }

    }


    private void sendYzm(String yzm, String phone) {
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                // The button is disabled before the request so repeated taps cannot send several
                // SMS requests. The network-error and timeout paths turn it back on.
                mBtnYzm.setEnabled(false);
                Globle_Mode.senYzm(getActivity().getApplicationContext(), yzm, phone, new BaseDataCallbackListener() {

                    @Override
                    public void networkError() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBtnYzm.setEnabled(true);
                                Toast.makeText(getActivity(), "IOException", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBtnYzm.setEnabled(true);
                                Toast.makeText(getActivity(), "转换异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void callBack(boolean isYes, String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mProDialog != null) {
                                    mProDialog.dismiss();
                                }
                                if (isYes) {
                                    mBtnYzm.setEnabled(false);
                                    mBtnLogin.setEnabled(true);
                                    // On success the send button stays disabled for 120 s and the
                                    // label counts down once per second. For example, at 119999 ms
                                    // left the label shows 119 followed by the resend suffix.
                                    // Because the button is disabled during the countdown, at most
                                    // one timer runs at a time.
                                    countDownTimer = new CountDownTimer(120000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            mBtnYzm.setText(millisUntilFinished / 1000 + getString(R.string
                                                    .miaohouchongfa));
                                        }

                                        @Override
                                        public void onFinish() {
                                            mBtnYzm.setText(getString(R.string.fasongyanzhengma));
                                            mBtnYzm.setEnabled(true);
                                            mBtnLogin.setEnabled(false);
                                        }
                                    };
                                    countDownTimer.start();
                                } else {
                                    mBtnYzm.setEnabled(true);
                                    mBtnLogin.setEnabled(false);
                                    // Only this exact server message triggers a new captcha image.
                                    // Every other failure clears the typed captcha and shows the
                                    // message.
                                    if (msg != null && msg.equals("验证码超时")) {
                                        showFailPromptView(msg + ",请重新输入");
                                        random(phone);
                                    } else {
                                        mEditCode.setText("");
                                        showFailPromptView(msg);
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                ToastUtils.showNetBreakToast(getActivity());
            }
        }

    }

    private void Regist(String phone, String pa, String ynCode) {
        if (getActivity() != null) {
            if (NetUtils.isConnected(getActivity())) {
                // Login stays disabled while registering and is re-enabled only on network error,
                // timeout or a failed register.
                mBtnLogin.setEnabled(false);
                Globle_Mode.registerUser(getActivity(), phone, pa, ynCode, PhoneUtils.getDeviceId(getActivity()), new
                        PhoneLoginCallbackListener() {

                            @Override
                            public void networkError() {
                                handler.post(() -> {
                                    mBtnLogin.setEnabled(true);
                                    Toast.makeText(getActivity(), getString(R.string.networkerror), Toast
                                            .LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void networkConttionTimeOut() {
                                handler.post(() -> {
                                    mBtnLogin.setEnabled(true);
                                    Toast.makeText(getActivity(), getString(R.string.contiontimeout), Toast
                                            .LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void callBack(boolean isYes, String mobile, String password, String msg) {
                                handler.post(() -> {
                                    if (isYes) {
                                        // Login uses the mobile and password returned by the
                                        // register callback, not the text typed in the fields.
                                        phoneLogin(mobile, password);
                                    } else {
                                        mBtnLogin.setEnabled(true);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            } else {
                ToastUtils.showNetBreakToast(getActivity());
            }
        }
    }

    /**
     * Does nothing while the fragment is detached, because the popup needs an Activity.
     */
    private void showFailPromptView(String message) {
        if (getActivity() != null) {
            new StatusPopupWindow(getActivity()).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(message)
                    .showPopupWindow();
        }
    }

    public boolean isSubmitOk() {
        // Shows a string resource and refuses when the trimmed phone text is shorter than 2
        // characters.
        if (mEditName.getText().toString().trim().length() < 2) {
            ToastUtils.showToast(getActivity(), getString(R.string.mimabunengweikong));
            return false;
        }
        return true;
    }

    /**
     * 手机号登录
     */
    public void phoneLogin(final String mobile, String password) {
        if (getActivity() != null) {
            // the dialog is released after each login attempt
            if (mProDialog == null) {
                mProDialog = new ProbarDialog(getActivity());
            }
            mProDialog.setText("登录中...");
            mProDialog.show();
            // Arguments in order: mobile, password, the platform name "Android", an empty string,
            // the device id, another empty string, the target SDK version and the version code.
            Globle_Mode.login(mobile, password, "Android", "", PhoneUtils.getDeviceId(getActivity()), "",
                    AppUtils.getTargetSdkVersion(getActivity()), AppUtils.getVersionCode(getActivity()),
                    new LoginCallBackListener() {
                        @Override
                        public void networkError() {
                            handler.post(() -> {
                                if (mProDialog != null) {
                                    mProDialog.dismiss();
                                    mProDialog = null;
                                }
                                mBtnLogin.setEnabled(true);
                                Toast.makeText(getActivity(), R.string.networkerror, Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProDialog != null) {
                                        mProDialog.dismiss();
                                        mProDialog = null;
                                    }
                                    mBtnLogin.setEnabled(true);
                                    Toast.makeText(getActivity(), R.string.contiontimeout, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });

                        }

                        @Override
                        public void isLogin(boolean isYes, UserBean ub, String msg) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProDialog != null) {
                                        mProDialog.dismiss();
                                        mProDialog = null;
                                    }
                                    if (isYes) {
                                        Logger.v("phone login msg:" + msg);
                                        // The user is stored globally and saved locally before
                                        // success() finishes the activity, so the next screen can
                                        // read them.
                                        FriendsListFragment.isAllowNetLoad = true;
                                        Globle_Mode.userBean = ub;
                                        Globle_Mode.saveUserInfoToLocal(getActivity().getApplicationContext(), ub);
                                        success();
                                    } else {
                                        ToastUtils.showToast(getContext(), msg);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    public void success() {
        if (getActivity() != null) {
            // The LOGGED event is posted before the main activity starts and this activity
            // finishes.
            EventBus.getDefault().post(new UpdateLoginEvent(LoginState.LOGGED));
            startActivity(new Intent(getActivity(), LinphoneActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister balances the register in onCreate.
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops ticks from updating this fragment's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initEvent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent msg) {

    }
}
