/*
 * Guides the user from the current position to a place given in the intent. The steps run as a
 * chain of callbacks: onCreate checks the destination and starts the navigation engine,
 * initSuccess calls locateAndPlan, the first location fix calls plan, and the route handler opens
 * ExtGpsActivity and closes this screen. Each step reports progress or failure through status,
 * which both shows the text and toasts it. A failure ends the chain and leaves the screen open.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.utils.ToastUtils;

/**
 * Navigation to a place ("cLa", "cLo", "cAddr"): finds the current position, starts the Baidu
 * navigation engine, plans the route from here to there and opens the guidance screen
 * (ExtGpsActivity) once the route is ready; otherwise it says why navigation is not possible.
 */
public class BdGuideActivity extends AppCompatActivity {
    /**
     * Destination, read once in onCreate and used by plan as the second route node.
     */
    private double mLa, mLo;
    private TextView mTextStatus;
    /**
     * Created only in locateAndPlan, so it stays null until the engine has started; onDestroy
     * checks for that.
     */
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_guide);
        // A missing extra reads as 0, so an absent destination fails the check below.
        mLa = getIntent().getDoubleExtra("cLa", 0);
        mLo = getIntent().getDoubleExtra("cLo", 0);
        ((TextView) findViewById(R.id.activity_bd_guide_text_address)).setText(getIntent().getStringExtra("cAddr"));
        mTextStatus = findViewById(R.id.activity_bd_guide_text_status);
        findViewById(R.id.activity_bd_guide_btn_back).setOnClickListener(v -> finish());
        // Either coordinate at 0 counts as unknown, and nothing is started.
        if (mLa == 0 || mLo == 0) {
            status("目的地位置未知");
            return;
        }
        status("正在初始化导航");
        // The files directory is handed to the engine as its path. Nothing more happens until
        // initSuccess or initFailed is called.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, getFilesDir().getPath(), "BdGuide",
                new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        locateAndPlan();
                    }

                    @Override
                    public void initFailed(int errCode) {
                        status(getString(R.string.shoujibuzhichidaohang));
                    }
                });
    }

    private void locateAndPlan() {
        status("正在定位");
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped on the first answer, so only one fix is taken and plan
                // runs at most once.
                mLocationClient.stop();
                // A null location gets type 0, which is none of the four accepted types, so it is
                // reported as unknown like any failed fix.
                int type = location == null ? 0 : location.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
                    status("当前位置未知");
                    return;
                }
                plan(location.getLatitude(), location.getLongitude());
            }
        });
        mLocationClient.start();
    }

    private void plan(double la, double lo) {
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        // Order matters: the first node is the start (the fix) and the second is the destination.
        nodes.add(new BNRoutePlanNode.Builder().latitude(la).longitude(lo).build());
        nodes.add(new BNRoutePlanNode.Builder().latitude(mLa).longitude(mLo).build());
        // The return value says only whether the request was taken; the result arrives later at
        // the handler on the main thread.
        boolean accepted = BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodes, 1, null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // 8000 opens guidance and closes this screen, 1003 reports failure, and
                        // other messages change nothing.
                        if (msg.what == 8000) {
                            startActivity(new Intent(BdGuideActivity.this, ExtGpsActivity.class));
                            finish();
                        } else if (msg.what == 1003) {
                            status("算路失败");
                        }
                    }
                });
        // This runs before the handler's answer, so "正在算路" appears first and a later message
        // replaces it.
        status(accepted ? "正在算路" : getString(R.string.shoujibuzhichidaohang));
    }

    private void status(String text) {
        mTextStatus.setText(text);
        ToastUtils.showToast(getApplicationContext(), text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending location request if the screen closes before the first fix.
        if (mLocationClient != null) mLocationClient.stop();
    }
}
