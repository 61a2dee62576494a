/*
 * Lets the user pick a city in two ways: choosing a province from a list fetched through
 * Globle_Mode.S_Province, which opens SelectCityActivity with its ProvinceID, or tapping a header
 * that shows the device's located country, province and city, which looks that city up with
 * Globle_Mode.S_City. The lookup posts a SelectAreaEvent on EventBus, and this activity subscribes
 * to the same event and finishes when one arrives. The location client starts on each resume and
 * stops itself after the first fix, whose city is kept in cityName for the header tap.
 */
package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.SelectAreaProvinceAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AreaBean;
import org.linphone.beans.oa.SelectAreaEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class SelectAreaActivity extends BaseActivity {

    /**
     * Created in initView and started in onResume, so initView must run before the first resume.
     */
    private LocationClient mLocationClient;
    /**
     * Created with the instance so the same listener can be registered in initView and
     * unregistered in onDestroy.
     */
    private BDLocationListener myListener = new MyLocationListener();

    private RecyclerView mRecyclerView;
    private SelectAreaProvinceAdapter mAdapter;

    private TextView mTextPrompt;
    private TextView mTextCountry;
    private TextView mTextProvince;
    private TextView mTextCity;

    /**
     * Backs the adapter directly; the province callback clears and refills it in place so the
     * adapter keeps pointing at the same list.
     */
    private List<AreaBean> listAllProvince = new ArrayList<>();

    private String flag;

    @Override
    public void onCreate(Bundle savedIstanceState) {
        super.onCreate(savedIstanceState);
        getToolBar().setTitle("地区选择");
        // Registered before any lookup can post, so onEvent below receives the event this screen's
        // own header tap produces.
        EventBus.getDefault().register(this);
        flag = getIntent().getStringExtra("flag");
        initView();
        initEvent();

    }

    @Override
    public void initView() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        // Although a fix is requested every 1000 ms, the listener stops the client after the first
        // non-null result.
        option.setScanSpan(1000);//定位请求间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        mLocationClient.setLocOption(option);

        mRecyclerView = findViewById(R.id.activity_select_area_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new SelectAreaProvinceAdapter(listAllProvince);
        // Inflated without a parent; it holds the location text views that MyLocationListener
        // fills, and until the first fix cityName is null, so a tap only shows a wait toast.
        View headerView = getLayoutInflater().inflate(R.layout.select_area_item_header, null);
        mTextPrompt = headerView.findViewById(R.id.select_area_item_header_text_prompt);
        mTextCountry = headerView.findViewById(R.id.select_area_item_header_text_country);
        mTextProvince = headerView.findViewById(R.id.select_area_item_header_text_province);
        mTextCity = headerView.findViewById(R.id.select_area_item_header_text_city);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityName == null || cityName.isEmpty()) {
                    ToastUtils.showToast(getApplicationContext(), "定位中，请稍候");
                } else {
                    S_City(cityName);
                }
            }
        });

        mAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SelectAreaActivity.this, SelectCityActivity.class);
                // The province ID is turned into a String extra by concatenation with an empty
                // string.
                intent.putExtra("ProvinceID", "" + listAllProvince.get(position).getProvinceID());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        // Offline, only a toast is shown and the list stays empty; the error and timeout callbacks
        // below do nothing, so a failed request also leaves it empty.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.S_Province(getApplicationContext(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String data) {
                    if (isSuccess) {
                        // Parsed on the callback's thread; only the list swap and
                        // notifyDataSetChanged run on the UI thread.
                        List<AreaBean> listProvince = new Gson().fromJson(data, new TypeToken<List<AreaBean>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAllProvince.clear();
                                listAllProvince.addAll(listProvince);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void networkError() {

                }

                @Override
                public void networkConttionTimeOut() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts location on every resume, since the listener stops the client after each fix.
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are ignored and the client keeps running until a non-null one arrives.
            if (null != location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextPrompt.setVisibility(View.GONE);
                        mTextCountry.setText(location.getCountry());
                        mTextProvince.setText(location.getProvince());
                        // Kept for the header tap, which treats a null or empty name as still
                        // locating.
                        cityName = location.getCity() ;
                        mTextCity.setText(cityName);

                        // Stopping after one fix keeps the header from being rewritten each
                        // second.
                        mLocationClient.stop();
                    }
                });

            }
        }


    }

    private String cityName;

    private void S_City(String areaName) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Only the city name is sent, with empty strings for the other two arguments; the
            // first entry of the reply is used, and a failed or empty reply posts nothing.
            Globle_Mode.S_City(getApplicationContext(), "", "", areaName, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String data) {
                    if (isSuccess) {
                        List<AreaBean> list = new Gson().fromJson(data, new TypeToken<List<AreaBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            AreaBean ab = list.get(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SelectAreaEvent event = new SelectAreaEvent();
                                    event.setCityID(ab.getCityID());
                                    event.setCityName(ab.getCityName());
                                    // Posting also reaches this activity's own onEvent, which
                                    // finishes the screen.
                                    EventBus.getDefault().post(event);
                                }
                            });
                        }
                    }
                }

                @Override
                public void networkError() {
                    Logger.v("city--error");
                }

                @Override
                public void networkConttionTimeOut() {
                    Logger.v("city--error");
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAreaEvent event) {
        // Runs on the main thread for any SelectAreaEvent posted while this screen is registered,
        // including the one from S_City.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_area;
    }

}
