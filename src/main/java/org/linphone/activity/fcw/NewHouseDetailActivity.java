/*
 * Shows the details of one new-house development together with a photo banner. onCreate takes the
 * id and name from the intent, and initEvent fetches the detail record; handleDataView fills the
 * text views from that record. The record's image id is then used to fetch the photo list for the
 * banner. Placeholders cover the text views until the photo request succeeds. The canLoadImgs and
 * imgsPending flags, switched by onPause and onResume, hold back the banner update when photos
 * arrive while the screen is paused. Tapping a banner image opens PhotoActivity with every photo
 * and the tapped position.
 */
package org.linphone.activity.fcw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import me.samlss.broccoli.Broccoli;

import org.linphone.activity.PhotoActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.fcw.CzCsImageBean;
import org.linphone.beans.fcw.XinFangBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 新房详细Activity
 */
public class NewHouseDetailActivity extends BaseActivity {

    /**
     * Photo records from the last image request. They serve as the banner items, which
     * GlideImageLoader casts back, and as the source for imgUrlList when an image is tapped.
     */
    private List<CzCsImageBean> imgList = new ArrayList<>();
    /**
     * Declared as ArrayList because putParcelableArrayListExtra needs that type.
     */
    private ArrayList<ImgsBean> imgUrlList = new ArrayList<>();

    /**
     * 楼盘Id
     */
    private String mId;
    /**
     * 是否可以加载图片
     */
    private boolean canLoadImgs = true;
    /**
     * Set when photos arrive while canLoadImgs is false. onResume then fills the banner and clears
     * this flag.
     */
    private boolean imgsPending = false;

    private Banner mBanner;
    private TextView mTextZbpt, mTextJg, mTextKpsj, mTextAddress, mTextSlPhone, mTextZlhx, mTextZxyh, mTextJtqk, mTextLpjs;

    private Broccoli mBroccoli;

    /**
     * The last non-null detail record. If the server returns none, it stays null, so nothing is
     * shown and no image request is made.
     */
    private XinFangBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_house_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "name" and "id" extras are the ones NewHouseActivity puts when a listing is tapped.
        getToolBar().setTitle(getIntent().getStringExtra("name"));

        mId = getIntent().getStringExtra("id");

        initView();

        initEvent();
    }

    @Override
    public void initView() {

        mBroccoli = new Broccoli();

        mTextZbpt = findViewById(R.id.fz_details_txt_zbpt);
        mTextJg = findViewById(R.id.fz_details_junjia);
        mTextKpsj = findViewById(R.id.fz_details_kaipantime);
        mTextAddress = findViewById(R.id.fz_details_loupandizhi);
        mTextSlPhone = findViewById(R.id.fz_details_shoulouphone);
        mTextZlhx = findViewById(R.id.fz_details_zhulihuxing);
        mTextZxyh = findViewById(R.id.fz_details_zuixinzhengce);
        mTextJtqk = findViewById(R.id.fz_details_txt_jtqk);
        mTextLpjs = findViewById(R.id.fz_details_lpjstxt);

        // The nine text views show placeholders until removeAllPlaceholders runs, which happens
        // only when the image list request succeeds.
        mBroccoli.addPlaceholders(mTextZbpt, mTextJg, mTextKpsj, mTextAddress, mTextSlPhone, mTextZlhx, mTextZxyh, mTextJtqk, mTextLpjs);
        mBroccoli.show();

        mBanner = findViewById(R.id.new_house_detail_banner);
        //设置banner样式
        mBanner.setBannerStyle(2);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        // Delay between slides, in milliseconds.
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Rebuilt from imgList on every tap so it matches what the banner shows; position
                // indexes into that same order.
                imgUrlList.clear();

                for (CzCsImageBean bean : imgList) {

                    ImgsBean img = new ImgsBean();
                    img.setImg(bean.getDTCG());
                    imgUrlList.add(img);
                }
                Intent intent = new Intent(NewHouseDetailActivity.this, PhotoActivity.class);
                intent.putExtra("page", position);
				intent.putParcelableArrayListExtra("imgs", imgUrlList);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initEvent() {

        NewpanDetail(mId);
    }

    /**
     * 获取楼盘详情
     *
     * @param id 楼盘编码
     */
    private void NewpanDetail(String id) {

        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Fcw.NewpanDetail(getApplicationContext(), id, new NormalDataCallbackListener<XinFangBean>() {
                @Override
                public void onSuccess(String result, XinFangBean bean) {

                    if (bean != null) {

                        mBean = bean;
                        // mId now holds the record's image id, not the listing id, and NewpanImg
                        // below queries with it.
                        mId = mBean.getImgid();

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Null when no record has been received, so neither the views nor the
                            // image request are touched.
                            if (mBean == null) {
                                return;
                            }

                            handleDataView(mBean);

                            // The image request runs only after the detail record has arrived,
                            // because it needs the image id from that record.
                            NewpanImg(mId, "");
                        }
                    });
                }

                @Override
                public void onError(final String errorMsg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {

            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 获取图片列表（多张图片）
     *
     * @param id   图片编码
     * @param type 类型
     */
    private void NewpanImg(String id, String type) {

        if (NetUtils.isConnected(getApplicationContext())) {

            Globle_Fcw.NewpanImg(getApplicationContext(), id, type, new NormalDataCallbackListener<List<CzCsImageBean>>() {
                @Override
                public void onSuccess(String result, List<CzCsImageBean> listBean) {

                    // imgList is filled before the UI block is posted, and the banner reads it
                    // inside that block.
                    imgList.clear();

                    if (listBean != null) {
                        imgList.addAll(listBean);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mBroccoli.removeAllPlaceholders();

                            // While paused, the result is only flagged, and onResume later hands
                            // imgList to the banner.
                            if (canLoadImgs) {
                                mBanner.setImages(imgList);
                                mBanner.start();
                            } else {
                                imgsPending = true;
                            }
                        }
                    });
                }

                @Override
                public void onError(final String errorMsg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                        }
                    });
                }
            });
        } else {

            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Fields that can be missing hide their view when they are empty. zbpt, jtqk and sm only
     * replace the text when they are non-empty, so otherwise the view keeps its existing text.
     */
    public void handleDataView(XinFangBean bean) {

        String jjStr = bean.getNewjg();
        if (TextUtils.isEmpty(jjStr)) {
            findViewById(R.id.fz_details_jg_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fz_details_jg_layout).setVisibility(View.VISIBLE);
            mTextJg.setText(jjStr);
        }

        String openTime = bean.getKpsj();
        if (TextUtils.isEmpty(openTime)) {

            mTextKpsj.setVisibility(View.GONE);
        } else {
            mTextKpsj.setVisibility(View.VISIBLE);
            mTextKpsj.setText("开盘时间:" + openTime);
        }

        String address = bean.getAddr();
        if (TextUtils.isEmpty(address)) {
            mTextAddress.setVisibility(View.GONE);
        } else {
            mTextAddress.setVisibility(View.VISIBLE);
            mTextAddress.setText("楼盘地址:" + address);
        }

        if (TextUtils.isEmpty(bean.getZlhx())) {
            mTextZlhx.setVisibility(View.GONE);
        } else {
            mTextZlhx.setVisibility(View.VISIBLE);
            mTextZlhx.setText("主力户型:" + bean.getZlhx());
        }

        String youhui = bean.getZxyh();
        if (TextUtils.isEmpty(youhui)) {
            mTextZxyh.setVisibility(View.GONE);
        } else {
            mTextZxyh.setVisibility(View.VISIBLE);
            mTextZxyh.setText("最新优惠:" + youhui);
        }

        String zbtStr = bean.getZbpt();
        if (!TextUtils.isEmpty(zbtStr)) {
            mTextZbpt.setText(zbtStr);
        }

        if (!TextUtils.isEmpty(bean.getJtqk())) {
            mTextJtqk.setText(bean.getJtqk());
        }

        if (!TextUtils.isEmpty(bean.getSm())) {
            mTextLpjs.setText(bean.getSm());
        }

        String phone = bean.getPhone();
        // Three outcomes: no phone number hides the phone row and shows fallback text; a user who
        // is not logged in sees a login hint instead of the number, and tapping the row calls
        // Globle_Mode.isLogin with true; a logged-in user sees the real number.
        if (TextUtils.isEmpty(phone)) {

            findViewById(R.id.fz_details_phone_layout).setVisibility(View.GONE);
            phone = "暂无电话信息";
        } else if (!Globle_Mode.isLogin(this, false)) {

            findViewById(R.id.fz_details_phone_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Globle_Mode.isLogin(NewHouseDetailActivity.this, true);
                }
            });

            phone = "登录后,查看电话信息!";
        }
        mTextSlPhone.setText(phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets new photo results reach the banner again, resumes Glide loading and applies any
        // list that arrived while paused.
        canLoadImgs = true;
        Glide.with(this).resumeRequests();
        if (imgsPending) {
            imgsPending = false;
            mBanner.setImages(imgList);
            mBanner.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide requests for this screen stop, and photos that arrive from now on are held until
        // onResume.
        canLoadImgs = false;
        Glide.with(this).pauseRequests();
    }

    //开始轮播
    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }

    //结束轮播
    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            CzCsImageBean bean = (CzCsImageBean) path;
            // Each item is a CzCsImageBean taken from imgList through setImages, and its getDTCG
            // value is loaded as the image source.
            if (null != context) Glide.with(context).load(bean.getDTCG()).into(imageView);
        }
    }
}
