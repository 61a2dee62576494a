/*
 * Shows the signed-in user's cars in a list and opens the live map for a tapped car. The list is
 * fetched again on each resume with the stored user's name and password. Each reply is moved onto
 * the main thread through handler before it touches the views. The first good reply creates the
 * adapter and later ones refresh its data, while no stored user closes the screen.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.example.litiangpsw_android.adapter.Adapter_XuFeiList;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;

/** 定位管理: the user's cars; tapping one opens its live map. */
public class Activity_CarList extends BaseActivity {
    private ListView listView;
    private Adapter_XuFeiList adapter;
    /**
     * Bound to the main looper, so listener callbacks update views on the UI thread whatever
     * thread they arrive on.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        handler = new Handler(getMainLooper());
        listView = findViewById(R.id.activity_car_list_list);
        // The empty view shows while the adapter is unset or has no rows, including before the
        // first reply.
        listView.setEmptyView(findViewById(R.id.activity_car_list_empty));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, Acvitity_VehicleMonitoring.class);
            // The cast requires the adapter's items to be ListCarBean.
            intent.putExtra(Acvitity_VehicleMonitoring.CARDATAKEY, (ListCarBean) parent.getItemAtPosition(position));
            startActivity(intent);
        });
    }

    public void finshActivity(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes if no user is stored any more.
        UserBean user = Globle.getUser(getApplicationContext());
        if (user == null) {
            finish();
            return;
        }
        // Fetching in onResume refreshes the list each time the screen comes back to the front.
        User_mode.getAllCarList(this, user.getUserName(), user.getPassword(), new User_mode.LoginAllCarListListener() {
            @Override
            public void onGetAllCar(boolean isOk, ArrayList<ListCarBean> list, String msg) {
                handler.post(() -> {
                    if (!isOk) {
                        // A failed reply only shows msg and keeps any rows already shown.
                        LiTianUtil.showToast(getApplication(), msg, 0);
                    } else if (adapter == null) {
                        adapter = new Adapter_XuFeiList(Activity_CarList.this, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(() -> LiTianUtil.showToast(getApplication(), getString(R.string.networderror), 0));
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(() -> LiTianUtil.showToast(getApplication(), getString(R.string.conntionout), 0));
            }
        });
    }
}
