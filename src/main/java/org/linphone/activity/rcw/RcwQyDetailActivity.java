/*
 * Loads one enterprise by the "id" Intent extra and shows its details, a read-only map preview and
 * its job list. initView builds the MapView in code with every gesture disabled and sets up the
 * list adapter over the shared mList. initEvent then calls qyxx_ck, whose callback stores the
 * enterprise bean in mBean. The same callback flattens the grouped job lists into mList and fills
 * the text, map and list on the UI thread. Later taps use that state: a tap on the map opens
 * RcwMapActivity with mBean's name, address and coordinates, and a tap on a row opens
 * RcwEmployDetailActivity with that job's id.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.rcw.RcwEmployAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.beans.rcw.RcwQyInfoBean;
import org.linphone.beans.rcw.RcwQyxxBean;
import org.linphone.beans.rcw.RcwZpzxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class RcwQyDetailActivity extends BaseActivity {
    /**
     * Backing list shared by reference with mAdapter; item clicks index into it, so it must only
     * change together with a notifyDataSetChanged call.
     */
    private List<RcwEmployBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RcwEmployAdapter mAdapter;

    private ProbarDialog mProbarDialog;

    private TextView mTextQymc;
    private TextView mTextGsxz;
    private TextView mTextGsgm;
    private TextView mTextQylx;
    private TextView mTextGywm;

    private FrameLayout mLayoutMapView;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private TextView mTextNone;

    private int mId;
    /**
     * Enterprise details from the last successful load; it stays null until then, and the map
     * click handler relies on that to ignore early taps.
     */
    private RcwQyxxBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_qy_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("企业详情");

        Intent intent = getIntent();
        mId = intent.getIntExtra("id", 0);
        // getIntExtra falls back to 0, so a missing id and an id of 0 are both treated as not
        // found and the screen closes before any view is bound.
        if (mId == 0) {
            ToastUtils.showToast(getApplicationContext(), "不存在");
            finish();
            return;
        }

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mTextQymc = findViewById(R.id.activity_rcw_qy_detail_text_qymc);
        mTextGsxz = findViewById(R.id.activity_rcw_qy_detail_text_gsxz);
        mTextGsgm = findViewById(R.id.activity_rcw_qy_detail_text_gsgm);
        mTextQylx = findViewById(R.id.activity_rcw_qy_detail_text_qylx);
        mTextGywm = findViewById(R.id.activity_rcw_qy_detail_text_gywm);

        mTextNone = findViewById(R.id.activity_rcw_qy_text_none);

        mLayoutMapView = findViewById(R.id.activity_rcw_qy_detail_layout_mapview);
        // All map gestures are turned off so the embedded map acts as a static preview whose only
        // interaction is the click listener below.
        BaiduMapOptions options = new BaiduMapOptions();
        options.rotateGesturesEnabled(false);//禁用地图旋转手势
        options.scrollGesturesEnabled(false);//禁用地图拖拽手势
        options.zoomControlsEnabled(false);//隐藏地图缩放控件
        options.zoomGesturesEnabled(false);//禁用地图缩放手势
        // A MapView built from code is the only way to apply these options, so it is created here
        // and added into the placeholder FrameLayout at full size.
        mMapView = new MapView(this, options);
        mMapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayoutMapView.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps before the details arrive, or after a null result, do nothing.
                if (mBean == null) {
                    return;
                }
                Intent intent = new Intent(RcwQyDetailActivity.this, RcwMapActivity.class);
                intent.putExtra("s1", mBean.getQymc());
                intent.putExtra("s2", mBean.getTxdz());
                // Coordinates are passed as "la" and "lo", which RcwMapActivity reads as floats
                // and rejects when either is 0.
                intent.putExtra("la", mBean.getLa());
                intent.putExtra("lo", mBean.getLo());
                startActivity(intent);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });


        mRecyclerView = findViewById(R.id.activity_rcw_qy_detail_recycler);
        // canScrollVertically returns false, so the list does not scroll on its own and vertical
        // scrolling is left to whatever contains it.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //不让recyclerView中的组建自己处理滚动
                return false;
            }
        };
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets the same list instance as mList, which is why clearing and refilling
        // mList followed by notifyDataSetChanged is enough to refresh it.
        mAdapter = new RcwEmployAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RcwQyDetailActivity.this, RcwEmployDetailActivity.class);
                // position indexes mList directly, which holds the flattened rows in the same
                // order the adapter shows them.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        qyxx_ck(mId);
    }

    /**
     * 查看企业信息
     */
    private void qyxx_ck(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();

            Globle_Rcw.qyxx_ck(getApplicationContext(),
                    String.valueOf(id),
                    new NormalDataCallbackListener<RcwQyInfoBean>() {

                        @Override
                        public void onSuccess(String code, RcwQyInfoBean info) {
                            // A null result only dismisses the dialog and shows 不存在; unlike
                            // onError the screen stays open with its empty views, and mBean keeps
                            // its earlier value.
                            if (info == null) {
                                RcwQyDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProbarDialog.dismiss();
                                        ToastUtils.showToast(getApplicationContext(), "不存在");
                                    }
                                });
                                return;
                            }

                            // mBean is assigned on the callback's thread before the UI work is
                            // posted, so the map click handler can see it once the details are
                            // displayed.
                            mBean = info.getQyxx();

                            RcwQyDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first keeps a repeated load from appending
                                    // duplicate rows.
                                    mList.clear();
                                    List<RcwZpzxBean> list = info.getZpzx();
                                    // Each RcwZpzxBean carries its own list of jobs, and they are
                                    // appended in order into one flat list. Example: groups
                                    // holding 2 and 3 jobs give 5 rows, with the first group's
                                    // rows first.
                                    for (RcwZpzxBean bean : list) {
                                        mList.addAll(bean.getList());
                                    }

                                    mProbarDialog.dismiss();

                                    mTextQymc.setText(mBean.getQymc());
                                    mTextGsxz.setText(mBean.getGsxz());
                                    // The size value is wrapped as 规模:<value>人.
                                    mTextGsgm.setText("规模:" + mBean.getGsgm() + "人");
                                    mTextQylx.setText(mBean.getQylx());
                                    mTextGywm.setText(mBean.getGywm());

                                    // The map is centred on the enterprise's own coordinates at
                                    // zoom 15, the same zoom the full map screen uses.
                                    LatLng mLatLng = new LatLng(mBean.getLa(), mBean.getLo());
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.target(mLatLng);
                                    builder.zoom(15);
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                                    // A TextView built in code serves as the info window label:
                                    // bold black address text with a location icon below it, 4 dp
                                    // from the text.
                                    TextView textTxdz = new TextView(RcwQyDetailActivity.this);
                                    textTxdz.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            null, getResources().getDrawable(R.drawable.ic_location_brown));
                                    textTxdz.setCompoundDrawablePadding(DimenUtils.dp2px(getApplicationContext(), 4));
                                    textTxdz.getPaint().setFakeBoldText(true);
                                    textTxdz.setTextColor(getResources().getColor(R.color.black));
                                    textTxdz.setText("地址:" + mBean.getTxdz());

                                    // A y offset of 0 anchors the info window exactly at the
                                    // enterprise's point.
                                    InfoWindow mInfoWindow = new InfoWindow(textTxdz, mLatLng, 0);
                                    mBaiduMap.showInfoWindow(mInfoWindow);

                                    mAdapter.notifyDataSetChanged();

                                    // An empty flattened list hides the RecyclerView and shows the
                                    // placeholder text instead; otherwise the two swap back.
                                    if (mList.size() == 0) {
                                        mRecyclerView.setVisibility(View.GONE);
                                        mTextNone.setVisibility(View.VISIBLE);
                                    } else {
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        mTextNone.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String errmsg) {
                            RcwQyDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), errmsg);
                                    // Any request error closes the screen after showing the
                                    // message.
                                    finish();
                                }
                            });
                        }
                    });
        } else {
            // With no connection nothing is loaded, so the screen stays open with empty views and
            // mBean stays null, which keeps map taps inert.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is null when onCreate returned early on a missing id, and these lifecycle
        // callbacks still run, hence the null guards.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
