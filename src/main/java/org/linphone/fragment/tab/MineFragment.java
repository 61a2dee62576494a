/*
 * Shows the account tab: a header with avatar, nickname and ID when logged in, or a login prompt
 * otherwise, plus rows that each open another screen. initView binds the views and sends every
 * click to onClick. initEvent runs on each onResume, so the header and the visible layout follow
 * login changes made on other screens. Most rows first call Globle_Mode.isLogin with true and stop
 * when it returns false; the share row and the customer-service button open their screens without
 * that check.
 */
package org.linphone.fragment.tab;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import org.linphone.activity.CallbackActivity;
import org.linphone.activity.CompanyManageActivity;
import org.linphone.activity.CustomerServiceActivity;
import org.linphone.activity.HuyouSettingActivity;
import org.linphone.activity.PersonalInfoActivity;
import org.linphone.activity.QRScanActivity;
import org.linphone.activity.ShareActivity;
import org.linphone.activity.WechatAttentionActivity;
import org.linphone.activity.WechatPayActivity;
import org.linphone.activity.fcw.FcwManageActivity;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.niv.NiceImageView;

public class MineFragment extends BaseFragmentV4 implements View.OnClickListener {

    private RelativeLayout mLayoutMine, mLayoutNoLogin, mLayoutCode, mLayoutSettings, mLayoutCz, mLayoutCallback, mLayoutShare, mLayoutManager, mLayoutFcwManage;
    private ImageView mImgQrcode;
    private TextView mBtnLogin, mBtnKf;
    private NiceImageView mImgIcon;
    private TextView mTextNickname, mTextUsername;
    /**
     * Read again on each initEvent, only in the logged-in branch, so after a logout it keeps the
     * last user read.
     */
    private UserBean mUserBean;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container,false);

        initView();

        return mView;
    }

    private void initView() {
        mLayoutMine = mView.findViewById(R.id.fragment_mine_layout_mine);
        // Every listener points at the same onClick, which dispatches by view id.
        mLayoutMine.setOnClickListener(this::onClick);
        mLayoutNoLogin = mView.findViewById(R.id.fragment_mine_layout_no_login);
        mLayoutCz = mView.findViewById(R.id.fragment_mine_layout_cz);
        mLayoutCz.setOnClickListener(this::onClick);
        mLayoutManager = mView.findViewById(R.id.fragment_mine_layout_manager);
        mLayoutManager.setOnClickListener(this::onClick);
        mLayoutFcwManage = mView.findViewById(R.id.fragment_mine_layout_fcw_manager);
        mLayoutFcwManage.setOnClickListener(this::onClick);
        mLayoutSettings = mView.findViewById(R.id.fragment_mine_layout_settings);
        mLayoutSettings.setOnClickListener(this::onClick);
        mLayoutCallback = mView.findViewById(R.id.fragment_mine_layout_callback);
        mLayoutCallback.setOnClickListener(this::onClick);
        mLayoutShare = mView.findViewById(R.id.fragment_mine_layout_share);
        mLayoutShare.setOnClickListener(this::onClick);
        mLayoutCode = mView.findViewById(R.id.fragment_mine_layout_code);
        mLayoutCode.setOnClickListener(this::onClick);
        mBtnLogin = mView.findViewById(R.id.fragment_mine_btn_login);
        mBtnLogin.setOnClickListener(this::onClick);
        mImgQrcode = mView.findViewById(R.id.fragment_mine_btn_qrcode);
        mImgQrcode.setOnClickListener(this::onClick);
        mImgIcon = mView.findViewById(R.id.fragment_mine_img_icon);
        mTextNickname = mView.findViewById(R.id.fragment_mine_text_nickname);
        mTextUsername = mView.findViewById(R.id.fragment_mine_text_username);
        mBtnKf = mView.findViewById(R.id.fragment_mine_btn_call);
        mBtnKf.setOnClickListener(this::onClick);

    }

    private void initEvent() {
        // Logged in: show the profile header and the QR button and hide the login prompt;
        // otherwise the reverse.
        if (Globle_Mode.isLogin(requireActivity(), false)){
            mLayoutMine.setVisibility(View.VISIBLE);
            mImgQrcode.setVisibility(View.VISIBLE);
            mLayoutNoLogin.setVisibility(View.GONE);
            mUserBean = Globle_Mode.getLocalUser(getActivity());
            // With a login reported but no stored user, the header is made visible but keeps
            // whatever text and image it had before.
            if (mUserBean == null) return;
            Glide.with(requireActivity()).load(mUserBean.getIco()).into(mImgIcon);
            String nickname = mUserBean.getNc();
            // A null or empty nickname is shown as "匿名"; the username is prefixed, so "abc"
            // becomes "ID:abc".
            mTextNickname.setText(TextUtils.isEmpty(nickname) ? "匿名" : nickname);
            mTextUsername.setText("ID:"+mUserBean.getUsername());
        }else {
            mLayoutMine.setVisibility(View.GONE);
            mImgQrcode.setVisibility(View.GONE);
            mLayoutNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_mine_btn_call:
                startActivity(new Intent(requireActivity(), CustomerServiceActivity.class));
                break;
            case R.id.fragment_mine_btn_qrcode:
                // The scanner opens only when both camera and read-storage permissions are already
                // granted; if either is missing, a dialog asks first and its confirm button calls
                // Globle_Mode.requestPermissions. The extra "flag" is set to 3.
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
                if (XXPermissions.hasPermission(requireActivity(), permissions)) {
                    Intent intent = new Intent(requireActivity(), QRScanActivity.class);
                    intent.putExtra("flag", 3);
                    startActivity(intent);
                } else {
                    new MaterialDialog.Builder(requireActivity())
                            .title("请求权限")
                            .content("扫码功能将使用到相机及存储权限，请允许")
                            .onPositive((dialog, which) -> Globle_Mode.requestPermissions(requireActivity(), permissions))
                            .positiveText("确定")
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                }
                break;
            case R.id.fragment_mine_btn_login:
                // The return value is ignored; the call is made only for what isLogin does itself.
                Globle_Mode.isLogin(requireActivity(), true);
                break;
            case R.id.fragment_mine_layout_mine:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                // The avatar is shared with the next screen under the transition name "iv_icon";
                // the target layout must use the same name for the shared-element animation to
                // run.
                startActivity(new Intent(requireActivity(), PersonalInfoActivity.class),
                        ActivityOptions.makeSceneTransitionAnimation(requireActivity(),
                                Pair.create(mImgIcon, "iv_icon")).toBundle());
                break;
            case R.id.fragment_mine_layout_cz:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), WechatPayActivity.class));
                break;
            case R.id.fragment_mine_layout_code:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), WechatAttentionActivity.class));
                break;
            case R.id.fragment_mine_layout_settings:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), HuyouSettingActivity.class));
                break;
            case R.id.fragment_mine_layout_share:
                startActivity(new Intent(requireActivity(), ShareActivity.class));
                break;
            case R.id.fragment_mine_layout_callback:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), CallbackActivity.class));
                break;
            case R.id.fragment_mine_layout_manager:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), CompanyManageActivity.class));
                break;
            case R.id.fragment_mine_layout_fcw_manager:
                if (!Globle_Mode.isLogin(requireActivity(), true)) return;
                startActivity(new Intent(requireActivity(), FcwManageActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView lets the tab pick up a login, logout or
        // profile change made while another activity was in front.
        initEvent();
    }
}
