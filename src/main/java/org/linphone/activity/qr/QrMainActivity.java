/*
 * Home screen of the QR feature: it loads banner ads, a share URL and a flag through ewm_home, and
 * routes four buttons to the mine, sell, share and dl screens. The loaded values sit in mAdList,
 * mUrl and isEj, which the banner click, the sell button and the share action read later. Until
 * the load succeeds, mUrl is "" and isEj is true. Banner autoplay follows the activity's resume
 * and pause.
 */
package org.linphone.activity.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.qr.QrMainBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class QrMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mAdList is the list given to the banner, so a click position from the banner indexes
     * straight into it.
     */
    Banner mBanner;
    List<AdBean> mAdList = new ArrayList<>();

    private LinearLayout mBtnMine;
    private LinearLayout mBtnSell;
    private LinearLayout mBtnTj;
    private LinearLayout mBtnDl;

    private String mUrl = "";
    /**
     * Stays true until ewm_home answers, then true only when the server's ej value is "1".
     */
    private boolean isEj = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("挪车二维码");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnMine = findViewById(R.id.activity_qr_main_btn_mine);
        mBtnMine.setOnClickListener(this);
        mBtnSell = findViewById(R.id.activity_qr_main_btn_sell);
        mBtnSell.setOnClickListener(this);
        mBtnTj = findViewById(R.id.activity_qr_main_btn_tj);
        mBtnTj.setOnClickListener(this);
        mBtnDl = findViewById(R.id.activity_qr_main_btn_dl);
        mBtnDl.setOnClickListener(this);

        mBanner = findViewById(R.id.activity_qr_main_banner);
        //设置banner样式
        mBanner.setBannerStyle(0);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(3000);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position maps to mAdList; only a non-null entry is handed to
                // Globle.onAdsImgClick.
                AdBean bean = mAdList.get(position);
                if (bean != null){
                    Globle.onAdsImgClick(QrMainActivity.this, bean);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        ewm_home();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_main;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_qr_main_btn_mine:
                startActivity(new Intent(QrMainActivity.this, QrMineActivity.class));
                break;
            case R.id.activity_qr_main_btn_sell:
                Intent intent = new Intent(QrMainActivity.this, QrSellActivity.class);
                // The current isEj value goes to the sell screen as the boolean extra "ej".
                intent.putExtra("ej", isEj);
                startActivity(intent);
                break;
            case R.id.activity_qr_main_btn_tj:
                // The share board lists WeChat only, although the callback also accepts QQ; the
                // shared web page points to mUrl with a fixed title, the launcher icon as
                // thumbnail and a fixed description.
                new ShareAction(QrMainActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                                if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.QQ) {
                                    UMWeb web = new UMWeb(mUrl);
                                    web.setTitle("挪车二维码免费申领");
                                    web.setThumb(new UMImage(QrMainActivity.this, R.mipmap.ic_launcher));
                                    web.setDescription("有车的朋友看过来");
                                    new ShareAction(QrMainActivity.this)
                                            .withMedia(web)
                                            .setPlatform(media)
                                            .share();
                                }
                            }
                        }).open();
                break;
            case R.id.activity_qr_main_btn_dl:
                startActivity(new Intent(QrMainActivity.this, QrDlActivity.class));
                break;
            default:
                break;
        }
    }

    private void ewm_home() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Ewm.ewm_home(getApplicationContext(), new NormalDataCallbackListener<QrMainBean>() {
                @Override
                public void onSuccess(String msg, QrMainBean data) {
                    // A null result keeps the previous values, but the banner is still restarted
                    // with the current mAdList.
                    if (data != null){
                        // Any value other than "1" turns isEj off.
                        isEj = data.getEj().equals("1");
                        mUrl = data.getUrl();
                        mAdList.clear();
                        mAdList.addAll(data.getDav());
                    }
                    runOnUiThread(() -> {
                        // Banner calls are made on the UI thread, where the widget is updated.
                        mBanner.setImages(mAdList);
                        mBanner.start();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * The banner passes each AdBean from mAdList as path; the loader casts it back and loads
     * getXt() into the view, stretched with FIT_XY.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            AdBean bean = (AdBean) path;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(bean.getXt()).into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the screen is visible: it starts here and stops in onPause.
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopAutoPlay();
    }
}
