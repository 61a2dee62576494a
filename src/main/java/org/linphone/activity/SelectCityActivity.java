/*
 * Lists the cities of one province and reports the city the user taps. onCreate reads the
 * ProvinceID extra, builds the list on listAllCity and asks Globle_Mode.S_City for that province's
 * cities. The JSON reply is parsed into AreaBean objects and swapped into the same list on the UI
 * thread. A tap posts a SelectAreaEvent with the city ID and name on the default EventBus and
 * closes the screen.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import org.linphone.adapter.SelectAreaCityAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AreaBean;
import org.linphone.beans.oa.SelectAreaEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class SelectCityActivity extends BaseActivity {
    /**
     * Set once in onCreate before initEvent sends it. getStringExtra gives null when the launching
     * intent has no such extra.
     */
    private String ProvinceID;
    /**
     * Shared by reference with mAdapter, so it must be changed in place (clear and addAll) rather
     * than reassigned, or the adapter keeps showing the old list.
     */
    private List<AreaBean> listAllCity = new ArrayList<>();

    private SelectAreaCityAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("城市选择");
        EventBus.getDefault().register(this);
        ProvinceID = getIntent().getStringExtra("ProvinceID");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_select_city_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SelectAreaCityAdapter(listAllCity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectAreaEvent event = new SelectAreaEvent();
                // The click position indexes listAllCity directly, which works because the adapter
                // was built on this same list.
                event.setCityID(listAllCity.get(position).getCityID());
                event.setCityName(listAllCity.get(position).getCityName());
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void initEvent() {
        S_City(ProvinceID);
    }

    private void S_City(String ProvinceID) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.S_City(getApplicationContext(), ProvinceID, "", "", new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean status, String data) {
                    // When status is false nothing changes, so on the first load the list stays
                    // empty.
                    if (status) {
                        Gson gson = new Gson();
                        final List<AreaBean> newAreaBeanList = gson.fromJson(data, new TypeToken<List<AreaBean>>() {
                        }.getType());
                        // The list update and notifyDataSetChanged must run on the UI thread, while
                        // this callback may not.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAllCity.clear();
                                listAllCity.addAll(newAreaBeanList);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Network failures and timeouts are only logged, so the user is left with an empty
                // list and no prompt.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAreaEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
