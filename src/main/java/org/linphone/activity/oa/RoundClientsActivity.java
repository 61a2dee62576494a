/*
 * Finds the device position once with the Baidu location SDK and asks the server for clients
 * within DISTANCE of it. initEvent starts the LocationClient; its first fix stops the client and
 * passes latitude and longitude as strings to khgl_distance, whose reply replaces mList and
 * toggles the empty prompt. Tapping a child view of an item opens ClientDetailActivity in look
 * mode for that client.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.ClientsManagementAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.ClientBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 周边客户: the clients within DISTANCE metres of where the user is (khgl_distance); a tap opens
 * the client's detail.
 */
public class RoundClientsActivity extends BaseActivity {

    /**
     * Kept as a string because it goes straight into the request; 5000 metres is a 5 km radius.
     */
    public static final String DISTANCE = "5000";

    private final List<ClientBean> mList = new ArrayList<>();
    private ClientsManagementAdapter mAdapter;
    private TextView mTextPrompt;
    /**
     * Held in a field so onDestroy can stop it when no fix has arrived yet.
     */
    private LocationClient mLocationClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_round_clients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("周边客户");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_round_clients_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_round_clients_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClientsManagementAdapter(R.layout.clients_management_recycler_item, mList);
        // This is a child-click listener, so it fires for child views the adapter registers, not
        // for the row as a whole.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ClientDetailActivity.class);
            intent.putExtra("flag", ClientDetailActivity.LOOK_CLIENT);
            // The client goes as a one-element parcelable list under "client", and its id is also
            // sent on its own under "id".
            ArrayList<Parcelable> client = new ArrayList<>();
            client.add(mList.get(position));
            intent.putParcelableArrayListExtra("client", client);
            intent.putExtra("id", mList.get(position).getId());
            startActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Requests positions in bd09ll, the coordinate system of the latitude and longitude sent
        // to the server.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
        // The listener is registered before start() so the first fix reaches it; stopping on that
        // fix means one lookup per opening of the screen.
        mLocationClient.registerLocationListener((BDLocation location) -> {
            mLocationClient.stop();
            khgl_distance(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        });
        mLocationClient.start();
    }

    private void khgl_distance(String la, String lo) {
        // If the device is offline when the fix arrives, only a toast is shown, and since location
        // is already stopped no second lookup follows.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        Globle_Mode.khgl_distance(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), la, lo,
                DISTANCE, new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String data) {
                        // A failed reply counts as no clients, which clears the list and shows the
                        // empty prompt.
                        List<ClientBean> list = success ? new Gson().fromJson(data, new TypeToken<List<ClientBean>>() {
                        }.getType()) : new ArrayList<>();
                        runOnUiThread(() -> {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "加载失败"));
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        networkError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initEvent ran; otherwise a pending
        // location request is stopped along with the screen.
        if (mLocationClient != null) mLocationClient.stop();
    }
}
