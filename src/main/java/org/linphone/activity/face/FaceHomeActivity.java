/*
 * Loads the face-recognition home data once when created and shows an ad banner plus either the
 * face item layout or an empty-state text. initEvent calls FaceSy, whose success callback replaces
 * mAdList, starts the banner and chooses the views from the returned face count. Banner clicks
 * index into that same list. The manage button opens FaceMainActivity with an empty facesb extra.
 * isStop, set in onDestroy, makes a late success result return without touching views.
 */
package org.linphone.activity.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.fcw_v2.FaceSyBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Face;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * @Describe 人脸识别首页
 */
public class FaceHomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextNone;
    private LinearLayout mLayoutItem;
    private TextView mBtnFaceManage;

    //轮播图
    private Banner mBanner;

    //轮播图数据
    private List<AdBean> mAdList = new ArrayList<>();

    //进度条对话框
    private ProbarDialog mProbarDialog;

    //标识是否销毁
    private boolean isStop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("人脸识别系统");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextNone = findViewById(R.id.activity_face_home_text_none);
        mLayoutItem = findViewById(R.id.activity_face_home_layout_item);
        mBtnFaceManage = findViewById(R.id.activity_face_home_btn_face_manage);
        mBtnFaceManage.setOnClickListener(this);

        mBanner = findViewById(R.id.activity_face_home_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mAdList, the list passed to setImages, so each entry lines up
                // with its slide; null entries are skipped.
                AdBean adBean = mAdList.get(position);
                if (adBean != null) {
                    Globle.onAdsImgClick(FaceHomeActivity.this, adBean);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        FaceSy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_face_home_btn_face_manage) {
            Intent intent = new Intent(this, FaceMainActivity.class);
            // An empty facesb is passed on to the manage screen.
            intent.putExtra("facesb", "");
            startActivity(intent);
        }
    }

    /**
     * 获取首页数据
     */
    private void FaceSy() {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Face.FaceSy(getApplicationContext(), new NormalDataCallbackListener<FaceSyBean>() {
                @Override
                public void onSuccess(String s, FaceSyBean faceSyBean) {
                    // A result that arrives after onDestroy is dropped, so no views of a destroyed
                    // screen are touched. A null body only closes the progress dialog.
                    if (isStop)
                        return;
                    if (faceSyBean == null) {
                        runOnUiThread(() -> mProbarDialog.dismiss());
                        return;
                    }
                    mAdList.clear();
                    // The list is refilled before the UI post, so showImgBanner sees the new
                    // entries.
                    mAdList.addAll(faceSyBean.getAdv());
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        showImgBanner();

                        String facenum = faceSyBean.getNum();
                        if (!TextUtils.isEmpty(facenum)) {
                            // The count arrives as text: "3" shows the item layout and hides the
                            // empty text, while "0" does the reverse. An empty or null count
                            // leaves both views as the layout set them.
                            if (Integer.valueOf(facenum) > 0) {
                                mLayoutItem.setVisibility(View.VISIBLE);
                                mTextNone.setVisibility(View.GONE);
                            } else {
                                mLayoutItem.setVisibility(View.VISIBLE);
                                mLayoutItem.setVisibility(View.GONE);
                                mTextNone.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    // Errors close the progress dialog and show the message; the banner and views
                    // keep their previous state.
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        ToastUtils.showToast(getApplicationContext(), s);
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //轮播
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each image object is cast to AdBean, matching what mAdList gives setImages, and its
            // getXt value is loaded as the image; a null context skips the load.
            AdBean ad = (AdBean) path;
            if (context != null) {
                //Glide 加载图片简单用法
                Glide.with(context).load(ad.getXt()).into(imageView);
            }
        }
    }

    /**
     * 显示图片轮播
     */
    private void showImgBanner() {
        // The banner is given the whole list and restarted each time data arrives.
        mBanner.setImages(mAdList);
        //开始轮播
        mBanner.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so FaceSy's success callback returns early from then on.
        isStop = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_home;
    }
}
