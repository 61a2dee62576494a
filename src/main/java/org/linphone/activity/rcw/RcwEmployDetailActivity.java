/*
 * Shows one job posting, loaded by the integer "id" extra, on a static Baidu map preview. onCreate
 * calls initView to bind views and build the map, then initEvent, which starts the detail request
 * through zpzx_ck. On success the fetched bean is stored in mBean, and the text views, collect
 * button, map centre and marker are filled on the UI thread. Every click handler and the map tap
 * return early while mBean is still null, so nothing acts before the detail has loaded. Applying
 * and collecting are separate requests that reuse the loaded bean's getQybh and getId values, and
 * the activity forwards its resume, pause and destroy callbacks to the MapView.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwEmployDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "id" extra in onCreate, where -1 means the extra was missing, and sent once as
     * the detail request key.
     */
    private int mId;
    private TextView mTextZwmc;//职位名称
    private TextView mTextNlyq;//年龄要求
    private TextView mTextGzjy;//工作经验
    private TextView mTextSxwh;//学历要求
    private TextView mTextZprs;//招聘人数
    private TextView mTextYxfw;//薪资
    private TextView mTextFbsj;//发布时间
    private TextView mTextZwyq;//职位要求
    private TextView mTextQymc;//企业名称
    private TextView mTextGsgm;//公司规模
    private TextView mTextGsxz;//公司性质
    private TextView mTextQylx;//企业类型
    private TextView mTextFldy;//福利待遇
    private TextView mTextLxr;//联系人
    private TextView mTextLxrGsmc;//联系人公司名称
    private RelativeLayout mLayoutLxr;
    private RelativeLayout mLayoutQy;
    private ImageView mBtnCollect;
    private Button mBtnTd;
    private Button mBtnCall;
    private FrameLayout mLayoutMapView;

    /**
     * Built in code in initView, so it stays null when onCreate finishes early; the lifecycle
     * overrides check for that.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Null until the detail request succeeds; after that it is the single source for the views,
     * the map and every click action, and the collect success path updates its sfsc value in
     * place.
     */
    private RcwEmployBean mBean;

    /**
     * Shown before each request and dismissed in every callback branch, including the null-bean
     * case, so it never stays up after a reply.
     */
    private ProbarDialog mProbarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_employ_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("招聘详情");

        // A missing extra gives -1, so the activity toasts and finishes without calling initView,
        // and no map view or request is ever created.
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            ToastUtils.showToast(getApplicationContext(), "详情获取失败");
            finish();
        } else {
            initView();

            // Runs after initView because the request's success path writes into the views and map
            // that initView creates.
            initEvent();
        }
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mTextZwmc = findViewById(R.id.activity_rcw_employ_detail_text_zwmc);
        mTextNlyq = findViewById(R.id.activity_rcw_employ_detail_text_nlyq);
        mTextGzjy = findViewById(R.id.activity_rcw_employ_detail_text_gzjy);
        mTextSxwh = findViewById(R.id.activity_rcw_employ_detail_text_sxwh);
        mTextYxfw = findViewById(R.id.activity_rcw_employ_detail_text_yxfw);
        mTextZprs = findViewById(R.id.activity_rcw_employ_detail_text_zprs);
        mTextFbsj = findViewById(R.id.activity_rcw_employ_detail_text_fbsj);
        mTextZwyq = findViewById(R.id.activity_rcw_employ_detail_text_zwyq);
        mTextQymc = findViewById(R.id.activity_rcw_employ_detail_text_qymc);
        mTextGsgm = findViewById(R.id.activity_rcw_employ_detail_text_gsgm);
        mTextGsxz = findViewById(R.id.activity_rcw_employ_detail_text_gsxz);
        mTextQylx = findViewById(R.id.activity_rcw_employ_detail_text_qylx);
        mTextFldy = findViewById(R.id.activity_rcw_employ_detail_text_fldy);
        mTextLxr = findViewById(R.id.activity_rcw_employ_detail_text_lxr);
        mTextLxrGsmc = findViewById(R.id.activity_rcw_employ_detail_text_lxr_gsmc);

        mLayoutLxr = findViewById(R.id.activity_rcw_employ_detail_layout_lxr);
        mLayoutLxr.setOnClickListener(this);

        mLayoutQy = findViewById(R.id.activity_rcw_employ_detail_layout_qy);
        mLayoutQy.setOnClickListener(this);


        mBtnCollect = findViewById(R.id.activity_rcw_employ_detail_btn_collect);
        mBtnCollect.setOnClickListener(this);

        mBtnTd = findViewById(R.id.activity_rcw_employ_detail_btn_td);
        mBtnTd.setOnClickListener(this);

        mBtnCall = findViewById(R.id.activity_rcw_employ_detail_btn_call);
        mBtnCall.setOnClickListener(this);


        mLayoutMapView = findViewById(R.id.activity_rcw_employ_detail_layout_mapview);
        //创建BaiduMapOptions
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.rotateGesturesEnabled(false);
        baiduMapOptions.scrollGesturesEnabled(false);
        baiduMapOptions.zoomControlsEnabled(false);
        baiduMapOptions.zoomGesturesEnabled(false);
        //创建MapView
        mMapView = new MapView(this, baiduMapOptions);
        // The map fills the frame container it is added to on the next line.
        mMapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayoutMapView.addView(mMapView);
        //获取BaiduMap对象
        mBaiduMap = mMapView.getMap();
        // A tap anywhere on the preview opens RcwMapActivity with the company name, address and
        // coordinates as extras "s1", "s2", "la" and "lo". Taps before the bean loads are ignored.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mBean == null) {
                    return;
                }
                Intent intent = new Intent(RcwEmployDetailActivity.this, RcwMapActivity.class);
                intent.putExtra("s1", mBean.getQymc());
                intent.putExtra("s2", mBean.getTxdz());
                intent.putExtra("la", mBean.getLa());
                intent.putExtra("lo", mBean.getLo());
                startActivity(intent);
            }

            // Taps on points of interest do nothing; only plain map taps navigate.
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    @Override
    public void initEvent() {
        zpzx_ck(mId);
    }

    @Override
    public void onClick(View v) {
        // One guard for all five click targets, since each of them reads fields of the loaded
        // bean.
        if (mBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_rcw_employ_detail_layout_lxr:
                //联系人
                Intent intentLxr = new Intent(RcwEmployDetailActivity.this, RcwHRDetailActivity.class);
                // The contact row and the company row both pass the same getQybh value as "id",
                // but each opens a different detail activity.
                intentLxr.putExtra("id", mBean.getQybh());
                startActivity(intentLxr);
                break;

            case R.id.activity_rcw_employ_detail_layout_qy:
                //企业
                Intent intentQy = new Intent(RcwEmployDetailActivity.this, RcwQyDetailActivity.class);
                intentQy.putExtra("id", mBean.getQybh());
                startActivity(intentQy);
                break;

            case R.id.activity_rcw_employ_detail_btn_collect:
                //收藏
                if (mBean.getSfsc().equals("1")) {
                } else {
                    ypsc_gr_zwsc(mBean.getQybh(), mBean.getId());
                }
                break;
            case R.id.activity_rcw_employ_detail_btn_td:
                //投递
                new MaterialDialog.Builder(RcwEmployDetailActivity.this)
                        .title("投递简历")
                        .content("将向招聘企业投递您的简历")
                        .positiveText("确定")
                        .input("给企业留言...", null, true, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                ypsc_gr_gzsq(input.toString());
                            }
                        })
                        .negativeText("取消").negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();

                break;
            case R.id.activity_rcw_employ_detail_btn_call:
                //拨打电话
                final String lxdh = mBean.getLxdh();
                // A null or empty number skips the dialog and only shows the toast in the else
                // branch.
                if (!TextUtils.isEmpty(lxdh)) {
                    new MaterialDialog.Builder(RcwEmployDetailActivity.this)
                            .title("立即沟通")
                            .content("是否要拨打对方电话？")
                            .positiveText("拨打")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // ACTION_DIAL opens the dialer with the number filled in, so
                                    // the user still confirms the call there. For example, a value
                                    // of 12345 becomes the URI tel:12345.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + lxdh));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .negativeText("取消").negativeColorRes(R.color.text_color_hint)
                            .build()
                            .show();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "联系电话不存在");
                }

                break;
        }
    }

    /**
     * 查询招聘详情
     * @param zwbh
     */
    private void zpzx_ck(int zwbh) {
        // With no connection, only a toast is shown and the activity stays open with empty views.
        // By contrast, a server error in onError closes the activity.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // The detail request sends the id as text. Each callback branch posts its UI work
            // through runOnUiThread before touching the dialog or views.
            Globle_Rcw.zpzx_ck(getApplicationContext(), String.valueOf(zwbh), new NormalDataCallbackListener<RcwEmployBean>() {
                @Override
                public void onSuccess(String successMsg, RcwEmployBean bean) {
                    // A null bean only dismisses the dialog; mBean stays null, so the screen stays
                    // blank and every click remains inert.
                    if (bean == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbarDialog.dismiss();
                            }
                        });
                        return;
                    }
                    // mBean is set from the network callback and then read inside the posted
                    // runnable. Every later click handler reads mBean, so they do nothing until
                    // this success path has run.
                    mBean = bean;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();

                            mTextZwmc.setText(mBean.getZwmc());
                            mTextNlyq.setText("年龄:" + mBean.getNlyq());
                            mTextGzjy.setText("工作经验:" + mBean.getGzjy());
                            mTextSxwh.setText("学历要求:" + mBean.getSxwh());
                            mTextZprs.setText("招聘人数:" + mBean.getZprs());
                            // The salary is wrapped in a label and unit; for example, a getYxfw of
                            // 3000 shows as 薪资:3000元/月.
                            mTextYxfw.setText("薪资:" + mBean.getYxfw() + "元/月");
                            mTextFbsj.setText(mBean.getFbsj());
                            mTextZwyq.setText(mBean.getZwyq());

                            mTextQymc.setText(mBean.getQymc());
                            mTextGsgm.setText("规模:" + mBean.getGsgm());
                            mTextQylx.setText(mBean.getQylx());
                            mTextFldy.setText(mBean.getFldy());

                            mTextLxr.setText(mBean.getLxr());
                            // The contact line reuses the company name with a fixed suffix; for
                            // example, a company name Foo shows as Foo/HRM.
                            mTextLxrGsmc.setText(mBean.getQymc() + "/HRM");

                            // The collect button is visible only when sfsc is not "1".
                            showBtnCollect(mBean.getSfsc().equals("1"));

                            //设置标记物
                            LatLng latLng = new LatLng(mBean.getLa(), mBean.getLo());
                            //设置缩放级别
                            MapStatus.Builder builder = new MapStatus.Builder();
                            // The camera is centred on the company's coordinates at zoom level 15,
                            // and the marker added below sits at the same point.
                            builder.target(latLng).zoom(15.0f);
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                            //准备Marker的图片
                            BitmapDescriptor location1 = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red_point);
                            //准备Marker的option对象，作为参数传入addOverlay()方法，它指定了Marker的经纬度、图片等信息
                            MarkerOptions options = new MarkerOptions().position(latLng).icon(location1).draggable(true).flat(true);
                            //向地图添加Marker
                            mBaiduMap.addOverlay(options);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), errorMsg);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 个人端应聘工作申请
     * @param gzjl
     */
    private void ypsc_gr_gzsq(String gzjl) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // This is only reached from the apply dialog, which itself is only reachable after the
            // click guard, so mBean is non-null here. The company and job numbers come from the
            // bean, and the message may be an empty string.
            Globle_Rcw.ypsc_gr_gzsq(getApplicationContext(), String.valueOf(mBean.getQybh()), String.valueOf(mBean.getId()), gzjl, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String successMsg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), successMsg);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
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
     * 职位收藏
     * @param qybh
     * @param zwbh
     */
    private void ypsc_gr_zwsc(int qybh, int zwbh) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            // The fourth argument is always passed as an empty string from this screen.
            Globle_Rcw.ypsc_gr_zwsc(getApplicationContext(), String.valueOf(qybh), String.valueOf(zwbh), "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String successMsg, Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            // Updating the bean locally, without refetching, keeps its sfsc in
                            // line with the hidden button. A later click would then take the
                            // do-nothing branch instead of sending the request again.
                            mBean.setSfsc("1");
                            showBtnCollect(true);
                            ToastUtils.showToast(getApplicationContext(), successMsg);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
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
     * Hides the button entirely once the job is collected, so the user cannot trigger a second
     * collect request from it.
     */
    private void showBtnCollect(boolean isCollect) {
        if (isCollect) {
            mBtnCollect.setVisibility(View.GONE);
        } else {
            mBtnCollect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check covers the early-finish case in onCreate, where the map view was never
        // created.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            // The pause is forwarded to the map view after the activity's own onPause, mirroring
            // onResume.
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed along with the activity; when the early exit skipped creating
        // it, the null check makes this a no-op.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
