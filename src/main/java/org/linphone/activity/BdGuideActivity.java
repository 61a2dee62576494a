package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.utils.ToastUtils;

/**
 * Navigation to a point (extras cLa, cLo, cAddr, sent by the map, client and distributor screens):
 * locates the phone, plans the route with the Baidu navigator and hands over to the guidance screen.
 */
public class BdGuideActivity extends BaseActivity implements View.OnClickListener {

    private double mLa, mLo;
    private String mAddr;
    private BDLocation mLocation;
    private LocationClient mLocationClient;
    private TextView mTextStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("导航");
        // the callers send the coordinates as double or as text
        mLa = number(getIntent().getExtras().get("cLa"));
        mLo = number(getIntent().getExtras().get("cLo"));
        mAddr = getIntent().getStringExtra("cAddr");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bd_guide;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_bd_guide_text_addr)).setText(mAddr);
        ((TextView) findViewById(R.id.activity_bd_guide_text_point)).setText(mLa + ", " + mLo);
        mTextStart = findViewById(R.id.activity_bd_guide_text_start);
        findViewById(R.id.activity_bd_guide_btn_start).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, getFilesDir().getPath(), "ltlinphone",
                new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFailed(int errCode) {
                    }
                });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient = new LocationClient(getApplicationContext(), option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) return;
                mLocation = location;
                mLocationClient.stop();
                mTextStart.setText(location.getAddrStr() == null ? location.getLatitude() + ", " + location.getLongitude() : location.getAddrStr());
            }
        });
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        if (mLocation == null) {
            ToastUtils.showToast(getApplicationContext(), "正在确定您的位置，请稍后再试");
            return;
        }
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(new BNRoutePlanNode.Builder().latitude(mLocation.getLatitude()).longitude(mLocation.getLongitude()).build());
        nodes.add(new BNRoutePlanNode.Builder().latitude(mLa).longitude(mLo).build());
        boolean accepted = BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodes, 1, null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1000:
                                ToastUtils.showToast(getApplicationContext(), "算路开始");
                                break;
                            case 8000:
                                startActivity(new Intent(BdGuideActivity.this, ExtGpsActivity.class));
                                break;
                            case 1003:
                                ToastUtils.showToast(getApplicationContext(), "算路失败");
                                break;
                            default:
                                break;
                        }
                    }
                });
        if (!accepted) {
            ToastUtils.showLongToast(getApplicationContext(), getString(R.string.shoujibuzhichidaohang));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) mLocationClient.stop();
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
