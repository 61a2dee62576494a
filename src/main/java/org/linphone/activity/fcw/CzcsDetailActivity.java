/*
 * Loads one listing through two independent requests, details and photos. Their answers may arrive
 * in either order, and each fills its own part of the screen. showDetail also stores the owner's
 * phone in mPhone, which both contact buttons read; until the details arrive, or when they carry
 * no phone, a press only shows a toast. Photos feed the Banner through GlideImageLoader, which
 * loads each item's DTCG value.
 */
package org.linphone.activity.fcw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.CzCsDetailsBean;
import org.linphone.beans.fcw.CzCsImageBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Detail of one rent or sale listing (extras "lbtype" and "id"): its photos, facts and owner, who
 * can be called or sent a message.
 */
public class CzcsDetailActivity extends BaseActivity implements View.OnClickListener {
    private String mLbtype;
    private String mId;
    /**
     * Starts empty so that a contact press before the details load hits the empty check in onClick
     * instead of dialing.
     */
    private String mPhone = "";
    private Banner mBanner;
    private TextView mTextTitle, mTextJg, mTextInfo, mTextAddress, mTextMemo, mTextLxr, mTextTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("房源详情");
        mLbtype = getIntent().getStringExtra("lbtype");
        mId = getIntent().getStringExtra("id");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_czcs_detail;
    }

    @Override
    public void initView() {
        mBanner = findViewById(R.id.activity_czcs_detail_banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mTextTitle = findViewById(R.id.activity_czcs_detail_text_title);
        mTextJg = findViewById(R.id.activity_czcs_detail_text_jg);
        mTextInfo = findViewById(R.id.activity_czcs_detail_text_info);
        mTextAddress = findViewById(R.id.activity_czcs_detail_text_address);
        mTextMemo = findViewById(R.id.activity_czcs_detail_text_memo);
        mTextLxr = findViewById(R.id.activity_czcs_detail_text_lxr);
        mTextTime = findViewById(R.id.CzCs_Details_call_tim_txt);
        findViewById(R.id.CzCs_Details_call_phone).setOnClickListener(this);
        findViewById(R.id.CzCs_Details_call_sms).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // Offline, neither request is made and the views keep their layout text.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.AqfyDetail(getApplicationContext(), mLbtype, mId, new NormalDataCallbackListener<CzCsDetailsBean>() {
            @Override
            public void onSuccess(String result, final CzCsDetailsBean bean) {
                // Callbacks may run off the main thread, so view updates go through runOnUiThread;
                // toast does the same for errors.
                runOnUiThread(() -> showDetail(bean));
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
        Globle_Fcw.AqfyImg(getApplicationContext(), mLbtype, mId, new NormalDataCallbackListener<List<CzCsImageBean>>() {
            @Override
            public void onSuccess(String result, final List<CzCsImageBean> list) {
                runOnUiThread(() -> {
                    // The list items are CzCsImageBean objects, which is why GlideImageLoader
                    // casts path to that type.
                    mBanner.setImages(list);
                    mBanner.start();
                });
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    private void showDetail(CzCsDetailsBean bean) {
        mPhone = bean.getPhone();
        mTextTitle.setText(bean.getTitle());
        // Price and unit are joined without a space, e.g. "3000" and "元/月" show as "3000元/月".
        mTextJg.setText(bean.getJg() + bean.getJgdw());
        // Reads as type, area with ㎡, decoration, then floor over total floors, e.g. szc 12 and
        // zcc 30 give "12/30层".
        mTextInfo.setText(bean.getTx() + "  " + bean.getMj() + "㎡  " + bean.getZhb() + "  " + bean.getSzc() + "/" + bean.getZcc() + "层");
        mTextAddress.setText(bean.getFw() + "  " + bean.getXq());
        mTextMemo.setText(bean.getMeno());
        mTextLxr.setText(bean.getName() + "  " + mPhone);
        mTextTime.setText(bean.getDate());
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showToast(getApplicationContext(), "暂无电话信息");
            return;
        }
        // The phone button opens the dialer with the number filled in but does not place the call;
        // the other button opens an SMS composer to the same number.
        Intent intent = v.getId() == R.id.CzCs_Details_call_phone
                ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone))
                : new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mPhone));
        startActivity(intent);
    }

    private void toast(final String msg) {
        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
    }

    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is an element of the list given to setImages, not a URL string.
            Glide.with(context).load(((CzCsImageBean) path).getDTCG()).into(imageView);
        }
    }
}
