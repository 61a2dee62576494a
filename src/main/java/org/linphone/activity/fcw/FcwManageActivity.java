/*
 * Shows a user management screen: the avatar and name come from locally held user data at
 * creation, while the points, coin balance and publishing note are fetched from the server each
 * time the screen resumes. Clicks on every registered row and button go through one switch that
 * opens other screens. The recharge and coin screens open only after a fetch has filled the
 * balance strings they receive. The three publish buttons start their screens for a result, and a
 * RESULT_OK reply opens the matching list screen.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import org.linphone.activity.fcw_v2.FcwV2CollectActivity;
import org.linphone.activity.fcw_v2.FcwV2JfRecordActivity;
import org.linphone.activity.fcw_v2.FcwV2PurchasedActivity;
import org.linphone.activity.fcw_v2.FcwV2RechargeActivity;
import org.linphone.activity.fcw_v2.FcwV2ScbActivity;
import org.linphone.activity.fcw_v2.FcwV2ScbRecordActivity;
import org.linphone.activity.fcw_v2.QzqgListActivity;
import org.linphone.activity.fcw_v2.QzqgMineActivity;
import org.linphone.activity.fcw_v2.QzqgPublishActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.FcwUserBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.niv.NiceImageView;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FcwManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes sent with startActivityForResult in onClick and matched again in
     * onActivityResult; they must stay distinct so each publish result opens the right list
     * screen.
     */
    public final static int REQUEST_CS = 2133;
    public final static int REQUEST_CZ = 2134;
    public final static int REQUEST_QZQG = 2135;
    //初始化控件
    private NiceImageView mImgIcon;
    private TextView mTextName;
    private TextView mTextJf;
    private TextView mTextScb;
    private TextView mTextFbsm;

    /**
     * Latest points and coin balances, set only by paddingUserInfos; they start empty, and while
     * empty the recharge and coin rows ignore clicks.
     */
    private String mDqjf = "";
    private String mScb = "";

    //控件
    private RelativeLayout mLayoutMember;
    private RelativeLayout mLayoutZhcz;
    private TextView mBtnCs;
    private TextView mBtnCz;
    private TextView mBtnQzqg;
    private RelativeLayout mLayoutScb;
    private TextView mBtnIssueCs;
    private TextView mBtnIssueCz;
    private TextView mBtnIssueQzqg;
    private RelativeLayout mLayoutCollect;
    private RelativeLayout mLayoutPurchased;
    private RelativeLayout mLayoutScbRecord;
    private RelativeLayout mLayoutJfRecord;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("管理中心");

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        //初始化控件
        mImgIcon = findViewById(R.id.main_fm_im_touxiang);
        mTextName = findViewById(R.id.main_fm_im_txt_username);
        mTextJf = findViewById(R.id.main_fm_im_bt_dqjf);
        mTextScb = findViewById(R.id.activity_fcw_manage_text_scb);
        mTextFbsm = findViewById(R.id.activity_fcw_manage_text_fbsm);

        mLayoutMember = findViewById(R.id.main_fm_im_top);
        mLayoutMember.setOnClickListener(this);

        mLayoutZhcz = findViewById(R.id.main_fm_im_re_zhcz_cs);
        mLayoutZhcz.setOnClickListener(this);

        mBtnCs = findViewById(R.id.main_fm_im_re_wdfz_cs);
        mBtnCs.setOnClickListener(this);

        mBtnCz = findViewById(R.id.main_fm_im_re_wdfz_cz);
        mBtnCz.setOnClickListener(this);

        mBtnQzqg = findViewById(R.id.main_fm_im_re_wdfz_qzqg);
        mBtnQzqg.setOnClickListener(this);

        mLayoutScb = findViewById(R.id.activity_fcw_manage_layout_scb);
        mLayoutScb.setOnClickListener(this);

        mBtnIssueCs = findViewById(R.id.activity_fcw_manage_btn_issue_cs);
        mBtnIssueCs.setOnClickListener(this);

        mBtnIssueCz = findViewById(R.id.activity_fcw_manage_btn_issue_cz);
        mBtnIssueCz.setOnClickListener(this);

        mBtnIssueQzqg = findViewById(R.id.activity_fcw_manage_btn_issue_qzqg);
        mBtnIssueQzqg.setOnClickListener(this);

        mLayoutCollect = findViewById(R.id.main_fm_im_re_wdlp);
        mLayoutCollect.setOnClickListener(this);

        mLayoutPurchased = findViewById(R.id.activity_fcw_manage_layout_purchased);
        mLayoutPurchased.setOnClickListener(this);

        mLayoutScbRecord = findViewById(R.id.activity_fcw_manage_layout_scb_record);
        mLayoutScbRecord.setOnClickListener(this);

        mLayoutJfRecord = findViewById(R.id.activity_fcw_manage_layout_jf_record);
        mLayoutJfRecord.setOnClickListener(this);


    }

    /**
     * Fills the avatar and name from user data held by the base class, with Glide loading the icon
     * URL; no network call happens here, unlike the balances, which wait for fcwlogin.
     */
    private void initData() {
        //获取用户头像和昵称
        //初始化用户头像
        Glide.with(this).load(getUser_2().getIco()).into(mImgIcon);
        //初始化用户昵称
        mTextName.setText(getUsername());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_manage;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Routes purely on the clicked view's id; an id with no case falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.main_fm_im_top:
                startActivity(new Intent(this, MemberCenterActivity.class));
                break;
            case R.id.main_fm_im_re_zhcz_cs:
                // Before the first successful fetch mDqjf is still empty, so the tap is ignored
                // rather than opening recharge with no balance; the value travels as the string
                // extra "dqjf".
                if (!TextUtils.isEmpty(mDqjf)) {
                    Intent intent = new Intent(this, FcwV2RechargeActivity.class);
                    intent.putExtra("dqjf",mDqjf);
                    startActivity(intent);
                }
                break;
            case R.id.main_fm_im_re_wdfz_cs:
                startActivity(new Intent(this, MySaleActivity.class));
                break;
            case R.id.main_fm_im_re_wdfz_cz:
                startActivity(new Intent(this, MyRentActivity.class));
                break;
            case R.id.main_fm_im_re_wdfz_qzqg:
                startActivity(new Intent(this, QzqgMineActivity.class));
                break;
            case R.id.activity_fcw_manage_layout_scb:
                // Same guard as the recharge row: the coin screen opens only once mScb holds a
                // fetched value, passed as the extra "scb".
                if (!TextUtils.isEmpty(mScb)) {
                    Intent intent = new Intent(this, FcwV2ScbActivity.class);
                    intent.putExtra("scb",mScb);
                    startActivity(intent);
                }
                break;
            case R.id.activity_fcw_manage_btn_issue_cs:
                // Sale and rent share one publish screen; the extra "fylb" set to "cs" or "cz"
                // selects the kind, and the request code tells onActivityResult which list to open
                // afterwards.
                Intent iSale = new Intent(this, IssueSaleRentActivity.class);
                iSale.putExtra("fylb","cs");
                startActivityForResult(iSale,REQUEST_CS);
                break;
            case R.id.activity_fcw_manage_btn_issue_cz:
                Intent iRent = new Intent(this, IssueSaleRentActivity.class);
                iRent.putExtra("fylb","cz");
                startActivityForResult(iRent,REQUEST_CZ);
                break;
            case R.id.activity_fcw_manage_btn_issue_qzqg:
                startActivityForResult(new Intent(this, QzqgPublishActivity.class),REQUEST_QZQG);
                break;
            case R.id.main_fm_im_re_wdlp:
                startActivity(new Intent(this, FcwV2CollectActivity.class));
                break;
            case R.id.activity_fcw_manage_layout_purchased:
                startActivity(new Intent(this, FcwV2PurchasedActivity.class));
                break;
            case R.id.activity_fcw_manage_layout_scb_record:
                startActivity(new Intent(this, FcwV2ScbRecordActivity.class));
                break;
            case R.id.activity_fcw_manage_layout_jf_record:
                startActivity(new Intent(this, FcwV2JfRecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks connectivity first; when offline it only shows the network toast and leaves the
     * balances and their click guards as they were.
     */
    private void fcwlogin(){
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Fcw.fcwlogin(getApplicationContext(), new NormalDataCallbackListener<FcwUserBean>() {
                @Override
                public void onSuccess(String code, final FcwUserBean bean) {
                    // Both callbacks post their work through runOnUiThread, so the view updates
                    // and toasts run on the main thread whatever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            paddingUserInfos(bean);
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
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 初始化用户信息
     * @param bean
     */
    public void paddingUserInfos(FcwUserBean bean){
        // Storing the balances here is what enables the recharge and coin clicks; for example a
        // dqjf of "120" shows as "积分:120".
        mDqjf = bean.getDqjf();
        mScb = bean.getScb();
        mTextJf.setText("积分:"+mDqjf);
        mTextScb.setText("搜巢币:"+mScb);
        // The publishing note is shown as received, with no prefix.
        mTextFbsm.setText(bean.getFbsm());
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, not only at creation, so the balances refresh after the
        // user returns from the recharge, coin or publish screens.
        super.onResume();
        //获取服务端用户信息
        fcwlogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK leads anywhere; a cancelled publish returns to this screen unchanged. For
        // example REQUEST_CZ with RESULT_OK opens MyRentActivity, and any other request code is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CS:
                    startActivity(new Intent(this,MySaleActivity.class));
                    break;
                case REQUEST_CZ:
                    startActivity(new Intent(this,MyRentActivity.class));
                    break;
                case REQUEST_QZQG:
                    startActivity(new Intent(this,QzqgListActivity.class));
                    break;
            }
        }
    }
}
